/*
 * Binds group-buy items from a JSONArray into cards showing picture, name, a sized ￥ price, a
 * struck-through original price and an "N人团" group size. A tap on a card passes the item's numeric
 * id, as a string, to an optional listener registered with setOnGroupByItemClickListener; the
 * listener is looked up at click time, so it may be set before or after binding. changTVsize
 * builds the price text, enlarging the currency sign and any fractional part.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.util.GlideLoadUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabPinTuanAdapter extends RecyclerView.Adapter {
    private final LayoutInflater layoutInflater;
    private final JSONObject data;
    private final int fill;
    private final int goodsStyle;
    private final int listStyle;
    private JSONArray array;
    private Context context;
    /**
     * The array is held by reference, so later changes to it show on the next bind or item count.
     */
    public HomeTabPinTuanAdapter(Context context,JSONArray array,JSONObject data,int fill,int goodsStyle,int listStyle){
        this.context = context;
        this.array = array;
        this.fill = fill;
        this.data = data;
        this.goodsStyle = goodsStyle;
        this.listStyle = listStyle;
        layoutInflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.home_tab_item_pingtuan_one,
                parent,false);
        return new HomeTabPinTuanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeTabPinTuanViewHolder){
            HomeTabPinTuanViewHolder pingTuanViewHolder = (HomeTabPinTuanViewHolder) holder;
            try {
                // array.get plus a cast means a non-object entry throws ClassCastException, which
                // the JSONException catch below does not handle.
                JSONObject jsonObject = (JSONObject) array.get(position);
                // getInt also accepts a numeric string such as "15", which becomes 15 here and
                // "15" again in the click callback.
                final int id = jsonObject.getInt("id");
                String name = jsonObject.getString("name");
                String originalPrice = jsonObject.getString("original_price");
                String picUrl = jsonObject.getString("picUrl");
                String price =  jsonObject.getString("price");
                GlideLoadUtil glideLoadUtil = new GlideLoadUtil(context);
                glideLoadUtil.loadImage(picUrl, pingTuanViewHolder.mall_home_pingtuan_img_top);
                pingTuanViewHolder.mall_home_pingtuan_title_top.setText(name);
                pingTuanViewHolder.mall_home_pingtuan_price.setText(price);
                pingTuanViewHolder.mall_home_pingtuan_origin_price_top.setText("￥"+originalPrice);
                // Overwrites the plain price set two lines above with a ￥-prefixed spannable, so
                // price "19.90" is shown as "￥19.90".
                changTVsize("￥"+price, pingTuanViewHolder.mall_home_pingtuan_price);
                pingTuanViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onGroupByItemClickListener != null){
                            onGroupByItemClickListener.OnItemClick(id+"");
                        }
                    }
                });
                // buyer_limit is read after everything else is bound, so if it is missing the row
                // shows the new item but keeps the recycled group-size text; "3" becomes "3人团".
                String buyerLimit = jsonObject.getString("buyer_limit");
                pingTuanViewHolder.mall_home_pingtuan_group_count.setText(buyerLimit+"人团");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires st to contain ￥, or indexOf returns -1 and setSpan throws. Sets a 32-pixel
     * AbsoluteSizeSpan on the sign and on everything from the first dot to the end: for "￥19.90"
     * the spans cover 0–1 and 3–6, leaving "19" at the TextView's own size.
     */
    public void changTVsize(String st, TextView tv) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(st);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(32), st.indexOf("￥"), st.indexOf("￥") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 价格可能没有小数部分
        int dotIndex = st.indexOf(".");
        // A whole price such as "￥20" has no dot, so only the sign gets the span.
        if (dotIndex >= 0) {
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(32), dotIndex, st.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableStringBuilder);
    }

    @Override
    public int getItemCount() {
        return array.length()==0?0:array.length();
    }

    class HomeTabPinTuanViewHolder extends RecyclerView.ViewHolder{

        private final ImageView mall_home_pingtuan_img_top;
        private final ImageView mall_home_pingtuan_tag_top;
        private final TextView mall_home_pingtuan_title_top;
        private final TextView mall_home_pingtuan_price;
        private final TextView mall_home_pingtuan_group_count;
        private final TextView mall_home_pingtuan_origin_price_top;
        private final TextView mall_home_pingtuan_buytv_top;

        public HomeTabPinTuanViewHolder(@NonNull View itemView) {
            super(itemView);
            mall_home_pingtuan_img_top = (ImageView) itemView.findViewById(R.id.mall_home_pingtuan_img_top);
            mall_home_pingtuan_tag_top = (ImageView) itemView.findViewById(R.id.mall_home_pingtuan_tag_top);
            mall_home_pingtuan_title_top = (TextView) itemView.findViewById(R.id.mall_home_pingtuan_title_top);
            mall_home_pingtuan_price = (TextView) itemView.findViewById(R.id.mall_home_pingtuan_price);
            mall_home_pingtuan_group_count = (TextView) itemView.findViewById(R.id.mall_home_pingtuan_group_count);
            mall_home_pingtuan_origin_price_top = (TextView) itemView.findViewById(R.id.mall_home_pingtuan_origin_price_top);
            mall_home_pingtuan_buytv_top = (TextView) itemView.findViewById(R.id.mall_home_pingtuan_buytv_top);
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
            // original price is drawn crossed out.
            mall_home_pingtuan_origin_price_top.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * Callback for a card tap; goods_id is the item's "id" converted to a string.
     */
    public interface onGroupByItemClickListener{
        void OnItemClick(String goods_id);
    }

    /**
     * Null until set; taps are ignored while it is null.
     */
    private onGroupByItemClickListener onGroupByItemClickListener;

    public void setOnGroupByItemClickListener(HomeTabPinTuanAdapter.onGroupByItemClickListener onGroupByItemClickListener){
        this.onGroupByItemClickListener = onGroupByItemClickListener;
    }
}
