/*
 * Binds the goods lines of a share order to rows of item_list_order_goods, one row per entry of
 * goodsBean. For each row, onBindViewHolder reads the goods name, picture, price, quantity and
 * attribute list and formats them into the row's views. It also sets a tap handler that opens the
 * goods detail page with the adapter's sign and the goods id. setData swaps the list and redraws
 * every row, and the listener registered through setOnCreateGoodsItemClickListener decides whether
 * taps navigate.
 */
package com.dallario.www.mine.ui.activity.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.constant.DiyARouterControl;
import com.dallario.www.enitry.ShareOrderBean;
import com.dallario.www.util.GlideLoadUtil;

import java.util.List;

public class ShareDetailGoodsRvAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * onBindViewHolder reads this list by position and getItemCount takes its size, so it must be
     * non-null before the RecyclerView lays out.
     */
    private List<ShareOrderBean.DataBean.ListBean.DetailBean> goodsBean;
    private onCreateGoodsItemClickListener onCreateGoodsItemClickListener;
    /**
     * Passed unchanged to the goods detail navigation on every row tap.
     */
    private String sign;

    public ShareDetailGoodsRvAdapter(Context context, List<ShareOrderBean.DataBean.ListBean.DetailBean> goodsBean,String sign){
        this.context = context;
        this.goodsBean = goodsBean;
        this.sign = sign;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself while the parent still
        // supplies the layout params.
        View v = layoutInflater.inflate(R.layout.item_list_order_goods,parent,false);
        return new OrderDetailGoodsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only this adapter's own holder type is bound; any other holder is left untouched.
        if(holder instanceof OrderDetailGoodsViewHolder){
            OrderDetailGoodsViewHolder orderHolder = (OrderDetailGoodsViewHolder)holder;
            //商品名
            String goods_name = goodsBean.get(position).getGoods_info().getGoods_attr().getName();
            //商品数量
            int goods_count = goodsBean.get(position).getNum();
            String count = ""+goods_count;
            //商品属性
            String attrName ="";
            //goods_id
            int goods_id = goodsBean.get(position).getGoods_info().getGoods_attr().getGoods_id();
            //商品图片
            String goods_pic = goodsBean.get(position).getGoods_info().getGoods_attr().getCover_pic();
            //商品价格
            String goods_price = goodsBean.get(position).getGoods_info().getGoods_attr().getPrice();
            // Each attribute adds
            // "group name" plus four spaces. For example, Color/Red and Size/L give "Color Red
            // Size L    ". An empty attribute list leaves attrName as "".
            for (ShareOrderBean.DataBean.ListBean.DetailBean.GoodsInfoBean.AttrListBean attr:goodsBean.get(position).getGoods_info().getAttr_list()) {
                attrName+=attr.getAttr_group_name()+" "+attr.getAttr_name()+"    ";
            }

            orderHolder.home_create_order_goods_name.setText(goods_name);
            // A new GlideLoadUtil is built on every bind and loads the cover picture into the
            // rounded image view.
            new GlideLoadUtil(context).LoadRoundImage(goods_pic, orderHolder.home_craete_order_goods_img);
            orderHolder.home_create_order_goods_price.setText("￥"+goods_price);
            // For example, quantity 3 shows as "x3" here, and price "19.90" shows as "￥19.90" on
            // the line above.
            orderHolder.home_create_order_goods_input.setText("x"+count);
            orderHolder.home_create_order_goods_type.setText(attrName);
            // The listener is replaced on every bind, so a recycled row always navigates with the
            // goods id captured for its current position.
            orderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A registered listener acts only as the switch that enables navigation; with
                    // none set, taps do nothing.
                    if (onCreateGoodsItemClickListener!=null){
                        DiyARouterControl.getInstants().setGoodsDetailIntent(context,sign,""+goods_id);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return goodsBean.size();
    }
    class OrderDetailGoodsViewHolder extends RecyclerView.ViewHolder{
        private final ImageView home_craete_order_goods_img;
        private final TextView home_create_order_goods_name;
        private final TextView home_create_order_goods_price;
        private final TextView home_create_order_goods_input;
        private final TextView home_create_order_goods_type;
        public OrderDetailGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            home_craete_order_goods_img = (ImageView)itemView.findViewById(R.id.home_craete_order_goods_img);
            home_create_order_goods_name = (TextView)itemView.findViewById(R.id.home_create_order_goods_name);
            home_create_order_goods_price = (TextView)itemView.findViewById(R.id.home_create_order_goods_price);
            home_create_order_goods_type = (TextView)itemView.findViewById(R.id.home_create_order_goods_type);
            home_create_order_goods_input = (TextView)itemView.findViewById(R.id.home_create_order_goods_input);
        }
    }
    /**
     * Stores the given list reference as it is and redraws every row, because notifyDataSetChanged
     * reports no item positions.
     */
    public void setData(List<ShareOrderBean.DataBean.ListBean.DetailBean> beans){
        this.goodsBean = beans;
        this.notifyDataSetChanged();
    }

    /**
     * Callback type; registering any instance enables row taps.
     */
    public interface onCreateGoodsItemClickListener{
        public void OnCreateGoodsItemClick(String goods_id);
    }
    public void setOnCreateGoodsItemClickListener(onCreateGoodsItemClickListener onCreateGoodsItemClickListener){
        this.onCreateGoodsItemClickListener = onCreateGoodsItemClickListener;
    }
}
