/*
 * Lists withdrawal methods named by a list of strings and maps each name to a code that picks the
 * row's icon and bind-state text from static fields on MineFragment. Every checkbox that gets
 * bound is kept in checkboxList, so a tap can clear all pick backgrounds before marking the tapped
 * one. The choice is stored in select_type and the row's label text in username, and the host
 * reads both back through the getters. Tapping a row's body calls the bind-card listener when
 * MineFragment.is_bind_alipay is not 1. Because bind state is read from those shared static fields
 * at bind time, rows show new values only after they are bound again.
 */
package com.dallario.www.mine.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.mine.ui.fragment.MineFragment;
import com.dallario.www.util.GlideLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseWithDrawAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Method names matched by the switch in onBindViewHolder: "wechat", "auto", "alipay", "bank"
     * and "blance"; rows appear in list order.
     */
    private List<String> list;
    private final LayoutInflater layoutInflater;
    private onBandCardClickListener onBandCardClickListener;
    /**
     * Null until a checkbox is tapped, so getSelect_type returns null before any choice is made.
     */
    private String select_type;
    private String username;
    /**
     * Receives the checkbox from every bind, so a tap can reset the background of each one
     * collected so far.
     */
    private final ArrayList<CheckBox> checkboxList;
    public BaseWithDrawAdapter(Context context, List<String> list) {
        this.context=context;
        this.list=list;
        checkboxList=new ArrayList<>();
        layoutInflater=LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_withdraw_payway, parent, false);
        return new BaseWithDrawViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof BaseWithDrawViewHolder){
            final BaseWithDrawViewHolder viewHolder= (BaseWithDrawViewHolder) holder;
            String payway = list.get(position);
            // A name not in the switch keeps -1 and matches no case below, so "card", for example,
            // leaves the row in the cleared state set next.
            int s=-1;
            switch (payway){
                case "wechat":
                    s=1;
                    break;
                case "auto":
                    s=0;
                    break;
                case "alipay":
                    s=2;
                    break;
                case "bank":
                    s=3;
                    break;
                case "blance":
                    //余额提现
                    s=4;
                    break;
            }
            // Icon, avatar and both texts are cleared first, because a recycled holder would
            // otherwise show the previous method's image and labels. "auto" (0) and "blance" (4)
            // leave the row in this cleared state.
            Glide.with(BaseApp.getContext()).clear(viewHolder.withdraw_bind_payway_icon);
            viewHolder.withdraw_bind_avatar.setVisibility(View.GONE);
            viewHolder.withdraw_bind_payway.setText("");
            viewHolder.withdraw_bind_num.setText("");
            switch (s){
                case 0:
                    break;
                case 1:
                    Glide.with(BaseApp.getContext()).load(R.drawable.share_wechat).into(viewHolder.withdraw_bind_payway_icon);
                    // When WeChat is bound, the row shows the circular avatar, the stored nickname
                    // and the withdraw-to-WeChat hint; otherwise it shows a bind prompt.
                    if (MineFragment.is_bind_wechat==1){
                        viewHolder.withdraw_bind_avatar.setVisibility(View.VISIBLE);
                        new GlideLoadUtil(context).loadCircleImage(MineFragment.wechat_avatar,viewHolder.withdraw_bind_avatar);
                        viewHolder.withdraw_bind_payway.setText(MineFragment.wechat_name);
                        viewHolder.withdraw_bind_num.setText("提现到微信");
                    }else {
                        viewHolder.withdraw_bind_payway.setText("点击绑定微信");
                    }
                    break;
                case 2:
                    Glide.with(BaseApp.getContext()).load(R.drawable.ic_alipay_way).into(viewHolder.withdraw_bind_payway_icon);
                    // When Alipay is bound, only the second text line is set and the label stays
                    // empty.
                    if (MineFragment.is_bind_alipay==1){
                        viewHolder.withdraw_bind_num.setText("提现到支付宝");
                    }else {
                        viewHolder.withdraw_bind_payway.setText("点击绑定支付宝");
                    }
                    break;
                case 3:
                    Glide.with(BaseApp.getContext()).load(R.mipmap.icon_bind_bankcard).into(viewHolder.withdraw_bind_payway_icon);
                    // The bank bind prompt is shown when is_bind_alipay is not 1; otherwise the
                    // label stays empty.
                    if (MineFragment.is_bind_alipay!=1){
                        viewHolder.withdraw_bind_payway.setText("点击绑定银行卡");
                    }
                    break;
                case 4:
                    break;
            }

            checkboxList.add(viewHolder.withdraw_bind_cb);
            // The pick background is restored from select_type on every bind, so the chosen row
            // stays marked after it scrolls out and back.
            viewHolder.withdraw_bind_cb.setBackgroundResource(payway.equals(select_type) ? R.drawable.joe_temp_pick : R.drawable.joe_temp_no_pick);
            viewHolder.withdraw_bind_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every collected checkbox before marking this one, which keeps a
                    // single visible selection.
                    for (CheckBox checkBox : checkboxList) {
                        checkBox.setBackgroundResource(R.drawable.joe_temp_no_pick);
                    }
                    viewHolder.withdraw_bind_cb.setBackgroundResource(R.drawable.joe_temp_pick);
                    select_type=list.get(position);
                    // username takes whatever the label shows at tap time: the WeChat nickname, a
                    // bind prompt, or "" for rows whose label was left cleared.
                    username=viewHolder.withdraw_bind_payway.getText().toString();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class BaseWithDrawViewHolder extends RecyclerView.ViewHolder{

        private final LinearLayout withdraw_bind_linear;
        private final ImageView withdraw_bind_payway_icon;
        private final CheckBox withdraw_bind_cb;
        private final TextView withdraw_bind_payway;
        private final TextView withdraw_bind_num;
        private final ImageView withdraw_bind_avatar;
        private final ImageView withdraw_icon_intent;

        public BaseWithDrawViewHolder(@NonNull View itemView) {
            super(itemView);
            withdraw_bind_linear=itemView.findViewById(R.id.withdraw_bind_linear);
            withdraw_bind_payway_icon=itemView.findViewById(R.id.withdraw_bind_payway_icon);
            withdraw_bind_cb=itemView.findViewById(R.id.withdraw_bind_cb);
            withdraw_bind_payway=itemView.findViewById(R.id.withdraw_bind_payway);
            withdraw_bind_num=itemView.findViewById(R.id.withdraw_bind_num);
            withdraw_bind_avatar=itemView.findViewById(R.id.withdraw_bind_avatar);
            withdraw_icon_intent=itemView.findViewById(R.id.withdraw_icon_intent);
            // Set once per holder, because the body click does not depend on position and need not
            // be wired again on each bind.
            setViewOnClick();
        }

        public void setViewOnClick(){
            withdraw_bind_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On every row, the body tap is forwarded only when is_bind_alipay is not 1
                    // and a listener is set.
                    if (MineFragment.is_bind_alipay!=1){
                        if (onBandCardClickListener!=null){
                            onBandCardClickListener.OnBanCardClick();
                        }
                    }
                }
            });
        }
    }

    public interface onBandCardClickListener{
        void OnBanCardClick();
    }

    public void setOnBandCardClickListener(BaseWithDrawAdapter.onBandCardClickListener onBandCardClickListener) {
        this.onBandCardClickListener = onBandCardClickListener;
    }

    public String getSelect_type() {
        return select_type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
