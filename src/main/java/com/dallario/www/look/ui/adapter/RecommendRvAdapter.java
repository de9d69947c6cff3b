/*
 * Shows a feed of short videos, one row per VideoRecommendBean.DataBean: a looping player,
 * scrolling danmaku lines built from the post text, the author's avatar and nickname, a title, and
 * like, comment and share counts. The type string given at construction picks the layout, and the
 * "detail" layout also shows a back icon. onBindViewHolder wires each control. Most clicks go out
 * through optional listener interfaces set by the host, a goods click navigates through ARouter,
 * and a like click calls CollectOrNoVideo, which posts to the server and then updates the button
 * and the bound list entry in place. The list passed in is held by reference and shared with
 * setData, addData and getList.
 */
package com.dallario.www.look.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.opendanmaku.DanmakuItem;
import com.opendanmaku.DanmakuView;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.enitry.VideoRecommendBean;
import com.dallario.www.event.LookAttentEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.look.ui.video.JzvdStdTikTok;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends the raw RecyclerView.Adapter, so holders arrive typed as RecyclerView.ViewHolder and
 * onBindViewHolder has to check and cast them.
 */
public class RecommendRvAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Rows to show, held by reference from the constructor or setData; the like handler writes
     * counts and flags back into these same entries.
     */
    private List<VideoRecommendBean.DataBean> list;
    /**
     * Optional callbacks, each null until its setter runs; every click handler checks for null
     * before calling one, so an unset listener just makes that click do nothing.
     */
    private onItemClickListner onItemClickListner;
    private onShowCommentFragmentListener showCommentFragmentListener;
    private onVideoShareListener onVideoShareListener;
    private onAttentUserListener onAttentUserListener;
    private onUserAvaterClickListener onUserAvaterClickListener;
    private onBackIconClickListener onBackIconClickListener;

    /**
     * "detail" selects the detail layout and back icon; any other value, including this empty
     * default, selects the feed layout.
     */
    private String type = "";

    public RecommendRvAdapter(Context context, List<VideoRecommendBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * type must not be null, because onCreateViewHolder and onBindViewHolder call equals on it.
     */
    public RecommendRvAdapter(Context context, List<VideoRecommendBean.DataBean> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Both layouts build the same holder class, so the ids it looks up are read from whichever
        // layout is inflated; video_detail_retrun is only used in detail mode.
        if (type.equals("detail")) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_look_recommend_video_detail, parent, false);
            return new LookRecommendViewHolder(view);

        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_look_recommend_video, parent, false);
            return new LookRecommendViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LookRecommendViewHolder) {
            final LookRecommendViewHolder viewHolder = (LookRecommendViewHolder) holder;
            // Marks this holder as not reusable by RecyclerView, so each bound player, danmaku
            // view and set of listeners stays with the one position it was bound for.
            viewHolder.setIsRecyclable(false);
            // The player gets the row's video URL with a fixed "title" label, and looping makes
            // the clip restart when it ends instead of stopping.
            JZDataSource jzDataSource = new JZDataSource(list.get(position).getVideo_url(), "title");
            jzDataSource.looping = true;
            viewHolder.mPrepareView.setUp(jzDataSource, 0);
            viewHolder.mPrepareView.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String avatar;
            // Only detail mode shows the back icon and forwards its click to
            // onBackIconClickListener; in feed mode the icon keeps its layout visibility and has
            // no listener.
            if (type.equals("detail")) {
                viewHolder.video_detail_retrun.setVisibility(View.VISIBLE);
                viewHolder.video_detail_retrun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBackIconClickListener != null) {
                            onBackIconClickListener.OnBackIconClick();
                        }
                    }
                });
            }
            avatar = list.get(position).getUser().getAvatar();
            List<String> content = list.get(position).getContent();
            // Only the first content string is used, split on newlines, and each line becomes one
            // white, size-15 danmaku item. For example, "hi\nnice" adds two items. An empty
            // content list hides the danmaku view instead.
            if (content.size() > 0) {
                String[] split = content.get(0).split("\\n");
                for (int i = 0; i < split.length; i++) {
                    DanmakuItem danmakuItem = new DanmakuItem(context, split[i], viewHolder.danmakuView.getWidth());
                    danmakuItem.setTextColor(context.getResources().getColor(R.color.white));
                    danmakuItem.setTextSize(15);
                    viewHolder.danmakuView.addItem(danmakuItem);
                    viewHolder.danmakuView.show();
                }
            } else {
                viewHolder.danmakuView.setVisibility(View.GONE);
            }
            // Each click listener uses the position captured at bind time to read its row from
            // list.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListner != null) {
                        onItemClickListner.onItemClick(position);
                    }
                }
            });
            // The avatar is loaded with the application context, downscaled to 250x250 and cropped
            // to a circle.
            Glide.with(BaseApp.getContext())
                    .load(avatar)
                    .apply(new RequestOptions()
                            .override(250, 250)
                            .circleCrop())
                    .into(viewHolder.item_tiktok_iv_avatar);
            String title = list.get(position).getTitle();
            // An empty or null title or nickname leaves the view's existing text untouched, and a
            // nickname is shown with a leading "@".
            if (!TextUtils.isEmpty(title)) {
                viewHolder.item_tiktok_tv_title.setText(title);
            }
            String nickname = list.get(position).getUser().getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                viewHolder.item_tiktok_tv_username.setText("@" + nickname);
            }
            viewHolder.item_tiktok_goosd_show_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation runs only when ClickUtils.isFastClick() returns true. It passes
                    // the goods id as a string under "id" to the goods detail route with slide
                    // animations.
                    if (ClickUtils.isFastClick()) {
                        ARouter.getInstance().build("/home/home/goodsDetail")
                                .withString("id", list.get(position).getGoods_id() + "")
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation();
                    }

                }
            });
            // The heart icon reflects isIsLike: an unfilled icon for false and a filled icon for
            // true, drawn above the text with the drawable's own minimum size as bounds.
            if (!list.get(position).isIsLike()) {
                Drawable drawable = viewHolder.item_tiktok_btn_love.getResources().getDrawable(R.mipmap.icon_look_video_un_like);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置图片显示大小
                viewHolder.item_tiktok_btn_love.setCompoundDrawables(null, drawable, null, null);
                viewHolder.item_tiktok_btn_love.setCompoundDrawablePadding(1);
                list.get(position).setIsLike(false);
            } else {
                Drawable drawable = viewHolder.item_tiktok_btn_love.getResources().getDrawable(R.mipmap.icon_look_video_like);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.item_tiktok_btn_love.setCompoundDrawablePadding(1);
                viewHolder.item_tiktok_btn_love.setCompoundDrawables(null, drawable, null, null);
                list.get(position).setIsLike(true);
            }

            // The follow control is hidden once the author is already followed.
            if (list.get(position).getUser().isIsFocus()) {
                viewHolder.tem_tiktok_iv_is_focus.setVisibility(View.GONE);
            } else {
                viewHolder.tem_tiktok_iv_is_focus.setVisibility(View.VISIBLE);
            }
            // The love button's text must stay a plain integer, because CollectOrNoVideo parses it
            // to compute the new count.
            int like = list.get(position).getLike();
            viewHolder.item_tiktok_btn_love.setText(like + "");
            String commentCount = list.get(position).getCommentCount();
            viewHolder.item_tiktok_btn_comment.setText(commentCount);

            int share_num = list.get(position).getShare_num();
            // A share count of zero shows the text label instead of "0".
            if (share_num == 0) {
                viewHolder.item_tiktok_btn_share.setText("分享");
            } else {
                viewHolder.item_tiktok_btn_share.setText(share_num + "");
            }
            // The avatar click hands over the author id and the follow control, so the receiver
            // can change the control after acting on the user.
            viewHolder.item_tiktok_iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        if (onUserAvaterClickListener != null) {
                            onUserAvaterClickListener.OnUserAvatorClick(list.get(position).getUser_id() + "", viewHolder.tem_tiktok_iv_is_focus);

                        }
                    }
                }
            });
            viewHolder.item_tiktok_btn_love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isLike is read before the request goes out and is passed along, so the
                    // response handler knows whether it is undoing or adding a like; the request
                    // is only sent when ClickUtils.isLikeClick() returns true.
                    boolean isLike = list.get(position).isIsLike();
                    if (ClickUtils.isLikeClick()) {
                        CollectOrNoVideo(list.get(position).getId() + "", viewHolder.item_tiktok_btn_love, isLike, position);
                    }

                }
            });
            viewHolder.item_tiktok_btn_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showCommentFragmentListener != null) {
                        // The comment button itself is passed along so the comment screen can
                        // update the shown count.
                        showCommentFragmentListener.OnShowCommentFragment(list.get(position).getId() + "", list.get(position).getCommentCount(), viewHolder.item_tiktok_btn_comment);
                    }

                }
            });
            viewHolder.item_tiktok_btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onVideoShareListener != null) {
                        // Share data combines the video's id, URL and title with the attached
                        // goods' id, picture URL and name, so the row must have a goods object.
                        String goodsId = list.get(position).getGoods().getId() + "";
                        String picUrl = list.get(position).getGoods().getPicUrl();
                        String goodsName = list.get(position).getGoods().getName();
                        onVideoShareListener.OnVideoShare(list.get(position).getId(), list.get(position).getVideo_url(), goodsId, list.get(position).getTitle(), picUrl, goodsName);
                    }
                }
            });
            viewHolder.tem_tiktok_iv_is_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAttentUserListener != null) {
                        // The follow control is passed with the author id so the listener can hide
                        // or change it after following.
                        onAttentUserListener.onAttentUserListener(list.get(position).getUser_id() + "", viewHolder.tem_tiktok_iv_is_focus);
                    }
                }
            });

        }
    }

    /**
     * 点赞或取消点赞视频
     *
     * @param video_id
     */
    private void CollectOrNoVideo(String video_id, final TextView view, boolean isLike, int position) {
        // Posts the video id to the like-or-cancel-like endpoint with the shared headers, then
        // updates the view asynchronously in onResponse. The new state comes from isLike as it was
        // at click time, not from the server reply.
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", video_id);
        HashMap<String, String> httpHeader = instants.getHttpHeader();
        Call<String> call = instants.initRetrofit().collectVideo("plugin/dynamic/dynamic/like-or-cancel-like", httpHeader, map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body or malformed JSON leaves showMsgBean null and ends the handler
                // silently, leaving the UI and list unchanged.
                Gson gson = new Gson();
                String body = response.body();
                ShowMsgBean showMsgBean = null;
                try {
                    showMsgBean = gson.fromJson(body, ShowMsgBean.class);
                } catch (JsonSyntaxException e) {
                    showMsgBean = null;
                }
                if (showMsgBean == null) {
                    return;
                }
                int code = showMsgBean.getCode();
                // Only code 0 counts as success; any other code is ignored with no message.
                if (code == 0) {
                    if (isLike) {
                        // Undoing a like: text "12" becomes "11", the entry's like count is set to
                        // 11, and the unfilled icon and false flag are stored.
                        int likeCount = Integer.parseInt(view.getText().toString());
                        view.setText(""+(likeCount - 1));
                        list.get(position).setLike(likeCount - 1);
                        Drawable drawable = view.getResources().getDrawable(R.mipmap.icon_look_video_un_like);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置图片显示大小
                        view.setCompoundDrawables(null, drawable, null, null);
                        view.setCompoundDrawablePadding(1);
                        list.get(position).setIsLike(false);
                    } else {
                        // Adding a like: text "12" becomes "13", the entry's like count is set to
                        // 13, and the filled icon and true flag are stored.
                        int likeCount = Integer.parseInt(view.getText().toString());
                        view.setText(""+(likeCount + 1));
                        list.get(position).setLike(likeCount + 1);
                        Drawable drawable = view.getResources().getDrawable(R.mipmap.icon_look_video_like);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        view.setCompoundDrawablePadding(1);
                        view.setCompoundDrawables(null, drawable, null, null);
                        list.get(position).setIsLike(true);
                    }
                    // A sticky event stays with EventBus after posting, so a subscriber that
                    // registers later still receives the latest one.
                    EventBus.getDefault().postSticky(new LookAttentEvent("更新"));
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failure only shows a toast; the button and list entry stay as they were.
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the held list with the caller's object, without a copy, and redraws every row.
     */
    public void setData(List<VideoRecommendBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the currently held list, which is the same object the host passed in or got
     * from getList.
     */
    public void addData(List<VideoRecommendBean.DataBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it show up after the next notify
     * call.
     */
    public List<VideoRecommendBean.DataBean> getList() {
        return list;
    }

    /**
     * Each setter replaces one callback; passing null turns that click back into a no-op.
     */
    public void setOnItemClickListener(onItemClickListner listener) {
        onItemClickListner = listener;
    }

    public void setShowCommentFragmentListener(onShowCommentFragmentListener showCommentFragmentListener) {
        this.showCommentFragmentListener = showCommentFragmentListener;
    }

    public void setOnVideoShareListener(RecommendRvAdapter.onVideoShareListener onVideoShareListener) {
        this.onVideoShareListener = onVideoShareListener;
    }

    public void setOnAttentUserListener(RecommendRvAdapter.onAttentUserListener onAttentUserListener) {
        this.onAttentUserListener = onAttentUserListener;
    }

    public void setOnUserAvaterClickListener(RecommendRvAdapter.onUserAvaterClickListener onUserAvaterClickListener) {
        this.onUserAvaterClickListener = onUserAvaterClickListener;
    }

    public void setOnBackIconClickListener(RecommendRvAdapter.onBackIconClickListener onBackIconClickListener) {
        this.onBackIconClickListener = onBackIconClickListener;
    }

    /**
     * Static holder that looks up every row view once by id, so binding works on the cached
     * fields.
     */
    public static class LookRecommendViewHolder extends RecyclerView.ViewHolder {

        public JzvdStdTikTok mPrepareView;
        public CardView item_tiktok_goosd_show_layout;
        public TextView item_tiktok_goosd_show_title;
        public ImageView video_detail_retrun;
        public TextView mTitle;
        private final ImageView item_tiktok_iv_avatar;
        private final FrameLayout tem_tiktok_iv_is_focus;
        private final TextView tem_tiktok_tv_attent;
        private final TextView item_tiktok_tv_title;
        private final TextView item_tiktok_tv_username;
        private final TextView item_tiktok_btn_love;
        private final TextView item_tiktok_btn_comment;
        private final TextView item_tiktok_btn_share;

        public DanmakuView danmakuView;

        public LookRecommendViewHolder(View itemView) {
            super(itemView);

            mPrepareView = itemView.findViewById(R.id.videoplayer);
            video_detail_retrun = itemView.findViewById(R.id.video_detail_retrun);
            item_tiktok_goosd_show_layout = itemView.findViewById(R.id.item_tiktok_goosd_show_layout);
            item_tiktok_goosd_show_title = itemView.findViewById(R.id.item_tiktok_goosd_show_title);

            item_tiktok_iv_avatar = itemView.findViewById(R.id.item_tiktok_iv_avatar);
            tem_tiktok_iv_is_focus = itemView.findViewById(R.id.tem_tiktok_iv_is_focus);
            tem_tiktok_tv_attent = itemView.findViewById(R.id.tem_tiktok_tv_attent);
            item_tiktok_tv_title = itemView.findViewById(R.id.item_tiktok_tv_title);
            item_tiktok_tv_username = itemView.findViewById(R.id.item_tiktok_tv_username);
            item_tiktok_btn_love = itemView.findViewById(R.id.item_tiktok_btn_love);
            item_tiktok_btn_comment = itemView.findViewById(R.id.item_tiktok_btn_comment);
            item_tiktok_btn_share = itemView.findViewById(R.id.item_tiktok_btn_share);
            danmakuView = itemView.findViewById(R.id.danmakuView);
            // Storing the holder as the item view's tag lets code that only has the item view get
            // back its holder.
            itemView.setTag(this);

        }
    }

    /**
     * Receives the bound position of a tapped row.
     */
    public interface onItemClickListner {
        void onItemClick(int position);
    }

    /**
     * Receives the author id and follow control when the follow control is tapped.
     */
    public interface onAttentUserListener {
        void onAttentUserListener(String user_id, FrameLayout frameLayout);
    }

    /**
     * Receives the author id and follow control when the avatar is tapped.
     */
    public interface onUserAvaterClickListener {
        void OnUserAvatorClick(String user_id, FrameLayout frameLayout);
    }

    /**
     * Receives the video and goods data needed to share a row.
     */
    public interface onVideoShareListener {
        void OnVideoShare(int videoId, String videoPath, String goodsId, String title, String imageurl, String goodsName);
    }

    /**
     * Receives the video id, current comment count text and comment button when comments are
     * opened.
     */
    public interface onShowCommentFragmentListener {
        void OnShowCommentFragment(String video_id, String commentCount, TextView textView);
    }

    /**
     * Called when the back icon in detail mode is tapped.
     */
    public interface onBackIconClickListener {
        void OnBackIconClick();
    }
}
