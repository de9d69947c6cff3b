/*
 * Shows the members below the current user as rows of circular avatar, nickname, people count and
 * order amount. The list comes from the constructor, which takes an ArrayList, from setData, which
 * replaces it, or from addData, which appends to the held list. Each change rebinds all rows, and
 * the rows have no tap handling.
 */
package com.dallario.www.mine.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.MineBMemberBean;
import com.dallario.www.util.GlideLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class GradeMemberRvAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list object, so addData's addAll changes that same list.
     */
    private List<MineBMemberBean.DataBean.ListBean> listBeans;
    private LayoutInflater layoutInflater;
    private Context context;

    public GradeMemberRvAdapter(Context context, ArrayList<MineBMemberBean.DataBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_grade_member, parent, false);
        return new GradeMemberViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GradeMemberViewHolder) {
            GradeMemberViewHolder gradeMemberViewHolder = (GradeMemberViewHolder) holder;
            // The avatar is loaded with GlideLoadUtil's circle-image method, using a new util on
            // each bind.
            new GlideLoadUtil(context).loadCircleImage(listBeans.get(position).getAvatar(), gradeMemberViewHolder.item_my_junior_member_iv);
            gradeMemberViewHolder.item_my_junior_member_name.setText(listBeans.get(position).getNickname());
            // Appending an empty string turns the count into a String, so setText takes the text
            // overload whatever type the getter returns; e.g. 12 shows as 12.
            gradeMemberViewHolder.item_my_junior_member_num.setText(listBeans.get(position).getPeopleCount()+"");
            // Converted to text the same way, e.g. 88.5 shows as 88.5.
            gradeMemberViewHolder.item_my_junior_member_money.setText(listBeans.get(position).getOrderPrice()+"");

        }
    }

    @Override
    public int getItemCount() {
        // Size of the current list, which must be non-null.
        return listBeans.size();
    }

    /**
     * Replaces the reference, so later addData calls append to this new list.
     */
    public void setData(List<MineBMemberBean.DataBean.ListBean> list) {
        listBeans = list;
        notifyDataSetChanged();
    }
    /**
     * The held list must be mutable, since addAll writes into it, and all rows are rebound
     * afterwards.
     */
    public void addData(List<MineBMemberBean.DataBean.ListBean> list) {
        listBeans.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's four views once per inflated layout so binding skips repeated lookups.
     */
    class GradeMemberViewHolder extends RecyclerView.ViewHolder {
        private final ImageView item_my_junior_member_iv;
        private final TextView item_my_junior_member_name;
        private final TextView item_my_junior_member_num;
        private final TextView item_my_junior_member_money;

        public GradeMemberViewHolder(View itemView) {
            super(itemView);
            item_my_junior_member_iv = itemView.findViewById(R.id.item_my_junior_member_iv);
            item_my_junior_member_name = itemView.findViewById(R.id.item_my_junior_member_name);
            item_my_junior_member_num = itemView.findViewById(R.id.item_my_junior_member_num);
            item_my_junior_member_money = itemView.findViewById(R.id.item_my_junior_member_money);

        }
    }
}
