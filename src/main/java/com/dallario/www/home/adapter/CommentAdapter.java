/*
 * Binds a list of comment beans into rows that show the time, the content or a placeholder, a star
 * rating mapped from the score, the nickname, a circular avatar, and a three-column grid of
 * pictures. Tapping a picture opens the "/home/img_list" route with the full picture list and the
 * tapped index. setData swaps in a new list and addData appends to the current one; both call
 * notifyDataSetChanged, so every row is rebound.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.home.bean.GoodsCommentBean;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.GlideLoadUtil;
import com.xl.ratingbar.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GoodsCommentBean.DataBean.CommentsBean> list;
    private LayoutInflater layoutInflater;
    /**
     * When true, binding makes the star bar visible. When false, the bar keeps whatever visibility
     * the layout or an earlier bind gave it.
     */
    private boolean showStar;

    public CommentAdapter(Context context, List<GoodsCommentBean.DataBean.CommentsBean> commentsBeans, boolean showStar) {
        this.context = context;
        this.list = commentsBeans;
        this.showStar = showStar;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_goods_detail_comment, parent, false);
        return new GoodsCommentRvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodsCommentRvViewHolder) {
            GoodsCommentRvViewHolder viewHolder = (GoodsCommentRvViewHolder) holder;
            GoodsCommentBean.DataBean.CommentsBean commentsBean = list.get(position);

            viewHolder.goods_comments_time.setText(commentsBean.getTime());

            // Null or empty content shows the placeholder sentence instead of a blank row.
            if (!TextUtils.isEmpty(commentsBean.getContent())) {
                viewHolder.goods_comments_content.setText(commentsBean.getContent());
            } else {
                viewHolder.goods_comments_content.setText("此用户没有填写任何评论哦");
            }

            if (showStar) {
                viewHolder.comment_goods_star.setVisibility(View.VISIBLE);
            }

            // Scores map to star values as 1 to 2.0, 2 to 3.0 and 3 to 5.0. Any other score skips
            // setStar, so a recycled holder keeps the previous row's stars.
            switch (commentsBean.getScore()) {
                case 1:
                    viewHolder.comment_goods_star.setStar(2.0f);
                    break;
                case 2:
                    viewHolder.comment_goods_star.setStar(3.0f);
                    break;
                case 3:
                    viewHolder.comment_goods_star.setStar(5.0f);
                    break;
            }
            //姓名
            viewHolder.goods_comments_nickname.setText(commentsBean.getNickname());
            //用户头像
            new GlideLoadUtil(context).loadCircleImage(commentsBean.getAvatar(), viewHolder.goods_comments_iv);
            //评论没有图片的时候不展示
            if (commentsBean.getPic_url() != null && commentsBean.getPic_url().size() > 0) {
                initPicAdapter(commentsBean.getPic_url(), viewHolder.goods_comment_pic_rv);
            } else {
                viewHolder.goods_comment_pic_rv.setAdapter(null);
            }
        }
    }

    /**
     * Each bind builds a new GridLayoutManager with three spans and a new PicImageAdapter for the
     * nested list.
     */
    private void initPicAdapter(List<String> list, RecyclerView goods_comment_pic_rv) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        goods_comment_pic_rv.setLayoutManager(gridLayoutManager);


        PicImageAdapter picImageAdapter = new PicImageAdapter(context, list);
        goods_comment_pic_rv.setAdapter(picImageAdapter);

        picImageAdapter.setOnImgItemClickListener(new PicImageAdapter.onImgItemClickListener() {
            @Override
            public void OnImgItemClick(int position) {
                // Navigation runs only when ClickUtils.isFastClick() returns true.
                if (ClickUtils.isFastClick()) {
                    // The cast to ArrayList requires the picture list to be an ArrayList at run
                    // time. Otherwise the tap throws ClassCastException.
                    ARouter.getInstance()
                            .build("/home/img_list")
                            .withStringArrayList("chat_image", (ArrayList<String>) list)
                            .withInt("chat_image_position", position)
                            .navigation();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class GoodsCommentRvViewHolder extends RecyclerView.ViewHolder {
        private final ImageView goods_comments_iv;
        private final MyRatingBar comment_goods_star;
        private final TextView goods_comments_time;
        private final TextView goods_comments_nickname;
        private final TextView goods_comments_content;
        private final RecyclerView goods_comment_pic_rv;

        public GoodsCommentRvViewHolder(@NonNull View itemView) {
            super(itemView);
            goods_comments_iv = itemView.findViewById(R.id.goods_comments_iv);
            comment_goods_star = itemView.findViewById(R.id.comment_goods_star);
            goods_comments_time = itemView.findViewById(R.id.goods_comments_time);
            goods_comments_nickname = itemView.findViewById(R.id.goods_comments_nickname);
            goods_comments_content = itemView.findViewById(R.id.goods_comments_content);
            goods_comment_pic_rv = itemView.findViewById(R.id.goods_comment_pic_rv);
        }
    }

    /**
     * 替换为最新的数据
     */
    public void setData(List<GoodsCommentBean.DataBean.CommentsBean> commentBeanData) {
        // Later addData calls append into this new list object.
        this.list = commentBeanData;
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void addData(List<GoodsCommentBean.DataBean.CommentsBean> comments) {
        // This appends into the list object currently held, which is the one the caller passed in,
        // so the caller's list grows too.
        this.list.addAll(comments);
        notifyDataSetChanged();
    }
}
