/*
 * Lists the messages of one type, with pull-to-refresh, load-more and delete. initHttp requests
 * the current page of 10 for the type extra. Page 1 replaces the adapter's list and keeps it in
 * messages; later pages are appended. Refresh resets page to 1 and load-more increments it before
 * calling initHttp. A failed later page steps page back down so the next load-more asks for the
 * same page again. A row is removed from messages only after the server confirms the delete.
 */
package com.dallario.www.message.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.MessageTypeBean;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.message.ui.adapter.MessageTypeAdapter;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The messages of one category of the message centre (extras title, type: order, promotion, share,
 * clerk); each message opens its order, wallet, clerk or share screen.
 */
@Route(path = "/message/notice")
public class MessageTypeActivity extends BaseActivity {
    private SmartRefreshLayout refresh_layout_base;
    private TextView message_type_nodata;
    private MessageTypeAdapter adapter;
    /** The list the adapter shows (page 1's list, later pages appended to it). */
    private List<MessageTypeBean.DataBean.ListBean> messages;
    private String type;
    /**
     * The page of the last request, starting at 1; the refresh and load-more listeners change it
     * before each call.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_type;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.message_type_title)).setText(getIntent().getStringExtra("title"));
        refresh_layout_base = findViewById(R.id.refresh_layout_base);
        message_type_nodata = findViewById(R.id.message_type_nodata);
        RecyclerView message_type_rv = findViewById(R.id.message_type_rv);
        message_type_rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageTypeAdapter(this, new ArrayList<>());
        message_type_rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
        initHttp();
    }

    private void initHttp() {
        HttpManager http = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        // A missing type is sent as an empty string, and status is always sent empty.
        map.put("type", type == null ? "" : type);
        map.put("status", "");
        map.put("page", "" + page);
        map.put("limit", "10");
        http.initRetrofit().getMessagelist("user/msg-list", http.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Both finish calls run before parsing, so neither the refresh nor the load-more
                // spinner stays up whatever the reply holds.
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                try {
                    List<MessageTypeBean.DataBean.ListBean> list = new Gson().fromJson(response.body(), MessageTypeBean.class).getData().getList();
                    if (page == 1) {
                        // messages is set to the same list handed to the adapter, and the delete
                        // handler edits that list.
                        adapter.setData(messages = list);
                        message_type_nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        // Later pages leave the empty label alone, so an empty page 2 keeps page
                        // 1's rows and state as they were.
                        adapter.addData(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Undoes the load-more increment: a failed page 3 leaves page at 2, so the
                    // next pull asks for 3 again. Page 1 never drops to 0.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils.show(BaseApp.getContext(), "加载失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                if (page > 1) {
                    page--;
                }
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        findViewById(R.id.message_base_retrun).setOnClickListener(v -> finish());
        refresh_layout_base.setOnRefreshListener(refreshLayout -> {
            page = 1;
            initHttp();
        });
        refresh_layout_base.setOnLoadMoreListener(refreshLayout -> {
            page++;
            initHttp();
        });
        // position is the row index the adapter reports, and it is used directly to remove the row
        // from messages.
        adapter.setOnMessageRemoveListener((id, position) -> {
            HttpManager http = HttpManager.getInstants();
            HashMap<String, String> map = new HashMap<>();
            map.put("id", id);
            http.initRetrofit().preOrderCommit("user/msg-delete", http.getHttpHeader(), map).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    ShowMsgBean bean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                    if (bean == null) {
                        ToastUtils.show(BaseApp.getContext(), "删除失败，请稍后重试");
                        return;
                    }
                    if (bean.getCode() == 0) {
                        // Rows keep the position they were bound at: all of them are bound again.
                        messages.remove(position);
                        adapter.notifyDataSetChanged();
                        // The empty label comes back when the last row is deleted.
                        message_type_nodata.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                    ToastUtils.show(BaseApp.getContext(), bean.getMsg());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                }
            });
        });
    }
}
