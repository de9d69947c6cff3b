/*
 * Inflates one item_message_list row per list entry and reports row taps to a single registered
 * listener. Row count comes from the list's size, but the holder's title, time, image and content
 * views are only looked up and never filled, so each row shows the layout's own content.
 */
package com.dallario.www.message.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter {

    private List<String> list;
    private Context context;
    private final LayoutInflater layoutInflater;

    public MessageListAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_message_list, parent, false);
        return new MessageListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click listener is reattached on every bind; a tap before setOnItemClickListener is
        // ignored, and the id passed is always the empty string rather than the list entry.
        if (holder instanceof MessageListViewHolder){
            ((MessageListViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.OnItemClick("");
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
     * Null until setOnItemClickListener is called; only one listener is kept, so a second call
     * replaces the first.
     */
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(MessageListAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void OnItemClick(String id);
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its enclosing adapter.
     */
    public class MessageListViewHolder extends RecyclerView.ViewHolder {

        private final TextView message_list_title;
        private final TextView message_list_time;
        private final ImageView message_list_img;
        private final TextView message_list_content;

        /**
         * Looks up the four child views once per inflated row so binding need not search the view
         * tree again.
         */
        public MessageListViewHolder(@NonNull View itemView) {
            super(itemView);
            message_list_title = itemView.findViewById(R.id.message_list_title);
            message_list_time = itemView.findViewById(R.id.message_list_time);
            message_list_img = itemView.findViewById(R.id.message_list_img);
            message_list_content = itemView.findViewById(R.id.message_list_content);
        }
    }
}
