/*
 * Shows the coupon-center list in a RecyclerView, one coupon card per bean, and reports claim taps
 * to an outside listener. Each bind fills price, title, minimum spend, the claimed-percentage bar
 * and the usage scope, then picks the claim button's label and clickability from the counts on the
 * bean. A tap marks the bean as received locally and passes the coupon id, the bound position and
 * a claimable count to the listener. The caller can then redraw that card through setItemBean.
 */
package com.dallario.www.mine.ui.adapter;

import android.content.Context;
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
import com.dallario.www.enitry.CouponCenterListBean;

import java.util.List;

public class CouponCenterAdapter extends RecyclerView.Adapter {
    private final LayoutInflater layoutInflater;
    private Context context;
    /**
     * Backing list read by position in onBindViewHolder and getItemCount; setData swaps the
     * reference and addData appends into whichever list is current.
     */
    private List<CouponCenterListBean.DataBean.ListBean> listBeans;
    /**
     * Optional; while it is null a claim tap does nothing at all, not even marking the bean as
     * received.
     */
    private onCouponGetListener onCouponGetListener;

    public CouponCenterAdapter(Context context, List<CouponCenterListBean.DataBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_enable_coupon, parent, false);
        return new CouponCenterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Keeps this holder out of the recycle pool, so the listener, background or hidden views
        // set for one row are not carried over to another position; several of these are set below
        // only in some branches.
        holder.setIsRecyclable(false);
        if (holder instanceof CouponCenterViewHolder) {
            CouponCenterViewHolder viewHolder = (CouponCenterViewHolder) holder;
            CouponCenterListBean.DataBean.ListBean listBean = listBeans.get(position);
            viewHolder.coupon_item_price.setText(listBean.getSub_price());
            // Shown on every bind; only its label, clickability and background vary further down.
            viewHolder.coupon_item_discount_btn.setVisibility(View.VISIBLE);
            viewHolder.enable_coupon_price_tv.setText("满" + listBean.getMin_price() + "元可用");
            viewHolder.coupon_item_title.setText(listBean.getName());

            //优惠券已领百分比
            String count = listBean.getCount();//剩余数量
            String total_count = listBean.getTotal_count(); //总量
            // "-1" (no limit) hides the percentage; otherwise both counts must be numeric strings
            // or parseDouble throws. The server sends what is left as count and the issued total
            // as total_count, so total_count "120" and count "90" give (120 - 90) / 120 * 100 =
            // 25, shown as 券已领25%; none left shows 券已领100%.
            if (!TextUtils.equals(total_count, "-1")) {
                viewHolder.linear_enable_coupon_progress.setVisibility(View.VISIBLE);
                double leftNum = Double.parseDouble(count);
                double totalNum = Double.parseDouble(total_count);

                // The int cast truncates, so 33.3 shows as 33%; a total of 0 or less counts as
                // fully claimed.
                double claimedPercent = totalNum > 0 ? (totalNum - leftNum) / totalNum * 100 : 100;
                viewHolder.enable_coupon_progress.setProgress((int) claimedPercent);
                viewHolder.coupon_get_count.setText("券已领" + (int) claimedPercent + "%");
            } else {
                viewHolder.linear_enable_coupon_progress.setVisibility(View.GONE);
            }

            // Switching on a String throws NullPointerException when the type is null; a value
            // other than "1" to "5" leaves the scope text as inflated.
            String appoint_type = listBean.getAppoint_type();//1.分类 2.商品 3.不限 4当面付 5.储值卡

            switch (appoint_type) {
                case "1":
                    String stringCatBean = "";
                    List<CouponCenterListBean.DataBean.ListBean.CatBean> cat = listBean.getCat();
                    for (CouponCenterListBean.DataBean.ListBean.CatBean catBean :
                            cat) {
                        // Each category name gets a trailing space, so categories A and B give 限 A
                        // B 可用, and an empty category list gives 限 可用.
                        stringCatBean += catBean.getName() + " ";
                    }
                    viewHolder.enable_coupon_scope.setText("限 " + stringCatBean + "可用");
                    break;

                case "2":
                    // Only the first goods entry is named, and the goods list must hold at least
                    // one entry or get(0) throws.
                    String goodsName = listBeans.get(position).getGoods().get(0).getName();
                    viewHolder.enable_coupon_scope.setText("限 " + goodsName + "可用");
                    break;

                case "3":
                    viewHolder.enable_coupon_scope.setText("全场通用");
                    break;

                case "4":
                    viewHolder.enable_coupon_scope.setText("仅限当面付活动使用");
                    break;

                case "5":
                    viewHolder.enable_coupon_scope.setText("仅限礼品卡使用");
                    break;
            }

            // This replaces the label set near the top of the method. Only the exact text "0.00"
            // shows 不限; any other string, say "50.00", shows 满50.00可用, and "0" or "0.0" also take
            // that second path.
            String minPrice = listBean.getMin_price();//最小使用金额
            if (minPrice.equals("0.00")) {
                viewHolder.enable_coupon_price_tv.setText("不限");
            } else {
                viewHolder.enable_coupon_price_tv.setText("满" + minPrice + "可用");
            }

            // Both counts must parse as integers. When can_receive_count is above 1, the choice
            // rests on user_coupon_count: 1 of 3 claimed keeps the button live, and a tap reports
            // 3 - 1 = 2, while 3 of 3 disables it. If user_coupon_count is null, the button keeps
            // its inflated look and no listener is attached.
            if (Integer.parseInt(listBean.getCan_receive_count()) > 1) {//可领取>1有分页
                if (listBean.getUser_coupon_count() != null) {//非空说明有多条领取数据
                    if ((Integer.parseInt(listBean.getUser_coupon_count())) < (Integer.parseInt(listBean.getCan_receive_count()))) {//已领小于可领
                        viewHolder.coupon_item_discount_btn.setText("立即领取");//可领
                        viewHolder.coupon_item_discount_btn.setClickable(true);
                        viewHolder.coupon_item_discount_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onCouponGetListener != null) {
                                    // Marking the bean first means that a rebind through
                                    // setItemBean shows 已领取 on the single-claim path, which reads
                                    // is_receive. This multi-claim path reads user_coupon_count
                                    // instead, so its label follows that count.
                                    listBean.setIs_receive("1");
                                    onCouponGetListener.OnCouponGet(
                                            listBean.getId(),
                                            position,
                                            Integer.parseInt(listBean.getCan_receive_count()) - Integer.parseInt(listBean.getUser_coupon_count()));
                                }
                            }
                        });
                    } else {
                        //已领取到数量不可再领
                        viewHolder.coupon_item_discount_btn.setText("已领取");
                        viewHolder.coupon_item_discount_btn.setClickable(false);
                        viewHolder.coupon_item_discount_btn.setBackgroundResource(R.drawable.bg_enable_coupon_have_get);
                    }
                }
            } else {
                // Here at most one claim is allowed: is_receive above 0 (it must parse as an
                // integer) disables the button, and 0 leaves it claimable.
                if (Integer.parseInt(listBean.getIs_receive()) >0) {//非0已领取
                    viewHolder.coupon_item_discount_btn.setText("已领取");
                    viewHolder.coupon_item_discount_btn.setClickable(false);
                    viewHolder.coupon_item_discount_btn.setBackgroundResource(R.drawable.bg_enable_coupon_have_get);
                }else {
                    viewHolder.coupon_item_discount_btn.setText("立即领取");
                    viewHolder.coupon_item_discount_btn.setClickable(true);
                    viewHolder.coupon_item_discount_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onCouponGetListener != null) {
                                // Set before the callback, so after setItemBean the check above
                                // reads a positive is_receive and shows 已领取.
                                listBean.setIs_receive("1");
                                //不分页默认可领取数量即为用户领取的卡券张数
                                if (listBean.getUser_coupon_count()!=null) {
                                    // With user_coupon_count present, the whole can_receive_count
                                    // (at most 1 on this path) is reported; without it a count of
                                    // 1 is sent.
                                    onCouponGetListener.OnCouponGet(listBean.getId(), position, Integer.parseInt(listBean.getCan_receive_count()));
                                }else {
                                    onCouponGetListener.OnCouponGet(listBean.getId(), position, 1);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * Keeps the given list object itself, so later addData calls append into it; it must not be
     * null, as getItemCount reads its size.
     */
    public void setData(List<CouponCenterListBean.DataBean.ListBean> list) {
        this.listBeans = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list object, which must support addAll, and rebinds every row
     * rather than only the new range.
     */
    public void addData(List<CouponCenterListBean.DataBean.ListBean> list) {
        this.listBeans.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only asks RecyclerView to rebind one row. The bean at that position must already hold the
     * new values, such as the is_receive the click handlers set.
     */
    public void setItemBean(int position) {
        notifyItemChanged(position);
    }

    /**
     * Looks up the card's views once at inflation. The price field reads id enable_coupon_price
     * and the button reads enable_coupon_btn_get, so field names and layout ids differ.
     */
    class CouponCenterViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout coupon_item_background;
        private final LinearLayout linear_enable_coupon_progress;
        private final TextView coupon_item_price;
        private final TextView enable_coupon_price_tv;
        private final ProgressBar enable_coupon_progress;
        private final TextView coupon_get_count;
        private final TextView coupon_item_title;
        private final TextView enable_coupon_scope;
        private final TextView coupon_item_discount_btn;

        public CouponCenterViewHolder(@NonNull View itemView) {
            super(itemView);
            coupon_item_background = itemView.findViewById(R.id.coupon_item_background);
            linear_enable_coupon_progress = itemView.findViewById(R.id.linear_enable_coupon_progress);
            coupon_item_price = itemView.findViewById(R.id.enable_coupon_price);
            enable_coupon_price_tv = itemView.findViewById(R.id.enable_coupon_price_tv);
            enable_coupon_progress = itemView.findViewById(R.id.enable_coupon_progress);
            coupon_get_count = itemView.findViewById(R.id.coupon_get_count);
            coupon_item_title = itemView.findViewById(R.id.coupon_item_title);
            enable_coupon_scope = itemView.findViewById(R.id.enable_coupon_scope);
            coupon_item_discount_btn = itemView.findViewById(R.id.enable_coupon_btn_get);
        }
    }

    /**
     * getAbleCount is the number computed at bind time: can_receive_count minus user_coupon_count
     * on the multi-claim path, otherwise can_receive_count or 1.
     */
    public interface onCouponGetListener {
        void OnCouponGet(String couponId, int position, int getAbleCount);
    }

    public void setOnCouponGetListener(CouponCenterAdapter.onCouponGetListener onCouponGetListener) {
        this.onCouponGetListener = onCouponGetListener;
    }
}
