/*
 * Lists an order's goods for a refund and lets the user pick one row. The picked index is kept in
 * selectPostion, which starts at 0, and callers read it through getSelectPostion. Each bind adds
 * the row's select icon to selectIcons. A tap stores the row's position, sets every collected icon
 * to the unpicked image, then marks the tapped row's icon as picked. When the order has one item
 * the select icon is hidden, and setData swaps the list and redraws every row.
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
import com.dallario.www.enitry.OrderDetailDataBean;
import com.dallario.www.util.GlideLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class RefundOrderGoodsRvAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<OrderDetailDataBean.DataBean.DetailBeanX.DetailBean> goodsBean;
    private LayoutInflater layoutInflater;
    /**
     * Collects the select icon from each bind, so a tap can reset every icon that has been shown
     * to the unpicked image.
     */
    private final ArrayList<ImageView> selectIcons;
    /**
     * Index of the picked row in the current list. It defaults to 0, so the first item counts as
     * chosen before any tap.
     */
    private int selectPostion = 0;

    /**
     * The list is kept by reference, and the inflater is made once from this context for every
     * row.
     */
    public RefundOrderGoodsRvAdapter(Context context, List<OrderDetailDataBean.DataBean.DetailBeanX.DetailBean> goodsBean) {
        this.context = context;
        this.goodsBean = goodsBean;
        selectIcons = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_list_refund_order_goods, parent, false);
        return new RefundOrderGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RefundOrderGoodsViewHolder) {
            RefundOrderGoodsViewHolder viewHolder = (RefundOrderGoodsViewHolder) holder;
            String name = goodsBean.get(position).getGoods_info().getName();
            String num = goodsBean.get(position).getNum();
            String s = "";
            goodsBean.get(position).getGoods_info().getGoods_attr().getGoods_id();
            String pic_url = goodsBean.get(position).getGoods_info().getPic_url();
            String total_price = goodsBean.get(position).getTotal_price();
            // Builds the attribute line the same way as the order-detail list: group name, a
            // space, attribute name, then four spaces for each attribute.
            for (OrderDetailDataBean.DataBean.DetailBeanX.DetailBean.GoodsInfoBean.AttrListBean bean : goodsBean.get(position).getGoods_info().getAttr_list()) {
                s += bean.getAttr_group_name() + " " + bean.getAttr_name() + "    ";
            }
            viewHolder.order_refund_content.setText(name);
            viewHolder.order_refund_num.setText("x" + num);
            GlideLoadUtil glideLoadUtil = new GlideLoadUtil(context);
            glideLoadUtil.loadImage(pic_url, viewHolder.order_refund_img);
            viewHolder.order_refund_type.setText(s);
            // The total price is shown exactly as given, with no currency sign or quantity prefix
            // added.
            viewHolder.order_refund_price.setText(total_price);
            // The row at selectPostion is drawn as picked and every other row as unpicked.
            if (position == selectPostion) {
                viewHolder.order_refund_content_select.setImageResource(R.drawable.joe_temp_pick);
            } else {
                viewHolder.order_refund_content_select.setImageResource(R.drawable.joe_temp_no_pick);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index captured at bind time, so after a tap getSelectPostion
                    // returns this row's index.
                    selectPostion = position;
                    // Every collected icon is cleared first, and then only the tapped row's icon
                    // is set to picked. The change is made on the views directly, without
                    // redrawing the list.
                    for (ImageView imageView : selectIcons) {
                        imageView.setImageResource(R.drawable.joe_temp_no_pick);
                    }
                    viewHolder.order_refund_content_select.setImageResource(R.drawable.joe_temp_pick);
                }
            });
            // With a single item the default index 0 already points to it, so the selector is
            // hidden.
            if (goodsBean.size() == 1) {
                viewHolder.order_refund_content_select.setVisibility(View.GONE);
            }
            selectIcons.add(viewHolder.order_refund_content_select);
        }
    }

    /**
     * Returns the index of the picked row in the current list, for example 2 after the third row
     * is tapped.
     */
    public int getSelectPostion() {

        return selectPostion;
    }

    /**
     * This changes only the stored index. The icons shown are redrawn by a click or when rows are bound again.
     */
    public void setSelectPostion(int selectPostion) {
        this.selectPostion = selectPostion;
    }

    @Override
    public int getItemCount() {
        return goodsBean.size();
    }

    /**
     * selectPostion is kept across the swap, so after this call it indexes the new list.
     */
    public void setData(List<OrderDetailDataBean.DataBean.DetailBeanX.DetailBean> beanXList) {
        this.goodsBean = beanXList;
        notifyDataSetChanged();
    }

    /**
     * Caches the child views of one refund row. The fields are public so the click listener can
     * reach the select icon.
     */
    class RefundOrderGoodsViewHolder extends RecyclerView.ViewHolder {
        public final ImageView order_refund_content_select;
        public final ImageView order_refund_img;
        public final TextView order_refund_content;
        public final TextView order_refund_price;
        public final TextView order_refund_num;
        public final TextView order_refund_type;

        public RefundOrderGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            order_refund_content_select = itemView.findViewById(R.id.order_refund_content_select);
            order_refund_img = itemView.findViewById(R.id.order_refund_img);
            order_refund_content = itemView.findViewById(R.id.order_refund_content);
            order_refund_price = itemView.findViewById(R.id.order_refund_price);
            order_refund_num = itemView.findViewById(R.id.order_refund_num);
            order_refund_type = itemView.findViewById(R.id.order_refund_type);
        }
    }

    private onCreateGoodsItemClickListener onCreateGoodsItemClickListener;

    public void setOnCreateGoodsItemClickListener(RefundOrderGoodsRvAdapter.onCreateGoodsItemClickListener onCreateGoodsItemClickListener) {
        this.onCreateGoodsItemClickListener = onCreateGoodsItemClickListener;
    }

    public interface onCreateGoodsItemClickListener {
        void OnCreateGoodsItemClick(String item);
    }
}
