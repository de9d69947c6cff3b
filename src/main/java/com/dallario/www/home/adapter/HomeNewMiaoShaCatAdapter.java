/*
 * Shows a flash-sale section as two fixed RecyclerView rows: a header with a TabLayout of time
 * slots and a strip of category labels, and a body holding a vertical goods list. The JSON array
 * holds one inner array per time slot, and each element of an inner array is a category object
 * with "cat", "open_time" and a "list" of goods. The body row creates the goods adapter, and the
 * header's tab and label listeners swap that adapter's data. The two rows share
 * homeTabFlashAdapter and tabPosition, and the listeners do nothing until the body row has been
 * bound.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.dallario.www.R;
import com.dallario.www.widget.view.LabelsViewCopy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNewMiaoShaCatAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_CAT_HEART = 100;
    private static final int VIEW_TYPE_GOODS = 200;
    private Context mContext;
    private final LayoutInflater layoutInflater;
    private final JSONArray jsonArray;
    private final JSONObject data;
    private TabLayout home_tab_miaosha_good;
    /**
     * Null until the body row binds, and replaced by a fresh adapter on every body bind; the
     * header listeners always feed whichever instance was stored last.
     */
    private HomeTabFlashAdapter homeTabFlashAdapter;
    /**
     * Index of the selected time slot, which the label listener uses to pick the inner array a
     * label click indexes into; it is reset to 0 on each header bind.
     */
    private int tabPosition = 0;

    public HomeNewMiaoShaCatAdapter(Context context, JSONArray jsonArray, JSONObject dataBean){
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.jsonArray = jsonArray;
        this.data = dataBean;
    }

    @Override
    public int getItemViewType(int position){
        // Position 0 is the header and any other position is the body; with getItemCount fixed at
        // 2, only position 1 is a body row.
        if (position == 0){
            return VIEW_TYPE_CAT_HEART;
        }else {
            return VIEW_TYPE_GOODS;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CAT_HEART){
            View view = layoutInflater.inflate(R.layout.new_miaosha_tab_heart, parent, false);
            return new HomeNewMiaoShaHeartViewHolder(view);
        }else {
            View view = layoutInflater.inflate(R.layout.new_miaosha_tab_body, parent, false);
            return new HomeNewMiaoShaBodyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeNewMiaoShaHeartViewHolder){
            try {
                HomeNewMiaoShaHeartViewHolder homeNewMiaoShaHeartViewHolder = (HomeNewMiaoShaHeartViewHolder) holder;
                home_tab_miaosha_good = homeNewMiaoShaHeartViewHolder.home_tab_miaosha_good;
                // Fixed mode is forced only for up to four time slots, so three slots give three
                // equal-width tabs; with five or more, the TabLayout keeps the mode it already
                // had.
                if (jsonArray.length() <= 4) {
                    homeNewMiaoShaHeartViewHolder.home_tab_miaosha_good.setTabMode(TabLayout.MODE_FIXED);
                }
                ArrayList<String> mLabels = new ArrayList<>();
                // Category labels are built from the first time slot's entries only and are not
                // rebuilt when another tab is selected.
                for (int i = 0; i < jsonArray.getJSONArray(0).length(); i ++){
                    JSONObject data = jsonArray.getJSONArray(0).getJSONObject(i);
                    mLabels.add(data.getString("cat"));
                }

                homeNewMiaoShaHeartViewHolder.home_tab_miaosha_lable.setLabels(mLabels);

                // Listeners and tabs are cleared before rebuilding so that rebinding the header
                // does not stack duplicate listeners or tabs, and tabPosition is reset to match
                // the first tab.
                homeNewMiaoShaHeartViewHolder.home_tab_miaosha_good.clearOnTabSelectedListeners();
                homeNewMiaoShaHeartViewHolder.home_tab_miaosha_good.removeAllTabs();
                tabPosition = 0;
                // One tab per time slot, titled with that slot's first category's open_time plus a
                // suffix character; each inner array must have at least one element or
                // getJSONObject(0) throws.
                for (int i = 0; i < jsonArray.length(); i ++){
                    homeNewMiaoShaHeartViewHolder.home_tab_miaosha_good.addTab(homeNewMiaoShaHeartViewHolder.home_tab_miaosha_good.newTab().setText(jsonArray.getJSONArray(i).getJSONObject(0).getString("open_time") + "点"));
                }
                homeNewMiaoShaHeartViewHolder.home_tab_miaosha_lable.setOnLabelClickListener(new LabelsViewCopy.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(TextView label, Object data, int position) {
                        try {
                            if (homeTabFlashAdapter == null) {
                                return;
                            }
                            // A label click loads the goods of the clicked category within the
                            // selected slot: with tab 1 selected and label 2 clicked, it shows
                            // jsonArray[1][2].list.
                            homeTabFlashAdapter.setData(jsonArray.getJSONArray(tabPosition).getJSONObject(position).getJSONArray("list"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                homeNewMiaoShaHeartViewHolder.home_tab_miaosha_good.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The position is saved before the null check, so later label clicks use
                        // it even while the body row is unbound. The goods shown are those of the
                        // slot's first category; tab 2, for example, shows jsonArray[2][0].list.
                        tabPosition = tab.getPosition();
                        if (homeTabFlashAdapter == null) {
                            return;
                        }
                        try {
                            homeTabFlashAdapter.setData(jsonArray.getJSONArray(tabPosition).getJSONObject(0).getJSONArray("list"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            } catch (JSONException e) {
                // A JSON error stops the header bind at the point where it occurs, so later steps,
                // such as attaching the listeners, are skipped.
                e.printStackTrace();
            }
        }else {
            HomeNewMiaoShaBodyViewHolder homeNewMiaoShaBodyViewHolder = (HomeNewMiaoShaBodyViewHolder) holder;

            try {
                // The body starts on the first slot's first category, the same content that tab 0
                // with label 0 would select.
                JSONArray oneList = jsonArray.getJSONArray(0).getJSONObject(0).getJSONArray("list");

                // The adapter is stored so that the header listeners can replace its data later.
                homeTabFlashAdapter = new HomeTabFlashAdapter(mContext, oneList, -1);
                homeNewMiaoShaBodyViewHolder.mall_home_miaosha_goods_rv.setAdapter(homeTabFlashAdapter);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
                        LinearLayoutManager.VERTICAL,false);
                homeNewMiaoShaBodyViewHolder.mall_home_miaosha_goods_rv.setLayoutManager(linearLayoutManager);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always two rows: the header at 0 and the goods list at 1.
        return 2;
    }

    class HomeNewMiaoShaHeartViewHolder extends RecyclerView.ViewHolder{

        private final TabLayout home_tab_miaosha_good;
        private final LabelsViewCopy home_tab_miaosha_lable;

        public HomeNewMiaoShaHeartViewHolder(View itemView) {
            super(itemView);
            home_tab_miaosha_good = itemView.findViewById(R.id.home_tab_miaosha_goods);
            home_tab_miaosha_lable = itemView.findViewById(R.id.home_tab_miaosha_lable);
        }
    }

    class HomeNewMiaoShaBodyViewHolder extends RecyclerView.ViewHolder{
        private final RecyclerView mall_home_miaosha_goods_rv;

        public HomeNewMiaoShaBodyViewHolder(View itemView) {
            super(itemView);
            mall_home_miaosha_goods_rv = itemView.findViewById(R.id.mall_home_miaosha_goods_rv);
        }
    }

}
