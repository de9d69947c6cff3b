/*
 * Runs a two-pane category browser: a vertical list of top-level categories on the left and a
 * three-column grid of the selected category's children on the right. initData creates both
 * adapters over empty lists and fires a single "cat/list" request. On success the first category
 * is flagged as selected, the left adapter gets the full list and the right adapter gets the first
 * category's children. A left-item click moves the selection flag to that item and swaps the right
 * grid's data. initListener registers on homeLeftRvAdapter, so it needs initData to have run
 * first.
 */
package com.dallario.www.home.ui.activity.sort;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.HomeLeftSortBean;
import com.dallario.www.home.adapter.HomeLeftRvAdapter;
import com.dallario.www.home.adapter.HomeRightRvChildAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.StatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ARouter resolves this path to the activity; the search button below navigates to another route
 * the same way.
 */
@Route(path = "/home/sort_goods")
public class HomeSortActivity extends BaseActivity {


    private ImageView home_sort_base_retrun;
    private LinearLayout home_sort_search;
    private RecyclerView home_sort_left_rv;
    private RecyclerView home_sort_right_rv;
    private HomeLeftRvAdapter homeLeftRvAdapter;
    private HomeRightRvChildAdapter homeRightRvAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_sort;
    }

    @Override
    public void initView() {
        // Lets ARouter fill any @Autowired fields from the launching route's extras.
        ARouter.getInstance().inject(this);
        OldStatusBarUtil.setStatusBarMode(this,true,R.color.base_color);
        StatusBarUtil.setStatusBarDarkTheme(this,false);
        home_sort_base_retrun = findViewById(R.id.home_sort_base_retrun);
        home_sort_search = findViewById(R.id.home_sort_search);
        home_sort_left_rv = findViewById(R.id.home_sort_left_rv);
        home_sort_right_rv = findViewById(R.id.home_sort_right_rv);
    }

    @Override
    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        home_sort_left_rv.setLayoutManager(linearLayoutManager);
        ArrayList<HomeLeftSortBean.DataBean.ListBean> lists = new ArrayList<>();

        // Both adapters start empty so the views can be attached before the network reply; setData
        // replaces the contents later.
        homeLeftRvAdapter = new HomeLeftRvAdapter(this, lists);
        home_sort_left_rv.setAdapter(homeLeftRvAdapter);
        ArrayList<HomeLeftSortBean.DataBean.ListBean.ChildBeanX> lists1 = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        homeRightRvAdapter = new HomeRightRvChildAdapter(this,lists1);
        home_sort_right_rv.setLayoutManager(gridLayoutManager);
        home_sort_right_rv.setAdapter(homeRightRvAdapter);
        initLeftHttp();
    }

    private void initLeftHttp() {
        HttpManager instants = HttpManager.getInstants();

        // The request is asynchronous; on Android, Retrofit runs these callbacks on the main
        // thread, so adapters can be touched directly.
        instants.initRetrofit().getLeftSortList("cat/list",instants.getHttpHeader()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.loge("DEBUG_GET_LEFT_SORT",response.body());
                Gson gson = new Gson();
                HomeLeftSortBean homeLeftSortBean = gson.fromJson(response.body(), HomeLeftSortBean.class);
                // Gson returns null for a null body, so an empty or failed HTTP response leaves
                // both panes empty.
                if (homeLeftSortBean == null) {
                    return;
                }
                // Only code 0 fills the panes; 401 and any other code leave them empty without a
                // message.
                switch (homeLeftSortBean.getCode()){
                    case 0:
                        List<HomeLeftSortBean.DataBean.ListBean> list = homeLeftSortBean.getData().getList();
                        // Expects at least one category; the first one is marked selected so the
                        // left list highlights it and the right grid shows its children.
                        list.get(0).setDefualt(true);

                        homeLeftRvAdapter.setData(list);
                        homeRightRvAdapter.setData(list.get(0).getChild());
                        break;
                    case 401:
                        break;
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(),"网络异常");
            }
        });
    }

    @Override
    public void initListener() {
        home_sort_base_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        homeLeftRvAdapter.setOnLeftItemClickListener(new HomeLeftRvAdapter.onLeftItemClickListener() {
            @Override
            public void OnLeftItemClick(String id, int pos) {

                // The flags are only reset when the tapped item isn't already selected, so at most
                // one item is flagged at any time; the right grid is reloaded in either case.
                if (!homeLeftRvAdapter.getData().get(pos).isDefualt()){
                    for (int i = 0; i <homeLeftRvAdapter.getData().size(); i++) {
                        homeLeftRvAdapter.getData().get(i).setDefualt(false);

                    }
                    homeLeftRvAdapter.getData().get(pos).setDefualt(true);
                    homeLeftRvAdapter.notifyDataSetChanged();
                }

                // Example: tapping position 2 flags only item 2 and shows item 2's children in the
                // grid.
                homeRightRvAdapter.setData(homeLeftRvAdapter.getData().get(pos).getChild());
            }
        });
        home_sort_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation to search only goes ahead when ClickUtils.isFastClick() returns true.
                if (ClickUtils.isFastClick()){
                    ARouter.getInstance().build("/home/search")
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .navigation(HomeSortActivity.this);
                }
            }
        });
    }


}
