/*
 * Fetches one message by id and fills in its title, time and body. The message_id extra is sent to
 * user/msg. A non-zero code shows the server's msg and leaves the fields as laid out. A reply that
 * fails to parse is only logged.
 */
package com.dallario.www.message.ui.activity;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One message (extra message_id), opened from the Mine page's latest order message; reading it
 * marks it read.
 */
@Route(path = "/message/notice_detail")
public class MessageDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        HttpManager http = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        String id = getIntent().getStringExtra("message_id");
        // Map values stay non-null: a missing extra is sent as an empty id.
        map.put("id", id == null ? "" : id);
        http.initRetrofit().getMessagelist("user/msg", http.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    // The code is checked before data is read, since an error reply may carry no
                    // data object.
                    if (json.getInt("code") != 0) {
                        ToastUtils.show(BaseApp.getContext(), json.getString("msg"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    ((TextView) findViewById(R.id.message_detail_title)).setText(data.getString("title"));
                    ((TextView) findViewById(R.id.message_detail_time)).setText(data.getString("created_at"));
                    ((TextView) findViewById(R.id.message_detail_content)).setText(data.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        findViewById(R.id.message_base_retrun).setOnClickListener(v -> finish());
    }
}
