/*
 * Shows a list of refund reason strings, each row with a title and a picked or not-picked icon,
 * and tracks the one reason the user tapped. Binding draws the picked icon when a row's text
 * equals content and adds that row's icon to imageViews. A row tap resets every icon in
 * imageViews, marks the tapped row's icon and stores its text in content. getContent reads the
 * choice back, and it stays null until the first tap.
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

import java.util.ArrayList;
import java.util.List;

public class RefundSelectReasonAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> reasonList;
    private final LayoutInflater layoutInflater;
    /**
     * Each bind appends the holder's icon here, so a tap can clear every icon it has drawn. A
     * rebound holder adds its view again, which only repeats the reset for that view.
     */
    private final ArrayList<ImageView> imageViews;
    /**
     * Text of the last tapped reason. It is null until a tap, so at first no row matches and every
     * icon is drawn not-picked.
     */
    private String content;

    public RefundSelectReasonAdapter(Context context, List<String> reasonList) {
        this.context = context;
        this.reasonList = reasonList;
        imageViews = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = layoutInflater.inflate(R.layout.item_refund_select_reason, parent, false);

        return new RefundSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RefundSelectViewHolder) {
            RefundSelectViewHolder viewHolder = (RefundSelectViewHolder) holder;
            viewHolder.refund_select_title.setText(reasonList.get(position));
            // Matches by text, so the choice survives rebinding. With reasons "A" and "B" and
            // content "B", only row 1 gets the picked icon.
            viewHolder.refund_select_iv.setImageResource(reasonList.get(position).equals(content)
                    ? R.drawable.joe_temp_pick : R.drawable.joe_temp_no_pick);

            imageViews.add(viewHolder.refund_select_iv);// 是否被选中

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ImageView view : imageViews) {
                        view.setImageResource(R.drawable.joe_temp_no_pick);
                    }
                    // Reads the text back from the view, which holds reasonList.get(position) as
                    // set above.
                    content = viewHolder.refund_select_title.getText().toString();
                    viewHolder.refund_select_iv.setImageResource(R.drawable.joe_temp_pick);
                }
            });

        }
    }

    /**
     * Returns the tapped reason, or null if no row has been tapped yet.
     */
    public String getContent() {
        return content;
    }

    @Override
    public int getItemCount() {
        return reasonList.size();
    }

    class RefundSelectViewHolder extends RecyclerView.ViewHolder {

        private final TextView refund_select_title;
        private final ImageView refund_select_iv;

        public RefundSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            refund_select_title = itemView.findViewById(R.id.refund_select_title);
            refund_select_iv = itemView.findViewById(R.id.refund_select_iv);
        }
    }
}
