/*
 * Shows an about page: behind a non-cancelable LoadingDialog it requests "default/about-us" with
 * name=aboutus through HttpManager's Retrofit client. It parses the string reply with Gson into a
 * WebViewBean, puts the data's title in the header and renders its content as HTML in the WebView.
 * The return control finishes the activity. setWebView works on web_detail directly, so it relies
 * on initView having found that view first.
 */
package com.dallario.www.mine.ui.activity.agreement;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.WebViewBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.StatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private RelativeLayout about_base_retrun;
    private TextView about_base_title;
    private WebView web_detail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this,true, R.color.base_color);
        StatusBarUtil.setStatusBarDarkTheme(this,false);
        about_base_retrun = findViewById(R.id.about_base_retrun);
        about_base_title = findViewById(R.id.about_base_title);
        web_detail = findViewById(R.id.web_detail);
    }

    @Override
    public void initData() {
        // The user cannot cancel the dialog, so each callback branch below dismisses it: on
        // success, on empty data and on failure.
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setCancelable(false);
        dialog.show();
        HashMap<String,String> params =new HashMap<>(2);
        params.put("name","aboutus");
        HttpManager http =HttpManager.getInstants();
        http.initRetrofit().getWebInfo("default/about-us",http.getHttpHeader(),params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson =new Gson();
                // Retrofit gives a null body for an unsuccessful response, and Gson returns null
                // for null input, so such a reply reaches the check below as a null bean.
                WebViewBean bean =gson.fromJson(response.body(),WebViewBean.class);
                // With no bean or no data, the title and WebView keep their layout defaults and
                // only the dialog is closed.
                if (bean == null || bean.getData() == null) {
                    dialog.dismiss();
                    return;
                }
                about_base_title.setText(bean.getData().getTitle());
                setWebView(bean.getData().getContent());
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dialog.dismiss();
                // The Throwable's own text, meaning its class name and message, is what the user
                // sees.
                ToastUtils.show(BaseApp.getContext(),t.toString());
            }
        });

    }
    private void setWebView(String web){
        web_detail.setWebChromeClient(new WebChromeClient());
        //设置Webview js可用设置支持js
        web_detail.setWebViewClient(new WebViewClient());
        WebSettings settings =web_detail.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        // Returning true consumes every touch, so the page cannot be scrolled, tapped or zoomed by
        // hand.
        web_detail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The prefix fixes the viewport at device width with scaling off, caps images at the
        // screen width and sets a 30px paragraph line height. The server content is appended after
        // it as is.
        String htmlString = "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>" +
                "<style>img{max-width:100%}p{ line-height:30px} .divcss5-a p{ margin:0 auto} </style></header>";

        String html = htmlString + web;
        // With a null base URL, relative links and images in the content resolve against
        // about:blank, so only absolute URLs load.
        web_detail.loadDataWithBaseURL(null, html,"text/html", "utf-8", null);
    }

    @Override
    public void initListener() {
        about_base_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
