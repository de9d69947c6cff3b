/*
 * Shows super-group goods from a JSONArray as cards with picture, ￥ price, struck-through ￥
 * original price and reward money; tapping a card opens the goods detail route with the item's id
 * when ClickUtils.isFastClick() returns true. Each bind reads all keys before touching any view,
 * then rebinds the card's click listener with that item's id.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.GlideLoadUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabSuperGroupRvAdapter extends RecyclerView.Adapter {

    private final LayoutInflater layoutInflater;
    private Context context;
    private JSONArray jsonArray;

    public HomeTabSuperGroupRvAdapter(Context context, JSONArray jsonArray){

        this.context = context;
        this.jsonArray = jsonArray;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_super_group_view,parent,false);
        return new HomeTabSuperGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeTabSuperGroupViewHolder){

            HomeTabSuperGroupViewHolder tabSuperGroupViewHolder = (HomeTabSuperGroupViewHolder) holder;
            try {
                // A non-object entry throws ClassCastException here, which the JSONException catch
                // does not handle.
                JSONObject item = (JSONObject) jsonArray.get(position);
                // getString also turns a numeric id such as 15 into "15", the form the route extra
                // takes.
                String id = item.getString("id");
                String picUrl = item.getString("picUrl");
                String price = item.getString("price") ;
                String originalPrice = item.getString("originalPrice");
                // All five keys are read before any view is set, so a missing key leaves the
                // recycled card showing its previous item in full, including its old click target;
                // the exception is logged under DEBUG_HOME_TABRV.
                String rewardMoney = item.getString("reward_money");
                Log.d("DEBUG_HOME_TABRV",rewardMoney);
                // The reward amount is shown as received, with no ￥ prefix, unlike the two prices
                // below.
                tabSuperGroupViewHolder.item_super_group_price_retrun.setText(rewardMoney);
                new GlideLoadUtil(context).loadImage(picUrl,tabSuperGroupViewHolder.item_super_group_icon);
                tabSuperGroupViewHolder.item_super_group_tv.setText("￥"+price);
                tabSuperGroupViewHolder.item_super_group_price_origin.setText("￥"+originalPrice);
                // The listener is replaced on every bind and captures this item's id, so a
                // recycled card never opens an earlier item.
                tabSuperGroupViewHolder.item_super_group_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Navigation happens only when isFastClick returns true; the two slide
                        // animations are passed as the enter and exit transitions.
                        if (ClickUtils.isFastClick()) ARouter.getInstance()
                                .build("/home/home/goodsDetail")
                                .withString("id", id)
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation(context);
                    }
                });
            } catch (JSONException e) {
                Log.d("DEBUG_HOME_TABRV",e.toString());
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the array length; zero entries give an empty list.
        return jsonArray.length();
    }

    class HomeTabSuperGroupViewHolder extends RecyclerView.ViewHolder{

        private final RelativeLayout item_super_group_card;
        private final ImageView item_super_group_icon;
        private final TextView item_super_group_tv;
        private final TextView item_super_group_price_origin;
        private final TextView item_super_group_price_retrun;

        public HomeTabSuperGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            item_super_group_card = (RelativeLayout) itemView.findViewById(R.id.item_super_group_card);
            item_super_group_icon = (ImageView) itemView.findViewById(R.id.item_super_group_icon);
            item_super_group_tv = (TextView) itemView.findViewById(R.id.item_super_group_tv);
            item_super_group_price_origin = (TextView) itemView.findViewById(R.id.item_super_group_price_origin);
            item_super_group_price_retrun = (TextView) itemView.findViewById(R.id.item_super_group_price_retrun);
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
            // original price is drawn crossed out.
            item_super_group_price_origin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);

        }
    }
}
