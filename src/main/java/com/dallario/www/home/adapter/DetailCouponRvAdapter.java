/*
 * Shows the coupons that can be claimed on a goods page as rows of item_enable_coupon, in one of
 * two modes fixed at construction. With flash empty the adapter reads the detail-page coupon list;
 * with flash set it reads the flash-sale coupon list, and getItemCount and onBindViewHolder both
 * test flash the same way to choose. Each row shows amount, name, scope and threshold, plus a
 * claim button. A click on that button marks the bean received and reports the coupon id and
 * position to the listener set by setOnCouponGetListener. Rows are redrawn through setItemBean,
 * setList or setDatas.
 */
package com.dallario.www.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.GoodsDeatailBean;
import com.dallario.www.enitry.GoodsSeckillBean;
import com.dallario.www.mine.ui.adapter.CouponCenterAdapter;

import java.util.List;

public class DetailCouponRvAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Rows for the plain detail mode. This stays null when the flash-sale constructor is used, so
     * it is only read while flash is empty.
     */
    private List<GoodsDeatailBean.DataBean.GoodsBean.GoodsCouponCenterBean> list;
    /**
     * Sets up the plain mode. flash stays null, so TextUtils.isEmpty(flash) is true and rows come
     * from list.
     */
    public DetailCouponRvAdapter(Context mContext, List<GoodsDeatailBean.DataBean.GoodsBean.GoodsCouponCenterBean> list){
        this.context = mContext;
        this.list = list;
        layoutInflater = LayoutInflater.from(mContext);
    }




    /**
     * Mode switch: any non-empty text selects datas over list in both getItemCount and
     * onBindViewHolder.
     */
    private String flash;
    private List<GoodsSeckillBean.DataBean.DetailBean.GoodsCouponCenterBean> datas;

    /**
     * Sets up the flash-sale mode. list stays null here, so flash must be non-empty or
     * getItemCount would read the null list.
     */
    public DetailCouponRvAdapter(Context mContext,List<GoodsSeckillBean.DataBean.DetailBean.GoodsCouponCenterBean> list, String flash ){

        this.context = mContext;
        this.datas=list;
        this.flash=flash;
        layoutInflater = LayoutInflater.from(mContext);

    }





    private final LayoutInflater layoutInflater;
    /**
     * Receives claim clicks. While it is null, clicks neither mark the bean nor notify anyone.
     */
    private CouponCenterAdapter.onCouponGetListener onCouponGetListener;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_enable_coupon, parent, false);
        return new DetailCouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailCouponViewHolder){
            DetailCouponViewHolder holder1 = (DetailCouponViewHolder) holder;
            // Both branches do the same work on beans of two unrelated types, so a change made to
            // one branch must be repeated in the other.
            if (TextUtils.isEmpty(flash)) {
                GoodsDeatailBean.DataBean.GoodsBean.GoodsCouponCenterBean listBean = list.get(position);
                holder1.coupon_item_price.setText("" + listBean.getSub_price());
                holder1.coupon_item_title.setText(listBean.getName());
                holder1.enable_coupon_price_tv.setText("满" + listBean.getMin_price() + "元可用");
                holder1.enable_coupon_price_tv.setText("满" + listBean.getMin_price() + "元可用");
                // The scope text depends on appoint_type. A value outside 1 to 5 leaves
                // enable_coupon_scope unchanged, which on a recycled row is the previous coupon's
                // scope.
                switch (listBean.getAppoint_type()) {
                    case "1":
                        String catname = "";
                        // Joins the category names, each followed by a space. Categories A and B
                        // give "限 A B 类使用" (usable only in those categories).
                        for (GoodsDeatailBean.DataBean.GoodsBean.GoodsCouponCenterBean.CatBean cat : listBean.getCat()) {
                            catname += cat.getName() + " ";
                        }
                        holder1.coupon_item_title.setText(listBean.getName());
                        holder1.enable_coupon_scope.setText("限 " + catname + "类使用");
                        break;
                    case "2":
                        String goodname ;
                        // Only the first goods name is shown, and the goods list must hold at
                        // least one entry or get(0) throws.
                        GoodsDeatailBean.DataBean.GoodsBean.GoodsCouponCenterBean.Goods good = listBean.getGoods().get(0);
                        goodname = good.getName();
                        holder1.coupon_item_title.setText(listBean.getName());
                        holder1.enable_coupon_scope.setText(goodname);
                        break;
                    case "3":
                        holder1.enable_coupon_scope.setText("全场通用");
                        break;
                    case "4":
                        holder1.enable_coupon_scope.setText("仅限当面付活动使用");
                        break;
                    case "5":
                        holder1.enable_coupon_scope.setText("仅限礼品卡使用");
                        break;
                }
                // The min price as text decides the threshold line and replaces the text set
                // above. Exactly "0.00" shows 不限 (no threshold), while 50.00 shows 满50.00可用
                // (usable from 50.00).
                String price_tag = listBean.getMin_price() + "";
                if (price_tag.equals("0.00")) {
                    holder1.enable_coupon_price_tv.setText("不限");
                } else {
                    holder1.enable_coupon_price_tv.setText("满" + price_tag + "可用");
                }
                // is_receive must be an integer string. A value of 0 or less shows the active 立即领取
                // (claim now) button; more than 0 shows the disabled 已领取 (claimed) look.
                if (Integer.parseInt(listBean.getIs_receive()) > 0) {
                    holder1.coupon_item_discount_btn.setText("已领取");
                    holder1.coupon_item_discount_btn.setBackgroundResource(R.drawable.bg_enable_coupon_have_get);
                    holder1.coupon_item_discount_btn.setClickable(false);
                    holder1.coupon_item_discount_btn.setEnabled(false);
                } else {
                    holder1.coupon_item_discount_btn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder1.coupon_item_discount_btn.setText("立即领取");
                    // Restores the background captured when the holder was built, since a recycled
                    // holder may still carry the claimed drawable.
                    holder1.coupon_item_discount_btn.setBackground(holder1.btn_default_background);
                    holder1.coupon_item_discount_btn.setEnabled(true);
                    holder1.coupon_item_discount_btn.setClickable(true);
                }
                holder1.coupon_item_discount_btn.setVisibility(View.VISIBLE);
                // The click captures this bind's bean and position. It sets is_receive to "1"
                // before reporting, so the next bind shows the row as claimed without refetching.
                holder1.coupon_item_discount_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCouponGetListener != null) {
                            listBean.setIs_receive("1");
                            onCouponGetListener.OnCouponGet(listBean.getId(), position, 1);
                        }
                    }
                });
            }else {
                // Flash-sale branch. It takes the same steps as the branch above, but reads its
                // beans from datas.
                GoodsSeckillBean.DataBean.DetailBean.GoodsCouponCenterBean listBean = datas.get(position);
                holder1.coupon_item_price.setText("" + listBean.getSub_price());
                holder1.coupon_item_title.setText(listBean.getName());
                holder1.enable_coupon_price_tv.setText("满" + listBean.getMin_price() + "元可用");
                holder1.enable_coupon_price_tv.setText("满" + listBean.getMin_price() + "元可用");
                switch (listBean.getAppoint_type()) {
                    case "1":
                        String catname = "";
                        for (GoodsSeckillBean.DataBean.DetailBean.GoodsCouponCenterBean.CatBean cat : listBean.getCat()) {
                            catname += cat.getName() + " ";
                        }
                        holder1.coupon_item_title.setText(listBean.getName());
                        holder1.enable_coupon_scope.setText("限 " + catname + "类使用");
                        break;
                    case "2":
                        String goodname ;
                        GoodsSeckillBean.DataBean.DetailBean.GoodsCouponCenterBean.Goods good = listBean.getGoods().get(0);
                        goodname = good.getName();
                        holder1.coupon_item_title.setText(listBean.getName());
                        holder1.enable_coupon_scope.setText(goodname);
                        break;
                    case "3":
                        holder1.enable_coupon_scope.setText("全场通用");
                        break;
                    case "4":
                        holder1.enable_coupon_scope.setText("仅限当面付活动使用");
                        break;
                    case "5":
                        holder1.enable_coupon_scope.setText("仅限礼品卡使用");
                        break;
                }
                String price_tag = listBean.getMin_price() + "";
                if (price_tag.equals("0.00")) {
                    holder1.enable_coupon_price_tv.setText("不限");
                } else {
                    holder1.enable_coupon_price_tv.setText("满" + price_tag + "可用");
                }
                if (Integer.parseInt(listBean.getIs_receive()) > 0) {
                    holder1.coupon_item_discount_btn.setText("已领取");
                    holder1.coupon_item_discount_btn.setBackgroundResource(R.drawable.bg_enable_coupon_have_get);
                    holder1.coupon_item_discount_btn.setClickable(false);
                    holder1.coupon_item_discount_btn.setEnabled(false);
                } else {
                    holder1.coupon_item_discount_btn.setTextColor(Color.parseColor("#FFFFFF"));
                    holder1.coupon_item_discount_btn.setText("立即领取");
                    holder1.coupon_item_discount_btn.setBackground(holder1.btn_default_background);
                    holder1.coupon_item_discount_btn.setEnabled(true);
                    holder1.coupon_item_discount_btn.setClickable(true);
                }
                holder1.coupon_item_discount_btn.setVisibility(View.VISIBLE);
                holder1.coupon_item_discount_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCouponGetListener != null) {
                            listBean.setIs_receive("1");
                            onCouponGetListener.OnCouponGet(listBean.getId(), position, 1);
                        }
                    }
                });
            }

        }
    }

    /**
     * Replaces the plain-mode rows and rebinds all of them. It does not change which mode is
     * shown, since that depends only on flash.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setList(List<GoodsDeatailBean.DataBean.GoodsBean.GoodsCouponCenterBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Replaces the flash-sale rows and rebinds all of them. These rows are read only while flash
     * is non-empty.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setDatas(List<GoodsSeckillBean.DataBean.DetailBean.GoodsCouponCenterBean> list) {
        this.datas = list;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {

        // Counts the same list that the bind step reads, so the two stay consistent as long as
        // both test flash alike.
        if (TextUtils.isEmpty(flash)) {
           return list.size();
        }
         return datas.size();


    }

    /**
     * Rebinds every row, not just the given position, so a bean marked claimed by a click gets
     * redrawn.
     */
    public void setItemBean(int position) {
        notifyDataSetChanged();
    }

    public void setOnCouponGetListener(CouponCenterAdapter.onCouponGetListener onCouponGetListener) {
        this.onCouponGetListener = onCouponGetListener;
    }

    /**
     * The listener field and setter use CouponCenterAdapter.onCouponGetListener instead, whose
     * OnCouponGet takes a third argument.
     */
    public interface onCouponGetListener{
        void OnCouponGet(String id, int position);
    }
    /**
     * Looks up each row's views once per inflated row, so binding does not search the view tree
     * again.
     */
    class DetailCouponViewHolder extends RecyclerView.ViewHolder{

        private final LinearLayout coupon_item_background;
        private final TextView coupon_item_price;
        private final TextView enable_coupon_price_tv;
        private final ProgressBar enable_coupon_progress;
        private final TextView coupon_get_count;
        private final TextView coupon_item_title;
        private final TextView enable_coupon_scope;
        private final TextView coupon_item_discount_btn;
        private final Drawable btn_default_background;

        public DetailCouponViewHolder(@NonNull View itemView) {
            super(itemView);
            coupon_item_background = itemView.findViewById(R.id.coupon_item_background);
            coupon_item_price = itemView.findViewById(R.id.enable_coupon_price);
            enable_coupon_price_tv = itemView.findViewById(R.id.enable_coupon_price_tv);
            enable_coupon_progress = itemView.findViewById(R.id.enable_coupon_progress);
            coupon_get_count = itemView.findViewById(R.id.coupon_get_count);
            coupon_item_title = itemView.findViewById(R.id.coupon_item_title);
            enable_coupon_scope = itemView.findViewById(R.id.enable_coupon_scope);
            coupon_item_discount_btn = itemView.findViewById(R.id.enable_coupon_btn_get);
            // Kept so the unclaimed look can be restored on a later rebind.
            btn_default_background = coupon_item_discount_btn.getBackground();
        }
    }
}
