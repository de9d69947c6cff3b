/*
 * Shows a JSONArray of home content in a vertical RecyclerView through HomeTabRvAdapter. It opens
 * a goods detail page when the adapter reports an item click. The array comes in through a
 * constructor and goes to the adapter in initView, along with the child fragment manager and a
 * container layout. A loading dialog stays up from initView until initListener.
 */
package com.dallario.www.home.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dallario.www.R;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.home.adapter.HomeTabRvAdapter;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.widget.view.LoadingDialog;

import org.json.JSONArray;

public class HomeNavFragment extends BaseFragment implements HomeTabRvAdapter.onGoodsItemClickListner {

    private RecyclerView home_nav_rv;
    private HomeTabRvAdapter homeTabRvAdapter;
    /**
     * Null when the no-argument constructor is used; handed to the adapter unchanged.
     */
    private JSONArray dataBean;
    private String mode = "fm";
    private LoadingDialog loadingDialog;
    private LinearLayout home_nav_linear;
    private SmartRefreshLayout refresh_layout_base;



    /**
     * The framework recreates fragments through this public no-argument constructor. A fragment
     * built this way has no data or mode set.
     */
    public HomeNavFragment() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nav_home;
    }

    @Override
    public void initView(View view) {
        home_nav_linear = view.findViewById(R.id.home_nav_linear);
        home_nav_rv = view.findViewById(R.id.home_nav_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // Always reports that vertical scrolling is possible.
                return true;//重写为true即可
            }
        };
        home_nav_rv.setLayoutManager(linearLayoutManager);

        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        // Shown here and dismissed in initListener, so it covers only the gap between those two
        // calls.
        loadingDialog.show();
        homeTabRvAdapter = new HomeTabRvAdapter(getActivity(), dataBean,home_nav_linear);
        homeTabRvAdapter.setFragmentManager(getChildFragmentManager());
        home_nav_rv.setAdapter(homeTabRvAdapter);
        // Registered after setAdapter; item clicks arrive in onItemClick below.
        homeTabRvAdapter.setOnGoodsItemClickListener(this);
    }

    public HomeNavFragment(JSONArray dataBean) {
        this.dataBean = dataBean;
    }

    public HomeNavFragment(JSONArray dataBean,String mode) {
        this.dataBean = dataBean;
        this.mode = mode;
    }

    @Override
    public void initData() {


    }

    @Override
    public void initListener() {
        loadingDialog.dismiss();
    }

    /**
     * Sends the clicked id and an empty type to the detail route; the type argument is not used.
     * Taps that isFastClick rejects do nothing.
     */
    @Override
    public void onItemClick(String id, String type) {

        if(ClickUtils.isFastClick()) {
            ARouter.getInstance().build("/home/home/goodsDetail")
                    .withString("id", id)
                    .withString("type", "")
                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                    .navigation(getActivity());
        }
    }
}
