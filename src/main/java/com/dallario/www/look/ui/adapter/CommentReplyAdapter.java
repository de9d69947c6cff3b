/*
 * Shows the replies under one comment as a RecyclerView list, one item_comment_reply row per
 * ChildrenBean. onCreateViewHolder inflates a row and CommentReplyViewHolder looks its views up
 * once. onBindViewHolder then fills them from the list entry at the bound position and attaches a
 * click handler. Taps leave the adapter through the onReplyClickListener interface, so the hosting
 * screen decides what replying does; the adapter only reads the list it was given.
 */
package com.dallario.www.look.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.CommentListBean;
import com.dallario.www.util.GlideLoadUtil;

import java.util.List;

public class CommentReplyAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Stored by reference from the constructor; getItemCount reads its size on every call, so
     * whoever changes it must tell the adapter through a notify method.
     */
    private List<CommentListBean.DataBean.ChildrenBean> list;
    private final LayoutInflater layoutInflater;

    public CommentReplyAdapter(Context context, List<CommentListBean.DataBean.ChildrenBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_comment_reply, parent, false);
        return new CommentReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentReplyViewHolder) {
            CommentReplyViewHolder holder1 = (CommentReplyViewHolder) holder;
            // A new GlideLoadUtil is built on every bind to load the author's avatar with
            // loadCircleImage.
            new GlideLoadUtil(context).loadCircleImage(list.get(position).getCuser().getAvatar(), holder1.reply_item_comment_iv);
            // The first reply shows only its author; later ones show "author 回复 replied-to user"
            if (position == 0) {
                holder1.reply_item_comment_user_name.setText(list.get(position).getCuser().getNickname());
            }else {
                holder1.reply_item_comment_user_name.setText(list.get(position).getCuser().getNickname()+" 回复 "+list.get(position).getRuser().getNickname());
            }
            holder1.reply_item_comment_time.setText(list.get(position).getCreate_at());
            holder1.reply_item_comment_content.setText(list.get(position).getContent());
            // The handler keeps the position from this bind and reads that entry again at click
            // time; with no listener set the tap is ignored. The ids are turned into text by
            // appending "", so a user id of 42 arrives as "42".
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReplyClickListener != null) {
                        onReplyClickListener.OnReplyClick(list.get(position).getCuser().getNickname(),
                                list.get(position).getUser_id() + "", list.get(position).getFloor_id() + "",
                                list.get(position).getPid() + "");
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class CommentReplyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView reply_item_comment_iv;
        private final TextView reply_item_comment_user_name;
        private final TextView reply_item_comment_author;
        private final TextView reply_item_comment_time;
        private final TextView reply_item_comment_content;

        public CommentReplyViewHolder(View itemView) {
            super(itemView);
            reply_item_comment_iv = (ImageView) itemView.findViewById(R.id.reply_item_comment_iv);
            reply_item_comment_user_name = (TextView) itemView.findViewById(R.id.reply_item_comment_user_name);
            reply_item_comment_author = (TextView) itemView.findViewById(R.id.reply_item_comment_author);
            reply_item_comment_time = (TextView) itemView.findViewById(R.id.reply_item_comment_time);
            reply_item_comment_content = (TextView) itemView.findViewById(R.id.reply_item_comment_content);
        }
    }

    /**
     * Stays null until setOnReplyClickListener is called; because onClick checks it on each tap,
     * it may be set before or after rows are bound.
     */
    private onReplyClickListener onReplyClickListener;

    public void setOnReplyClickListener(CommentReplyAdapter.onReplyClickListener onReplyClickListener) {
        this.onReplyClickListener = onReplyClickListener;
    }

    /**
     * Receives the tapped reply's author nickname plus its user id, floor id and pid, each as a
     * decimal string.
     */
    public interface onReplyClickListener {
        void OnReplyClick(String nickname,String userId, String floorId, String pid);
    }
}
