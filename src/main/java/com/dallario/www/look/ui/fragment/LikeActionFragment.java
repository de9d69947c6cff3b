/*
 * Three-column grid of dynamics fetched from the dynamic list endpoint with flag 3, twelve per
 * page, with an empty-state view when the first page is empty. initData creates the adapter and
 * initListener wires pull-to-refresh and load-more. Every load goes through initHttp, which reads
 * the shared page field. The first onResume starts a load; later reloads come from the gestures or
 * from the two sticky event subscribers, which reset to page 1.
 */
package com.dallario.www.look.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.enitry.VideoRecommendBean;
import com.dallario.www.event.LookAttentEvent;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.look.ui.adapter.MineLikeActionAdapter;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikeActionFragment extends BaseFragment {

    private RecyclerView look_action_like_rv;
    private MineLikeActionAdapter likeActionAdapter;
    private SmartRefreshLayout refresh_layout_base;
    private LinearLayout look_action_like_nodata;
    /**
     * Set on the first onResume and never set back to false here, so only that resume starts a
     * load.
     */
    private boolean isLoading =false;
    /**
     * Page for the next request; reset to 1 by refresh and by the events, raised by load-more and
     * lowered again when a load fails.
     */
    private int page=1;
    private String title;

    public LikeActionFragment(){}
    public LikeActionFragment(String title) {
        this.title=title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_action_like;
    }

    @Override
    public void initView(View view) {
        look_action_like_rv = view.findViewById(R.id.look_action_like_rv);
        look_action_like_nodata = view.findViewById(R.id.look_action_like_nodata);
        refresh_layout_base = view.findViewById(R.id.refresh_layout_base);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoading){
            isLoading=true;
            initHttp();
        }
    }

    private void initHttp(){
        final HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page",page+"");
        // Each request asks for the current page with limit 12 and flag 3.
        map.put("limit"," 12");
        map.put("flag","3");
        HttpManager.getInstants().initRetrofit().getLookList("plugin/dynamic/dynamic/list", instants.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.loge("DEBUG_MINE_LIKE",response.body());
                isLoading=true;
                Gson myGson = new Gson();
                try {
                    VideoRecommendBean videoRecommendBean=myGson.fromJson(response.body(),VideoRecommendBean.class);
                    // A non-zero code leaves the grid and the empty view unchanged, but both
                    // indicators are still finished below.
                    if (videoRecommendBean.getCode()==0){
                        List<VideoRecommendBean.DataBean> dataBean=videoRecommendBean.getData();
                        // The empty view shows only when page 1 is empty; an empty later page
                        // keeps the grid visible and shows a toast.
                        if (page==1 && dataBean.size()==0){
                            look_action_like_nodata.setVisibility(View.VISIBLE);
                            look_action_like_rv.setVisibility(View.GONE);
                        }else {
                            look_action_like_nodata.setVisibility(View.GONE);
                            look_action_like_rv.setVisibility(View.VISIBLE);
                        }
                        if (page==1){
                            likeActionAdapter.setDataBean(dataBean);
                        }else {
                            likeActionAdapter.addDataBean(dataBean);
                            if (dataBean.size()==0){
                                ToastUtils.show(BaseApp.getContext(), "没有更多了");
                            }
                        }
                    }
                    // Both are finished because this callback does not know whether refresh or
                    // load-more started the request.
                    refresh_layout_base.finishRefresh();
                    refresh_layout_base.finishLoadMore();
                } catch (Exception e) {
                    refresh_layout_base.finishRefresh();
                    refresh_layout_base.finishLoadMore();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Undoes the load-more increment so the next load-more asks for the same page;
                // page 1 stays 1.
                if (page>1){
                    page--;
                }
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initData() {
        List<VideoRecommendBean.DataBean> dataBean = new ArrayList<>();
        likeActionAdapter = new MineLikeActionAdapter(getActivity(),dataBean);
        // The adapter must exist before any response arrives, since initHttp's callback writes
        // straight into it.
        look_action_like_rv.setAdapter(likeActionAdapter);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),3);
        look_action_like_rv.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void initListener() {

        /**
         * 刷新
         */
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                initHttp();
            }
        });


        /**
         * 加载更多
         */
        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request and kept on an empty reply; if page 3 comes
                // back empty, the next load-more asks for page 4.
                page++;
                initHttp();
            }
        });
    }


    //登陆状态回调
    @Subscribe(sticky = true,threadMode = ThreadMode.POSTING)
    public void OnLoginSuccssEvent(MessageEvent messageEvent) {
        // Being sticky, the last MessageEvent is delivered again whenever this subscriber
        // registers, which triggers another fetch from page 1.
        Log.d("DEBUG_MESSAGE",messageEvent.getStr());
        page=1;
        initHttp();
    }

    //关注用户刷新状态回调
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnAttenUserRefresh(LookAttentEvent  lookattentEvent) {
        // Only the message 更新 reloads; other LookAttentEvent messages are ignored.
        if (lookattentEvent.getMsg().equals("更新")){
            page=1;
            initHttp();
        }
    }

}
