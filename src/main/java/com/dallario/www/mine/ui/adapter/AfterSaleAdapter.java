/*
 * Shows a list of after-sale records, one card per record, and each card holds a nested vertical
 * list of its goods built by AfterSaleGoodsAdapter. Binding fills in the order number and status
 * text, then wires the action button by numeric status. Status 3 opens the record through the item
 * listener, and every other status asks for cancellation through the refund-cancel listener. Taps
 * on the card body and on any nested goods row all report the record id to the item listener. The
 * host registers listeners through the setters and replaces, appends or removes rows with setData,
 * addData and removeItem.
 */
package com.dallario.www.mine.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.AfterSaleBean;

import java.util.List;

public class AfterSaleAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference, not copied. addData appends into this same list, so it must be mutable
     * and non-null, and removeItem shrinks it.
     */
    private List<AfterSaleBean.DataBean.ListBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Both listeners may be null; every click handler checks before calling.
     */
    private onItemAfterSaleClickListener onItemAfterSaleClickListener;
    private onOrderCencleRefundListener onOrderCencleRefundListener;
    public AfterSaleAdapter(Context context, List<AfterSaleBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater=LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_goods_order, parent, false);
        return new AfterSaleViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof AfterSaleViewHodler){
            AfterSaleViewHodler hodler= (AfterSaleViewHodler) holder;
            AfterSaleBean.DataBean.ListBean listBean = list.get(position);
            hodler.goods_order_no.setText("订单号:  "+listBean.getOrder_no());
            String status_text = listBean.getStatus_text();
            int status = listBean.getStatus();
            hodler.goods_order_state.setText(status_text);
            // A new layout manager and a new nested adapter are created on every bind, so a
            // recycled card never keeps the previous record's goods list.
            LinearLayoutManager manager=new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
            hodler.goods_order_good_rv.setLayoutManager(manager);
            AfterSaleGoodsAdapter adapter=new AfterSaleGoodsAdapter(context,listBean.getDetail());
            hodler.goods_order_good_rv.setAdapter(adapter);
            // This label and listener are the default for every status but 3. They are reset here
            // because the holder may be recycled from a status-3 row, whose reason listener would
            // otherwise stay attached.
            hodler.goods_order_tuikuan.setText("撤销申请");
            hodler.goods_order_tuikuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOrderCencleRefundListener!=null){
                        // The id is sent as text (42 becomes "42") together with the bound
                        // position, which is the index that removeItem takes.
                        onOrderCencleRefundListener.OnOrderCencleRefund(listBean.getId()+"",position);
                    }
                }

            });
            // Status 1 only repeats the default label. Status 3 swaps both the label and the
            // listener, so the button opens the record instead of cancelling it.
            if (status==1){
                hodler.goods_order_tuikuan.setText("撤销申请");
            }else if (status==3){
                hodler.goods_order_tuikuan.setText("查看原因");
                hodler.goods_order_tuikuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemAfterSaleClickListener!=null){
                            // Every call to this listener from this adapter passes the empty
                            // string as the type.
                            onItemAfterSaleClickListener.OnItemAfterSaleClick(listBean.getId()+"","");
                        }
                    }

                });
            }
            // The card body always opens the record, whatever its status.
            hodler.goods_order_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemAfterSaleClickListener!=null){
                        onItemAfterSaleClickListener.OnItemAfterSaleClick(listBean.getId()+"","");
                    }
                }
            });

            // A tap on any goods row is routed to the record: the goods_id the child reports is
            // ignored and the record id is sent instead.
            adapter.setOnCreateGoodsItemClickListener(new AfterSaleGoodsAdapter.onCreateGoodsItemClickListener() {
                @Override
                public void OnCreateGoodsItemClick(String goods_id) {
                    if (onItemAfterSaleClickListener!=null){
                        onItemAfterSaleClickListener.OnItemAfterSaleClick(listBean.getId()+"","");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class AfterSaleViewHodler extends RecyclerView.ViewHolder{
        private final TextView goods_order_no;
        private final TextView goods_order_state;
        private final ImageView goods_order_lable;
        private final RelativeLayout goods_order_linear;
        private final LinearLayout goods_order_info_linear;
        private final TextView goods_order_tuikuan;
        private final TextView goods_order_evaluate;
        private final TextView goods_order_logistics;
        private final RecyclerView goods_order_good_rv;

        public AfterSaleViewHodler(@NonNull View itemView) {
            super(itemView);
            goods_order_no=itemView.findViewById(R.id.goods_order_no);
            goods_order_state=itemView.findViewById(R.id.goods_order_state);
            goods_order_lable=itemView.findViewById(R.id.goods_order_lable);
            goods_order_linear=itemView.findViewById(R.id.goods_order_linear);
            goods_order_info_linear=itemView.findViewById(R.id.goods_order_info_linear);
            goods_order_tuikuan=itemView.findViewById(R.id.goods_order_tuikuan);
            goods_order_evaluate=itemView.findViewById(R.id.goods_order_evaluate);
            goods_order_logistics=itemView.findViewById(R.id.goods_order_logistics);
            goods_order_good_rv=itemView.findViewById(R.id.goods_order_good_rv);
            // The evaluate and logistics actions of the shared order layout are hidden once per
            // holder, and nothing in this adapter shows them again.
            goods_order_evaluate.setVisibility(View.GONE);
            goods_order_logistics.setVisibility(View.GONE);
        }
    }

    public void setData(List<AfterSaleBean.DataBean.ListBean> list) {
        this.list = list;
        // A full redraw is needed because the whole list reference is replaced.
        notifyDataSetChanged();
    }

    public void addData(List<AfterSaleBean.DataBean.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // notifyItemRemoved redraws only around this row. position must be within range or
        // List.remove throws.
        list.remove(position);
        notifyItemRemoved(position);
    }

    public interface onOrderCencleRefundListener{
        void OnOrderCencleRefund(String id,int position);
    }

    public void setOnOrderCencleRefundListener(AfterSaleAdapter.onOrderCencleRefundListener onOrderCencleRefundListener) {
        this.onOrderCencleRefundListener = onOrderCencleRefundListener;
    }

    public interface onItemAfterSaleClickListener{
        void OnItemAfterSaleClick(String id,String type);
    }

    public void setOnItemAfterSaleClicklistener(AfterSaleAdapter.onItemAfterSaleClickListener onItemAfterSaleClickListener){
        this.onItemAfterSaleClickListener=onItemAfterSaleClickListener;
    }
}
