/*
 * Shows a user's collected goods as a RecyclerView list, one row per entry, each with a cover
 * image, name, price, sales figure and a struck-through original price. Rows come from the
 * constructor, from setDataBean, which replaces the list, or from addDataBean, which appends to
 * it, and every change redraws the whole list. A tap on a row opens goods detail through
 * DiyARouterControl with the row's sign and id. A long press can open a confirmation dialog, and
 * its confirming listener passes the row's id as a string to the listener set with
 * setOnGoodsUnItemClickListener.
 */
package com.dallario.www.mine.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.constant.DiyARouterControl;
import com.dallario.www.enitry.CollectGoodBean;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.widget.view.ShowMsgHiteDialog;

import java.util.List;

public class GoodsCollectionAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Backing rows; the adapter holds the caller's List reference itself, so addDataBean appends
     * into that same list object.
     */
    private List<CollectGoodBean.DataBean.ListBean> list;
    /**
     * Callbacks that take a goods id as a string; the long-press path checks
     * onGoodsUnItemClickListener for null before calling it.
     */
    private onGoodsItemClickListener onGoodsItemClickListener,onGoodsUnItemClickListener;

    /**
     * Shared type for both listener slots; goods_id is the row's numeric id turned into a string
     * by prefixing an empty string.
     */
    public interface onGoodsItemClickListener{
        void OnGoodsItemClick(String goods_id);
    }

    public GoodsCollectionAdapter(List<CollectGoodBean.DataBean.ListBean> list,Context context) {
        this.list = list;
        this.context =context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the parent's layout params apply
        // while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_collect, parent, false);
        return new GoodsCollectViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GoodsCollectViewHolder) {
            GoodsCollectViewHolder goodsCollectViewHolder = (GoodsCollectViewHolder) holder;
            // A new GlideLoadUtil is built on every bind around the adapter's context.
            GlideLoadUtil glideLoadUtil = new GlideLoadUtil(context);
            glideLoadUtil.loadImage(list.get(position).getCover_pic(), goodsCollectViewHolder.item_collect_iv);
            goodsCollectViewHolder.item_collect_title.setText(list.get(position).getName());
            // Price gets a leading yuan sign, e.g. a price of 19.9 shows as ￥19.9.
            goodsCollectViewHolder.item_collect_price.setText("￥"+list.get(position).getPrice());
            goodsCollectViewHolder.item_collect_sales.setText(list.get(position).getSales());
            goodsCollectViewHolder.item_collect_origin_price.setText(list.get(position).getOriginal_price());
            // setFlags replaces the paint's whole flag set with strike-through plus anti-alias,
            // and it runs on every bind so a recycled view always keeps the line.
            goodsCollectViewHolder.item_collect_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);


            // Read once at bind time and captured by the tap listener below.
            final String sign = list.get(position).getSign();
            goodsCollectViewHolder.item_collect_rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is turned into a string by concatenation, e.g. 1024 becomes "1024".
                    DiyARouterControl.getInstants().setGoodsDetailIntent(context, sign, "" + list.get(position).getId());
                }
            });

            goodsCollectViewHolder.item_collect_rela.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog opens only when ClickUtils.isFastClick() returns true; when it
                    // returns false the press is still consumed but nothing is shown.
                    if (ClickUtils.isFastClick()) {
                        // Of the two listeners, the first only dismisses the dialog; the second
                        // dismisses it and then reports the row id.
                        new ShowMsgHiteDialog( context).showDialog(context, "提示", "确认要取消收藏该商品吗", "取消", "确定", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (onGoodsUnItemClickListener != null) {
                                    onGoodsUnItemClickListener.OnGoodsItemClick("" + list.get(position).getId());
                                }
                            }
                        });
                    }
                    // Returning true consumes the long press, so the row's normal click does not
                    // fire on release and the goods detail is not opened.
                    return true;
                }
            });
        }
    }




    @Override
    public int getItemCount() {
        // No null check, so a list must be set before RecyclerView asks for the count.
        return list.size();
    }

    /**
     * Swaps in a new list reference and redraws every row, unlike addDataBean, which appends.
     */
    public void setDataBean(List<CollectGoodBean.DataBean.ListBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }
    public void addDataBean(List<CollectGoodBean.DataBean.ListBean> listBeans) {
        // Appends into whichever list is currently held; notifyDataSetChanged rebinds all rows,
        // not just the new ones.
        this.list .addAll(listBeans);
        this.notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per inflated layout so binding does not search the view tree
     * again.
     */
    public class GoodsCollectViewHolder extends RecyclerView.ViewHolder {
        private final ImageView item_collect_select;
        private final ImageView item_collect_iv;
        private final TextView item_collect_title;
        private final TextView item_collect_price;
        private final TextView item_collect_sales;
        private final RelativeLayout item_collect_rela;
        private final TextView item_collect_origin_price;

        public GoodsCollectViewHolder(View itemView) {
            super(itemView);
            item_collect_select = itemView.findViewById(R.id.item_collect_select);
            item_collect_iv = itemView.findViewById(R.id.item_collect_iv);
            item_collect_title = itemView.findViewById(R.id.item_collect_title);
            item_collect_price = itemView.findViewById(R.id.item_collect_price);
            item_collect_sales = itemView.findViewById(R.id.item_collect_sales);
            item_collect_rela = itemView.findViewById(R.id.item_collect_rela);
            item_collect_origin_price = itemView.findViewById(R.id.item_collect_origin_price);

        }
    }

    public void setOnGoodsItemClickListener(GoodsCollectionAdapter.onGoodsItemClickListener onGoodsItemClickListener) {
        this.onGoodsItemClickListener = onGoodsItemClickListener;
    }
    /**
     * Receives the id after a confirmed long press; passing null stops the reporting.
     */
    public void setOnGoodsUnItemClickListener(GoodsCollectionAdapter.onGoodsItemClickListener onGoodsUnItemClickListener) {
        this.onGoodsUnItemClickListener = onGoodsUnItemClickListener;
    }
}
