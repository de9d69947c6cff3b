/*
 * Shows the privacy page: behind a non-cancelable LoadingDialog it requests "default/privacy"
 * through HttpManager's Retrofit client. It parses the string reply with Gson into a WebViewBean
 * and renders the data's content as HTML in the WebView. No title view is held here, so only the
 * content comes from the server. The return image finishes the activity.
 */
package com.dallario.www.mine.ui.activity.agreement;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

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
 * 隐私政策
 */
@Route(path = "/mine/privacy_agreement")
public class PrivaryArgeementActivity extends BaseActivity {
    private ImageView argeement_base_retrun;
    private WebView web_detail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privary_argeement;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this,true, R.color.base_color);
        StatusBarUtil.setStatusBarDarkTheme(this,false);
        argeement_base_retrun = findViewById(R.id.argeement_base_retrun);
        web_detail =findViewById(R.id.web_detail);

    }

    @Override
    public void initData() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setCancelable(false);
        dialog.show();
        // The map stays empty, so only the path marks this request.
        HashMap<String,String> params =new HashMap<>(2);
        HttpManager http =HttpManager.getInstants();
        http.initRetrofit().getWebInfo("default/privacy",http.getHttpHeader(),params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson =new Gson();
                // A null body, as Retrofit gives for an unsuccessful response, becomes a null
                // bean, because Gson returns null for null input.
                WebViewBean bean =gson.fromJson(response.body(),WebViewBean.class);
                // The dialog is closed before the check, so it goes away whether or not there is
                // content to show.
                dialog.dismiss();
                if (bean == null || bean.getData() == null) {
                    return;
                }
                setWebView(bean.getData().getContent());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dialog.dismiss();
                ToastUtils.show(BaseApp.getContext(),t.toString());
            }
        });
    }
    /**
     * Sets up the WebView each time it is called and then loads the content. It is reached only
     * from a response with non-null data.
     */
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
        // Fixes the viewport at device width with scaling off, caps images at the screen width and
        // sets a 30px paragraph line height ahead of the server content.
        String htmlString = "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>" +
                "<style>img{max-width:100%}p{ line-height:30px} .divcss5-a p{ margin:0 auto} </style></header>";

        String html = htmlString + web;
        // A null base URL makes relative references resolve against about:blank, so only absolute
        // URLs load.
        web_detail.loadDataWithBaseURL(null, html,"text/html", "utf-8", null);
    }

    @Override
    public void initListener() {
        argeement_base_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
