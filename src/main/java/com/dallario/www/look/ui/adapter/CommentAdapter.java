/*
 * BaseQuickAdapter for top-level comments. For each CommentListBean.DataBean, convert fills a row
 * with the commenter's round avatar, time, nickname and text, and gives the nested item_comment_rv
 * a vertical LinearLayoutManager.
 */
package com.dallario.www.look.ui.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallario.www.R;
import com.dallario.www.enitry.CommentListBean;
import com.dallario.www.util.GlideLoadUtil;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentListBean.DataBean, BaseViewHolder> {

    /**
     * The caller picks the layout, which must contain every view id read in convert.
     */
    public CommentAdapter(int layoutResId, List<CommentListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListBean.DataBean item) {
        // 加载头像
        GlideLoadUtil glideLoadUtil = new GlideLoadUtil(helper.getView(R.id.item_comment_iv).getContext());
        // getCuser() must be non-null, since both the avatar and the nickname read from it.
        glideLoadUtil.loadCircleImage(item.getCuser().getAvatar(), (ImageView) helper.getView(R.id.item_comment_iv));
        helper.setText(R.id.item_comment_time, item.getCreate_at())
                .setText(R.id.item_comment_user_name, item.getCuser().getNickname())
                .setText(R.id.item_comment_content, item.getContent());

        ((RecyclerView) helper.getView(R.id.item_comment_rv)).setLayoutManager(
                new LinearLayoutManager(helper.getView(R.id.item_comment_rv).getContext(), LinearLayoutManager.VERTICAL, false)
        );

    }
}
