package com.dallario.www.look.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.VideoRecommendBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.look.ui.adapter.RecommendRvAdapter;
import com.dallario.www.look.ui.fragment.CommentDialogFragment;
import com.dallario.www.look.ui.video.JzvdStdTikTok;
import com.dallario.www.look.ui.video.OnViewPagerListener;
import com.dallario.www.look.ui.video.ViewPagerLayoutManager;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen pager over the videos I liked (the 喜欢 grid's list, flag 3, in the same order),
 * opened at the tapped grid position.
 */
@Route(path = "/look/video_detail")
public class VideoDetailActivity extends BaseActivity implements RecommendRvAdapter.onShowCommentFragmentListener {
    private RecyclerView video_detail_rv;
    private RecommendRvAdapter adapter;
    private ViewPagerLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void initView() {
        video_detail_rv = findViewById(R.id.video_detail_rv);
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        video_detail_rv.setLayoutManager(layoutManager);
        adapter = new RecommendRvAdapter(this, new ArrayList<>(), "detail");
        video_detail_rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        int position = getIntent().getIntExtra("position", 0);
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        // The grid loads 12 a page: ask for every page up to the tapped one.
        map.put("limit", "" + (position / 12 + 1) * 12);
        map.put("flag", "3");
        instants.initRetrofit().getLookList("plugin/dynamic/dynamic/list", instants.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    adapter.setData(new Gson().fromJson(response.body(), VideoRecommendBean.class).getData());
                    video_detail_rv.scrollToPosition(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        adapter.setOnBackIconClickListener(this::finish);
        adapter.setShowCommentFragmentListener(this);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                play();
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Jzvd.releaseAllVideos();
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                play();
            }
        });
    }

    private void play() {
        View page = video_detail_rv.getChildAt(0);
        if (page != null) {
            ((JzvdStdTikTok) page.findViewById(R.id.videoplayer)).startVideoAfterPreloading();
        }
    }

    @Override
    public void OnShowCommentFragment(String video_id, String commentCount, TextView textView) {
        CommentDialogFragment dialog = new CommentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("commentNum", commentCount);
        bundle.putString("dynamic_id", video_id);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "comment");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }
}
