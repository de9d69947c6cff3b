/*
 * RecyclerView adapter over a list of topic entries. It inflates one item_type_topic row per entry
 * and fills in the title, read count and cover image. The list reference is shared with whoever
 * supplies it: setData swaps in the caller's list, and addData appends to the current list in
 * place. Row taps are passed out as a string id through the listener set by
 * setOnTypeItemClickListener.
 */
package com.dallario.www.mine.ui.activity.requestion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.util.GlideLoadUtil;

import java.util.List;

public class TypeTopicRvAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference and not copied, so getItemCount follows this list directly.
     */
    private List<TypeTopicListBean.DataBean.ListBean> list;
    private final LayoutInflater layoutInflater;
    private onTypeItemClickListener onTypeItemClickListener;

    public TypeTopicRvAdapter(Context context, List<TypeTopicListBean.DataBean.ListBean> objects) {
        this.context = context;
        this.list = objects;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.item_type_topic, parent, false);
        return new TypeTopicRvViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only TypeTopicRvViewHolder rows are bound. onCreateViewHolder creates nothing else, so
        // this check always passes.
        if (holder instanceof TypeTopicRvViewHolder) {
            TypeTopicRvViewHolder typeTopicRvViewHolder = (TypeTopicRvViewHolder) holder;
            typeTopicRvViewHolder.item_type_topic_name.setText(list.get(position).getTitle());
            typeTopicRvViewHolder.item_type_topic_look_count.setText(list.get(position).getRead_count());
            new GlideLoadUtil(context).loadImage(list.get(position).getCover_pic(), typeTopicRvViewHolder.item_type_topic_img);
            // A new click listener is set on each bind and captures that bind's position. Taps
            // made before a listener is registered are ignored.
            typeTopicRvViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTypeItemClickListener != null)
                        onTypeItemClickListener.OnTypeItemClick(list.get(position).getId() + "");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class TypeTopicRvViewHolder extends RecyclerView.ViewHolder {
        private final TextView item_type_topic_name;
        private final TextView item_type_topic_look_count;
        private final TextView item_type_topic_type;
        private final ImageView item_type_topic_img;

        public TypeTopicRvViewHolder(@NonNull View itemView) {
            super(itemView);
            item_type_topic_name = (TextView) itemView.findViewById(R.id.item_type_topic_name);
            item_type_topic_type = (TextView) itemView.findViewById(R.id.item_type_topic_type);
            item_type_topic_look_count = (TextView) itemView.findViewById(R.id.item_type_topic_look_count);
            item_type_topic_img = (ImageView) itemView.findViewById(R.id.item_type_topic_img);
        }
    }

    public void setData(List<TypeTopicListBean.DataBean.ListBean> list) {
        // Replaces the list reference and redraws every row. Later addData calls then append to
        // the list the caller passed in here.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<TypeTopicListBean.DataBean.ListBean> list) {
        // Appends in place to the current list and redraws all rows, so the current list must
        // support addAll.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnTypeItemClickListener(onTypeItemClickListener onTypeItemClickListener) {
        this.onTypeItemClickListener = onTypeItemClickListener;
    }

    public interface onTypeItemClickListener {
        void OnTypeItemClick(String id);
    }
}
