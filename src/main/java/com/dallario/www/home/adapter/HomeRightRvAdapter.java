/*
 * Feeds a RecyclerView from a list of ChildBeanX entries, inflating item_right_sort for each row
 * and showing the entry's name in its title text. The list can be swapped at any time through
 * setData, which rebinds every row. A tap on a row's "more" layout goes to the single registered
 * listener, which receives the entry's id, its adapter position and its name. While no listener is
 * registered, those taps do nothing.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.HomeLeftSortBean;

import java.util.List;

public class HomeRightRvAdapter extends RecyclerView.Adapter {
    /**
     * Backing list read by index in onBindViewHolder and by size in getItemCount, so it must be
     * non-null while the adapter is attached.
     */
    private List<HomeLeftSortBean.DataBean.ListBean.ChildBeanX> beanXList;
    private Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Optional callback that stays null until setOnRightItemClickListener is called.
     */
    private HomeRightRvAdapter.onRightItemClickListener onRightItemClickListener;

    public HomeRightRvAdapter(Context context, List<HomeLeftSortBean.DataBean.ListBean.ChildBeanX> beanXList) {
        this.context = context;
        this.beanXList = beanXList;
        // The inflater is built once from the constructor's context and reused for every row.
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        View view = layoutInflater.inflate(R.layout.item_right_sort, parent, false);
        return new HomeRightRvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as HomeRightRvViewHolder, so the check always
        // passes for this adapter.
        if (holder instanceof HomeRightRvViewHolder) {
            HomeRightRvViewHolder homeRightRvViewHolder = (HomeRightRvViewHolder) holder;
            homeRightRvViewHolder.home_sort_right_tv.setText(beanXList.get(position).getName());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
            Log.d("DEBUG_SORT_TYPE_RIGHT", beanXList.get(position).getChild().size() + "");
            homeRightRvViewHolder.home_sort_right_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check lets taps that come before a listener is registered fall
                    // through silently.
                    if (HomeRightRvAdapter.this.onRightItemClickListener != null) {
                        // For example, a tap on row 2 whose entry has id "15" and name "Shoes"
                        // calls OnRightItem("15", 2, "Shoes").
                        HomeRightRvAdapter.this.onRightItemClickListener.OnRightItem(beanXList.get(position).getId(), position, beanXList.get(position).getName());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return beanXList.size();
    }

    /**
     * Stores the given list reference and then rebinds all rows through notifyDataSetChanged.
     */
    public void setData(List<HomeLeftSortBean.DataBean.ListBean.ChildBeanX> child) {
        this.beanXList = child;
        notifyDataSetChanged();
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null turns tap
     * forwarding off.
     */
    public void setOnRightItemClickListener(HomeRightRvAdapter.onRightItemClickListener onRightItemClickListener) {
        this.onRightItemClickListener = onRightItemClickListener;
    }

    class HomeRightRvViewHolder extends RecyclerView.ViewHolder {

        private final TextView home_sort_right_tv;
        private final LinearLayout home_sort_right_more;
        private final RecyclerView home_sort_right_child_rv;

        public HomeRightRvViewHolder(@NonNull View itemView) {
            super(itemView);
            home_sort_right_tv = itemView.findViewById(R.id.home_sort_right_tv);
            home_sort_right_more = itemView.findViewById(R.id.home_sort_right_more);
            home_sort_right_child_rv = itemView.findViewById(R.id.home_sort_right_child_rv);
        }
    }

    /**
     * Receives the tapped entry's id as cat_id, its row position and its name as title.
     */
    public interface onRightItemClickListener {
        void OnRightItem(String cat_id, int position, String title);
    }

}
