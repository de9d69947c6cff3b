/*
 * Shows the avatars of the users in a group-buy order as circular 250x250 images loaded with
 * Glide, one per string in the list. An entry equal to "省略" is a marker that shows a bundled
 * ellipsis icon instead of loading a URL. The first position also reveals a label. setData swaps
 * the list and redraws every row.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;

import java.util.List;

public class CreateOrderPinTuanRvAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> mList;
    private final LayoutInflater layoutInflater;
    private int need;

    public CreateOrderPinTuanRvAdapter(Context context,List<String> mList) {
        this.context = context;
        this.mList=mList;
        this.need=need;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_order_pintuan_user, parent, false);
        return new OrderPinTuanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are not reused, so making the label visible at position 0 cannot leak onto a
        // later row, which would otherwise keep it shown.
        holder.setIsRecyclable(false);
        if (holder instanceof OrderPinTuanViewHolder) {
            OrderPinTuanViewHolder holder1 = (OrderPinTuanViewHolder) holder;
            // Fresh options are built on every bind: a circle crop, a placeholder icon shown while
            // the avatar loads, and a 250x250 target size.
            RequestOptions options = new RequestOptions();
            options.circleCrop();
            options.placeholder(R.mipmap.icon_gourp_buy_nobody);
            options.override(250,250);
            // The list can mix avatar URLs with this marker string, and each entry must be
            // non-null because equals is called on it.
            if (mList.get(position).equals("省略")){
                Glide.with(BaseApp.getContext()).load(R.mipmap.icon_group_buy_omit).into(holder1.create_order_user_img);
            }else{
                Glide.with(BaseApp.getContext()).load(mList.get(position)).apply(options.override(250,250)).into(holder1.create_order_user_img);
            }

            // Only the first position changes the label; the other rows keep the visibility set in
            // the layout.
            if (position==0){
                holder1.create_order_user_lable.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the avatar list and redraws every row.
     */
    public void setData(List<String> userAvatorList) {
        this.mList = userAvatorList;
        notifyDataSetChanged();
    }


    class OrderPinTuanViewHolder extends RecyclerView.ViewHolder {
        private final ImageView create_order_user_img;
        private final TextView create_order_user_lable;

        public OrderPinTuanViewHolder(@NonNull View itemView) {
            super(itemView);
            create_order_user_img = itemView.findViewById(R.id.create_order_user_img);
            create_order_user_lable = itemView.findViewById(R.id.create_order_user_lable);
        }
    }
}
