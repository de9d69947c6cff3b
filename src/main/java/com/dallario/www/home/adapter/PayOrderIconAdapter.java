/*
 * Lists payment options, each with a name, a Glide-loaded icon and a selection mark, with one
 * selected row tracked by selectedPosition. It starts at 0, so the first option shows as selected
 * on the first bind. Tapping a mark sets every collected mark view to the unselected image, marks
 * the tapped one, stores its position and reports the option's key to the listener.
 */
package com.dallario.www.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.PayOrderInfoBean;

import java.util.ArrayList;
import java.util.List;

public class PayOrderIconAdapter extends RecyclerView.Adapter {

    private Context context;
    private final LayoutInflater layoutInflater;
    private List<PayOrderInfoBean.DataDTO.ListDTO> list;
    private onItemSelectListner onItemClickListner;
    private final ArrayList<ImageView> selectList;
    /**
     * Not reset by setData, so after new data the same index stays selected.
     */
    private int selectedPosition = 0;

    public PayOrderIconAdapter(Context context, List<PayOrderInfoBean.DataDTO.ListDTO> list) {
        this.context = context;
        this.list = list;
        selectList = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_view_pay_order, parent, false);
        return new PayOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof PayOrderViewHolder) {
            PayOrderViewHolder viewHolder = (PayOrderViewHolder) holder;
            viewHolder.pay_order_title.setText(list.get(position).getName());
            Glide.with(BaseApp.getContext()).load(list.get(position).getIcon()).into(viewHolder.pay_order_btn);
            // The selected position gets the selected image at bind; every other row is reset to
            // the unselected image.
            if (position == selectedPosition) {
                viewHolder.pay_order_select.setImageResource(R.drawable.pay_select);
            } else {
                viewHolder.pay_order_select.setImageResource(R.drawable.pay_un_select);
            }
            // Every bind appends the mark view, so a reused holder's view can appear more than
            // once; the reset loop then just sets the same image on it again.
            selectList.add(viewHolder.pay_order_select);
            viewHolder.pay_order_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a tap does nothing at all, so neither the marks nor
                    // selectedPosition change.
                    if (onItemClickListner != null) {
                        for (ImageView item : selectList
                        ) {
                            item.setImageResource(R.drawable.pay_un_select);
                        }
                        viewHolder.pay_order_select.setImageResource(R.drawable.pay_select);
                        // Storing the tapped position makes later binds, after scrolling or
                        // setData, draw this row as selected.
                        selectedPosition = position;
                        onItemClickListner.OnItemSelect(list.get(position).getKey());
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class PayOrderViewHolder extends RecyclerView.ViewHolder {
        private final ImageView pay_order_btn;
        private final ImageView pay_order_select;
        private final TextView pay_order_title;

        public PayOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            pay_order_btn = itemView.findViewById(R.id.pay_order_btn);
            pay_order_title = itemView.findViewById(R.id.pay_order_title);
            pay_order_select = itemView.findViewById(R.id.pay_order_select);
        }
    }

    /**
     * The new list is bound from scratch, and the selection mark follows the kept selectedPosition
     * index.
     */
    public void setData(List<PayOrderInfoBean.DataDTO.ListDTO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListner(onItemSelectListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    public interface onItemSelectListner {
        void OnItemSelect(String key);
    }
}
