/*
 * Shows a clerk's verification screen: two tabs backed by ClerkFragment pages in a ViewPager, and
 * reward and order totals fetched from "plugin/clerk/order/clerk-info". Tab labels start with a
 * zero count. setCount rewrites them when a ClerkBean event arrives on the main thread. Each
 * fragment reports changes through OnChange, which rebuilds views, tabs and totals.
 */
package com.dallario.www.mine.ui.activity.clerk;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.CleakInfoBean;
import com.dallario.www.event.ClerkBean;
import com.dallario.www.home.adapter.HomeTabViewAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.fragment.ClerkFragment;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/mine/service_clerk")
public class ClerkListEditActivity extends BaseActivity implements View.OnClickListener, ClerkFragment.onClerkStatuChangeListener {
    private ImageView clerk_base_retrun;
    private TextView mine_clerk_data_price,mine_clerk_data_num;
    private TabLayout mine_clerk_list_tab;
    private ViewPager mine_clerk_list_vp;
    /**
     * Starting labels, which are also passed to each ClerkFragment's constructor. The order in
     * initData makes this one page 0 and the next page 1.
     */
    private String Tab_No_Clerk ="待核销 (0)";
    private String Tab_Have_Clerk ="已核销 (0)";

    @Override
    public int getLayoutId() {
        return R.layout.activity_clerk_list;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        clerk_base_retrun = findViewById(R.id.clerk_base_retrun);
        mine_clerk_data_price = findViewById(R.id.mine_clerk_data_price);
        mine_clerk_data_num = findViewById(R.id.mine_clerk_data_num);
        mine_clerk_list_tab = findViewById(R.id.mine_clerk_list_tab);
        mine_clerk_list_vp = findViewById(R.id.mine_clerk_list_vp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set again on every onStart, each time the screen comes back to the foreground.
        setEventBusEnable(true);
    }

    @Override
    public void initData() {
        ArrayList<String>titles =new ArrayList<>();
        titles.add(Tab_No_Clerk);
        titles.add(Tab_Have_Clerk);
        ArrayList<Fragment>fragments = new ArrayList<>();
        for (String title:titles){
            // Each page gets its label and this activity as listener, so a change in either page
            // reaches OnChange.
            ClerkFragment fragment = new ClerkFragment(title);
            fragment.setOnClerkStatuChangeListener(this);
            fragments.add(fragment);
        }
        HomeTabViewAdapter adapter = new HomeTabViewAdapter(getSupportFragmentManager(),titles,fragments);
        mine_clerk_list_vp.setAdapter(adapter);
        // Creates the tabs from the adapter's pages, so getTabAt(0) and getTabAt(1) in setCount
        // map to these pages in title order.
        mine_clerk_list_tab.setupWithViewPager(mine_clerk_list_vp);

        initClerkPrice();
    }

    /**
     * 获取核销总金额和总数量
     */
    private void initClerkPrice() {
        HttpManager http =HttpManager.getInstants();
        http.initRetrofit().getClerkPrice("plugin/clerk/order/clerk-info",http.getHttpHeader()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An unsuccessful response has a null body and is dropped, leaving the totals as
                // laid out.
                if (response.body() == null) return;
                Log.d("DEBUG_USER_CLERK_DATA",response.body());
                Gson gson = new Gson();
                CleakInfoBean bean = gson.fromJson(response.body(),CleakInfoBean.class);
                // Only code 0 fills the totals; any other code leaves them unchanged.
                if (bean.getCode()==0){
                    CleakInfoBean.DataBean data = bean.getData();
                    mine_clerk_data_price.setText(data.getTotal_reward());
                    mine_clerk_data_num.setText(data.getTotal_order_count());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        clerk_base_retrun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.clerk_base_retrun){
            finish();
        }
    }


    /**
     * As a sticky subscriber it receives the last ClerkBean posted before registration. Example:
     * statu 1 with count 3 relabels the first tab "待核销 (3)"; any other statu relabels the second
     * tab.
     */
    @Subscribe(priority = 1, sticky = true,threadMode = ThreadMode.MAIN)
    public void setCount(ClerkBean clerkBean) {
        if (clerkBean.getStatu() == 1) {
            mine_clerk_list_tab.getTabAt(0).setText("待核销 ("+clerkBean.getCount()+")");
        } else {
            mine_clerk_list_tab.getTabAt(1).setText("已核销 ("+clerkBean.getCount()+")");
        }
    }

    @Override
    public void OnChange() {
        // Builds everything again: new view lookups, a new adapter with two new fragments, tabs
        // reset to the zero-count labels, and a fresh totals request.
        initView();
        initData();
    }
}
