/*
 * Shows one row per element of a JSON array: each row loads the element's pic_url into its
 * ImageView and passes the element's link object, together with the holder, to DiyARouterControl.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.constant.DiyARouterControl;
import com.dallario.www.util.GlideLoadUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：单图
 */
public class HomePicImageAdapter extends RecyclerView.Adapter {

    private final LayoutInflater layoutInflater;
    private final Context context;
    private final JSONArray list;

    public HomePicImageAdapter(Context context, JSONArray list){
        this.context = context;
        this.list  = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_home_pic_view, parent, false);
        return new PicImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PicImageViewHolder){
            try {
                // Each element must be a JSON object with pic_url and link. A missing key throws
                // JSONException, which is caught and printed, so a missing link leaves the image
                // loaded but skips the router call. A non-object element throws ClassCastException
                // instead, which this catch does not cover.
                JSONObject data = (JSONObject) list.get(position);
                PicImageViewHolder picImageViewHolder = (PicImageViewHolder) holder;

                String pic_url = data.getString("pic_url");
                new GlideLoadUtil(context).loadAutoSize(pic_url, picImageViewHolder.home_tab_view_pic);

                JSONObject link = data.getJSONObject("link");

                DiyARouterControl.getInstants().setRouters(link, picImageViewHolder ,context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the array length, so an empty array shows no rows.
        return list.length();
    }

    class PicImageViewHolder extends RecyclerView.ViewHolder{
        private final ImageView home_tab_view_pic;

        public PicImageViewHolder(View itemView) {
            super(itemView);
            home_tab_view_pic = itemView.findViewById(R.id.home_tab_view_pic);
        }
    }
}
