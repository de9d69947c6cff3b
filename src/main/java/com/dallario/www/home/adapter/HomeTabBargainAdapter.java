/*
 * Renders a JSONArray of bargain items in one of two row layouts, chosen by the isNavBargain flag
 * passed to the constructor. onCreateViewHolder picks the layout and holder type from that flag,
 * so every row of one adapter uses the same layout, and onBindViewHolder branches on the holder's
 * class. The nav variant shows a rounded cover image, the item name and its sales count. JSON read
 * errors are caught and printed, and in the nav branch all fields are read before any view is set,
 * so a bad item leaves that row's views untouched.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.util.Log;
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

public class HomeTabBargainAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Item array, each element expected to be a JSONObject; it is set only in the constructor and
     * its length is the row count.
     */
    private JSONArray jsonArray;
    /**
     * Final, so the layout choice is fixed for the adapter's whole lifetime: true gives the nav
     * layout and false gives the tab layout.
     */
    private final boolean isNavBargain;

    public HomeTabBargainAdapter(Context context, JSONArray jsonArray, boolean isNavBargain) {
        this.context = context;
        this.jsonArray = jsonArray;
        this.isNavBargain = isNavBargain;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For example, an adapter built with isNavBargain true inflates item_home_nav_bargain_view
        // for every row and wraps it in HomeNavBargainViewHolder.
        if (isNavBargain) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_nav_bargain_view, parent, false);
            return new HomeNavBargainViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_tab_bargain_view, parent, false);
            return new HomeBargainViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeBargainViewHolder) {
            HomeBargainViewHolder homeBargainViewHolder = (HomeBargainViewHolder) holder;
            try {
                // JSONArray.get throws JSONException for an out-of-range index, which the catch
                // handles, but the cast throws ClassCastException if an element is not a
                // JSONObject, and nothing here catches that.
                JSONObject jsonObject = (JSONObject) jsonArray.get(position);
                // getString throws JSONException when a key is missing, so one absent field skips
                // the rest of this branch.
                String img = jsonObject.getString("cover_pic");
                String name = jsonObject.getString("name");
                String sale = jsonObject.getString("sales");
                String price_content = jsonObject.getString("price_content");
                String origin = jsonObject.getString("original_price");
                String end_time = jsonObject.getString("end_time");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (holder instanceof HomeNavBargainViewHolder) {
            try {
                HomeNavBargainViewHolder homeNavBargainViewHolder = (HomeNavBargainViewHolder) holder;
                JSONObject jsonObject = (JSONObject) jsonArray.get(position);
                // All three fields are read before any view is set, so a missing key in this item
                // leaves the holder's previous content as it was.
                String img = jsonObject.getString("cover_pic");
                String name = jsonObject.getString("name");
                String sale = jsonObject.getString("sales");
                // A new GlideLoadUtil is created for each bind to load the cover as a rounded
                // image into the holder's image view.
                new GlideLoadUtil(context).LoadRoundImage(img,homeNavBargainViewHolder.home_nav_bargain_img);
                homeNavBargainViewHolder.home_nav_bargain_name.setText(name);
                // The sales value follows a fixed label, so a sales value of "12" shows as that
                // label followed by 12.
                homeNavBargainViewHolder.home_nav_bargain_sale_num.setText("已送出"+ sale);
            } catch (JSONException e) {
                e.printStackTrace();
                // Besides the stack trace, the exception text goes to logcat under
                // DEBUG_BARGAIN_DATA.
                Log.d("DEBUG_BARGAIN_DATA",e.toString());
            }
        }
    }


    @Override
    public int getItemCount() {
        // One row per array element, whichever layout the flag selects.
        return jsonArray.length();
    }

    class HomeBargainViewHolder extends RecyclerView.ViewHolder {

        public HomeBargainViewHolder(@NonNull View itemView) {
            super(itemView);
            View mall_home_bargain_goods_cd = itemView.findViewById(R.id.mall_home_bargain_goods_cd);
            View mall_home_link_goods_icon = itemView.findViewById(R.id.mall_home_link_goods_icon);
            View mall_home_goods_tags_icon = itemView.findViewById(R.id.mall_home_goods_tags_icon);
            View mall_home_goods_title = itemView.findViewById(R.id.mall_home_goods_title);
            View mall_home_goods_price = itemView.findViewById(R.id.mall_home_goods_price);
            View mall_home_goods_price1 = itemView.findViewById(R.id.mall_home_goods_price);

        }
    }

    /**
     * Caches the nav row's views once per inflated row, so binding only sets their content.
     */
    class HomeNavBargainViewHolder extends RecyclerView.ViewHolder {

        private final TextView home_nav_bargain_sale_num;
        private final TextView home_nav_bargain_name;
        private final ImageView home_nav_bargain_img;
        private final TextView home_nav_bargain_get;

        public HomeNavBargainViewHolder(@NonNull View itemView) {
            super(itemView);
            home_nav_bargain_sale_num = itemView.findViewById(R.id.home_nav_bargain_sale_num);
            home_nav_bargain_name = itemView.findViewById(R.id.home_nav_bargain_name);
            home_nav_bargain_img = itemView.findViewById(R.id.home_nav_bargain_img);
            home_nav_bargain_get = itemView.findViewById(R.id.home_nav_bargain_get);
        }
    }
}
