/*
 * Backs a RecyclerView of invite-card choices. Each card shows a picture, a QR code image, a
 * selected or unselected marker, and the shared invite code. Taps report the bound position to an
 * optional listener. Each bind also records the card's share layout and marker view in lists
 * exposed to the caller, which can then restyle markers or use the share layouts.
 */
package com.dallario.www.mine.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.InvateCodeImgBean;
import com.dallario.www.util.ZXingUtils;

import java.util.ArrayList;
import java.util.List;

public  class InviteFriendAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<InvateCodeImgBean> data;
    /**
     * Share layouts appended in bind order, once per bind; nothing in this adapter removes
     * entries.
     */
    private final ArrayList<RelativeLayout> shareLayouts;
    /**
     * Marker views appended in bind order, once per bind, alongside shareLayouts.
     */
    private final ArrayList<ImageView> selectViews;
    private final LayoutInflater layoutInflater;
    private onItemClickListener onItemClickListener;
    /**
     * Shown on every card; it is set once in the constructor and never changed.
     */
    private String invate_code;

    public InviteFriendAdapter(Context context, List<InvateCodeImgBean> data,String invate_code) {
        this.context = context;
        this.data = data;
        this.invate_code = invate_code;
        shareLayouts = new ArrayList<>();
        selectViews = new ArrayList<>();
        this.layoutInflater =LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view  = layoutInflater.inflate(R.layout.invite_banner, parent,false);
        return new InvateFriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
       if(holder instanceof InvateFriendViewHolder){
           InvateFriendViewHolder view_holder = (InvateFriendViewHolder) holder;
           // Images load through the application context from BaseApp, so the load is not tied to
           // the adapter's Context.
           Glide.with(BaseApp.getContext()).load(data.get(position).getData().getPic_url()).into(view_holder.image);
           // A 256 by 256 QR bitmap is generated from a fixed string on every bind, and the invite
           // code is not part of it.
           Bitmap bitmap = ZXingUtils.generateBitmap("https://shop.example/h5/share.html?", 256, 256, true);
           Glide.with(BaseApp.getContext()).load(bitmap).into(view_holder.qr_code);
           ImageView imageView = view_holder.select_iv;
           selectViews.add(imageView);
           // The marker icon comes from each item's isSelect flag; changing the selection needs
           // the data updated and the row rebound.
           if(data.get(position).getData().isSelect()){
               imageView.setImageResource(R.drawable.icon_invate_friend_select);
           }else {
               imageView.setImageResource(R.drawable.icon_invate_friend_no_select);
           }
           view_holder.share_code.setText("邀请码 "+invate_code);
           view_holder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The listener is optional; taps are dropped while none is set.
                   if(onItemClickListener !=null){
                       // Reports the position captured at bind time, not the holder's current
                       // adapter position.
                       onItemClickListener.OnItemClick(position);
                   }

               }
           });
           shareLayouts.add(view_holder.share_layout);
       }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    class InvateFriendViewHolder extends  RecyclerView.ViewHolder{

        private final RelativeLayout invate_card_rela;
        private final   RelativeLayout share_layout;
        private final ImageView image;
        private final ImageView select_iv;
        private final ImageView qr_code;
        private final TextView share_code;
        public InvateFriendViewHolder(@NonNull View itemView) {
            super(itemView);
            invate_card_rela = itemView.findViewById(R.id.invate_card_rela);
            share_layout = itemView.findViewById(R.id.share_layout);
            image = itemView.findViewById(R.id.image);
            select_iv = itemView.findViewById(R.id.select_iv);
            qr_code = itemView.findViewById(R.id.qr_code);
            share_code = itemView.findViewById(R.id.share_code);
        }
    }
    public ArrayList<RelativeLayout> getShareLayouts() {
        return shareLayouts;
    }

    public ArrayList<ImageView> getSelectViews() {
        return selectViews;
    }

    public  interface  onItemClickListener{
        public  void OnItemClick(int position);
    }
    /**
     * Replaces the tap listener; passing null turns tap reporting off.
     */
    public void setOnItemClickListener(InviteFriendAdapter.onItemClickListener onItemClickListener){
        this.onItemClickListener =onItemClickListener;
    }
    /**
     * Replaces the data reference and redraws all cards; the recorded layouts and marker lists are
     * not cleared.
     */
    public void setData(ArrayList<InvateCodeImgBean> invateCodeImgBeans){
        this.data = invateCodeImgBeans;
        notifyDataSetChanged();
    }
}
