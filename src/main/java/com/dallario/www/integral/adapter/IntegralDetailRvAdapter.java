/*
 * Lists point-ledger entries, each with an optional order number, a description, a point amount
 * and a time. A single type string fixed at construction decides the sign and colour of every row.
 * A type of "1" shows a plus in the FFFE342F colour, and anything else shows a minus in the DEC17
 * colour. setData replaces the backing list, addData appends to it, and each is followed by a full
 * redraw.
 */
package com.dallario.www.integral.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.integral.enitry.IntegralDetailBean;

import java.util.List;

public class IntegralDetailRvAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<IntegralDetailBean.DataBean.ListBean> listBeans;
    private final LayoutInflater layoutInflater;
    /**
     * Set only in the constructor, so one adapter instance shows a single direction for all its
     * rows; a null value fails at the first bind.
     */
    private String type;

    public IntegralDetailRvAdapter(Context context, List<IntegralDetailBean.DataBean.ListBean> listBeans, String type) {
        this.context = context;
        this.listBeans = listBeans;
        this.type = type;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_integral_detail,parent,false);
        return new IntegralDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IntegralDetailViewHolder){
            IntegralDetailViewHolder itemHolder = (IntegralDetailViewHolder) holder;
            String orderNo = listBeans.get(position).getOrder_no();
            // TextUtils.isEmpty treats null and "" alike, so rows without an order number hide the
            // line. The other branch sets VISIBLE again because holders are recycled.
            if (TextUtils.isEmpty(orderNo)){
                itemHolder.item_integral_no.setVisibility(View.GONE);
            }else {
                itemHolder.item_integral_no.setVisibility(View.VISIBLE);
                itemHolder.item_integral_no.setText("订单号:"+orderNo);
            }
            itemHolder.item_integral_title.setText(listBeans.get(position).getDesc());
            // The amount is printed as given, so 20 becomes 20积分, and the sign comes from the
            // separate add_or_delete view.
            itemHolder.item_integral_content.setText(listBeans.get(position).getIntegral()+"积分");
            itemHolder.item_integral_time.setText(listBeans.get(position).getCreated_at());
            // The same branch is taken for every row, because type does not depend on position.
            if (this.type.equals("1")){
                itemHolder.item_integral_add_or_delete.setText("+ ");
                // The same colour goes to both the sign and the amount so that the two always
                // match.
                itemHolder.item_integral_add_or_delete.setTextColor(context.getResources().getColor(R.color.FFFE342F));
                itemHolder.item_integral_content.setTextColor(context.getResources().getColor(R.color.FFFE342F));
            }else {
                itemHolder.item_integral_add_or_delete.setText("- ");
                itemHolder.item_integral_add_or_delete.setTextColor(context.getResources().getColor(R.color.DEC17));
                itemHolder.item_integral_content.setTextColor(context.getResources().getColor(R.color.DEC17));
            }

        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    class IntegralDetailViewHolder extends RecyclerView.ViewHolder{
        private final TextView item_integral_no;
        private final TextView item_integral_title;
        private final TextView item_integral_content;
        private final TextView item_integral_time;
        private final TextView item_integral_add_or_delete;

        public IntegralDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            item_integral_no = itemView.findViewById(R.id.item_integral_no);
            item_integral_title = itemView.findViewById(R.id.item_integral_title);
            item_integral_content = itemView.findViewById(R.id.item_integral_content);
            item_integral_time = itemView.findViewById(R.id.item_integral_time);
            item_integral_add_or_delete = itemView.findViewById(R.id.item_integral_add_or_delete);
        }
    }

    public void setData(List<IntegralDetailBean.DataBean.ListBean> listBeans){
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    /**
     * addAll changes the current list object, which may be the caller's list, so that list must
     * allow appending.
     */
    public void addData(List<IntegralDetailBean.DataBean.ListBean> listBeans){
        this.listBeans.addAll(listBeans);
        notifyDataSetChanged();
    }
}
