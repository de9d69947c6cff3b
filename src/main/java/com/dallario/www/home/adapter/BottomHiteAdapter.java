/*
 * Shows one row per element of a JSONArray; each element is read as a JSONObject with the keys
 * "name", "pic" and "remark". The picture is loaded with Glide and the two strings go into text
 * views. The item count is the array length.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomHiteAdapter extends RecyclerView.Adapter {
    private final LayoutInflater layoutInflater;
    private Context context;
    private JSONArray array;

    public BottomHiteAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_bottom_hite, parent, false);
        return new BottomHiteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BottomHiteViewHolder) {
            BottomHiteViewHolder viewHolder = (BottomHiteViewHolder) holder;
            try {
                // The element must be a JSONObject; this cast is outside the JSONException catch,
                // so any other type throws out of onBindViewHolder.
                JSONObject jsonObject = (JSONObject) array.get(position);
                Log.d("DEBUG_BOOTOM_HITE", jsonObject.toString());
                // getString throws when a key is missing, which skips every view update below. A
                // recycled holder then keeps the previous row's image and text.
                String name = jsonObject.getString("name");
                String pic = jsonObject.getString("pic");
                String remark = jsonObject.getString("remark");

                // Glide is given the context from BaseApp.getContext() rather than the adapter's
                // context field.
                Glide.with(BaseApp.getContext()).load(pic).into(viewHolder.item_bottom_hite_img);
                viewHolder.item_bottom_hite_title.setText(name);
                viewHolder.item_bottom_hite_content.setText(remark);
            } catch (JSONException e) {
                Log.d("DEBUG_BOOTOM_HITE", e.toString());
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return array.length();
    }

    class BottomHiteViewHolder extends RecyclerView.ViewHolder {
        private final ImageView item_bottom_hite_img;
        private final TextView item_bottom_hite_title;
        private final TextView item_bottom_hite_content;

        public BottomHiteViewHolder(@NonNull View itemView) {
            super(itemView);
            item_bottom_hite_img = itemView.findViewById(R.id.item_bottom_hite_img);
            item_bottom_hite_title = itemView.findViewById(R.id.item_bottom_hite_title);
            item_bottom_hite_content = itemView.findViewById(R.id.item_bottom_hite_content);
        }
    }
}
