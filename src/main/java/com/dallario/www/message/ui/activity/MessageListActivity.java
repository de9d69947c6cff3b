/*
 * Shows a vertical list of message rows, opens the "/user/msg" route when a row is tapped, and
 * finishes when the back image is tapped. initView finds the views and gives the RecyclerView a
 * vertical LinearLayoutManager. initData builds the list and attaches the adapter. initListener
 * registers this activity with both the adapter and the back image, so initData must run before
 * initListener or the adapter field is still null.
 */
package com.dallario.www.message.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.message.ui.adapter.MessageListAdapter;
import com.dallario.www.util.ClickUtils;

import java.util.ArrayList;

public class MessageListActivity extends BaseActivity implements MessageListAdapter.onItemClickListener, View.OnClickListener {

    private ImageView message_base_retrun;

    private RecyclerView message_list_rv;
    private MessageListAdapter messageListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    public void initView() {
        message_base_retrun = findViewById(R.id.message_base_retrun);

        message_list_rv = findViewById(R.id.message_list_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        message_list_rv.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void initData() {

        // Two empty strings give the list two rows; the adapter counts them but never reads their
        // text.
        ArrayList<String> list = new ArrayList<>();
        list.add("");
        list.add("");

        messageListAdapter = new MessageListAdapter(this, list);

        message_list_rv.setAdapter(messageListAdapter);

    }

    @Override
    public void initListener() {
        messageListAdapter.setOnItemClickListener(this);

        message_base_retrun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.message_base_retrun:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnItemClick(String id) {
        // Navigates only when ClickUtils.isFastClick returns true; the id argument is ignored and
        // the route carries no extras.
        if (ClickUtils.isFastClick()) {
            ARouter.getInstance().build("/user/msg")
                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                    .navigation(this);
        }
    }
}
