/*
 * Shows a vertically paged feed of videos fetched page by page from the dynamic list endpoint and
 * auto-plays whichever page snaps into view. initView builds the paging layout manager and adapter
 * and hooks page changes to start or release playback; initData sends the first request, and
 * initListener ties pull-to-refresh and load-more to the shared `page` counter before calling
 * initHttp again. Follow state reaches the list either from this screen's own focus request or
 * from EventBus events, and either way it flips isFocus on every entry by the matching user.
 * initView must run before initListener, because the adapter that initListener configures is
 * created in initView.
 */
package com.dallario.www.look.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.enitry.VideoRecommendBean;
import com.dallario.www.event.AttenUserStatu;
import com.dallario.www.event.LookAttentEvent;
import com.dallario.www.event.VideoCommentEvent;
import com.dallario.www.event.VideoPlayEvent;
import com.dallario.www.http.ApiService;
import com.dallario.www.http.HttpManager;
import com.dallario.www.look.ui.adapter.RecommendRvAdapter;
import com.dallario.www.look.ui.video.JzvdStdTikTok;
import com.dallario.www.look.ui.video.OnViewPagerListener;
import com.dallario.www.look.ui.video.ViewPagerLayoutManager;
import com.dallario.www.look.ui.view.VideoShareDialog;
import com.dallario.www.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RecommendVideoFragment extends BaseFragment implements RecommendRvAdapter.onShowCommentFragmentListener, RecommendRvAdapter.onVideoShareListener {

    protected RecyclerView mRecyclerView;

    protected RecommendRvAdapter recommendRvAdapter;
    protected List<VideoRecommendBean.DataBean> mVideos = new ArrayList<>();
    private SmartRefreshLayout refresh_layout_base;

    /**
     * One-based page index sent with each request. Refresh resets it to 1, load-more increments
     * it, and a failed request steps it back so the same page is asked for again next time.
     */
    private int page = 1;
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    /**
     * Index of the last selected page. It starts at -1 so that the first onPageSelected call, even
     * for page 0, always plays.
     */
    private int mCurrentPosition = -1;

    private TextView comment_num;
    private String type;
    private boolean isFirst = false;
    /**
     * Follow button of the item whose avatar was last tapped; OnAttenUserChange hides or shows it
     * when the user page reports a follow change.
     */
    private FrameLayout frameLayout;
    /**
     * Set by the first response of any kind, so initData does not re-fetch once a list has been
     * received.
     */
    private boolean loadingFinish = false;

    /**
     * Leaves type null, which makes OnAttenUserRefresh ignore follow updates for this instance.
     */
    public RecommendVideoFragment(){

    }
    public RecommendVideoFragment(String type) {
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_recommend;
    }


    protected int mCurPos = -1;

    /**
     * Set only once a player has been started, so resume() does nothing until at least one video
     * has played.
     */
    protected int mLastPos = -1;

    protected void initVideoView() {
        mViewPagerLayoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mViewPagerLayoutManager);
        // The adapter starts with the mVideos list; later content goes through setData/addData
        // rather than through this field.
        recommendRvAdapter = new RecommendRvAdapter(getContext(), mVideos);
        mRecyclerView.setAdapter(recommendRvAdapter);

    }

    @Override
    public void initView(View view) {
        this.setEventBusEnable(true);
        mRecyclerView = view.findViewById(R.id.look_recommend_rv);
        refresh_layout_base = view.findViewById(R.id.refresh_layout_base);
        initVideoView();
        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                if( isFirst) {
                    autoPlayVideo(0);
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Playback is released only when the page leaving is the one recorded as selected,
                // so releasing a neighbour never stops the current video.
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Re-selecting the same page, for example after a small scroll that snaps back,
                // would otherwise restart the current video.
                if (mCurrentPosition == position) {
                    return;
                }
                autoPlayVideo(position);
                mCurrentPosition = position;
            }
        });
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Stop playback when the playing item leaves the screen, unless it is in fullscreen
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                // Matches the detached item to the globally playing player by checking whether the
                // item's data source holds the URL now playing.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                        // Restores the fill-and-crop display mode for the next player that starts.
                        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
                    }

                }
            }
        });
    }

    /**
     * Starts the player found in the first attached child, not the view at postion; postion is
     * only recorded into mLastPos. If no child is attached yet, nothing plays and mLastPos keeps
     * its old value.
     */
    private void autoPlayVideo(int postion) {
        if (mRecyclerView.getChildAt(0) == null) {
            return;
        }
        JzvdStdTikTok player = mRecyclerView.getChildAt(0).findViewById(R.id.videoplayer);

        if (player != null) {
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
            player.startVideoAfterPreloading();
            mLastPos = postion;
        }
    }

    @Override
    public void initData() {
        Log.d("DEBUG_RESUME","resume");
        // initData may run again on later lifecycle passes; once any response has arrived, the
        // list is kept instead of being reloaded.
        if (!loadingFinish) {
            initHttp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    public void initHttp() {

        // A fresh client and Retrofit are built for each request, with cookies persisted in shared
        // preferences so session cookies are sent with the request. Connections time out after 10
        // s and reads after 20 s.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(BaseApp.getContext()));
        OkHttpClient httpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS) //连接超时
                .readTimeout(20, TimeUnit.SECONDS) //读取超时
                .retryOnConnectionFailure(true) //是否失败重连
                .cookieJar(cookieJar) //设置cookieJar
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(Api.BASE_URL)
                .client(httpClient)
                .build();
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // Six videos per page; for example, page 3 asks for the 13th to 18th items.
        map.put("limit", "6");
        map.put("flag", "1");
        Call<String> lookList = retrofit.create(ApiService.class).getLookList("plugin/dynamic/dynamic/list", instants.getHttpHeader(), map);
        lookList.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Set before parsing, so even an unparsable body stops initData from retrying.
                loadingFinish = true;
                try {


                    // A null or unparsable body throws here; the exception is printed and the
                    // indicators are finished in the catch.
                    List<VideoRecommendBean.DataBean> data = new Gson().fromJson(response.body(), VideoRecommendBean.class).getData();
                    // Page 1 replaces the adapter content and later pages append to it; after two
                    // load-mores, page is 3 and its six entries follow the first twelve.
                    if (page == 1) {
                        recommendRvAdapter.setData(data);
                    } else {
                        recommendRvAdapter.addData(data);
                    }
                    // Both indicators are finished on every outcome, because the same request
                    // serves both refresh and load-more.
                    refresh_layout_base.finishRefresh();
                    refresh_layout_base.finishLoadMore();
                    // Reassigned to only this response's batch, so the field does not accumulate
                    // across pages; the follow loops read the adapter's list instead.
                    mVideos = data;
                } catch (Exception e) {
                    e.printStackTrace();
                    refresh_layout_base.finishRefresh();
                    refresh_layout_base.finishLoadMore();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                // Rolls back the increment made by load-more, e.g. a failed fetch of page 3 leaves
                // page at 2; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void initListener() {
        recommendRvAdapter.setShowCommentFragmentListener(this);
        recommendRvAdapter.setOnVideoShareListener(this);
        recommendRvAdapter.setOnAttentUserListener(new RecommendRvAdapter.onAttentUserListener() {
            @Override
            public void onAttentUserListener(String userid, FrameLayout attention_user) {

                AttentUser(userid, attention_user);


            }
        });

        recommendRvAdapter.setOnUserAvaterClickListener(new RecommendRvAdapter.onUserAvaterClickListener() {
            @Override
            public void OnUserAvatorClick(String id, FrameLayout item_attention) {
                // Kept so that OnAttenUserChange can update this button after the user returns
                // from the profile screen.
                frameLayout = item_attention;
                ARouter.getInstance()
                        .build("/look/attention_user")
                        .withString("user_id", id + "")
                        .withString("mode", "recommend")
                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                        .navigation();
                // Pauses the current video before navigating away so it does not keep playing
                // behind the profile screen.
                JzvdStd.goOnPlayOnPause();

            }
        });

        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page to 1 makes initHttp replace the list instead of appending to it.
                refresh_layout_base.requestFocus();
                page = 1;
                initHttp();
            }
        });
        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                initHttp();
            }
        });
    }

    /**
     * Posts a follow request for userid. On code 0 it marks every loaded entry by that user as
     * followed, hides the tapped button and posts a sticky "更新" event. Instances whose type is
     * neither null nor "推荐" handle that event by reloading from page 1.
     */
    private void AttentUser(String userid, FrameLayout attention_user) {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userid);
        Call<String> stringCall = instants.initRetrofit().collectVideo("plugin/dynamic/ucenter/focus", instants.getHttpHeader(), map);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A missing body is reported with the same network-error toast as a transport
                // failure.
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                Log.d("DEBUG_LOOK_ATTENT", response.body());
                // A non-null body that is not valid JSON for ShowMsgBean throws here, and no catch
                // block handles it.
                ShowMsgBean showMsgBean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                if (showMsgBean.getCode() == 0) {
                    for (VideoRecommendBean.DataBean videoRecommendBean1 : recommendRvAdapter.getList()) {
                        // The id is appended to an empty string so that it can be compared as text
                        // with userid.
                        String s = videoRecommendBean1.getUser().getId() + "";

                        if (userid.equals(s)) {

                            videoRecommendBean1.getUser().setIsFocus(true);
                        }
                    }
                    attention_user.setVisibility(View.INVISIBLE);
                    EventBus.getDefault().postSticky(new LookAttentEvent("更新"));
                }
                // The server's message is shown whether the code signals success or failure.
                ToastUtils.show(BaseApp.getContext(), showMsgBean.getMsg());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void OnShowCommentFragment(String id, String comment_count, TextView comment_num) {
        // Remembers the count view of the item whose comments are opened, so the count event can
        // update it later.
        this.comment_num = comment_num;
        CommentDialogFragment dialog = new CommentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("commentNum", comment_count);
        bundle.putString("dynamic_id", id);
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), "joe");
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void OnMessageNumRefresh(VideoCommentEvent videoCommentEvent) {
        // Only events named "评论数量刷新" are applied, and they go to the view remembered by the last
        // OnShowCommentFragment call; an earlier event would find comment_num still null.
        if (videoCommentEvent.getName().equals("评论数量刷新")) {
            comment_num.setText(videoCommentEvent.getCount());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnAttenUserRefresh(LookAttentEvent lookAttentEvent) {
        String msg = lookAttentEvent.getMsg();
        // Ignored when type is null or "推荐", so only instances built with another type reload from
        // page 1.
        if (msg.equals("更新") && type != null && !type.equals("推荐")) {
            page = 1;
            initHttp();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnAttenUserChange(AttenUserStatu attenUserStatu) {
        // Applies a follow or unfollow reported elsewhere to all loaded entries by that user and
        // hides or shows the remembered button to match.
        if (attenUserStatu.isAttend()) {
            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            }
            for (VideoRecommendBean.DataBean videoRecommendBean1 : recommendRvAdapter.getList()) {
                String s = videoRecommendBean1.getUser().getId() + "";

                if (attenUserStatu.getUser_id().equals(s)) {

                    videoRecommendBean1.getUser().setIsFocus(true);
                }
            }

        } else {
            //取消关注时
            for (VideoRecommendBean.DataBean videoRecommendBean1 : recommendRvAdapter.getList()) {
                String s = videoRecommendBean1.getUser().getId() + "";

                if (attenUserStatu.getUser_id().equals(s)) {

                    videoRecommendBean1.getUser().setIsFocus(false);
                }
            }
            if (frameLayout != null) {
                frameLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void OnVideoShare(int video_id, String video_url, String goods_id, String video_title, String goods_icon, String name) {
        // Pauses playback while the share dialog is open.
        JzvdStd.goOnPlayOnPause();
        VideoShareDialog videoShareDialog = new VideoShareDialog(getActivity(), new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }, getChildFragmentManager());
        videoShareDialog.setShareThumb(goods_icon);
        videoShareDialog.setVideoUrl(video_url);
        // The shared link points at the goods page for goods_id; title and description both use
        // name.
        videoShareDialog.setShareUrl("https://shop.example/h5/share.html?path=goods_detail&goods_id=" + goods_id);
        videoShareDialog.setShareTitle(name);
        videoShareDialog.setShareDescription(name);
        videoShareDialog.show();
    }

    protected void pause() {
        JzvdStd.goOnPlayOnPause();
    }

    /**
     * Any VideoPlayEvent, including a sticky one delivered when this subscriber registers, pauses
     * the current video.
     */
    @Subscribe(sticky = true)
    public void onVideoPlayerEvent(VideoPlayEvent videoPlayEvent) {
        pause();
    }

    protected void resume() {
        // Nothing is resumed before autoPlayVideo has started a player.
        if (mLastPos == -1)
            return;
        JzvdStd.goOnPlayOnResume();
    }


}
