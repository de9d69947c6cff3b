/*
 * Binds related goods for a diary detail screen through BaseQuickAdapter, which calls convert once
 * per GoodsBean row to fill the layout passed to the constructor.
 */
package com.dallario.www.look.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallario.www.R;
import com.dallario.www.enitry.ActionDetailBean;
import com.dallario.www.util.GlideLoadUtil;

import java.util.List;

public class DiaryDetailRelevantAdapter extends BaseQuickAdapter<ActionDetailBean.DataBean.GoodsBean, BaseViewHolder> {
    private Context context;

    public DiaryDetailRelevantAdapter(int layoutResId, List<ActionDetailBean.DataBean.GoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActionDetailBean.DataBean.GoodsBean item) {
        // The price gets a "￥" prefix, so 25 shows as "￥25"; the image is loaded with the image
        // view's own context.
        helper.setText(R.id.item_issue_relevance_price, "￥" + item.getPrice());
        helper.setText(R.id.item_issue_relevance_name, item.getName());
        new GlideLoadUtil(helper.getView(R.id.item_issue_relevance_img).getContext()).loadImage(item.getPicUrl(), (ImageView) helper.getView(R.id.item_issue_relevance_img));
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
