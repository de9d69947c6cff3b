/*
 * Lists goods reviews, each row showing the date, nickname, circular avatar, review text and an
 * optional grid of photos. Photos go into a nested RecyclerView with three columns driven by
 * PicImageAdapter. Tapping a photo opens the /home/img_list route through ARouter with the whole
 * photo list and the tapped index. Tapping anywhere else on a row calls the listener set by
 * setOnCommentItemClicklistener, which receives no row data.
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
import com.dallario.www.enitry.GoodsCommentBean;
import com.dallario.www.util.GlideLoadUtil;
import com.xl.ratingbar.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentRvAdapter extends RecyclerView.Adapter {

    private ArrayList<GoodsCommentBean> list;
    public GoodsCommentRvAdapter(Context context, ArrayList<GoodsCommentBean> list){
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }
    private Context context;
    private final LayoutInflater layoutInflater;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_goods_detail_comment, parent, false);
        return new GoodsCommentRvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodsCommentRvViewHolder){
            GoodsCommentRvViewHolder holder1 = (GoodsCommentRvViewHolder) holder;
            GoodsCommentBean bean = list.get(position);
            holder1.goods_comments_time.setText(bean.getTime());

            // Empty or null content falls back to 该用户没有发表任何评价 (this user wrote no review).
            if (TextUtils.isEmpty(bean.getContent())){
                holder1.goods_comments_content.setText("该用户没有发表任何评价");
            }else{
                holder1.goods_comments_content.setText(bean.getContent());
            }
            holder1.goods_comments_nickname.setText(bean.getNickname());
            new GlideLoadUtil(context).loadCircleImage(bean.getAvatar(),holder1.goods_comments_iv);
            // With no photos the nested adapter is cleared, so a recycled row does not keep the
            // previous review's pictures.
            if (bean.getPic_url() != null && bean.getPic_url().size() > 0) {
                initPicAdapter(bean.getPic_url(), holder1.goods_comment_pic_rv);
            } else {
                holder1.goods_comment_pic_rv.setAdapter(null);
            }

            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCommentItemClicklistener != null) {
                        onCommentItemClicklistener.OnItemClick();
                    }
                }
            });
        }
    }
    /**
     * Builds a new grid layout manager and picture adapter on every bind rather than reusing the
     * old ones.
     */
    private void initPicAdapter(List<String> list, RecyclerView recyclerView){
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        PicImageAdapter picImageAdapter = new PicImageAdapter(context, list);
        recyclerView.setAdapter(picImageAdapter);
        picImageAdapter.setOnImgItemClickListener(new PicImageAdapter.onImgItemClickListener() {
            @Override
            public void OnImgItemClick(int position) {
                // The cast requires pic_url to be an ArrayList at run time. The route receives the
                // list under chat_image and the tapped index under chat_image_position.
                ARouter.getInstance().build("/home/img_list")
                        .withStringArrayList("chat_image", (ArrayList<String>) list)
                        .withInt("chat_image_position", position).navigation();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Null until set, and row clicks are ignored while it is null.
     */
    private onCommentItemClickListner onCommentItemClicklistener;
    public interface onCommentItemClickListner{
        void OnItemClick();
    }

    public void setOnCommentItemClicklistener(onCommentItemClickListner onCommentItemClicklistener) {
        this.onCommentItemClicklistener = onCommentItemClicklistener;
    }

    class GoodsCommentRvViewHolder extends RecyclerView.ViewHolder{

        private final ImageView goods_comments_iv;
        private final TextView goods_comments_time;
        private final MyRatingBar comment_goods_star;
        private final TextView goods_comments_nickname;
        private final TextView goods_comments_content;
        private final RecyclerView goods_comment_pic_rv;
        public GoodsCommentRvViewHolder(@NonNull View itemView) {
            super(itemView);
            goods_comments_iv = itemView.findViewById(R.id.goods_comments_iv);
            goods_comments_time = itemView.findViewById(R.id.goods_comments_time);
            comment_goods_star = itemView.findViewById(R.id.comment_goods_star);
            goods_comments_nickname = itemView.findViewById(R.id.goods_comments_nickname);
            goods_comments_content = itemView.findViewById(R.id.goods_comments_content);
            goods_comment_pic_rv = itemView.findViewById(R.id.goods_comment_pic_rv);

            // The rating bar is found but always hidden, and nothing in this adapter binds a score
            // to it.
            comment_goods_star.setVisibility(View.INVISIBLE);
        }


    }
}
