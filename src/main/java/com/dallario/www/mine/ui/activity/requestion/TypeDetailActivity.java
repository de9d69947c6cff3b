/*
 * Shows one article: the "id" extra is sent to the topic/detail endpoint, and the returned title
 * and HTML content fill the header and a WebView. TypeArticleActivity reuses all of this under a
 * second route.
 */
package com.dallario.www.mine.ui.activity.requestion;

import android.widget.RelativeLayout;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.WebViewBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.StatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 帮助文章详情（id），由问题列表打开
 */
@Route(path = "/mine/type_detail")
public class TypeDetailActivity extends BaseActivity {

    private RelativeLayout about_base_retrun;
    private TextView about_base_title;
    private WebView web_detail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.base_color);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        about_base_retrun = findViewById(R.id.about_base_retrun);
        about_base_title = findViewById(R.id.about_base_title);
        web_detail = findViewById(R.id.web_detail);
    }

    @Override
    public void initData() {
        HashMap<String, String> params = new HashMap<>();
        // A missing extra puts a null id into the request.
        params.put("id", getIntent().getStringExtra("id"));
        HttpManager http = HttpManager.getInstants();
        http.initRetrofit().getWebInfo("topic/detail", http.getHttpHeader(), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit gives a null body for a non-success response and Gson returns null for
                // it, so that case lands in the "文章不存在" branch instead of throwing.
                WebViewBean bean = new Gson().fromJson(response.body(), WebViewBean.class);
                if (bean == null || bean.getData() == null) {
                    ToastUtils.show(BaseApp.getContext(), "文章不存在");
                    return;
                }
                about_base_title.setText(bean.getData().getTitle());
                // The viewport meta tag and the img max-width rule are put before the content so
                // the page lays out at device width and wide images shrink to fit the screen.
                web_detail.loadDataWithBaseURL(null, "<meta name='viewport' content='width=device-width'><style>img{max-width:100%}</style>"
                        + bean.getData().getContent(), "text/html", "utf-8", null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        about_base_retrun.setOnClickListener(v -> finish());
    }
}
