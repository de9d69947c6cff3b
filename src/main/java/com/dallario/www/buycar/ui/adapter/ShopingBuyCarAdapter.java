/*
 * Shows shopping-cart goods rows in a RecyclerView, one ShopBuyCarViewHolder per row, and passes
 * count changes, deletions and selection to listeners that the host sets. Binding a row fills its
 * views from the item bean and wires its click handlers. It also adds price × count to a running
 * total held in tatol_price and bound_prices. The host reads that total through getGoodsTatolPrice
 * and resets it with clearPrice or getGoodsNoSelectPrice. The +/- buttons do not change the item;
 * they hand the new count to a listener. Each bound selection icon is kept so that selectAllGoods
 * and noSelectAllGoods can repaint them.
 */
package com.dallario.www.buycar.ui.adapter;

import android.content.Context;
import android.util.Log;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.enitry.ShopCarGoodsBean;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.GlideLoadUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ShopingBuyCarAdapter extends RecyclerView.Adapter {

    /**
     * Selection icons gathered at each successful bind. Recycled holders are appended again, so
     * one ImageView can appear here many times. Only selectAllGoods and noSelectAllGoods read it.
     */
    private final ArrayList<ImageView> check_select_img;

    private Context context;
    private List<ShopCarGoodsBean.DataBean.ListBean.GoodsListBean> list;
    private final LayoutInflater layoutInflater;
    /**
     * Running sum of the bound rows, each row counted once at its latest bound value. It is reset
     * to 0 only by clearPrice or getGoodsNoSelectPrice.
     */
    private double tatol_price;

    /**
     * Last amount each item added to tatol_price, keyed by object identity rather than equals.
     * Rebinding the same bean swaps its old amount for the new one, while two equal but distinct
     * beans count separately. It is cleared together with tatol_price.
     */
    private final Map<ShopCarGoodsBean.DataBean.ListBean.GoodsListBean, Double> bound_prices = new IdentityHashMap<>();

    /**
     * The list is kept by reference, so later changes the caller makes to it show on the next
     * bind.
     */
    public ShopingBuyCarAdapter(Context context, List<ShopCarGoodsBean.DataBean.ListBean.GoodsListBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        check_select_img = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = layoutInflater.inflate(R.layout.item_buycar_goods, parent, false);
        return new ShopBuyCarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // onCreateViewHolder only ever creates ShopBuyCarViewHolder, so this check passes for
        // every holder it made.
        if (holder instanceof ShopBuyCarViewHolder) {

            // Any exception while binding, such as a null goods, attrs or sign, is printed and the
            // rest of the row is left as it was at the point of failure. Later steps, including
            // the add to check_select_img, are skipped.
            try {
                final ShopBuyCarViewHolder viewHolder = (ShopBuyCarViewHolder) holder;
                final ShopCarGoodsBean.DataBean.ListBean.GoodsListBean.GoodsBean goodsBean = list.get(position).getGoods();

                final String name = list.get(position).getGoods().getName();
                final String cover_pic = list.get(position).getGoods().getCover_pic();
                List<ShopCarGoodsBean.DataBean.ListBean.GoodsListBean.AttrsBean.AttrBean> attr = list.get(position).getAttrs().getAttr();
                // With one attribute, its text goes in the msg view and the type view is hidden;
                // with two, they fill type and then msg. Other sizes set neither text, so a
                // recycled row keeps its earlier attribute text.
                if (attr.size() == 1) {

                    viewHolder.item_shopping_trolley_type.setVisibility(View.GONE);
                    viewHolder.item_shopping_trolley_msg.setText(attr.get(0).getAttr_group_name() + " " + attr.get(0).getAttr_name());

                }

                if (attr.size() == 2) {

                    viewHolder.item_shopping_trolley_type.setText(attr.get(0).getAttr_group_name() + " " + attr.get(0).getAttr_name());

                    viewHolder.item_shopping_trolley_msg.setText(attr.get(1).getAttr_group_name() + " " + attr.get(1).getAttr_name());
                }


                String price = list.get(position).getGoods().getPrice();
                int num = list.get(position).getNum();
                int status = list.get(position).getGoods().getStatus();
                new GlideLoadUtil(context).LoadRoundImage(cover_pic, viewHolder.item_shopping_trolley_iv);
                viewHolder.item_shopping_trolley_title.setText(name);
                viewHolder.item_shopping_trolley_price.setText("￥" + price);
                viewHolder.item_shopping_trolley_num.setText(num + "");
                // Parses the price string and multiplies it by the count, e.g. "12.50" × 3 counts
                // 37.5 toward tatol_price. A non-numeric price throws, and the rest of this row's
                // binding is skipped.
                double d = Double.parseDouble(price) * num;
                // put returns the amount stored at the item's last bind, or null the first time.
                // Example: a row first bound at 12.50 × 3 adds 37.5. Once its count becomes 4 and
                // it is rebound, d is 50 and the total grows by 50 − 37.5 = 12.5, not by 50.
                Double previous = bound_prices.put(list.get(position), d);
                tatol_price += d - (previous == null ? 0 : previous);

                // The icon is set from isSelect on every bind, so a recycled view does not keep
                // another row's state.
                if (list.get(position).isSelect()) {
                    viewHolder.item_shopping_trolley_select.setImageResource(R.drawable.joe_temp_pick);
                } else {
                    viewHolder.item_shopping_trolley_select.setImageResource(R.drawable.joe_temp_no_pick);
                }

                // Only status 1 gets working +/- buttons; any other status takes the branch that
                // marks the row with a fixed label.
                if (status == 1) {

                    viewHolder.item_shopping_trolley_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (onShopGoodsNumAddListener != null) {
                                // The current count is read back from the TextView, not from the
                                // item, so it is whatever was last written there. Counts stop at
                                // 100: at 99 the listener gets 100, and at 100 nothing is called.
                                int Text_num_plus = Integer.parseInt(viewHolder.item_shopping_trolley_num.getText().toString());
                                if (Text_num_plus < 100) {
                                    Text_num_plus++;
                                    // The adapter changes neither the list item nor the TextView;
                                    // the listener sets both once the server has stored the count.
                                    onShopGoodsNumAddListener.OnShopGoodsNumAdd(list, Text_num_plus, list.get(position).getAttr_id(), list.get(position).getId(), viewHolder.item_shopping_trolley_num, position);
                                }
                            }

                        }
                    });

                    viewHolder.item_shopping_trolley_minus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (onShopGoodsNumReduceListener != null) {
                                int Text_num_minus = Integer.parseInt(viewHolder.item_shopping_trolley_num.getText().toString());
                                // Counts stop at 1: at 2 the listener gets 1, and at 1 nothing is
                                // called.
                                if (Text_num_minus > 1) {
                                    Text_num_minus--;
                                    onShopGoodsNumReduceListener.OnShopGoodsNumReduce(list, Text_num_minus, list.get(position).getAttr_id(), list.get(position).getId(), viewHolder.item_shopping_trolley_num, position);
                                }
                            }

                        }
                    });

                } else {
                    // Holders are recycled, so without clearing here this row could keep an
                    // earlier row's +/- handlers.
                    viewHolder.item_shopping_trolley_add.setOnClickListener(null);
                    viewHolder.item_shopping_trolley_minus.setOnClickListener(null);
                    // The type view is hidden but keeps its space. The msg view is reused to show
                    // a fixed label on a different background, replacing any attribute text.
                    viewHolder.item_shopping_trolley_type.setVisibility(View.INVISIBLE);
                    viewHolder.item_shopping_trolley_msg.setVisibility(View.VISIBLE);
                    viewHolder.item_shopping_trolley_msg.setText("已失效");
                    viewHolder.item_shopping_trolley_msg.setBackgroundResource(R.drawable.bg_round_enable_center_coupon);
                }

                String sign = list.get(position).getSign();
                // A null sign throws here and is caught below. The tag is shown or hidden by this
                // block.
                if (sign.equals("miaosha") || sign.equals("flash_sale")) {
                    viewHolder.offline_tag.setVisibility(View.VISIBLE);
                    viewHolder.offline_tag.setText("秒杀");
                } else {
                    viewHolder.offline_tag.setVisibility(View.GONE);
                }

                // Flips the item's isSelect flag and its icon directly, then reports the item id,
                // the position captured at bind time and the new state to the listener.
                viewHolder.item_shopping_trolley_select_lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        boolean select = list.get(position).isSelect();
                        if (select) {
                            list.get(position).setSelect(false);
                            viewHolder.item_shopping_trolley_select.setImageResource(R.drawable.joe_temp_no_pick);
                        } else {
                            list.get(position).setSelect(true);
                            viewHolder.item_shopping_trolley_select.setImageResource(R.drawable.joe_temp_pick);
                        }

                        if (onGoodsSelectListener != null) {
                            onGoodsSelectListener.OnGoodsSelectOrNoSelect(list.get(position).getId(), position, list.get(position).isSelect());
                        }
                    }
                });

                viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onShopGoodsDeleteListener != null) {
                            // The listener is left to remove the item. The refresh right after it
                            // rebinds from list as it stands when the listener returns.
                            onShopGoodsDeleteListener.OnGoodsDelete(list.get(position).getId(), list.get(position).getMch_id(), position);
                            notifyDataSetChanged();
                        }
                    }
                });

                viewHolder.item_shopping_trolley_rela.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the goods detail route only when ClickUtils.isFastClick returns
                        // true, passing the goods id as the string extra "id" with slide
                        // transitions.
                        if (ClickUtils.isFastClick()) {

                            ARouter.getInstance().build("/home/home/goodsDetail").withString("id", goodsBean.getId() + "").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation();


                        }
                    }
                });

                // Reached only when every earlier step succeeded, so rows that threw are never
                // repainted by selectAllGoods or noSelectAllGoods.
                check_select_img.add(viewHolder.item_shopping_trolley_select);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setData(List<ShopCarGoodsBean.DataBean.ListBean.GoodsListBean> listBeans) {
        // tatol_price and bound_prices are not reset here, so amounts from earlier beans stay in
        // the total until clearPrice or getGoodsNoSelectPrice is called.
        list = listBeans;
        notifyDataSetChanged();
    }

    /**
     * Paints every recorded icon as picked but leaves each item's isSelect untouched. The rebind
     * that notifyDataSetChanged triggers then sets each visible icon from its item's isSelect
     * again.
     */
    public void selectAllGoods() {
        for (ImageView view : check_select_img) {
            view.setImageResource(R.drawable.joe_temp_pick);
        }
        notifyDataSetChanged();
    }

    /**
     * Mirror of selectAllGoods with the unpicked icon; isSelect is likewise left as it is.
     */
    public void noSelectAllGoods() {
        for (ImageView view : check_select_img) {
            view.setImageResource(R.drawable.joe_temp_no_pick);
        }
        notifyDataSetChanged();
    }

    public List<ShopCarGoodsBean.DataBean.ListBean.GoodsListBean> getData() {
        return list;
    }

    /**
     * Both must be cleared together. Clearing only the total would make the next rebind subtract
     * the old stored amounts from zero.
     */
    public void clearPrice() {
        tatol_price = 0.00;
        bound_prices.clear();
    }

    /**
     * All four listeners stay null until their setters run. Each click handler checks for null and
     * does nothing in that case.
     */
    private onShopGoodsNumAddlistener onShopGoodsNumAddListener;
    private onShopGoodsNumReduceListener onShopGoodsNumReduceListener;
    private onShopGoodsDeleteListener onShopGoodsDeleteListener;
    private onGoodsSelectListener onGoodsSelectListener;

    /**
     * 购物车添加商品
     */
    public interface onShopGoodsNumAddlistener {
        void OnShopGoodsNumAdd(List<ShopCarGoodsBean.DataBean.ListBean.GoodsListBean> list, int number, int attr_id, int gid, TextView textView, int position);
    }

    /**
     * 购物车减商品
     */
    public interface onShopGoodsNumReduceListener {
        void OnShopGoodsNumReduce(List<ShopCarGoodsBean.DataBean.ListBean.GoodsListBean> list, int number, int attr_id, int gid, TextView textView, int position);
    }

    /**
     * 购物车删除商品
     */
    public interface onShopGoodsDeleteListener {
        void OnGoodsDelete(int id, int mch_id, int position);
    }

    /**
     * 购物车选中和未选中
     */

    public interface onGoodsSelectListener {
        void OnGoodsSelectOrNoSelect(int id, int position, boolean isSelect);
    }

    public void setOnShopGoodsNumAddListener(onShopGoodsNumAddlistener onShopGoodsNumAddListener) {
        this.onShopGoodsNumAddListener = onShopGoodsNumAddListener;
    }

    public void setOnShopGoodsNumReduceListener(onShopGoodsNumReduceListener onShopGoodsNumReduceListener) {
        this.onShopGoodsNumReduceListener = onShopGoodsNumReduceListener;
    }

    public void setOnShopGoodsDeleteListener(onShopGoodsDeleteListener onShopGoodsDeleteListener) {
        this.onShopGoodsDeleteListener = onShopGoodsDeleteListener;
    }

    public void setOnGoodsSelectListener(onGoodsSelectListener onGoodsSelectListener) {
        this.onGoodsSelectListener = onGoodsSelectListener;
    }

    /**
     * Returns the sum of price × count over the rows bound since the last reset.
     */
    public double getGoodsTatolPrice() {
        // Logs the current total under the DEBUG_PRICE tag before returning it.
        Log.d("DEBUG_PRICE", "" + tatol_price);
        return tatol_price;
    }

    /**
     * Has the same effect as clearPrice and always returns 0.00.
     */
    public double getGoodsNoSelectPrice() {
        tatol_price = 0.00;
        bound_prices.clear();
        return 0.00;
    }

    /**
     * Looks up each child view of item_buycar_goods once, when the row is inflated, so each bind
     * reuses the stored references instead of searching the layout again.
     */
    public class ShopBuyCarViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout item_shopping_trolley_layout;
        private final RelativeLayout item_shopping_trolley_rela;
        private final LinearLayout item_shopping_trolley_select_lin;
        private final ImageView item_shopping_trolley_select;
        private final FrameLayout item_shopping_trolley_iv_layout;
        private final ImageView item_shopping_trolley_iv;
        private final TextView offline_tag;
        private final ImageView item_shopping_trolley_offline_iv;
        private final TextView item_shopping_trolley_title;
        private final TextView item_shopping_trolley_msg;
        private final TextView item_shopping_trolley_type;
        private final TextView item_shopping_trolley_price;
        private final LinearLayout car_input;
        private final TextView item_shopping_trolley_minus;
        private final TextView item_shopping_trolley_num;
        private final TextView item_shopping_trolley_add;
        private final RelativeLayout btn_delete;

        public ShopBuyCarViewHolder(View itemView) {
            super(itemView);
            item_shopping_trolley_layout = (LinearLayout) itemView.findViewById(R.id.item_shopping_trolley_layout);
            item_shopping_trolley_rela = (RelativeLayout) itemView.findViewById(R.id.item_shopping_trolley_rela);
            item_shopping_trolley_select_lin = (LinearLayout) itemView.findViewById(R.id.item_shopping_trolley_select_lin);
            item_shopping_trolley_select = (ImageView) itemView.findViewById(R.id.item_shopping_trolley_select);
            item_shopping_trolley_iv_layout = (FrameLayout) itemView.findViewById(R.id.item_shopping_trolley_iv_layout);
            item_shopping_trolley_iv = (ImageView) itemView.findViewById(R.id.item_shopping_trolley_iv);
            offline_tag = (TextView) itemView.findViewById(R.id.offline_tag);
            item_shopping_trolley_offline_iv = (ImageView) itemView.findViewById(R.id.item_shopping_trolley_offline_iv);
            item_shopping_trolley_title = (TextView) itemView.findViewById(R.id.item_shopping_trolley_title);
            item_shopping_trolley_msg = (TextView) itemView.findViewById(R.id.item_shopping_trolley_msg);
            item_shopping_trolley_type = (TextView) itemView.findViewById(R.id.item_shopping_trolley_type);
            item_shopping_trolley_price = (TextView) itemView.findViewById(R.id.item_shopping_trolley_price);
            car_input = (LinearLayout) itemView.findViewById(R.id.car_input);
            item_shopping_trolley_minus = (TextView) itemView.findViewById(R.id.item_shopping_trolley_minus);
            item_shopping_trolley_num = (TextView) itemView.findViewById(R.id.item_shopping_trolley_num);
            item_shopping_trolley_add = (TextView) itemView.findViewById(R.id.item_shopping_trolley_add);
            btn_delete = (RelativeLayout) itemView.findViewById(R.id.btn_delete);
        }
    }
}
