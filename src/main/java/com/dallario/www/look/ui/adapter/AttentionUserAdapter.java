/*
 * RecyclerView adapter for a feed of posts, which binds each ActionListBean.DataBean into a row
 * with avatar, nickname, time, text, like, comment and share counts, and either a video player or
 * an image grid. The list is shared with the caller: setDataBean replaces it and addDataBean
 * appends to it, and each then refreshes the whole list. Tapping like sends a request through
 * CollectOrNoVideo and changes the item's flag and count locally at once, without waiting for the
 * reply. Tapping the row or its comment area opens the detail route, tapping an image opens a
 * viewer, and the share area calls back to an optional listener.
 */
package com.dallario.www.look.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.ActionListBean;
import com.dallario.www.home.adapter.PicImageAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder checks the holder's type before
 * casting.
 */
public class AttentionUserAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept by reference, so addDataBean also grows the list the caller passed in.
     */
    private List<ActionListBean.DataBean> list;
    /**
     * Created once from the constructor's context and reused for every inflate.
     */
    private final LayoutInflater layoutInflater;

    public AttentionUserAdapter(Context context, List<ActionListBean.DataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent still supplies
        // the layout params.
        View view = layoutInflater.inflate(R.layout.item_attention_user, parent, false);
        return new AttentionUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AttentionUserViewHolder) {
            final AttentionUserViewHolder viewHolder = (AttentionUserViewHolder) holder;

            GlideLoadUtil glideLoadUtil = new GlideLoadUtil(context);

            // 用户头像
            glideLoadUtil.loadCircleImage(list.get(position).getUser().getAvatar(), viewHolder.look_attention_user_img);

            // 用户昵称
            viewHolder.look_attention_user_nickname.setText(list.get(position).getUser().getNickname());

            // 用户动态类型/时间
            viewHolder.mine_user_type_time.setText(list.get(position).getCreate_at());

            // 用户动态内容
            viewHolder.look_attention_user_content.setText(list.get(position).getContent());

            // like num
            int like = list.get(position).getLike();

            int comment_num = list.get(position).getComment_num();

            int share_num = list.get(position).getShare_num();

            // Shown as bare integers; the like handler parses this text back with
            // Integer.parseInt, so it must stay a plain number.
            viewHolder.look_attention_like_num.setText(like + "");
            viewHolder.look_attention_comment_num.setText(comment_num + "");
            viewHolder.look_attention_share_num.setText(share_num + "");


            // The icon follows isIsLike: tiktok_star_selected when liked, lock_love_icon
            // otherwise.
            if (list.get(position).isIsLike()) {
                viewHolder.look_attention_like_like.setBackgroundResource(R.drawable.tiktok_star_selected);
            } else {
                viewHolder.look_attention_like_like.setBackgroundResource(R.drawable.lock_love_icon);
            }
            viewHolder.look_attention_like_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is sent before the local toggle, and its reply never changes the
                    // UI, so the shown state follows the local flag alone.
                    CollectOrNoVideo("" + list.get(position).getId());
                    // Reads the count from the TextView rather than the bean, so repeated taps
                    // build on what is on screen; for example, 12 while liked becomes 11, then 12
                    // on the next tap.
                    int likeCount = Integer.parseInt(viewHolder.look_attention_like_num.getText().toString());
                    if (list.get(position).isIsLike()) {
                        list.get(position).setIsLike(false);
                        viewHolder.look_attention_like_num.setText("" + (likeCount - 1));
                        viewHolder.look_attention_like_like.setBackgroundResource(R.drawable.lock_love_icon);
                    } else {
                        list.get(position).setIsLike(true);
                        viewHolder.look_attention_like_num.setText("" + (likeCount + 1));
                        viewHolder.look_attention_like_like.setBackgroundResource(R.drawable.tiktok_star_selected);
                    }
                }
            });

            viewHolder.look_attention_commit_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens only when ClickUtils.isFastClick() returns true.
                    if (ClickUtils.isFastClick()) {
                        // Opens the detail route with the post id passed as a String extra named
                        // id.
                        ARouter.getInstance()
                                .build("/message/action_detail")
                                .withString("id", list.get(position).getId() + "")
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation(context);
                    }
                }
            });
            // The whole row opens the same detail screen as the comment area.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        ARouter.getInstance()
                                .build("/message/action_detail")
                                .withString("id", list.get(position).getId() + "")
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation(context);
                    }
                }
            });

            // 类型 1 为视频，其他为图片
            if (list.get(position).getType() == 1) {

                // Holders are recycled, so both branches set the visibility of the player and the
                // grid; if one were left out, a widget from an earlier row could show.
                viewHolder.look_attention_user_video.setVisibility(View.VISIBLE);
                viewHolder.look_attention_user_img_rv.setVisibility(View.GONE);
                // These are static Jzvd settings, so they affect every player and not only this
                // row.
                JzvdStd.WIFI_TIP_DIALOG_SHOWED = true;
                Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
                viewHolder.look_attention_user_video.setUp(list.get(position).getVideo_url(), "");
                // Glide loads frame 0 of the video URL as the poster, center-cropped, with every
                // result cached on disk.
                Glide.with(BaseApp.getContext())
                        .setDefaultRequestOptions(
                                new RequestOptions()
                                        .frame(0)
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        )
                        .load(list.get(position).getVideo_url())
                        .into(viewHolder.look_attention_user_video.posterImageView);
            } else {
                viewHolder.look_attention_user_video.setVisibility(View.GONE);
                viewHolder.look_attention_user_img_rv.setVisibility(View.VISIBLE);

                // Final so the image click listener can capture it; the later cast to ArrayList
                // requires getImageUrl to return an ArrayList.
                final List<String> imageUrl = list.get(position).getImageUrl();

                // A new 4-column grid and PicImageAdapter are set on every bind, replacing
                // whatever the recycled holder showed.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
                viewHolder.look_attention_user_img_rv.setLayoutManager(gridLayoutManager);

                PicImageAdapter imageAdapter = new PicImageAdapter(context, imageUrl);
                viewHolder.look_attention_user_img_rv.setAdapter(imageAdapter);

                imageAdapter.setOnImgItemClickListener(new PicImageAdapter.onImgItemClickListener() {
                    @Override
                    public void OnImgItemClick(int position) {
                        if (ClickUtils.isFastClick()) {
                            // 点击预览大图
                            ARouter.getInstance()
                                    .build("/home/img_list")
                                    .withStringArrayList("chat_image", (ArrayList<String>) imageUrl)
                                    .withInt("chat_image_position", position)
                                    .navigation();
                        }
                    }
                });
            }

            // Sends the post's title and video URL; the tap does nothing until a listener has been
            // set.
            viewHolder.look_attention_share_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onVideoShareListener != null) {
                        onVideoShareListener.OnVideoShare(list.get(position).getTitle(), list.get(position).getVideo_url());
                    }
                }
            });

        }
    }

    /**
     * 点赞或取消点赞
     */
    private void CollectOrNoVideo(String video_id) {
        // The reply is only logged. The caller has already changed the UI, and a failure shows a
        // toast without reverting the local toggle.
        final HttpManager instants = HttpManager.getInstants();


        HashMap<String, String> params = new HashMap<>();
        params.put("id", video_id);

        instants.initRetrofit()
                .collectVideo("plugin/dynamic/dynamic/like-or-cancel-like", instants.getHttpHeader(), params)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.d("DEBUG_COLLECTION_VIDEO", String.valueOf(response.body()));
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list from the constructor or setDataBean.
        return list.size();
    }

    /**
     * Replaces the reference, so later addDataBean calls append to this new list.
     */
    public void setDataBean(List<ActionListBean.DataBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so the list must be mutable; it then refreshes every row instead of just
     * the new range.
     */
    public void addDataBean(List<ActionListBean.DataBean> data) {
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Looks up all child views once per holder, so repeated binds skip findViewById.
     */
    class AttentionUserViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout look_attention_commit_linear;
        private final LinearLayout look_attention_share_linear;
        private final ImageView look_attention_user_img;
        private final ImageView look_attention_like_like;
        private final TextView look_attention_user_nickname;
        private final TextView look_attention_user_lable;
        private final TextView mine_user_type_time;
        private final TextView look_attention_user_content;
        private final TextView look_attention_like_num;
        private final TextView look_attention_comment_num;
        private final TextView look_attention_share_num;
        private final JzvdStd look_attention_user_video;
        private final RecyclerView look_attention_user_img_rv;

        public AttentionUserViewHolder(View itemView) {
            super(itemView);

            look_attention_commit_linear = (LinearLayout) itemView.findViewById(R.id.look_attention_commit_linear); // 评论
            look_attention_share_linear = (LinearLayout) itemView.findViewById(R.id.look_attention_share_linear); // 分享
            look_attention_user_img = (ImageView) itemView.findViewById(R.id.look_attention_user_img);   // 个人图标
            look_attention_like_like = (ImageView) itemView.findViewById(R.id.look_attention_like_like);   // like
            look_attention_user_nickname = (TextView) itemView.findViewById(R.id.look_attention_user_nickname); // 用户昵称
            look_attention_user_lable = (TextView) itemView.findViewById(R.id.look_attention_user_lable); // 用户标签
            mine_user_type_time = (TextView) itemView.findViewById(R.id.mine_user_type_time); // 用户动态类型/时间
            look_attention_user_content = (TextView) itemView.findViewById(R.id.look_attention_user_content); // 用户内容
            look_attention_like_num = (TextView) itemView.findViewById(R.id.look_attention_like_num); // like 数量
            look_attention_comment_num = (TextView) itemView.findViewById(R.id.look_attention_comment_num); // comment 数量
            look_attention_share_num = (TextView) itemView.findViewById(R.id.look_attention_share_num); // share 数量
            look_attention_user_video = (JzvdStd) itemView.findViewById(R.id.look_attention_user_video); // video
            look_attention_user_img_rv = (RecyclerView) itemView.findViewById(R.id.look_attention_user_img_rv); // img

        }
    }

    /**
     * Optional; stays null until setOnVideoShareListener is called.
     */
    private onVideoShareListener onVideoShareListener;

    public void setOnVideoShareListener(AttentionUserAdapter.onVideoShareListener onVideoShareListener) {
        this.onVideoShareListener = onVideoShareListener;
    }

    /**
     * Receives the post's title and video URL when the share area is tapped.
     */
    public interface onVideoShareListener {
        void OnVideoShare(String name, String videoUrl);
    }
}
