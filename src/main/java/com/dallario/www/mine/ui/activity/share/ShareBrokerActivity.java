/*
 * Shows the share brokerage page. initView sets the status bar and binds the views, initData sends
 * one request, and initListener wires the back button. The request sends an empty parameter map to
 * the share/brokerage path with the shared HTTP header and only logs the returned body; a network
 * failure shows a toast.
 */
package com.dallario.www.mine.ui.activity.share;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareBrokerActivity extends BaseActivity {

    private SmartRefreshLayout refresh_layout_base;
    private ImageView share_base_retrun;
    private RecyclerView share_broker_rv;

    private int page=1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_broker;
    }

    @Override
    public void initView() {
        //设置白底黑字
        OldStatusBarUtil.setStatusBarMode(this,true,R.color.white);
        refresh_layout_base = (SmartRefreshLayout) findViewById(R.id.refresh_layout_base);
        share_base_retrun = (ImageView) findViewById(R.id.share_base_retrun);
        share_broker_rv = (RecyclerView) findViewById(R.id.share_broker_rv);
    }

    @Override
    public void initData() {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        // The map stays empty, so the request carries no parameters of its own beyond the header
        // from HttpManager.
        Call<String> call = instants.initRetrofit().getShareSaleOrder("share/brokerage",instants.getHttpHeader(),map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                // String.valueOf lets a null body be logged as the text "null" instead of
                // throwing.
                Log.d("DEBUG_MINE_BOTTOM",String.valueOf(response.body()));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Only transport failures land here; Retrofit delivers an HTTP error status to
                // onResponse instead.
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        share_base_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
