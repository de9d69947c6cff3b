/*
 * Reports how a group buy ended, showing either a failure notice with a cash reward or a success
 * notice, above a grid built from a string list by ShareGroupBuyImgAdapter. The caller passes the
 * buyer info to setBeanData and the list to setUserInfo, then shows the dialog. onCreate reads
 * both of them to choose the title, text and icon and to fill the grid. The commit button and the
 * close button both simply dismiss the dialog.
 */
package com.dallario.www.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.OrderDetailDataBean;
import com.dallario.www.mine.ui.adapter.ShareGroupBuyImgAdapter;
import com.dallario.www.util.GlideLoadUtil;

import java.util.ArrayList;

/**
 * 拼团结束的弹出框
 */
public class FinishGroupBuyDialog extends Dialog {
    private final Context mContext;
    private ArrayList<String> userHeartList;
    private ImageView finish_group_icon, finish_group_close;
    private TextView finish_group_title, finish_group_commit, finish_group_limit;
    private RecyclerView finish_group_rv;
    private OrderDetailDataBean.DataBean.DetailBeanX.GroupBuyingActivityBean.BuyerInfoBean buyer_info;

    public FinishGroupBuyDialog(Context context) {
        super(context, R.style.LoadingDialogLight);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finish_group_dialog);
        // Uses the platform's toast animation when the window appears and disappears.
        getWindow().setWindowAnimations(android.R.style.Animation_Toast);

        finish_group_icon = findViewById(R.id.finish_group_icon);
        finish_group_title = findViewById(R.id.finish_group_title);
        finish_group_rv = findViewById(R.id.finish_group_rv);
        finish_group_limit = findViewById(R.id.finish_group_limit);
        finish_group_close = findViewById(R.id.finish_group_close);
        finish_group_commit = findViewById(R.id.finish_group_commit);

        // An is_reward of 1 selects the failure branch with the reward line, and any other value
        // shows the success text. For example, with a reward of 5 the line reads 平台将送您5元现金作为补贴奖励,
        // and setNumColor draws the 5 in red.
        if (buyer_info.getIs_reward() == 1) {
            finish_group_title.setText("拼团失败、未拼中商品");
            finish_group_limit.setText(setNumColor("平台将送您" + buyer_info.getReward() + "元现金作为补贴奖励"));
            GlideLoadUtil glideLoadUtil = new GlideLoadUtil(getContext());
            glideLoadUtil.loadImage(R.mipmap.icon_order_detail_fail_notice, finish_group_icon);
        } else {
            finish_group_title.setText("恭喜您拼团成功！");
            finish_group_limit.setText("您将获得超值硬货商品");
            GlideLoadUtil glideLoadUtil = new GlideLoadUtil(getContext());
            glideLoadUtil.loadImage(R.mipmap.icon_order_detail_success_notice, finish_group_icon);
        }

        // One column per list entry puts every entry in a single row. GridLayoutManager rejects a
        // span count below 1, so the list must hold at least one entry.
        GridLayoutManager manager = new GridLayoutManager(mContext, userHeartList.size());
        finish_group_rv.setLayoutManager(manager);
        ShareGroupBuyImgAdapter adapter = new ShareGroupBuyImgAdapter(getContext(), userHeartList);
        finish_group_rv.setAdapter(adapter);

        finish_group_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }

        });
        finish_group_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 设置数字为红色
     */
    public static SpannableStringBuilder setNumColor(String str) {
        //数字变色
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // Chars 48 to 57 are the ASCII digits 0 to 9, and each digit gets its own one-character
        // red span. In 12.5, the 1, the 2 and the 5 turn red but the dot does not.
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (charAt >= 48 && charAt <= 57) {
                builder.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Must be called before the first show, because onCreate reads this bean to choose its branch.
     */
    public void setBeanData(OrderDetailDataBean.DataBean.DetailBeanX.GroupBuyingActivityBean.BuyerInfoBean buyer_info) {
        this.buyer_info = buyer_info;
    }

    /**
     * Keeps the given list itself rather than a copy, so changes made to it before the first show
     * are seen by onCreate.
     */
    public void setUserInfo(ArrayList<String> userInfo) {
        userHeartList = userInfo;
    }
}
