/*
 * Shows a list of offline entries from a JSONArray, each row with an image loaded by Glide, a link
 * object passed to DiyARouterControl, and a bottom caption. onBindViewHolder reads the row's
 * object by position; a missing key is logged, and the rest of that row keeps what the recycled
 * holder last showed.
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

import com.bumptech.glide.Glide;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.DiyARouterControl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabOfflineAdapter extends RecyclerView.Adapter {
    private final LayoutInflater layoutInflater;
    private final JSONArray array;
    private Context context;

    public HomeTabOfflineAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the item view to its parent itself;
        // parent is still passed so the layout params from the item XML apply.
        View view = layoutInflater.inflate(R.layout.item_home_tab_offline,
                parent, false);
        return new HomeOfflineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only one holder type is created here, so this check passes for every holder this adapter
        // makes.
        if (holder instanceof HomeOfflineViewHolder) {
            HomeOfflineViewHolder homeOfflineViewHolder = (HomeOfflineViewHolder) holder;
            try {
                JSONObject item = array.getJSONObject(position);
                String pic_url = item.getString("pic_url");
                // Glide is bound to the application context, so the request is not tied to an
                // activity or fragment lifecycle.
                Glide.with(BaseApp.getContext())
                        .load(pic_url)
                        .into(homeOfflineViewHolder.item_home_tab_offline_img);
                // A missing "link" throws here after the image is already set, so the caption
                // keeps the recycled row's old text.
                JSONObject link = item.getJSONObject("link");
                DiyARouterControl.getInstants().setRouters(link,homeOfflineViewHolder,context);
                // 处理bottom_text
                String bottom_text = item.getString("bottom_text");
                homeOfflineViewHolder.item_home_tab_offline_tv.setText(bottom_text);
                homeOfflineViewHolder.item_home_tab_offline_tv.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                Log.d("DEBUG_OPEN_TYPE",e.toString());
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns array.length() in both branches; an empty array gives zero rows.
        return array.length()==0?0:array.length();
    }

    class HomeOfflineViewHolder extends RecyclerView.ViewHolder{
        private final ImageView item_home_tab_offline_img;
        private final TextView item_home_tab_offline_tv;

        public HomeOfflineViewHolder(@NonNull View itemView) {
            super(itemView);
            item_home_tab_offline_img = (ImageView) itemView.findViewById(R.id.item_home_tab_offline_img);
            item_home_tab_offline_tv = (TextView) itemView.findViewById(R.id.item_home_tab_offline_tv);
        }
    }

}
