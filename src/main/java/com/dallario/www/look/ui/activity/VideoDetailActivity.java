/*
 * Plays the liked-videos list one full-screen page at a time, starting at the position passed in.
 * initData fetches page 1 with a limit large enough to cover that position, loads it into a
 * RecommendRvAdapter and scrolls there. The ViewPagerLayoutManager callbacks then start the player
 * on screen and release players when a page leaves. The adapter hands its taps back here: back,
 * comments, share, avatar and follow. onPause releases every player.
 */
package com.dallario.www.look.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.enitry.VideoRecommendBean;
import com.dallario.www.event.LookAttentEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.look.ui.adapter.RecommendRvAdapter;
import com.dallario.www.look.ui.fragment.CommentDialogFragment;
import com.dallario.www.look.ui.video.JzvdStdTikTok;
import com.dallario.www.look.ui.video.OnViewPagerListener;
import com.dallario.www.look.ui.video.ViewPagerLayoutManager;
import com.dallario.www.look.ui.view.VideoShareDialog;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen pager over the videos I liked (the 喜欢 grid's list, flag 3, in the same order),
 * opened at the tapped grid position.
 */
@Route(path = "/look/video_detail")
public class VideoDetailActivity extends BaseActivity implements RecommendRvAdapter.onShowCommentFragmentListener, RecommendRvAdapter.onVideoShareListener {
    private RecyclerView video_detail_rv;
    private RecommendRvAdapter adapter;
    /**
     * Kept as a field so initListener can attach the page callbacks that drive play().
     */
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
        // The list starts empty and is filled only when initData's reply arrives.
        adapter = new RecommendRvAdapter(this, new ArrayList<>(), "detail");
        video_detail_rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Defaults to 0, the first video, when the extra is missing.
        int position = getIntent().getIntExtra("position", 0);
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        // Example: position 13 gives limit (13 / 12 + 1) * 12 = 24, so the grid's first two pages
        // arrive in one reply and index 13 exists to scroll to.
        map.put("page", "1");
        // The grid loads 12 a page: ask for every page up to the tapped one.
        map.put("limit", "" + (position / 12 + 1) * 12);
        map.put("flag", "3");
        instants.initRetrofit().getLookList("plugin/dynamic/dynamic/list", instants.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The jump has no animation; playback is started by the layout manager's
                    // callbacks, not by this call.
                    adapter.setData(new Gson().fromJson(response.body(), VideoRecommendBean.class).getData());
                    video_detail_rv.scrollToPosition(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that fails to parse shows the same toast as a network failure.
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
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
        adapter.setOnVideoShareListener(this);
        adapter.setOnAttentUserListener(this::attentUser);
        adapter.setOnUserAvaterClickListener((id, frameLayout) -> {
            // "attention": the author's page reports a follow change to the 关注 feed, which checks its saved button.
            ARouter.getInstance().build("/look/attention_user").withString("user_id", id).withString("mode", "attention")
                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation();
            // Pauses the current player while the author page is in front.
            JzvdStd.goOnPlayOnPause();
        });
        // onInitComplete and onPageSelected both start the page on screen, while onPageRelease
        // stops players as a page leaves.
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                play();
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Releases all players, not just the departing one; the next onPageSelected starts
                // the new page again.
                Jzvd.releaseAllVideos();
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                play();
            }
        });
    }

    /** Follows the author as the feeds do: every video of that user is marked followed and the follow button hides. */
    private void attentUser(String userid, FrameLayout frameLayout) {
        // Sends the same focus request as the author page but only marks users as followed, never
        // unfollowed.
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userid);
        instants.initRetrofit().collectVideo("plugin/dynamic/ucenter/focus", instants.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ShowMsgBean bean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                if (bean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                if (bean.getCode() == 0) {
                    for (VideoRecommendBean.DataBean video : adapter.getList()) {
                        // The user's id is turned into a string by concatenation so it can be
                        // compared with the userid string the adapter passed.
                        if (userid.equals("" + video.getUser().getId())) {
                            video.getUser().setIsFocus(true);
                        }
                    }
                    // INVISIBLE rather than GONE keeps the frame's space, so the layout around it
                    // does not shift.
                    frameLayout.setVisibility(View.INVISIBLE);
                    // Sticky, so feeds that register later still learn a follow happened; the
                    // payload carries no user id.
                    EventBus.getDefault().postSticky(new LookAttentEvent("更新"));
                }
                ToastUtils.show(BaseApp.getContext(), bean.getMsg());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    private void play() {
        // Takes the first attached child as the page to play; when no child is attached yet,
        // nothing starts.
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
    public void OnVideoShare(int video_id, String video_url, String goods_id, String video_title, String goods_icon, String goods_name) {
        // Pauses the playing video before the share dialog opens.
        JzvdStd.goOnPlayOnPause();
        VideoShareDialog dialog = new VideoShareDialog(this, null, getSupportFragmentManager());
        dialog.setShareThumb(goods_icon);
        dialog.setVideoUrl(video_url);
        // The shared link is built from goods_id, the video URL is passed separately, and the
        // goods name fills both the title and the description.
        dialog.setShareUrl("https://mall.example/h5/share.html?path=goods_detail&goods_id=" + goods_id);
        dialog.setShareTitle(goods_name);
        dialog.setShareDescription(goods_name);
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}
