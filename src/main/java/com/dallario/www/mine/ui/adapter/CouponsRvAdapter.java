/*
 * Lists the user's own coupons in a RecyclerView and styles every card by one status string fixed
 * at construction: used, expired or unused. Each bind fills price, title, minimum spend, a scope
 * description and a validity range, then applies the status style. Only unused cards get a 去使用
 * button, and its tap sends the coupon to one of two listeners according to its scope type. Each
 * card also has an expand row that shows or hides the scope description.
 */
package com.dallario.www.mine.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.MineCouponsBean;

import java.util.List;

public class CouponsRvAdapter extends RecyclerView.Adapter {
    private final LayoutInflater layoutInflater;
    private Context context;
    private List<MineCouponsBean.DataBean.ListBean> list;
    /**
     * Compared literally against "未使用", "已失效" and "已使用" in onBindViewHolder; any other value
     * leaves cards with the layout's default style and no button listener.
     */
    private String status;
    /**
     * Receives category and goods coupons from the 去使用 button; while it is null, taps do nothing
     * for any scope type.
     */
    private onCoupouToUserListener onCoupouToUserListener;
    /**
     * Receives store-wide coupons; the tap handler reaches it only when onCoupouToUserListener is
     * also set.
     */
    private onCouponTomainListener onCouponToMainListener;

    public CouponsRvAdapter(Context context, List<MineCouponsBean.DataBean.ListBean> list, String status) {
        this.context = context;
        this.list = list;
        this.status = status;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_coupons_list, parent, false);
        return new CouponsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CouponsViewHolder) {
            CouponsViewHolder viewHolder = (CouponsViewHolder) holder;
            // Kept out of the recycle pool, so the per-status backgrounds, colors, visibility and
            // listeners set below stay with this row; several of them are set only for some
            // statuses.
            viewHolder.setIsRecyclable(false);
            //满减金额
            viewHolder.coupon_item_price.setText(list.get(position).getSub_price());
            //优惠券名称
            viewHolder.coupon_item_title.setText(list.get(position).getCoupon().getName());
            //优惠券范围
            TextView coupon_item_price = viewHolder.coupon_item_price;
            // Switching on a String throws NullPointerException for a null type, and an unknown
            // value leaves desc empty. The same captured value is read again when the 去使用 button
            // is tapped.
            String appoint_type = list.get(position).getCoupon().getAppoint_type();
            String desc = "";
            switch (appoint_type) {
                case "1":
                    viewHolder.coupon_item_discount_btn.setVisibility(View.VISIBLE);
                    desc = "";
                    for (MineCouponsBean.DataBean.ListBean.CouponBean.CatBean catBean :
                            list.get(position).getCoupon().getCat()) {
                        // Names are joined with trailing spaces, so categories A and B give 指定分类A
                        // B 可用.
                        desc += catBean.getName() + " ";
                    }
                    desc = "指定分类" + desc + "可用";
                    break;
                case "2":
                    // Names only the first goods entry; the goods list must be non-empty or get(0)
                    // throws.
                    desc = "指定商品" + list.get(position).getCoupon().getGoods().get(0).getName() + "可用";
                    break;
                case "3":
                    desc = "全场通用";
                    break;
                case "4":
                    desc = "仅限当面付活动使用";
                    break;
                case "5":
                    desc = "仅限礼品卡使用";
                    break;
            }
            //最小使用金额
            String minPrice = list.get(position).getCoupon().getMin_price();
            // Exact text match: "0.00" shows 不限, while "30.00" shows 满30.00可用, and "0" also takes
            // that second path.
            if (minPrice.equals("0.00")) {
                viewHolder.enable_coupon_price_tv.setText("不限");
            } else {
                viewHolder.enable_coupon_price_tv.setText("满" + minPrice + "可用");
            }
            // The scope text goes into the expandable description, not onto the card face.
            viewHolder.coupons_tv_explan.setText(desc);
            TextView coupon_item_discount_btn2 = viewHolder.coupon_item_discount_btn;
            ImageView item_get_discount_past2 = viewHolder.item_get_discount_past;
            // Start and end are joined as start - end; the expired style below replaces this with
            // the end time followed by 过期.
            viewHolder.enable_coupon_time.setText(list.get(position).getStart_time() + " - " + list.get(position).getEnd_time());
            //优惠券过期/使用
            int styleCode;
            // Maps the status label to a style code: 已使用 0, 已失效 1, 未使用 2. Anything else gives -1,
            // which matches no case below, so no style is applied.
            switch (status) {
                case "未使用":
                    styleCode = 2;
                    break;
                case "已失效":
                    styleCode = 1;
                    break;
                case "已使用":
                    styleCode = 0;
                    break;
                default:
                    styleCode = -1;
                    break;
            }
            switch (styleCode) {
                // Used: 333 text color, the used stamp image shown and the button hidden.
                case 0:
                    viewHolder.enable_coupon_price_rela.setBackgroundResource(R.drawable.bg_round_enable_center_coupon);
                    viewHolder.coupon_item_frame.setBackgroundResource(R.drawable.bg_round_enable_center_coupon_white);
                    viewHolder.item_get_discount_past.setVisibility(View.VISIBLE);
                    viewHolder.item_get_discount_past.setImageResource(R.mipmap.icon_mine_coupon_havegone);
                    coupon_item_discount_btn2.setTextColor(Color.parseColor("#DEDEDE"));
                    coupon_item_discount_btn2.setVisibility(View.GONE);
                    viewHolder.enable_coupon_price_icon.setTextColor(context.getResources().getColor(R.color.color_333));
                    coupon_item_price.setTextColor(context.getResources().getColor(R.color.color_333));
                    viewHolder.enable_coupon_price_tv.setTextColor(context.getResources().getColor(R.color.color_333));
                    coupon_item_discount_btn2.setText("已使用");
                    item_get_discount_past2.setVisibility(View.VISIBLE);
                    coupon_item_discount_btn2.setClickable(false);
                    break;
                // Expired: 999 text color, the expired stamp shown, the button hidden and the time
                // line cut down to the end time.
                case 1:
                    viewHolder.enable_coupon_price_rela.setBackgroundResource(R.drawable.bg_round_enable_center_coupon);
                    viewHolder.coupon_item_frame.setBackgroundResource(R.drawable.bg_round_enable_center_coupon_white);
                    viewHolder.item_get_discount_past.setVisibility(View.VISIBLE);
                    viewHolder.item_get_discount_past.setImageResource(R.mipmap.icon_mine_coupon_tiemout);
                    coupon_item_discount_btn2.setVisibility(View.GONE);
                    coupon_item_discount_btn2.setTextColor(Color.parseColor("#DEDEDE"));
                    viewHolder.enable_coupon_price_icon.setTextColor(context.getResources().getColor(R.color.color_999));
                    coupon_item_price.setTextColor(context.getResources().getColor(R.color.color_999));
                    viewHolder.enable_coupon_price_tv.setTextColor(context.getResources().getColor(R.color.color_999));
                    item_get_discount_past2.setVisibility(View.VISIBLE);
                    viewHolder.enable_coupon_time.setText(list.get(position).getEnd_time() + "过期");
                    coupon_item_discount_btn2.setClickable(false);
                    break;
                // Unused: the stamp is hidden and the button gets 去使用 and the tap handler;
                // backgrounds and text colors stay as inflated.
                case 2:

                    coupon_item_discount_btn2.setText("去使用");
                    item_get_discount_past2.setVisibility(View.GONE);
                    coupon_item_discount_btn2.setClickable(true);

                    //去使用点击
                    viewHolder.coupon_item_discount_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onCoupouToUserListener != null) {
                                // The coupon is read again from the current list at the position
                                // captured during binding, so that position must still exist when
                                // the tap happens.
                                switch (appoint_type) {
                                    case "1"://分类

                                        // Category coupons pass the first category's name with
                                        // type "sort"; the category list must hold at least one
                                        // entry.
                                        String cat_id = list.get(position).getCoupon().getCat().get(0).getId();
                                        String catName = list.get(position).getCoupon().getCat().get(0).getName();
                                        onCoupouToUserListener.OnCoupouToUser(list.get(position).getCoupon().getId(), catName, "sort");
                                        break;

                                    case "2"://商品
                                        // Goods coupons pass the first goods entry's name with
                                        // type "goods".
                                        String goods_id = list.get(position).getCoupon().getGoods().get(0).getId();
                                        String goodsName = list.get(position).getCoupon().getGoods().get(0).getName();
                                        onCoupouToUserListener.OnCoupouToUser(list.get(position).getCoupon().getId(), goodsName, "goods");
                                        break;

                                    case "3"://不限
                                        // Store-wide coupons go to the other listener, which must
                                        // have been set through setOnCouponToMainListener before
                                        // the tap.
                                        onCouponToMainListener.OnCouponToMain();
                                        break;

                                    // Face-to-face and gift-card coupons do nothing on tap.
                                    case "4"://当面付
                                        break;

                                    case "5"://礼品卡
                                        break;
                                }

                            }
                        }
                    });

                    break;
            }
            //展开
            viewHolder.coupons_linear_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolder.enable_coupon_explain.getText().toString().equals("使用说明")){
                        viewHolder.coupons_tv_explan.setVisibility(View.VISIBLE);
                        viewHolder.enable_coupon_explain.setText("");
                    }else {
                        viewHolder.coupons_tv_explan.setVisibility(View.GONE);
                        viewHolder.enable_coupon_explain.setText("使用说明");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the given list object, so later addData calls append into it.
     */
    public void setData(List<MineCouponsBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list, which must support addAll, and rebinds all rows.
     */
    public void addData(List<MineCouponsBean.DataBean.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnCoupouToUserListener(CouponsRvAdapter.onCoupouToUserListener onCoupouToUserListener) {
        this.onCoupouToUserListener = onCoupouToUserListener;
    }

    public void setOnCouponToMainListener(CouponsRvAdapter.onCouponTomainListener onCouponToMainListener) {
        this.onCouponToMainListener = onCouponToMainListener;
    }

    /**
     * Binds the card's views once. coupon_item_price reads id enable_coupon_price and
     * coupon_item_discount_btn reads enable_coupon_btn_get.
     */
    class CouponsViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout enable_coupon_price_rela;
        private final LinearLayout coupon_item_background;
        private final TextView coupon_item_price;
        private final TextView enable_coupon_price_icon;
        private final TextView enable_coupon_price_tv;
        private final FrameLayout coupon_item_frame;
        private final LinearLayout coupons_linear_more;
        private final TextView coupon_item_title;
        private final TextView enable_coupon_time;
        private final TextView enable_coupon_explain;
        private final TextView coupons_tv_explan;
        private final ImageView item_get_discount_past;
        private final TextView coupon_item_discount_btn;

        public CouponsViewHolder(@NonNull View itemView) {
            super(itemView);
            enable_coupon_price_rela = itemView.findViewById(R.id.enable_coupon_price_rela);
            coupon_item_background = itemView.findViewById(R.id.coupon_item_background);
            coupon_item_price = itemView.findViewById(R.id.enable_coupon_price);
            enable_coupon_price_icon = itemView.findViewById(R.id.enable_coupon_price_icon);
            enable_coupon_price_tv = itemView.findViewById(R.id.enable_coupon_price_tv);
            coupon_item_frame = itemView.findViewById(R.id.coupon_item_frame);
            coupons_linear_more = itemView.findViewById(R.id.coupons_linear_more);
            coupon_item_title = itemView.findViewById(R.id.coupon_item_title);
            enable_coupon_time = itemView.findViewById(R.id.enable_coupon_time);
            enable_coupon_explain = itemView.findViewById(R.id.enable_coupon_explain);
            item_get_discount_past = itemView.findViewById(R.id.item_get_discount_past);
            coupon_item_discount_btn = itemView.findViewById(R.id.enable_coupon_btn_get);
            coupons_tv_explan = itemView.findViewById(R.id.coupons_tv_explan);
        }
    }

    public interface onCoupouToUserListener {
        /**
         * id is the coupon's id. name is the first category or goods name, and type is "sort" for
         * category coupons or "goods" for goods coupons.
         */
        void OnCoupouToUser(String id, String name, String type);
    }

    public interface onCouponTomainListener {
        /**
         * Signals a tap on a store-wide coupon and carries no coupon data.
         */
        void OnCouponToMain();
    }
}
