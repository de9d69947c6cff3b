/*
 * Shows a vertically paged, full-screen feed of videos fetched from the dynamic list endpoint,
 * starting playback as each page is selected and releasing it when that page leaves. initView
 * builds the adapter and ViewPagerLayoutManager. initListener then wires pull-to-refresh,
 * load-more, follow, avatar, comment and share callbacks onto that adapter, so it needs initView
 * to have run first. initHttp replaces the adapter's data for page 1 and appends for later pages,
 * driven by the shared page counter that refresh, load-more and several sticky EventBus events
 * reset or advance. Follow state lives in the adapter's list items and is updated both by the
 * focus request and by AttenListUserEvent.
 */
package com.dallario.www.look.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.enitry.VideoRecommendBean;
import com.dallario.www.event.AttenListUserEvent;
import com.dallario.www.event.LookAttentEvent;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.event.VideoPlayEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.look.ui.adapter.RecommendRvAdapter;
import com.dallario.www.look.ui.video.JzvdStdTikTok;
import com.dallario.www.look.ui.video.OnViewPagerListener;
import com.dallario.www.look.ui.video.ViewPagerLayoutManager;
import com.dallario.www.look.ui.view.VideoShareDialog;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives comment and share taps from RecommendRvAdapter once initListener registers this
 * fragment as the adapter's listener.
 */
public class AttentionVideoFragment extends BaseFragment implements RecommendRvAdapter.onShowCommentFragmentListener, RecommendRvAdapter.onVideoShareListener {
    private TextView look_video_attention_show;
    private RecyclerView look_video_attention_rv;
    private LinearLayout look_video_attention_nodata;
    private SmartRefreshLayout refresh_layout_base;
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    private RecommendRvAdapter attentionRvAdapter;
    /**
     * Starts as the same list handed to the adapter, then is reassigned on each successful
     * response to that response's page only.
     */
    protected List<VideoRecommendBean.DataBean> mVideos;
    protected int mCurPos = -1;
    /**
     * Stays -1 until autoPlayVideo has started a player; resume() uses -1 to skip resuming
     * playback.
     */
    protected int mLastPos = -1;
    /**
     * Last selected page index, used to ignore reselecting the same page and to release only when
     * the playing page is released.
     */
    private int mCurrentPosition = -1;
    private TextView comment_num;
    /**
     * Follow-button container from the last avatar click, whose visibility OnAttenUser toggles
     * when follow state changes elsewhere.
     */
    private FrameLayout frameLayout;
    /**
     * 1-based page number sent with each list request.
     */
    private int page=1;
    /**
     * Set on any response, even one that fails to parse, so onResume issues the first request only
     * until something comes back and afterwards resumes playback instead.
     */
    private boolean isLoadFinish=false;
    /**
     * Compared in OnAttenUserRefresh to decide whether a LookAttentEvent reloads this list.
     */
    private String type;
    private boolean isFirst=false;
    public AttentionVideoFragment() {
    }

    public AttentionVideoFragment(String type) {
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_attention;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        setEventBusEnable(true);
        look_video_attention_show = view.findViewById(R.id.look_video_attention_show);
        look_video_attention_rv = view.findViewById(R.id.look_video_attention_rv);
        look_video_attention_nodata=view.findViewById(R.id.look_video_attention_nodata);
        refresh_layout_base=view.findViewById(R.id.refresh_layout_base);
        mVideos=new ArrayList<>();
        // The adapter is created here, so initListener and initHttp depend on this method having
        // run.
        attentionRvAdapter=new RecommendRvAdapter(getContext(),mVideos);

        // Must run before the listener below is set, since it creates mViewPagerLayoutManager.
        initVideoView();
        look_video_attention_rv.setAdapter(attentionRvAdapter);

        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                if(isFirst)
                    autoPlayVideo(0);
                //自动播放第一条
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only releasing the page that is currently playing keeps a neighbouring page's
                // release from stopping the active video.
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Reselecting the same page would otherwise restart its video.
                if (mCurrentPosition == position) {
                    return;
                }
                autoPlayVideo(position);
                mCurrentPosition = position;

            }
        });
        look_video_attention_rv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A recycled item whose player holds the URL now playing means the playing video
                // scrolled off the list.
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // Fullscreen playback is left running even though its list item detached.
                    if(Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN){
                        Jzvd.releaseAllVideos();
                        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
                    }
                }
            }
        });
    }
    /**==================初始化视频View========================**/
    protected void initVideoView() {
        //实现TikTok滑动效果的核心LayoutManager
        mViewPagerLayoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        // The vertical ViewPagerLayoutManager pages the list one full-screen item at a time.
        look_video_attention_rv.setLayoutManager(mViewPagerLayoutManager);
    }

    protected void pause() {
       JzvdStd.goOnPlayOnPause();
    }

    private void initHttp() {
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<String, String>();
        // Sends the current page with a fixed limit of 6 items per request.
        map.put("page",""+page);
        map.put("limit","6");
        map.put("flag","2");
        HttpManager.getInstants().initRetrofit().getLookList("plugin/dynamic/dynamic/list",httpManager.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                    LogUtil.loge("DEBUG_VIDEO_TUIJIAN_CALL",response.body());
                    // Set before parsing, so a malformed body still counts as loaded.
                    isLoadFinish=true;
                try {
                    // A null body makes fromJson return null, and the resulting exception lands in
                    // the catch, which still stops both indicators.
                    VideoRecommendBean bean = new Gson().fromJson(response.body(), VideoRecommendBean.class);
                    if (bean.getCode() == 0) {
                        List<VideoRecommendBean.DataBean> data = bean.getData();
                        // An empty first page shows the no-data view; an empty later page keeps
                        // the loaded list shown.
                        if (data.size() == 0 && page == 1) {
                            look_video_attention_nodata.setVisibility(View.VISIBLE);
                            look_video_attention_rv.setVisibility(View.GONE);
                        }else{
                            look_video_attention_nodata.setVisibility(View.GONE);
                            look_video_attention_rv.setVisibility(View.VISIBLE);
                        }
                        // For example, refresh loads page 1 into a fresh list, while a load-more
                        // for page 2 appends its items after page 1.
                        if(page==1){
                            attentionRvAdapter.setData(data);
                        }else{
                            attentionRvAdapter.addData(data);
                        }
                        mVideos = data;
                    }
                    // Both indicators are finished because the same request serves refresh and
                    // load-more.
                    refresh_layout_base.finishRefresh();
                    refresh_layout_base.finishLoadMore();
                }catch (Exception e){
                    refresh_layout_base.finishRefresh();
                    refresh_layout_base.finishLoadMore();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                // Rolls back the load-more increment: page 2 goes to 3 for the request, the
                // request fails, page returns to 2, and the next load-more asks for 3 again.
                if (page > 1) page--;
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume triggers the initial fetch; later resumes continue any paused video.
        if(!isLoadFinish) {
            initHttp();
        }else{
            resume();
        }
    }
    protected void resume() {
        // Nothing has been started yet, so there is no video to resume.
        if (mLastPos == -1)
            return;
        JzvdStd.goOnPlayOnResume();
    }

    /**
     * 自动播放TikTok视频
     */
    private void autoPlayVideo(int postion) {
        // Plays whatever is in the first attached child; the position argument is only recorded in
        // mLastPos.
        if(look_video_attention_rv.getChildAt(0)==null) return;   //判空
        final JzvdStdTikTok jzvdStdTikTok = look_video_attention_rv.getChildAt(0).findViewById(R.id.videoplayer);
        if (jzvdStdTikTok != null) {
            // Fill-crop display is set before each start so the video fills the page.
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
            jzvdStdTikTok.startVideoAfterPreloading();
            mLastPos = postion;
        }
    }

    @Override
    public void initListener() {
        look_video_attention_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The adapter forwards comment and share taps to this fragment through these two
        // registrations.
        attentionRvAdapter.setShowCommentFragmentListener(this);
        attentionRvAdapter.setOnVideoShareListener(this);
        attentionRvAdapter.setOnAttentUserListener(new RecommendRvAdapter.onAttentUserListener() {
            @Override
            public void onAttentUserListener(String userid,FrameLayout frameLayout) {
                // Passes the tapped button container so it can be hidden once the follow succeeds.
                AttentUser(userid,frameLayout);
            }
        });
        attentionRvAdapter.setOnUserAvaterClickListener(new RecommendRvAdapter.onUserAvaterClickListener() {
            @Override
            public void OnUserAvatorClick(String id,FrameLayout frameLayout) {
                // Kept so a later AttenListUserEvent from the profile screen can update this same
                // button.
                AttentionVideoFragment.this.frameLayout=frameLayout;
                ARouter.getInstance().build("/look/attention_user").withString("user_id",""+id).withString("mode","attention").withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left).navigation();
                // Pauses the feed video while the profile screen is shown.
                JzvdStd.goOnPlayOnPause();
            }
        });
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh_layout_base.requestFocus();
                // Refresh always restarts at page 1, and initHttp then replaces the adapter's
                // data.
                page=1;
                initHttp();
            }
        });
        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; onFailure undoes it.
                page++;
                initHttp();
            }
        });
    }
    private void AttentUser(final String userid, final FrameLayout frameLayout) {
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", userid);
        // Posts the user id to the focus endpoint to follow that user.
        HttpManager.getInstants().initRetrofit().collectVideo("plugin/dynamic/ucenter/focus", httpManager.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ShowMsgBean bean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                // A null body parses to null, which is reported as a network error.
                if (bean == null) {
                    ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
                    return;
                }
                if (bean.getCode() == 0) {
                    // Marks every loaded video by that user as followed, matching on the string
                    // form of the numeric id.
                    for (VideoRecommendBean.DataBean dataBean:attentionRvAdapter.getList()){
                        String user_id=""+dataBean.getUser().getId();
                        if(userid.equals(user_id)){
                            dataBean.getUser().setIsFocus(true);
                        }
                    }
                    // Hides the tapped follow button only on success; the server message is shown
                    // in either case.
                    frameLayout.setVisibility(View.INVISIBLE);
                }
                ToastUtils.show(BaseApp.getContext(), bean.getMsg());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });
    }

    @Subscribe(sticky = true)
    public void onVideoPlayerEvent(VideoPlayEvent event){
        // Pauses only when the event's tab text matches this feed's label.
        if(TextUtils.equals(event.getTab_text(),"关注")){
            pause();
        }
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void OnAttenUserRefresh(LookAttentEvent event){
        // Reloads from page 1 only when this fragment's type differs from the compared label.
        if(event.getMsg().equals("更新")&&!"关注".equals(type)) {
            // Restarts at page 1 so the reload replaces rather than appends.
            page=1;
            initHttp();
        }
    }

    /**
     * Any MessageEvent triggers a reload from page 1 on the poster's thread; the request itself is
     * queued asynchronously.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.POSTING)
    public void OnLoginSuccssEvent(MessageEvent event){
        page=1;
        initHttp();
    }
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN_ORDERED)
    public void OnAttenUser(AttenListUserEvent event){
        // Syncs follow state set on another screen into every loaded item by that user, then shows
        // or hides the button from the last avatar click.
        if(event.isAttend()){
            for (VideoRecommendBean.DataBean dataBean:attentionRvAdapter.getList()){
                String user_id=""+dataBean.getUser().getId();
                if(event.getUser_id().equals(user_id)){
                    dataBean.getUser().setIsFocus(true);
                }
            }
            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            }
        }else{
            // An unfollow clears the flag on all that user's loaded items and shows the follow
            // button again.
            for (VideoRecommendBean.DataBean dataBean:attentionRvAdapter.getList()){
                String user_id=""+dataBean.getUser().getId();
                if(event.getUser_id().equals(user_id)){
                    dataBean.getUser().setIsFocus(false);
                }
            }
            if (frameLayout != null) {
                frameLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void OnShowCommentFragment(String id,String comment_counts,TextView textView) {
        // Holds the tapped count view for the comment dialog's lifetime.
        comment_num=textView;
        CommentDialogFragment commentDialogFragment = new CommentDialogFragment();
        Bundle bundle = new Bundle();
        // The dialog receives the current comment count and the dynamic id through its arguments.
        bundle.putString("commentNum", comment_counts);
        bundle.putString("dynamic_id",id);
        commentDialogFragment.setArguments(bundle);
        commentDialogFragment.show(getChildFragmentManager(), "joe");
    }

    @Override
    public void OnVideoShare(int video_id, String video_url, String goods_id, String video_title,String goods_icon,String goods_name) {
        // Pauses the video before the share dialog covers it.
        JzvdStd.goOnPlayOnPause();
        // All share outcome callbacks are left empty, so results are not acted on here.
        VideoShareDialog videoShareDialog=new VideoShareDialog(getActivity(), new UMShareListener() {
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
        // The share link carries the goods id, and both the title and the description use the
        // goods name.
        videoShareDialog.setShareUrl("https://mall.example/h5/share.html?path=goods_detail&goods_id="+goods_id);
        videoShareDialog.setShareTitle(goods_name);
        videoShareDialog.setShareDescription(goods_name);
        videoShareDialog.show();
    }

}
