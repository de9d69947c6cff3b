/*
 * Lists the goods of an order detail using the item_create_order_goods row layout. Each row shows
 * the product name, a rounded picture, the unit price, the quantity and a line built from the
 * product's attribute list. Tapping a picture opens that product's detail page through
 * DiyARouterControl, using the row's sign and goods id. setData swaps in a new list and redraws
 * every row. The constructor asks for an ArrayList, while setData accepts any List.
 */
package com.dallario.www.mine.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.DiyARouterControl;
import com.dallario.www.enitry.OrderDetailDataBean;
import com.dallario.www.util.GlideLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailGoodsRvAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<OrderDetailDataBean.DataBean.DetailBeanX.DetailBean> goodsBean;

    /**
     * The list is kept by reference, and the inflater is made once from this context for all rows.
     */
    public OrderDetailGoodsRvAdapter(Context context, ArrayList<OrderDetailDataBean.DataBean.DetailBeanX.DetailBean> goodsBean) {
        this.context = context;
        this.goodsBean = goodsBean;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_create_order_goods, parent, false);
        return new OrderDetailGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderDetailGoodsViewHolder) {
            OrderDetailGoodsViewHolder holder1 = (OrderDetailGoodsViewHolder) holder;
            String name = goodsBean.get(position).getGoods_info().getName();
            String num = goodsBean.get(position).getNum();
            // goods_id is read here as an int and turned into a string only when the picture is
            // tapped.
            int goods_id = goodsBean.get(position).getGoods_info().getGoods_attr().getGoods_id();
            String pic_url = goodsBean.get(position).getGoods_info().getPic_url();
            String unit_price = goodsBean.get(position).getUnit_price();

            // Each attribute adds its group name, a space, its attribute name and four spaces.
            // Groups Color/Red and Size/L give "Color Red    Size L    ", and an empty attribute
            // list leaves the label empty.
            String s = "";
            for (OrderDetailDataBean.DataBean.DetailBeanX.DetailBean.GoodsInfoBean.AttrListBean bean : goodsBean.get(position).getGoods_info().getAttr_list()) {
                s += bean.getAttr_group_name() + " " + bean.getAttr_name() + "    ";
            }
            holder1.home_create_order_goods_name.setText(name);

            // The picture loader is built on the application context from BaseApp instead of the
            // adapter's context, and the image is drawn with rounded corners.
            GlideLoadUtil glideLoadUtil = new GlideLoadUtil(BaseApp.getContext());
            glideLoadUtil.LoadRoundImage(pic_url, holder1.home_craete_order_goods_img);


            // The unit price follows a currency sign with no space, so "9.90" shows as "￥9.90".
            holder1.home_create_order_goods_price.setText("￥" + unit_price);
            // The quantity is prefixed with x, so a num of "2" shows as "x2".
            holder1.home_create_order_goods_input.setText("x" + num);
            holder1.home_create_order_goods_type.setText(s);
            // sign and goods_id are locals captured by the click listener, so a tap opens the
            // product this row was last bound to.
            String sign = goodsBean.get(position).getSign();
            holder1.home_craete_order_goods_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's own context is passed to open the detail page, and goods_id is
                    // sent as a string.
                    DiyARouterControl.getInstants().setGoodsDetailIntent(context, sign, goods_id + "");
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return goodsBean.size();
    }

    /**
     * Replaces the list and redraws all rows. The new list is kept by reference.
     */
    public void setData(List<OrderDetailDataBean.DataBean.DetailBeanX.DetailBean> beanXList) {
        this.goodsBean = beanXList;
        notifyDataSetChanged();
    }

    /**
     * Caches the child views of one goods row, looked up once when the holder is created.
     */
    class OrderDetailGoodsViewHolder extends RecyclerView.ViewHolder {
        private final ImageView home_craete_order_goods_img;
        private final TextView home_create_order_goods_name;
        private final TextView home_create_order_goods_price;
        private final TextView home_create_order_goods_type;
        private final TextView home_create_order_goods_minus;
        private final TextView home_create_order_goods_input;
        private final TextView home_create_order_goods_plus;
        private final TextView home_create_order_goods_sale_status;

        public OrderDetailGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            home_craete_order_goods_img = itemView.findViewById(R.id.home_craete_order_goods_img);
            home_create_order_goods_name = itemView.findViewById(R.id.home_create_order_goods_name);
            home_create_order_goods_price = itemView.findViewById(R.id.home_create_order_goods_price);
            home_create_order_goods_type = itemView.findViewById(R.id.home_create_order_goods_type);
            home_create_order_goods_minus = itemView.findViewById(R.id.home_create_order_goods_minus);
            home_create_order_goods_input = itemView.findViewById(R.id.home_create_order_goods_input);
            home_create_order_goods_plus = itemView.findViewById(R.id.home_create_order_goods_plus);
            home_create_order_goods_sale_status = itemView.findViewById(R.id.home_create_order_goods_sale_status);
        }
    }
}
