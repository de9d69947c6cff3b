/*
 * Shows an order's delivery tracking steps as a vertical timeline in a RecyclerView. Each row
 * shows a step's description and splits its datetime text across two lines. The connector line
 * above the first row and the one below the last row are hidden, so no line runs past either end.
 */
package com.dallario.www.mine.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.ExpressOrderBean;

import java.util.List;

public class ExpressAdapter extends RecyclerView.Adapter {
    private final LayoutInflater layoutInflater;
    private Context context;
    /**
     * Read by position in onBindViewHolder; setData replaces it.
     */
    private List<ExpressOrderBean.DataBean.ExpressBean.ListBean> listBeans;

    public ExpressAdapter(Context context,  List<ExpressOrderBean.DataBean.ExpressBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_order_express, parent, false);
        return new ExpressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Kept out of the recycle pool, so a connector hidden for the first or last row never
        // turns up hidden on a middle row.
        holder.setIsRecyclable(false);
        if (holder instanceof ExpressViewHolder) {
            ExpressViewHolder viewHolder = (ExpressViewHolder) holder;
            //物流信息
            viewHolder.tv_express_content.setText(listBeans.get(position).getDesc());
            String datetime = listBeans.get(position).getDatetime();
            // Split on spaces: text of the form "<day> <time>" puts the day on the upper line and
            // the time on the lower one. Without a space, split[1] throws
            // ArrayIndexOutOfBoundsException, and any parts after the second are dropped.
            String[] split = datetime.split(" ");
            viewHolder.tv_express_time.setText(split[0]);
            viewHolder.tv_express_time_bottom.setText(split[1]);
            //第一条
            if (position==0){
                viewHolder.view_top_line.setVisibility(View.GONE);
            }
            //最后一条
            if (position==listBeans.size()-1){
                viewHolder.view_buttom_line.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * Takes the new list object itself and rebinds every row.
     */
    public void setData(List<ExpressOrderBean.DataBean.ExpressBean.ListBean> list) {
        listBeans = list;
        notifyDataSetChanged();
    }

    class ExpressViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_express_time;
        private final TextView tv_express_time_bottom;
        private final TextView tv_express_content;
        private final View view_top_line;
        private final View view_buttom_line;

        public ExpressViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_express_time = itemView.findViewById(R.id.tv_express_time);
            tv_express_time_bottom = itemView.findViewById(R.id.tv_express_time_bottom);
            tv_express_content = itemView.findViewById(R.id.tv_express_content);
            view_top_line = itemView.findViewById(R.id.view_top_line);
            view_buttom_line = itemView.findViewById(R.id.view_buttom_line);
        }
    }

}
