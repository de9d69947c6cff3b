/*
 * Loads notices from the server and shows them in a vertical list, with a back image that finishes
 * the activity. initData first attaches an adapter over an empty list, then starts an asynchronous
 * request whose parsed result replaces the adapter's list in one setData call. An empty body, a
 * parse that yields no data, or a transport error all end in the same toast and leave the list as
 * it was.
 */
package com.dallario.www.message.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.MessageNoticeBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.message.ui.adapter.MessageNoticeAdapter;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageNoticeActivity extends BaseActivity {

    private ImageView message_base_retrun;

    private RecyclerView message_notice_rv;
    private MessageNoticeAdapter messageNoticeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_notice;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this,true,R.color.white);
        message_base_retrun = findViewById(R.id.message_base_retrun);

        message_notice_rv = findViewById(R.id.message_notice_rv);
    }

    @Override
    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        message_notice_rv.setLayoutManager(linearLayoutManager);

        // Starts empty but non-null because the adapter's getItemCount calls size() on it before
        // any response arrives.
        ArrayList<MessageNoticeBean.DataBean.ListBean> list = new ArrayList<>();

        messageNoticeAdapter = new MessageNoticeAdapter(this, list);
        message_notice_rv.setAdapter(messageNoticeAdapter);

        initHttp();
    }

    private void initHttp() {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        // The map is sent empty, so the request carries only the "default/notice" path and the
        // shared headers.
        Call<String> call = instants.initRetrofit().getMessagelist("default/notice", instants.getHttpHeader(), map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit leaves body null for non-success status codes, putting their payload in
                // errorBody, so those cases also land here.
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常");
                    return;
                }
                Log.d("DEBUG_MESSAGE_NOTICE", response.body());
                Gson gson = new Gson();
                // Gson returns null for empty input, which the next check turns into the toast.
                MessageNoticeBean messageNoticeBean = gson.fromJson(response.body(), MessageNoticeBean.class);
                if (messageNoticeBean == null || messageNoticeBean.getData() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常");
                    return;
                }

                // setData swaps the adapter's list reference and calls notifyDataSetChanged, so
                // every row is rebound from the new list.
                messageNoticeAdapter.setData(messageNoticeBean.getData().getList());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常");
            }
        });
    }

    @Override
    public void initListener() {
        message_base_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
