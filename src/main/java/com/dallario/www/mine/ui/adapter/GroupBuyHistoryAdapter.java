/*
 * Shows a user's group-buy order history as a RecyclerView list, one row per order. Each bind
 * fills the product, price and time fields and builds a padded avatar list for the participant
 * pile. It then applies a chain of status rules where later matches overwrite earlier ones. The
 * list type passed to setData decides whether a row becomes an "in progress" row whose invite
 * button opens a share dialog. The current list is shared by binding, the click handlers,
 * getItemCount and the mutators setData and addData.
 */
package com.dallario.www.mine.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.enitry.GroupBuyHistoryBean;
import com.dallario.www.enitry.ShareGroupBean;
import com.dallario.www.enitry.ShareGroupImgBean;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.widget.view.GroupBuyDialog;
import com.dallario.www.widget.view.PileAvertView;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyHistoryAdapter extends RecyclerView.Adapter {

    private GroupBuyDialog groupBuyDialog;
    private Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Current rows; replaced by setData and grown in place by addData, and read again inside click
     * handlers at click time.
     */
    private List<GroupBuyHistoryBean.DataBean.ListBean> listBeans;
    public GroupBuyHistoryAdapter(Context context,List<GroupBuyHistoryBean.DataBean.ListBean> listBeans,String mode) {
        layoutInflater = LayoutInflater.from(context);
        this.context =context;
        this.listBeans = listBeans;
        this.mode = mode;
    }
    /**
     * List type from setData; stays null until setData is called, so the in-progress branch in
     * onBindViewHolder is off for rows bound earlier.
     */
    private  String type;
    private final String mode;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View   view = layoutInflater.inflate(R.layout.item_group_buy_history, viewGroup,false);
        return new GroupBuyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {

         if(viewHolder instanceof GroupBuyViewHolder){
             // Each bind reads listBeans.get(position) afresh, so a row always reflects the list
             // as it is when bound.
             new GlideLoadUtil(context).LoadRoundImage(listBeans.get(position).getGoods_cover(),((GroupBuyViewHolder) viewHolder).goods_order_img);
             ((GroupBuyViewHolder) viewHolder).group_goods_order_info_good_name.setText(listBeans.get(position).getGoods_name());
             ((GroupBuyViewHolder) viewHolder).group_goods_order_no.setText("拼单编号:"+listBeans.get(position).getOrder_no());
             ((GroupBuyViewHolder) viewHolder).goods_order_info_good_price.setText("￥"+listBeans.get(position).getOrder_price());
             ((GroupBuyViewHolder) viewHolder).group_goods_order_time.setText(listBeans.get(position).getActivity_start_at());
             ((GroupBuyViewHolder) viewHolder).setIsRecyclable(false);//可以防止闪烁
             // The participant count below is derived from this list; it must be non-null because
             // size() is called on it right away.
             List<GroupBuyHistoryBean.DataBean.ListBean.ActivityUsersBean> activity_users = listBeans.get(position).getActivity_users();
             // Open slots are the buyer limit minus joined users, e.g. limit 5 with 2 users gives
             // 3; this is zero or negative once the group is full.
             int need_user_num = listBeans.get(position).getBuyer_limit()-activity_users.size();
             ArrayList<String> avetor_list = new ArrayList<>();
             ArrayList<String> name_list = new ArrayList<>();
             Log.d("DEBUG_GROUP_BUY_HISTORY", activity_users.size()+"");
             // Avatars and nicknames are collected in the same order, so avatar i and name i
             // belong to the same participant.
             for (GroupBuyHistoryBean.DataBean.ListBean.ActivityUsersBean activityUsersBean : activity_users) {
                 avetor_list.add(activityUsersBean.getAvatar());
                 name_list.add(activityUsersBean.getNickname());
             }
             // Pads with empty strings so the pile view gets one entry per slot. With limit 5 and
             // 2 users the list is 2 URLs plus 3 blanks, 5 entries. A full or overfull group gets
             // no padding.
             if(need_user_num>0){
                 for(int i =0;i<need_user_num;i++){
                     avetor_list.add("");

                 }
             }
             // Rewarded refunds show the extra refund and reward lines. The state text set here is
             // overwritten by the payment check below, which yields the same text when is_reward
             // is 1 and payment was made.
             if(listBeans.get(position).getReward_status()> 0){
                 if(listBeans.get(position).getIs_reward()==1){
                     ((GroupBuyViewHolder) viewHolder).group_goods_order_state.setText("未拼中，已退款");
                     ((GroupBuyViewHolder) viewHolder).group_goods_order_logistics.setVisibility(View.VISIBLE);
                     ((GroupBuyViewHolder) viewHolder).group_goods_order_logistics.setText("支付金额￥"+listBeans.get(position).getOrder_price()+"已原路返回");
                     ((GroupBuyViewHolder) viewHolder).group_goods_order_reward.setVisibility(View.VISIBLE);
                     ((GroupBuyViewHolder) viewHolder).group_goods_order_reward.setText("奖励金额 ￥"+listBeans.get(position).getReward());
                 }

             }
             // The status rules run in order and each can overwrite the text: payment state first,
             // then confirmed receipt, then the in-progress list type, so the last matching rule
             // wins.
             if(listBeans.get(position).getIs_pay()==0){
                 ((GroupBuyViewHolder) viewHolder).group_goods_order_state.setText("未付款");
             }else {
                 if(listBeans.get(position).getIs_reward()==1){
                     ((GroupBuyViewHolder) viewHolder).group_goods_order_state.setText("未拼中，已退款");
                 }else {
                     ((GroupBuyViewHolder) viewHolder).group_goods_order_state.setText("已拼中");
                 }

             }

             // Confirmed receipt overrides any payment or refund text set above.
             if(listBeans.get(position).getIs_confirm()==1){
                 ((GroupBuyViewHolder) viewHolder).group_goods_order_state.setText("已收货");
             }

             // For list type "3", the logistics line is restyled as a white, centered, padded
             // button with a background. Its click opens the invite dialog instead of showing
             // logistics text.
             if("3".equals(type)){

                 ((GroupBuyViewHolder) viewHolder).group_goods_order_state.setText("进行中");
                 ((GroupBuyViewHolder) viewHolder).group_goods_order_logistics.setText("邀请好友");
                 ((GroupBuyViewHolder) viewHolder).group_goods_order_logistics.setGravity(Gravity.CENTER);
                 ((GroupBuyViewHolder) viewHolder).group_goods_order_logistics.setPadding(20,10,20,10);
                 ((GroupBuyViewHolder) viewHolder).group_goods_order_logistics.setTextColor(context.getResources().getColor(R.color.white));
                 ((GroupBuyViewHolder) viewHolder).group_goods_order_logistics.setVisibility(View.VISIBLE);
                 ((GroupBuyViewHolder) viewHolder).group_goods_order_logistics.setBackgroundResource(R.drawable.bg_round_order_commit);
                 ((GroupBuyViewHolder) viewHolder).group_goods_order_logistics.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         // The dialog opens only when ClickUtils.isFastClick() returns true;
                         // otherwise the tap is ignored.
                         if(ClickUtils.isFastClick()){
                             //调起拼单弹窗
                             GroupBuyHistoryBean.DataBean.ListBean listBean = listBeans.get(position);
                             // Only avatars go to the share image, without the blank padding used
                             // for the pile view.
                             ArrayList<String> pile_user_list = new ArrayList<>();
                             for (GroupBuyHistoryBean.DataBean.ListBean.ActivityUsersBean activityUsersBean : listBean.getActivity_users()) {
                                 pile_user_list.add(activityUsersBean.getAvatar());
                             }
                             ShareGroupImgBean shareGroupImgBean = new ShareGroupImgBean();
                             shareGroupImgBean.setPic_url(listBeans.get(position).getGoods_cover());
                             shareGroupImgBean.setGoods_name(listBeans.get(position).getGoods_name());
                             shareGroupImgBean.setPrice(listBeans.get(position).getGoods_price());
                             shareGroupImgBean.setOrigin_price("");
                             shareGroupImgBean.setSale("已拼"+listBeans.get(position).getGoods_sales()+"件");
                             shareGroupImgBean.setBuyer_sucess(listBean.getBuyer_success());
                             shareGroupImgBean.setBuyer_limit(listBean.getBuyer_limit());
                             shareGroupImgBean.setActivity_user(pile_user_list);
                             // The remaining-slot count uses activity_users captured at bind time,
                             // while the other values are read from listBeans at click time.
                             showGroupBuyDialog(listBean.getActivity_id(),listBean.getBuyer_limit()-activity_users.size(),listBean.getGoods_id(),listBean.getReward(),listBean.getGoods_cover(),listBean.getGoods_name(),shareGroupImgBean);
                         }
                     }
                 });

             }
             // The name line shows the list's toString form, e.g. "[Ann, Bob]", and "[]" when
             // nobody has joined.
             Log.d("DEBUG_AVATAR_LIST", avetor_list.size()+"");
             ((GroupBuyViewHolder) viewHolder).group_pile_goup_view.setAvertImages(avetor_list);
             ((GroupBuyViewHolder) viewHolder).group_pile_name.setText(name_list.toString());


         }

    }

    /**
     * Builds a new dialog on every call. The share bean carries the activity, the open slots, the
     * goods id with a fixed "goods_detail" path, the reward, and the cover and name. The image
     * bean feeds the dialog's save-image content.
     */
    private void showGroupBuyDialog(int activity_id, int activity_need, int goods_id,String  reward_price, String goods_img_url, String goods_name_history, ShareGroupImgBean shareGroupImgBean) {
        GroupBuyDialog groupBuyDialog = new GroupBuyDialog(context);
        ShareGroupBean shareGroupBean = new ShareGroupBean();
        shareGroupBean.setActivity_id(activity_id);
        shareGroupBean.setActivity_need(activity_need);
        shareGroupBean.setGoods_id(goods_id);
        shareGroupBean.setPath("goods_detail");
        shareGroupBean.setReward_price(reward_price);
        shareGroupBean.setGoods_img_url(goods_img_url);
        shareGroupBean.setGoods_name(goods_name_history);
        groupBuyDialog.shareBean(shareGroupBean);
        groupBuyDialog.setDialogTilte("正在拼单中");
        // Touching outside the dialog dismisses it.
        groupBuyDialog.setCanceledOnTouchOutside(true);
        groupBuyDialog.setSaveImgBean(shareGroupImgBean);
        groupBuyDialog.show();
    }

    @Override
    public int getItemCount() {
        // Counts whatever list setData or the constructor last supplied, including rows appended
        // by addData.
        return listBeans.size();
    }

    /**
     * Caches the row's child views once per inflated layout, so binding doesn't repeat
     * findViewById lookups.
     */
    class GroupBuyViewHolder extends RecyclerView.ViewHolder{

        private final TextView group_goods_order_no;
        private final ImageView goods_order_img;
        private final TextView group_goods_order_state;
        private final TextView group_goods_order_info_good_name;
        private final TextView goods_order_info_good_price;
        private final TextView group_goods_order_info_type;
        private final PileAvertView group_pile_goup_view;
        private final TextView group_goods_order_time;
        private final TextView group_pile_name;
        private final TextView group_goods_order_logistics;
        private final TextView group_goods_order_reward;

        public GroupBuyViewHolder(@NonNull View itemView) {
            super(itemView);
            group_goods_order_no = itemView.findViewById(R.id.group_goods_order_no);
            goods_order_img = itemView.findViewById(R.id.goods_order_img);
            group_goods_order_state = itemView.findViewById(R.id.group_goods_order_state);
            group_goods_order_info_good_name = itemView.findViewById(R.id.group_goods_order_info_good_name);
            goods_order_info_good_price = itemView.findViewById(R.id.goods_order_info_good_price);
            group_goods_order_info_type = itemView.findViewById(R.id.group_goods_order_info_type);
            group_pile_goup_view = itemView.findViewById(R.id.group_pile_goup_view);
            group_goods_order_time = itemView.findViewById(R.id.group_goods_order_time);
            group_pile_name = itemView.findViewById(R.id.group_pile_name);

            group_goods_order_logistics = itemView.findViewById(R.id.group_goods_order_logistics);
            group_goods_order_reward = itemView.findViewById(R.id.group_goods_order_reward);
            goods_order_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time rather than captured, so taps still
                    // resolve after the list changes; NO_POSITION, e.g. during removal, is
                    // skipped.
                    int adapterPosition = getAdapterPosition();
                    if(ClickUtils.isFastClick() && adapterPosition != RecyclerView.NO_POSITION){
                        // Opens the goods detail route, passing the goods id as a string extra
                        // named "id".
                        ARouter.getInstance().build("/home/home/goodsDetail").withString("id", listBeans.get(adapterPosition).getGoods_id()+"").navigation(context);
                    }

                }
            });
        }
    }

    /**
     * Swaps in a new list reference and list type and redraws every row, since type changes how
     * all rows are styled.
     */
    public void setData(List<GroupBuyHistoryBean.DataBean.ListBean>  list,String type){
        listBeans = list;
        this.type =type;
        notifyDataSetChanged();
    }

    /**
     * Appends into whatever list object was last supplied, so the caller's list is modified too,
     * then redraws everything.
     */
    public void addData(List<GroupBuyHistoryBean.DataBean.ListBean> list) {
        listBeans.addAll(list);
        notifyDataSetChanged();
    }

    public interface onGroupBuyItemClickListener {
        public  void  OnGroupBuyItemClick(String goods_id,String add_user_id);

    }
    public  void  setOnGroupBuyItemClicklistener (){


    }
}
