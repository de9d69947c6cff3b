/*
 * Lists coupons that can be exchanged for points, showing each coupon's discount amount, name,
 * point cost and minimum spend, plus an exchange button. The button state comes from is_receive. A
 * value of 0 leaves the button enabled with the layout's own background, and any other value
 * disables it and swaps in the already-received background. A tap hands the row's id and
 * send_count to the listener registered through setOnCouponConvertListener, and the adapter itself
 * sends no request.
 */
package com.dallario.www.integral.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.integral.enitry.IntegralCouponBean;

import java.util.List;

public class IntegralCouponRvAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<IntegralCouponBean.DataBean.ListBean> listBeans;
    private final LayoutInflater layoutInflater;
    /**
     * Called from the click handler of every enabled button, and stays null until
     * setOnCouponConvertListener runs.
     */
    private onCouponConvertListener onCouponConvertListener;

    public IntegralCouponRvAdapter(Context context, List<IntegralCouponBean.DataBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_integral_coupon, parent, false);
        return new IntegralCouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IntegralCouponViewHolder){
            IntegralCouponViewHolder itemHolder = (IntegralCouponViewHolder) holder;
            // The price, name and minimum spend come from the nested coupon object, while
            // send_count, is_receive and id are read from the list entry itself.
            IntegralCouponBean.DataBean.ListBean.CouponBean couponBean = listBeans.get(position).getCoupon();
            String priceNum = couponBean.getSub_price();
            itemHolder.item_integral_price.setText(priceNum);
            String priceTip = couponBean.getName();
            itemHolder.item_integral_price_tv.setText(priceTip);
            // send_count is shown as the point cost, so 500 becomes 500积分兑换.
            itemHolder.item_integral_coupon_count.setText(listBeans.get(position).getSend_count()+"积分兑换");
            // Wraps min_price in 满…可用, so a min_price of 99 reads 满99可用.
            itemHolder.item_integral_coupon_enable.setText("满"+couponBean.getMin_price()+"可用");
            // Both branches set the text, clickability, enabled state and background, because a
            // recycled holder may still carry the opposite state from an earlier row.
            if (listBeans.get(position).getIs_receive()==0){
                itemHolder.goods_gourp_btn_top.setText("立即兑换");
                itemHolder.goods_gourp_btn_top.setClickable(true);
                itemHolder.goods_gourp_btn_top.setEnabled(true);
                // Restores the drawable captured when the holder was created, undoing a disabled
                // background left by a previous bind.
                itemHolder.goods_gourp_btn_top.setBackground(itemHolder.goods_gourp_btn_top_bg);
            }else {
                itemHolder.goods_gourp_btn_top.setText("已兑换");
                itemHolder.goods_gourp_btn_top.setClickable(false);
                itemHolder.goods_gourp_btn_top.setEnabled(false);
                itemHolder.goods_gourp_btn_top.setBackgroundResource(R.drawable.bg_enable_coupon_have_get);
            }

            // position is fixed at bind time, so the values sent belong to the row as it was
            // bound; a disabled button does not deliver the click.
            itemHolder.goods_gourp_btn_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both values go out as strings: the id and send_count. The listener must be
                    // set before the first tap.
                    onCouponConvertListener.OnCouponConvert(listBeans.get(position).getId()+"",
                            listBeans.get(position).getSend_count()+"");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    class IntegralCouponViewHolder extends RecyclerView.ViewHolder{
        private final TextView item_integral_price;
        private final TextView item_integral_price_tv;
        private final TextView item_integral_coupon_enable;
        private final TextView item_integral_coupon_count;
        private final TextView goods_gourp_btn_top;
        /**
         * Holds the button's layout-defined background so the enabled branch can put it back after
         * the view has shown an already-exchanged row.
         */
        private final Drawable goods_gourp_btn_top_bg;

        public IntegralCouponViewHolder(@NonNull View itemView) {
            super(itemView);
            item_integral_price = itemView.findViewById(R.id.item_integral_price);
            item_integral_price_tv = itemView.findViewById(R.id.item_integral_price_tv);
            item_integral_coupon_enable = itemView.findViewById(R.id.item_integral_coupon_enable);
            item_integral_coupon_count = itemView.findViewById(R.id.item_integral_coupon_count);
            goods_gourp_btn_top = itemView.findViewById(R.id.goods_gourp_btn_top);
            goods_gourp_btn_top_bg = goods_gourp_btn_top.getBackground();
        }
    }

    /**
     * Swaps in the new list reference and redraws every row, and this adapter has no append
     * method.
     */
    public void setData(List<IntegralCouponBean.DataBean.ListBean> list){
        this.listBeans = list;
        notifyDataSetChanged();
    }

    public void setOnCouponConvertListener(onCouponConvertListener onCouponConvertListener){
        this.onCouponConvertListener = onCouponConvertListener;
    }

    /**
     * Receives the entry id and send_count, both turned into strings by concatenating them with an
     * empty string.
     */
    public interface onCouponConvertListener{
        public void OnCouponConvert(String couponBeanId,String sendCount);
    }
}
