/*
 * Lists top-level comments on a video, each showing its author's avatar, nickname, time and text,
 * with the replies shown in a nested RecyclerView that a CommentReplyAdapter drives. Taps on a
 * comment's text and taps on its replies both end in one onChildItemClicklistener call carrying a
 * nickname, target id, floor id and parent id, so the host can open a single reply input for
 * either case. setData replaces the held list and addData appends into it.
 */
package com.dallario.www.look.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.CommentListBean;
import com.dallario.www.util.GlideLoadUtil;

import java.util.List;

public class VideoCommentRvAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CommentListBean.DataBean> list;
    /**
     * The inflater is created once in the constructor and reused for every row.
     */
    private final LayoutInflater layoutInflater;
    private onChildItemClicklistener onChildItemClickListener;

    public VideoCommentRvAdapter(Context context, List<CommentListBean.DataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.item_video_comment, parent, false);
        return new VideoCommentViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoCommentViewHolder) {
            final VideoCommentViewHolder viewHolder = (VideoCommentViewHolder) holder;
            // A new GlideLoadUtil is created on every bind to load the author avatar as a circle.
            GlideLoadUtil glideLoadUtil = new GlideLoadUtil(context);
            glideLoadUtil.loadCircleImage(list.get(position).getCuser().getAvatar(), viewHolder.item_comment_iv);
            viewHolder.item_comment_user_name.setText(list.get(position).getCuser().getNickname());
            viewHolder.item_comment_time.setText(list.get(position).getCreate_at());
            viewHolder.item_comment_content.setText(list.get(position).getContent());
            // Each bind builds a fresh reply adapter from this comment's children, so the listener
            // set below belongs to the reply list now on screen.
            CommentReplyAdapter commentReplyAdapter = initReplyAdapter(viewHolder.item_comment_rv, list.get(position).getChildren());

            viewHolder.item_comment_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildItemClickListener != null) {
                        // A tap on top-level text replies to the comment itself: the target is the
                        // comment author's user id, and the floor id and parent id are both this
                        // comment's id.
                        onChildItemClickListener.OnResultInput(list.get(position).getCuser().getNickname(), list.get(position).getUser_id() + "", list.get(position).getId() + "", list.get(position).getId() + "");
                    }
                }
            });

            // Reply taps pass the reply adapter's nickname and ids through unchanged, so the host
            // gets the same callback shape for both levels.
            commentReplyAdapter.setOnReplyClickListener(new CommentReplyAdapter.onReplyClickListener() {
                @Override
                public void OnReplyClick(String reply_nickname, String target_id, String floor_id, String pid) {
                    if (onChildItemClickListener != null) {
                        onChildItemClickListener.OnResultInput(reply_nickname, target_id, floor_id, pid);
                    }
                }
            });
        }
    }

    /**
     * Sets a vertical, non-reversed LinearLayoutManager and attaches a new CommentReplyAdapter
     * over children, returning it so the caller can attach the reply click listener.
     */
    private CommentReplyAdapter initReplyAdapter(RecyclerView item_comment_rv, List<CommentListBean.DataBean.ChildrenBean> children) {
        item_comment_rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        CommentReplyAdapter commentReplyAdapter = new CommentReplyAdapter(context, children);
        item_comment_rv.setAdapter(commentReplyAdapter);
        return commentReplyAdapter;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the caller's list without copying and redraws all rows.
     */
    public void setData(List<CommentListBean.DataBean> data) {
        list = data;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list object itself, so the list last passed to the constructor or
     * setData grows too.
     */
    public void addData(List<CommentListBean.DataBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnChildItemClickListener(onChildItemClicklistener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }

    /**
     * Inner holder that caches each row's views by id when the row is created.
     */
    public class VideoCommentViewHolder extends RecyclerView.ViewHolder {
        private final TextView item_comment_author;
        private final TextView item_comment_time;
        private final TextView item_comment_content;
        private final RecyclerView item_comment_rv;

        private final ImageView item_comment_iv;
        private final TextView item_comment_user_name;

        public VideoCommentViewHolder(View itemView) {
            super(itemView);
            item_comment_iv = itemView.findViewById(R.id.item_comment_iv);
            item_comment_user_name = itemView.findViewById(R.id.item_comment_user_name);
            item_comment_author = itemView.findViewById(R.id.item_comment_author);
            item_comment_time = itemView.findViewById(R.id.item_comment_time);
            item_comment_content = itemView.findViewById(R.id.item_comment_content);
            item_comment_rv = itemView.findViewById(R.id.item_comment_rv);
        }
    }

    /**
     * Carries who is being replied to: a nickname, the target user id, the floor (top-level
     * comment) id and the parent id.
     */
    public interface onChildItemClicklistener {
        void OnResultInput(String nickname, String target_id, String floorId, String pid);
    }
}
