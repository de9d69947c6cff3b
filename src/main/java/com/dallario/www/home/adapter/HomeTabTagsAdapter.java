/*
 * Renders tag chips from a JSONArray, each with an optional icon, a name, and card background and
 * text colours given as CSS-style "rgba(r, g, b, a)" strings. onBindViewHolder reads the keys,
 * loads or clears the icon through Glide, and converts both colours with getColorRgba, which turns
 * unparseable or out-of-range values into transparent.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabTagsAdapter extends RecyclerView.Adapter {
    private final LayoutInflater layoutInflater;
    private Context context;
    private JSONArray jsonArray;

    public HomeTabTagsAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_home_tab_tags,parent,false);
        return new HomeTabTagsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeTabTagsViewHolder){
            HomeTabTagsViewHolder tagsViewHolder = (HomeTabTagsViewHolder) holder;
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                // 获取初始数据
                // "backgroundColor": "rgba(81, 106, 245, 0.9)",
                //                    "icon": "/statics/img/mx/home-hot.png",
                //                    "name": "热销",
                //                    "textColor": "rgba(255, 255, 255, 1)"
                String icon = jsonObject.getString("icon");
                // icon, backgroundColor and textColor are read before any view changes, so a
                // missing one leaves the recycled chip unchanged.
                String backgroundColor = jsonObject.getString("backgroundColor");
                String textColor = jsonObject.getString("textColor");
                // An empty icon skips the load and clears whatever the image view last
                // displayed.
                if (!TextUtils.isEmpty(icon)){
                    // DiskCacheStrategy.ALL keeps both the source image and the resized result on
                    // disk for later binds.
                    Glide.with(BaseApp.getContext())
                            .load(icon)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(tagsViewHolder.home_tab_tags_item_img);
                } else {
                    // clear also cancels any load still in flight for this view, so a slow icon
                    // from the view's previous item cannot appear after this bind.
                    Glide.with(BaseApp.getContext()).clear(tagsViewHolder.home_tab_tags_item_img);
                    tagsViewHolder.home_tab_tags_item_img.setImageDrawable(null);
                }
                // name is read here, after the icon is updated, so a missing name leaves the old
                // text and colours next to the new icon.
                tagsViewHolder.home_tab_tags_item_tv.setText(jsonObject.getString("name"));
                tagsViewHolder.home_tab_tags_item.setCardBackgroundColor(getColorRgba(backgroundColor));
                tagsViewHolder.home_tab_tags_item_tv.setTextColor(getColorRgba(textColor));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Drops the first five characters and the last one, splits on commas and trims each part:
     * "rgba(81, 106, 245, 0.9)" gives 81, 106, 245 and alpha 0.9, and 0.9 * 255 = 229.5 truncates
     * to 229, so the result is Color.argb(229, 81, 106, 245). The prefix itself is not checked,
     * and parts past the fourth are ignored.
     */
    public int getColorRgba(String rgba) {
        // 去掉 "rgba(" 前缀和末尾的括号
        rgba = rgba.substring(5, rgba.length() - 1);
        // 按逗号分隔成各个组件
        String[] components = rgba.split(",");
        // Only NumberFormatException is caught; a string shorter than six characters, or one with
        // fewer than four parts, throws out of this method instead.
        try {
            int red = Integer.parseInt(components[0].trim());
            int green = Integer.parseInt(components[1].trim());
            int blue = Integer.parseInt(components[2].trim());
            float alpha = Float.parseFloat(components[3].trim());

            // 确保所有组件都在有效范围内
            if (red < 0 || red > 255 || green < 0 || green > 255 || blue < 0 || blue > 255 || !(alpha >= 0 && alpha <= 1)) {
                throw new NumberFormatException("Invalid RGBA component values.");
            }

            // 将 alpha 从 0-1 转换到 Android 的 alpha 值范围 0-255
            int androidAlpha = (int)(alpha * 255);

            return Color.argb(androidAlpha, red, green, blue);
        } catch (NumberFormatException e) {
            // 解析失败，返回默认颜色或者某个表示无效的值

            return Color.TRANSPARENT;
        }
    }
    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    class HomeTabTagsViewHolder extends RecyclerView.ViewHolder{

        private final CardView home_tab_tags_item;
        private final ImageView home_tab_tags_item_img;
        private final TextView home_tab_tags_item_tv;

        public HomeTabTagsViewHolder(@NonNull View itemView) {
            super(itemView);
            home_tab_tags_item = (CardView) itemView.findViewById(R.id.home_tab_tags_item);
            home_tab_tags_item_img = (ImageView) itemView.findViewById(R.id.home_tab_tags_item_img);
            home_tab_tags_item_tv = (TextView) itemView.findViewById(R.id.home_tab_tags_item_tv);
        }
    }
}
