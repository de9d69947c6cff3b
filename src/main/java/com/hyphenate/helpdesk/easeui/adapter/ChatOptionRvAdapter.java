/*
 * Shows a list of option labels in a RecyclerView, one TextView per label, and adds a left icon
 * when the label matches one of four fixed strings. Tapping a row passes that row's label to the
 * single listener registered through setOnOptionClickListener. The adapter keeps the caller's list
 * by reference, so binding and the item count read whatever the list holds at the time. If the
 * caller changes the list, it must notify the adapter before the rows change.
 */
package com.hyphenate.helpdesk.easeui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.helpdesk.R;

import java.util.List;

public class ChatOptionRvAdapter extends RecyclerView.Adapter {
    private Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Kept by reference, not copied, so getItemCount and onBindViewHolder see later changes the
     * caller makes to this list.
     */
    private List<String> list;

    /**
     * 构造函数
     */
    public ChatOptionRvAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        // Built once from the constructor's context and reused for every row inflated in
        // onCreateViewHolder.
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the layout params from the XML, but
        // leaves RecyclerView to attach the view itself.
        View view = layoutInflater.inflate(R.layout.item_chat_option_item, parent, false);
        return new ChatOptionRvAdapter.ChatOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatOptionViewHolder) {
            ChatOptionViewHolder viewHolder = (ChatOptionViewHolder) holder;
            viewHolder.option_order_item.setText(list.get(position));
            // Picks the icon by exact label text; a label matching none of the four cases makes no
            // setCompoundDrawables call here.
            switch (list.get(position)) {
                case "发送订单":
                    Drawable drawable = viewHolder.option_order_item.getResources().getDrawable(R.mipmap.icon_kefu_option_order);
                    // setCompoundDrawables draws with the drawable's own bounds, so without
                    // setBounds the icon would have zero size; here it uses the drawable's minimum
                    // width and height.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    //设置Drawable指定位置
                    viewHolder.option_order_item.setCompoundDrawables(drawable, null, null, null);
                    break;
                case "我要退款":
                    Drawable drawable1 = viewHolder.option_order_item.getResources().getDrawable(R.mipmap.icon_kefu_option_refund);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    //设置Drawable指定位置
                    viewHolder.option_order_item.setCompoundDrawables(drawable1, null, null, null);
                    break;
                case "申请售后":
                    Drawable drawable2 = viewHolder.option_order_item.getResources().getDrawable(R.mipmap.icon_kefu_option_aftersale);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    //设置Drawable指定位置
                    viewHolder.option_order_item.setCompoundDrawables(drawable2, null, null, null);
                    break;
                case "退款何时":
                    Drawable drawable3 = viewHolder.option_order_item.getResources().getDrawable(R.mipmap.icon_kefu_option_time);
                    drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                    //设置Drawable指定位置
                    viewHolder.option_order_item.setCompoundDrawables(drawable3, null, null, null);
                    break;
            }
            // A new listener replaces the old one on every bind, so a recycled view reports its
            // current row. The listener field is read at click time, so a listener set after
            // binding still receives the tap.
            viewHolder.option_order_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOptionClickListener != null) {
                        onOptionClickListener.OnOptionClick(list.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 自定义ViewHolder
     */
    class ChatOptionViewHolder extends RecyclerView.ViewHolder {
        /**
         * The only view in the row; it shows both the label text and its compound icon.
         */
        private final TextView option_order_item;

        /**
         * 构造函数
         */
        public ChatOptionViewHolder(View itemView) {
            super(itemView);
            option_order_item = itemView.findViewById(R.id.option_order_item);
        }
    }

    /**
     * 设置item点击事件
     */
    public void setOnOptionClickListener(ChatOptionRvAdapter.onOptionClickListener onOptionClickListener) {
        // Passing null stops click reporting, because the click handler checks for null before
        // calling.
        this.onOptionClickListener = onOptionClickListener;
    }

    private ChatOptionRvAdapter.onOptionClickListener onOptionClickListener;

    /**
     * item点击事件的接口
     */
    public interface onOptionClickListener {
        /**
         * Receives the exact label string of the tapped row, as taken from the list.
         */
        void OnOptionClick(String string);
    }
}
