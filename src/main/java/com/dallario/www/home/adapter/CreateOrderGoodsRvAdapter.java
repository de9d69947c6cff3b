/*
 * Shows the goods of an order being created, one row per goods entry, with cover image, name, unit
 * price, quantity and a spec line built from the entry's attribute list. Tapping the cover image
 * opens the goods detail screen through DiyARouterControl, using the entry's sign and id, but only
 * after a click listener has been registered. setData replaces the goods list and redraws every
 * row.
 */
package com.dallario.www.home.adapter;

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
import com.dallario.www.enitry.OrderPreviewBean;
import com.dallario.www.util.GlideLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderGoodsRvAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<OrderPreviewBean.DataBean.MchListBean.GoodsListBeanX> goodsBean;
    private LayoutInflater layoutInflater;
    /**
     * Compared with "pick" while binding; it must be non-null because equals is called on it.
     */
    private String type;

    /**
     * Takes an ArrayList, whereas setData accepts any List.
     */
    public CreateOrderGoodsRvAdapter(Context context, ArrayList<OrderPreviewBean.DataBean.MchListBean.GoodsListBeanX> beanArrayList, String type) {
        this.type = type;
        this.context = context;
        this.goodsBean = beanArrayList;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_create_order_goods, parent, false);
        return new CreateOrderGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CreateOrderGoodsViewHolder) {
            CreateOrderGoodsViewHolder holder1 = (CreateOrderGoodsViewHolder) holder;
            String name = goodsBean.get(position).getName();
            int num = goodsBean.get(position).getNum();
            final int goods_id = goodsBean.get(position).getId();
            String cover_pic = goodsBean.get(position).getCover_pic();
            String price = "";
            // Both branches read the unit price, so the row shows the unit price whatever type is.
            if(type.equals("pick")){
                price=goodsBean.get(position).getUnit_price();
            }else{
                price=goodsBean.get(position).getUnit_price();
            }
            String specText = "";
            // 从AttrListBean 拼凑 specText
            for(OrderPreviewBean.DataBean.MchListBean.GoodsListBeanX.AttrListBean attrBean :goodsBean.get(position).getAttr_list()){
                specText+=attrBean.getAttr_group_name()+" "+attrBean.getAttr_name()+"    ";
            }
            holder1.home_create_order_goods_name.setText(name);
            // A new loader is created on every bind and uses the application context rather than
            // the adapter's context.
            GlideLoadUtil loadUtil = new GlideLoadUtil(BaseApp.getContext());
            loadUtil.LoadRoundImage(cover_pic, holder1.home_craete_order_goods_img);
            holder1.home_create_order_goods_price.setText("￥" + price);
            holder1.home_create_order_goods_input.setText("x" + num);
            holder1.home_create_order_goods_type.setText(specText);
            // The sign and goods_id are copied into final locals so that the click handler opens
            // the goods that were bound to this row.
            final String sign=goodsBean.get(position).getSign();
            holder1.home_craete_order_goods_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The registered listener only acts as a gate here; navigation goes straight
                    // to the goods detail screen with the sign and the id as a string.
                    if(onCreateGoodsItemClickListener!=null){
                        DiyARouterControl.getInstants().setGoodsDetailIntent(context,sign, goods_id+"");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return goodsBean.size();
    }

    /**
     * Replaces the list reference and redraws every row; type is unchanged.
     */
    public void setData(List<OrderPreviewBean.DataBean.MchListBean.GoodsListBeanX> mchListBeanList) {
        this.goodsBean = mchListBeanList;
        notifyDataSetChanged();
    }

    class CreateOrderGoodsViewHolder extends RecyclerView.ViewHolder {

        private final ImageView home_craete_order_goods_img;
        private final TextView home_create_order_goods_name;
        private final TextView home_create_order_goods_type;
        private final TextView home_create_order_goods_price;
        private final TextView home_create_order_goods_minus;
        private final TextView home_create_order_goods_input;
        private final TextView home_create_order_goods_plus;

        public CreateOrderGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            home_craete_order_goods_img = itemView.findViewById(R.id.home_craete_order_goods_img);
            home_create_order_goods_name = itemView.findViewById(R.id.home_create_order_goods_name);
            home_create_order_goods_price = itemView.findViewById(R.id.home_create_order_goods_price);
            home_create_order_goods_type = itemView.findViewById(R.id.home_create_order_goods_type);
            home_create_order_goods_minus = itemView.findViewById(R.id.home_create_order_goods_minus);
            home_create_order_goods_input = itemView.findViewById(R.id.home_create_order_goods_input);
            home_create_order_goods_plus = itemView.findViewById(R.id.home_create_order_goods_plus);
        }
    }

    public interface onCreateGoodsItemClickListener {
        void OnCreateGoodsItemClick(String goods_sign);
    }

    /**
     * Null until setOnCreateGoodsItemClickListener is called, and while it stays null, taps on the
     * cover image do nothing.
     */
    private onCreateGoodsItemClickListener onCreateGoodsItemClickListener;

    public void setOnCreateGoodsItemClickListener(onCreateGoodsItemClickListener onCreateGoodsItemClickListener) {
        this.onCreateGoodsItemClickListener = onCreateGoodsItemClickListener;
    }

}
