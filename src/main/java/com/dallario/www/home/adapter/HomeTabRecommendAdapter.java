/*
 * Lays out navigation entries from a JSONArray as icon-and-name cells and turns taps into ARouter
 * navigation. The row layout is fixed per adapter by scrollType, and the text colour comes from
 * one colour string shared by every cell. Each holder installs its click listener once, and on
 * each tap rereads the entry at the holder's current position and switches on its "app_url":
 * "diy", "invate" and "goods_cats" open different routes, and any other value does nothing. Every
 * navigation runs only when ClickUtils.isFastClick() returns true.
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
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航
 */
public class HomeTabRecommendAdapter extends RecyclerView.Adapter {
    private final JSONArray nav;
    private int scrollType;
    private final LayoutInflater layoutInflater;
    private String color;
    private final Context context;

    public HomeTabRecommendAdapter(Context context, JSONArray nav,String color,int scrollType) {
        this.context = context;
        this.nav = nav;
        this.scrollType = scrollType;
        this.color = color;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; scrollType 0 selects the line layout for every cell and any other
        // value selects the default one.
        if (scrollType == 0){ //横着
            View view = layoutInflater.inflate(R.layout.item_home_tab_recommend_line,
                    parent,false);
            return new HomeTabRecommendViewHolder(view);
        }else {//默认
            View view = layoutInflater.inflate(R.layout.item_home_tab_recommend,
                    parent,false);
            return new HomeTabRecommendViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeTabRecommendViewHolder){
            HomeTabRecommendViewHolder homeTabRecommendViewHolder = (HomeTabRecommendViewHolder) holder;
            try {
                JSONObject jsonObject = nav.getJSONObject(position);
                String icon_url = jsonObject.getString("icon_url");
                String name = jsonObject.getString("name");
                // TextUtils.isEmpty covers an empty icon_url; the cell's icon is then hidden
                // without starting a load.
                if (TextUtils.isEmpty(icon_url)){
                    homeTabRecommendViewHolder.home_tab_item_icon.setVisibility(View.GONE);
                }else {
                    homeTabRecommendViewHolder.home_tab_item_icon.setVisibility(View.VISIBLE);
                    GlideLoadUtil glideLoadUtil = new GlideLoadUtil(context);
                    glideLoadUtil.loadImage(icon_url, homeTabRecommendViewHolder.home_tab_item_icon);
                }
                if (!TextUtils.isEmpty(name)){
                    homeTabRecommendViewHolder.home_tab_item_tv.setText(name);
                    // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException otherwise, which the JSONException catch does not
                    // handle.
                    homeTabRecommendViewHolder.home_tab_item_tv.setTextColor(Color.parseColor(color));
                }else {
                    // Clearing the text keeps a recycled cell from showing the previous entry's
                    // name; the text colour is left as it was.
                    homeTabRecommendViewHolder.home_tab_item_tv.setText("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns true when the object's runtime class itself declares a field of that name, private
     * ones included; getDeclaredField does not look at superclasses, so an inherited field gives
     * false. Failures print a stack trace and return false.
     */
    public boolean checkFields(Object object, String fieldName){
        try {
            object.getClass().getDeclaredField(fieldName);
            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public int getItemCount() {
        return nav.length()==0?0:nav.length();
    }

    class HomeTabRecommendViewHolder extends RecyclerView.ViewHolder{
        private final ImageView home_tab_item_icon;
        private final TextView home_tab_item_tv;

        public HomeTabRecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            home_tab_item_icon = (ImageView) itemView.findViewById(R.id.home_tab_item_icon);
            home_tab_item_tv = (TextView) itemView.findViewById(R.id.home_tab_item_tv);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The entry is read at tap time, so a recycled holder uses its current
                        // position; an out-of-range position such as -1 makes getJSONObject throw
                        // JSONException, caught below.
                        JSONObject jsonObject = nav.getJSONObject(getPosition());
                        String app_url = jsonObject.getString("app_url");
                        // openType and name are required for every entry, so an "invate" entry
                        // lacking them throws here and never navigates, even though that branch
                        // uses neither.
                        String openType = jsonObject.getString("openType");
                        String name = jsonObject.getString("name");
                        // Matching is exact and case-sensitive; unknown app_url values fall
                        // through to default and do nothing.
                        switch (app_url){
                            case "diy":
                                JSONObject app_params = jsonObject.getJSONObject("app_params");
                                String page_id = app_params.getString("page_id");
                                // A "diy" entry navigates only when openType is exactly
                                // "navigate"; page_id is still read first, so a missing one throws
                                // even for other open types.
                                if (openType.equals("navigate")){
                                    if (ClickUtils.isFastClick())
                                        ARouter.getInstance()
                                                .build("/home/navs_goods")
                                                .withString("page_id",page_id)
                                                .withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left)
                                                .navigation(context);
                                }
                                break;
                            case "invate":
                                // Opens the invite screen only when SharedUtils.getValue returns
                                // true for "isLogin" in "config", with false as the default passed
                                // in; otherwise a "please log in first" toast is shown.
                                if (SharedUtils.getValue(context,"config","isLogin",false)){
                                    if (ClickUtils.isFastClick())
                                        ARouter.getInstance()
                                                .build("/mine/show_invate_friend")
                                                .withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left)
                                                .navigation(context);
                                }else {
                                    ToastUtils.show(BaseApp.getContext(), "请先登录");
                                }
                                break;
                            case "goods_cats":
                                // The category route carries the entry's name along with cat_id
                                // from app_params.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("app_params");
                                String cat_id = jsonObject1.getString("cat_id");
                                if (ClickUtils.isFastClick())
                                    ARouter.getInstance()
                                            .build("/home/type/sort")
                                            .withString("name",name)
                                            .withString("cat_id",cat_id)
                                            .withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left)
                                            .navigation(context);
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
