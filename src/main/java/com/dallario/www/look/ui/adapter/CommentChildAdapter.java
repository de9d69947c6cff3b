/*
 * BaseQuickAdapter for child replies under a comment. Each row shows the replier's round avatar,
 * time and name, and the text, which is plain or built with the target's nickname.
 */
package com.dallario.www.look.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallario.www.R;
import com.dallario.www.enitry.DiaryCommentBean;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.widget.HighLight;

import java.util.List;

/**
 * 子评论
 */
public class CommentChildAdapter extends BaseQuickAdapter<DiaryCommentBean.ChildrenBean, BaseViewHolder> {


    /**
     * The caller picks the layout, which must contain every view id read in convert.
     */
    public CommentChildAdapter(int layoutResId, List<DiaryCommentBean.ChildrenBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryCommentBean.ChildrenBean item) {
        GlideLoadUtil glideLoadUtil = new GlideLoadUtil(helper.getView(R.id.item_comment_iv).getContext());
        // getCuser() must be non-null; it also supplies the name set at the end of convert.
        glideLoadUtil.loadCircleImage(item.getCuser().getAvatar(), (ImageView) helper.getView(R.id.item_comment_iv));

        // 配置评论
        if(item.getRuser()==null || TextUtils.isEmpty(item.getRuser().getNickname())){
            // Plain text when there is no reply target, that is, a null ruser or an empty
            // nickname; testing null first avoids calling getNickname on null.
            helper.setText(R.id.item_comment_content, item.getContent());
        }else {
            // HighLight writes the 回复 label, the target's nickname and the content into the
            // content TextView.
            new HighLight().setCommentColor((TextView)helper.getView(R.id.item_comment_content),"回复",item.getRuser().getNickname(),item.getContent());
        }

        // Time and commenter name are set for every row, whichever content branch ran.
        helper.setText(R.id.item_comment_time, item.getCreate_at())
                .setText(R.id.item_comment_user_name, item.getCuser().getNickname());
    }
}
