/*
 * Shows a ledger of money entries. Each row has a description, creation time, amount and an
 * optional order number. An entry whose type is "1" draws a "+" with the sign and amount in one
 * color, and any other type draws a "-" in another color. The first row gets a rounded card
 * background. setBean replaces the list and addBean appends to it, and both refresh all rows.
 */
package com.dallario.www.mine.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.SubsidiaryBean;

import java.util.List;

public class SubsidiaryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SubsidiaryBean.DataBean.ListBean> list;
    private String type;
    private final LayoutInflater layoutInflater;

    public SubsidiaryAdapter(Context context, List<SubsidiaryBean.DataBean.ListBean> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = layoutInflater.inflate(R.layout.subsidiary_itemview, parent, false);

        return new SubsidiaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SubsidiaryViewHolder) {
            SubsidiaryViewHolder holder1 = (SubsidiaryViewHolder) holder;


            // The first-row background and the hidden order-number view are applied but never
            // undone. Keeping holders out of reuse stops them from carrying over to other rows.
            holder1.setIsRecyclable(false);

            SubsidiaryBean.DataBean.ListBean bean = list.get(position);
            // This local shadows the adapter's type field. A null value would throw at the equals
            // call below.
            String type = bean.getType();// 1为加,其余为减
            // Only the entry at position 0 gets the rounded bottom-card drawable.
            if (position == 0) {
                holder1.itemView.setBackground(context.getResources().getDrawable(R.drawable.home_card_bottom_round));
            }

            // Type "1" with money "5.00" shows "+" and "5.00" in the FFFE342F color. Type "2", or
            // any other value, shows "-" in the DEC17 color.
            if (type.equals("1")) {
                holder1.subsidiary_add_or_delete.setTextColor(context.getResources().getColor(R.color.FFFE342F));
                holder1.subsidiary_price.setTextColor(context.getResources().getColor(R.color.FFFE342F));
                holder1.subsidiary_add_or_delete.setText("+");
            } else {
                holder1.subsidiary_add_or_delete.setTextColor(context.getResources().getColor(R.color.DEC17));
                holder1.subsidiary_price.setTextColor(context.getResources().getColor(R.color.DEC17));
                holder1.subsidiary_add_or_delete.setText("-");
            }

            // 有订单号则显示,否则隐藏
            if (!TextUtils.isEmpty(bean.getOrder_no())) {
                holder1.subsidiary_order_no.setText("订单号" + bean.getOrder_no());
            } else {
                holder1.subsidiary_order_no.setVisibility(View.GONE);
            }

            holder1.subsidiary_content.setText(bean.getDesc());
            holder1.subsidiary_time.setText(bean.getCreated_at());
            // money is shown as returned. The sign comes only from the separate +/- view set
            // above.
            holder1.subsidiary_price.setText(bean.getMoney());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class SubsidiaryViewHolder extends RecyclerView.ViewHolder {

        private final TextView subsidiary_content;
        private final TextView subsidiary_order_no;
        private final TextView subsidiary_time;
        private final TextView subsidiary_price;
        private final TextView subsidiary_add_or_delete;

        public SubsidiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            subsidiary_content = itemView.findViewById(R.id.subsidiary_content);
            subsidiary_order_no = itemView.findViewById(R.id.subsidiary_order_no);
            subsidiary_time = itemView.findViewById(R.id.subsidiary_time);
            subsidiary_price = itemView.findViewById(R.id.subsidiary_price);
            subsidiary_add_or_delete = itemView.findViewById(R.id.subsidiary_add_or_delete);
        }
    }

    /**
     * Replaces the reference and redraws all rows. Later addBean calls append to this list.
     */
    public void setBean(List<SubsidiaryBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so the current list must accept addAll. Every row is then rebound.
     */
    public void addBean(List<SubsidiaryBean.DataBean.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
