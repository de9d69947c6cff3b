/*
 * Lists the coupons that can be applied to an order in a RecyclerView, filling each row with the
 * coupon's price, name, validity period, minimum-spend text and a usage explanation chosen by the
 * coupon's appoint type. The constructor fixes the list, a useType flag that greys out every row
 * when it is not "0", the id of the currently picked coupon, and an isUse value. Tapping a row
 * reports the coupon id to the registered listener, paired with either the stored isUse or "1".
 * The picked row gets a check image. setData swaps the list and redraws every row but keeps the
 * picked id and isUse.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.CouponEnableBean;

import java.util.List;

public class CouponEnableAdapter extends RecyclerView.Adapter {
    private Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Row data; it can be replaced through setData, so the current reference is read on every bind
     * and click.
     */
    private List<CouponEnableBean.DataBean.ListBean> listBeans;
    private String useType;
    /**
     * Id of the coupon currently picked, compared as a string against each row's getId() + "" to
     * mark the row and to choose what a tap reports.
     */
    private String coupou_id;
    /**
     * Passed back to the listener unchanged only when the tapped row is the picked coupon.
     */
    private String isUse;
    private onCouponEnableClickListener onCouponEnableClickListener;

    /**
     * Receives the tapped coupon id and a use flag, which is either the adapter's isUse or the
     * literal "1".
     */
    public interface onCouponEnableClickListener {
        void OnCouponEnableClick(String coupon_id, String isUse);
    }

    public void setOnCouponEnableClickListener(onCouponEnableClickListener onCouponEnableClickListener) {
        this.onCouponEnableClickListener = onCouponEnableClickListener;
    }

    public CouponEnableAdapter(Context context, List<CouponEnableBean.DataBean.ListBean> listBeans, String useType, String coupou_id, String isUse) {
        this.context = context;
        this.listBeans = listBeans;
        this.useType = useType;
        this.coupou_id = coupou_id;
        this.isUse = isUse;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_order_enable_coupon, parent, false);
        return new CouponEnableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CouponEnableViewHolder) {
            CouponEnableViewHolder viewHolder = (CouponEnableViewHolder) holder;
            // Holders are not reused, so the grey styling, the check image and the discount button
            // set below cannot carry over to another coupon's row.
            holder.setIsRecyclable(false);
            final CouponEnableBean.DataBean.ListBean listBean = listBeans.get(position);
            viewHolder.coupon_item_price.setText(listBean.getSub_price());
            viewHolder.coupon_item_title.setText(listBean.getCoupon_data().getName());
            viewHolder.enable_coupon_price_tv.setText("满" + listBean.getCoupon_min_price() + "元可用");
            // Any useType other than "0" greys out the price, the minimum-spend text and the
            // currency icon, and swaps in the same background for both containers; useType must be
            // non-null.
            if (!useType.equals("0")) {
                viewHolder.enable_coupon_price_rela.setBackgroundResource(R.drawable.bg_round_enable_center_coupon);
                viewHolder.coupon_item_linear.setBackgroundResource(R.drawable.bg_round_enable_center_coupon);
                viewHolder.enable_coupon_price_tv.setTextColor(context.getResources().getColor(R.color.color_999));
                viewHolder.coupon_item_price.setTextColor(context.getResources().getColor(R.color.color_999));
                viewHolder.enable_coupon_price_icon.setTextColor(context.getResources().getColor(R.color.color_999));
            }


            viewHolder.coupon_item_price.setText(listBean.getSub_price());
            viewHolder.coupon_item_title.setText(listBean.getCoupon_data().getName());
            String explan = "";

            // Builds the explanation from the appoint type; a type outside "1" to "5" leaves it
            // empty.
            switch (listBeans.get(position).getCoupon_data().getAppoint_type()) {
                case "3":
                    explan = "全场通用";
                    break;
                case "2":
                    // Only the first goods entry is named, and the goods list must hold at least
                    // one entry or get(0) throws.
                    explan = "指定商品" + listBeans.get(position).getCoupon_data().getGoods().get(0).getName() + "可用";
                    break;
                case "1":
                    // Only category coupons show this button.
                    viewHolder.coupon_item_discount_btn.setVisibility(View.VISIBLE);
                    String temp_explan = "";
                    // Category names are joined with a trailing space each, e.g. categories A and
                    // B give "指定分类A B 可用".
                    for (CouponEnableBean.DataBean.ListBean.CatBean catBean : listBeans.get(position).getCoupon_data().getCat()) {
                        temp_explan += catBean.getName() + " ";
                    }
                    explan = "指定分类" + temp_explan + "可用";
                    break;
                case "4":
                    explan = "仅限当面付活动使用";
                    break;
                case "5":
                    explan = "仅限礼品卡使用";
                    break;
            }
            // Overwrites the minimum-spend text set earlier; only the exact string "0.00" counts
            // as no threshold, so a value of 0 that renders as "0" would show "满0可用".
            String item_tvprice = listBeans.get(position).getCoupon_min_price() + "";//可用金额
            if (item_tvprice.equals("0.00")) {
                viewHolder.enable_coupon_price_tv.setText("不限");
            } else {
                viewHolder.enable_coupon_price_tv.setText("满" + item_tvprice + "可用");
            }
            viewHolder.coupons_tv_explan.setText(explan);
            viewHolder.enable_coupon_time.setText(listBeans.get(position).getStart_time() + " - " + listBeans.get(position).getEnd_time());
            // The explain label doubles as the toggle state: while it reads "使用说明", a tap shows
            // the explanation and blanks the label; with any other text, a tap hides the
            // explanation and restores the label.
            viewHolder.coupons_linear_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolder.enable_coupon_explain.getText().toString().equals("使用说明")) {
                        viewHolder.coupons_tv_explan.setVisibility(View.VISIBLE);
                        viewHolder.enable_coupon_explain.setText("");
                    } else {
                        viewHolder.coupons_tv_explan.setVisibility(View.GONE);
                        viewHolder.enable_coupon_explain.setText("使用说明");
                    }
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs isUse, which must be non-null because Log.d rejects a null message.
                    Log.d("DEBUG_COUPON", isUse);
                    // A listener must have been set before a row is tapped, since it is called
                    // without a null check; re-tapping the picked coupon forwards isUse, while any
                    // other coupon forwards "1".
                    if (coupou_id.equals(listBean.getId() + "")) {
                        onCouponEnableClickListener.OnCouponEnableClick(listBean.getId() + "", isUse);
                    } else {
                        onCouponEnableClickListener.OnCouponEnableClick(listBean.getId() + "", "1");
                    }

                }
            });
            // Only sets the check image; unpicked rows keep whatever image the freshly inflated
            // layout provides.
            if (coupou_id.equals(listBean.getId() + "")) {
                viewHolder.enable_coupon_cb.setImageResource(R.drawable.joe_temp_pick);
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * Replaces the list and redraws every row; the picked id and isUse stay as given to the
     * constructor.
     */
    public void setData(List<CouponEnableBean.DataBean.ListBean> list) {
        listBeans = list;
        notifyDataSetChanged();
    }

    class CouponEnableViewHolder extends RecyclerView.ViewHolder {

        private final TextView coupon_item_price;
        private final TextView coupon_item_title;
        private final TextView enable_coupon_time;
        private final TextView enable_coupon_price_tv;
        private final TextView coupons_tv_explan;
        private final LinearLayout coupons_linear_more;
        private final TextView enable_coupon_explain;
        private final ImageView item_get_discount_past;
        private final TextView coupon_item_discount_btn;
        private final LinearLayout coupon_item_linear;
        private final RelativeLayout enable_coupon_price_rela;
        private final TextView enable_coupon_price_icon;
        private final ImageView enable_coupon_cb;

        public CouponEnableViewHolder(@NonNull View itemView) {
            super(itemView);
            enable_coupon_price_rela = itemView.findViewById(R.id.enable_coupon_price_rela);
            coupon_item_linear = itemView.findViewById(R.id.coupon_item_linear);
            coupon_item_price = itemView.findViewById(R.id.enable_coupon_price);
            enable_coupon_price_icon = itemView.findViewById(R.id.enable_coupon_price_icon);
            enable_coupon_price_tv = itemView.findViewById(R.id.enable_coupon_price_tv);
            coupons_linear_more = itemView.findViewById(R.id.coupons_linear_more);
            coupon_item_title = itemView.findViewById(R.id.coupon_item_title);
            enable_coupon_time = itemView.findViewById(R.id.enable_coupon_time);
            enable_coupon_explain = itemView.findViewById(R.id.enable_coupon_explain);
            item_get_discount_past = itemView.findViewById(R.id.item_get_discount_past);
            coupon_item_discount_btn = itemView.findViewById(R.id.enable_coupon_btn_get);
            coupons_tv_explan = itemView.findViewById(R.id.coupons_tv_explan);
            enable_coupon_cb = itemView.findViewById(R.id.enable_coupon_cb);
        }
    }


}
