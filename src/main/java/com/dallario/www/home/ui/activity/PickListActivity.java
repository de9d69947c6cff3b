/*
 * Runs the pick cart screen: it binds the layout's views, requests the pick cart list from the
 * server and lets the back arrow close the screen. initData sends an empty parameter map with
 * HttpManager's standard header through its Retrofit service and only logs the raw response body,
 * which is not parsed or shown in the list. initListener relies on initView having bound the views
 * first.
 */
package com.dallario.www.home.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PickListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView pick_list_goods_retrun;
    private TextView pick_list_toobar_right;
    private SmartRefreshLayout refresh_layout_base;
    private RecyclerView pick_list_rv;
    private ImageView pick_list_check_all_iv;
    private TextView pick_list_all_money,pick_list_commit;

    @Override
    public void initView() {
        pick_list_goods_retrun = findViewById(R.id.pick_list_goods_retrun);
        pick_list_toobar_right = findViewById(R.id.pick_list_toobar_right);
        refresh_layout_base = findViewById(R.id.refresh_layout_base);
        pick_list_rv = findViewById(R.id.pick_list_rv);
        pick_list_check_all_iv = findViewById(R.id.pick_list_check_all_iv);
        pick_list_all_money = findViewById(R.id.pick_list_all_money);
        pick_list_commit = findViewById(R.id.pick_list_commit);
    }

    @Override
    public void initData() {
        HttpManager instance = HttpManager.getInstants();
        Map<String, String> paramsMap = new HashMap<>();
        // The endpoint path is passed as an argument, and the reply comes back as an unparsed
        // String; enqueue runs the request asynchronously and reports through the callback below.
        Call<String> call =
                instance
                        .initRetrofit()
                        .getHomeListData(
                                "plugin/pick/cart/list",
                                instance.getHttpHeader(),
                                paramsMap);
        call.enqueue(
                new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String responseStr=response.body();
                        // Retrofit's body() is null for a non-successful response, and
                        // String.valueOf turns that into the text "null" so Log.d always gets a
                        // message.
                        Log.d("DEBUG_ONRESOPONSE",String.valueOf(responseStr));
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {}
                });
    }

    @Override
    public void initListener() {
        // These calls use fields set in initView, so they throw NullPointerException if initView
        // has not run first.
        pick_list_goods_retrun.setOnClickListener(this);
        pick_list_toobar_right.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pick_list;
    }

    @Override
    public void onClick(View view) {
          // Dispatches on the clicked view's id; only the back arrow has a case, and it finishes
          // the activity.
          switch (view.getId()){
              case R.id.pick_list_goods_retrun:
                  finish();
                  break;
          }
    }
}
