/*
 * Shows recent purchases on a goods page. Each row gets the buyer's circular avatar, nickname,
 * goods name and order date, and plays the mine_control_load_animl animation. setData swaps in a
 * new list and rebinds all rows. getList hands back that same list object, so changes made through
 * it reach the screen only after a notify call.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.GoodsLatelyBuyBean;
import com.dallario.www.util.GlideLoadUtil;

import java.util.List;

public class GoodsDetailLatelyBuyAdapter extends RecyclerView.Adapter {

    private List<GoodsLatelyBuyBean.DataBean> list;
    public GoodsDetailLatelyBuyAdapter(Context context, List<GoodsLatelyBuyBean.DataBean> list){
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }
    private Context context;
    private LayoutInflater layoutInflater;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_goods_lately_buy, parent, false);
        return new GoodsDetailLatelyBuyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodsDetailLatelyBuyViewHolder){
            GoodsDetailLatelyBuyViewHolder holder1 = (GoodsDetailLatelyBuyViewHolder) holder;
            new GlideLoadUtil(context).loadCircleImage(list.get(position).getUser_avatar(),holder1.item_goods_detail_lately_img);
            holder1.item_goods_detail_lately_name.setText(list.get(position).getUser_nickname());
            // Appends ** to the goods name, so Tea is shown as Tea**.
            holder1.item_goods_detail_lately_goods.setText(list.get(position).getGoods_name()+"**");
            holder1.item_goods_detail_lately_minite.setText(list.get(position).getOrder_date());
            // Set on every bind, so rows animate again each time they are bound, such as when
            // scrolled back into view.
            holder1.itemView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.mine_control_load_animl));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the list reference and rebinds every row. The list passed in must not be null,
     * since getItemCount reads its size.
     */
    public void setData(List<GoodsLatelyBuyBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<GoodsLatelyBuyBean.DataBean> getList() {
        return list;
    }

    class GoodsDetailLatelyBuyViewHolder extends RecyclerView.ViewHolder{

        private final ImageView item_goods_detail_lately_img;
        private final TextView item_goods_detail_lately_name;
        private final TextView item_goods_detail_lately_goods;
        private final TextView item_goods_detail_lately_minite;

        public GoodsDetailLatelyBuyViewHolder(@NonNull View itemView) {
            super(itemView);
            item_goods_detail_lately_img = itemView.findViewById(R.id.item_goods_detail_lately_img);
            item_goods_detail_lately_name = itemView.findViewById(R.id.item_goods_detail_lately_name);
            item_goods_detail_lately_goods = itemView.findViewById(R.id.item_goods_detail_lately_goods);
            item_goods_detail_lately_minite = itemView.findViewById(R.id.item_goods_detail_lately_minite);
        }
    }
}
