/*
 * Lists share orders. Each row shows the order number, payer avatar and nickname, pay time, paid
 * amount, share earnings and share status. It also holds a nested vertical list of the order's
 * goods, driven by a ShareDetailGoodsRvAdapter. Tapping a goods item routes through ARouter to a
 * detail screen: the flash-sale route when the order's sign is "miaosha", the normal route
 * otherwise. setData replaces the list and addData appends a page to it, and both refresh every
 * row.
 */
package com.dallario.www.mine.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.enitry.ShareOrderBean;
import com.dallario.www.mine.ui.activity.share.ShareDetailGoodsRvAdapter;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.GlideLoadUtil;

import java.util.List;

public class ShareOrderRvAdatper extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<ShareOrderBean.DataBean.ListBean> listBeans;

    public ShareOrderRvAdatper(Context context, List<ShareOrderBean.DataBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        view = layoutInflater.inflate(R.layout.item_share_order, parent, false);

        return new ShareOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ShareOrderViewHolder) {
            ShareOrderViewHolder holder1 = (ShareOrderViewHolder) holder;
            // Each bind builds a fresh inner adapter and click listener for the row. Keeping the
            // holder out of reuse stops one order's nested list from showing under another order.
            holder1.setIsRecyclable(false);

            holder1.share_order_no.setText("订单号:" + listBeans.get(position).getOrder_no());
            // The nested list gets a new vertical LinearLayoutManager on every bind.
            holder1.share_order_detail_rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            // The inner adapter receives this order's goods and its sign.
            ShareDetailGoodsRvAdapter adatper = new ShareDetailGoodsRvAdapter(context, listBeans.get(position).getDetail(), listBeans.get(position).getSign());
            holder1.share_order_detail_rv.setAdapter(adatper);

            // Captured for the goods click listener. sign must be non-null when a goods item is
            // tapped, because equals is called on it.
            String sign = listBeans.get(position).getSign();

            // 点击商品跳转详情
            adatper.setOnCreateGoodsItemClickListener(new ShareDetailGoodsRvAdapter.onCreateGoodsItemClickListener() {
                @Override
                public void OnCreateGoodsItemClick(String goods_id) {

                    // Navigation happens only when ClickUtils.isFastClick() returns true.
                    if (ClickUtils.isFastClick()) {
                        // 跳到商品详情原因:秒杀id 要区分普通的id
                        if (sign.equals("miaosha")) {
                            // Flash-sale route: passes the id as a string, goods_type "flash" and
                            // the slide-in and slide-out animations.
                            ARouter.getInstance()
                                    .build("/home/home/goodsmiaoshaDetail")
                                    .withString("id", "" + goods_id)
                                    .withString("goods_type", "flash")
                                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                    .navigation(context);

                        } else {
                            // Normal route: passes only the id, with no custom transition.
                            ARouter.getInstance()
                                    .build("/home/home/goodsDetail")
                                    .withString("id", goods_id)
                                    .navigation(context);
                        }
                    }
                }
            });


            // The amounts are prefixed with a yuan sign and shown exactly as the bean returns
            // them, with no number formatting.
            holder1.share_order_pay_money.setText("￥" + listBeans.get(position).getTotal_pay_price());
            holder1.share_order_revenue.setText("￥" + listBeans.get(position).getShare_money());
            // The share status text is shown as returned, with no prefix.
            holder1.share_order_push_money.setText(listBeans.get(position).getShare_status());

            // 加载头像
            new GlideLoadUtil(context).loadCircleImage(listBeans.get(position).getAvatar(), holder1.share_order_avatar);
            holder1.share_order_nickname.setText(listBeans.get(position).getNickname()); // 昵称
            holder1.share_order_time.setText(listBeans.get(position).getPay_time()); // 消费时间
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    class ShareOrderViewHolder extends RecyclerView.ViewHolder {

        private final TextView share_order_no;
        private final RecyclerView share_order_detail_rv;
        private final TextView share_order_time;
        private final TextView share_order_pay_money;
        private final TextView share_order_revenue;
        private final TextView share_order_push_money;
        private final ImageView share_order_avatar;
        private final TextView share_order_nickname;

        public ShareOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            share_order_no = itemView.findViewById(R.id.share_order_no);
            share_order_detail_rv = itemView.findViewById(R.id.share_order_detail_rv);
            share_order_time = itemView.findViewById(R.id.share_order_time);
            share_order_pay_money = itemView.findViewById(R.id.share_order_pay_money);
            share_order_revenue = itemView.findViewById(R.id.share_order_revenue);
            share_order_push_money = itemView.findViewById(R.id.share_order_push_money);
            share_order_avatar = itemView.findViewById(R.id.share_order_avatar);
            share_order_nickname = itemView.findViewById(R.id.share_order_nickname);
        }
    }

    /**
     * Appends in place to the current list object. The list given to the constructor or to setData
     * must therefore accept addAll.
     */
    public void addData(List<ShareOrderBean.DataBean.ListBean> list) {
        listBeans.addAll(list);
        notifyDataSetChanged();

    }

    /**
     * Replaces the reference. Later addData calls append to this new list.
     */
    public void setData(List<ShareOrderBean.DataBean.ListBean> list) {
        listBeans = list;
        notifyDataSetChanged();
    }
}
