/*
 * Shows notice beans as rows of title, creation time and a markup-stripped preview of the content,
 * and passes the raw title and content to a listener when a row is tapped. The list comes in
 * through the constructor and can be replaced whole with setData, which redraws every row.
 * getItemCount reads the list's size, so the list must never be null.
 */
package com.dallario.www.message.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.MessageNoticeBean;

import java.util.List;

public class MessageNoticeAdapter extends RecyclerView.Adapter {

    private List<MessageNoticeBean.DataBean.ListBean> listBeans;

    /**
     * Holds the caller's list object itself; notifyDataSetChanged reports no positions, so the
     * RecyclerView rebinds all visible rows.
     */
    public void setData(List<MessageNoticeBean.DataBean.ListBean> listBeans) {
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    private Context context;
    private final LayoutInflater layoutInflater;

    public MessageNoticeAdapter(Context context, List<MessageNoticeBean.DataBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_message_notice, parent, false);
        return new MessageNoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MessageNoticeViewHolder) {
            MessageNoticeViewHolder noticeViewHolder = (MessageNoticeViewHolder) holder;

            // Title and time are set verbatim; getCreated_at is shown as it comes, with no date
            // formatting.
            noticeViewHolder.message_notice_title.setText(listBeans.get(position).getTitle());
            noticeViewHolder.message_notice_time.setText(listBeans.get(position).getCreated_at());

            String content = listBeans.get(position).getContent();
            // Markup is stripped for the preview, so "<p>Hi&nbsp;there</p>" becomes "Hithere".
            // Every plain space is removed too. replaceAll takes a regex, but none of these
            // patterns contain special characters.
            String newContent = content.replaceAll("<p>", "")
                    .replaceAll("</p>", "")
                    .replaceAll("&nbsp;", "")
                    .replaceAll(" ", "");

            noticeViewHolder.message_notice_content.setText(newContent);

            // The listener captures the position from bind time, and a tap sends the unstripped
            // content, so markup such as <p> reaches the listener.
            noticeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noticeItemClickListener != null) {
                        noticeItemClickListener.OnMessageNoticeClick(listBeans.get(position).getTitle(),
                                listBeans.get(position).getContent());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Follows whatever list setData last installed, so after a response the count matches the
        // server's list.
        return listBeans.size();
    }

    /**
     * Non-static inner class holding the three text views, found once per inflated row.
     */
    class MessageNoticeViewHolder extends RecyclerView.ViewHolder {

        private final TextView message_notice_title;
        private final TextView message_notice_time;
        private final TextView message_notice_content;

        public MessageNoticeViewHolder(@NonNull View itemView) {
            super(itemView);

            message_notice_title = itemView.findViewById(R.id.message_notice_title);
            message_notice_time = itemView.findViewById(R.id.message_notice_time);
            message_notice_content = itemView.findViewById(R.id.message_notice_content);

        }
    }

    /**
     * Stays null unless setOnMessageNoticeItemClickListener is called, and until then taps do
     * nothing; a later call replaces the earlier listener.
     */
    private onMessageNoticeItemClickListener noticeItemClickListener;

    public void setOnMessageNoticeItemClickListener(MessageNoticeAdapter.onMessageNoticeItemClickListener noticeItemClickListener) {
        this.noticeItemClickListener = noticeItemClickListener;
    }

    /**
     * Receives the notice title and its full content, markup included.
     */
    public interface onMessageNoticeItemClickListener {
        void OnMessageNoticeClick(String title, String content);
    }

}
