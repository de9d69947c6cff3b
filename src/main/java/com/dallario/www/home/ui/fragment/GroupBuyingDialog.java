/*
 * Shows a list of group-buy activities for one product, fetched once over Retrofit when the dialog
 * is created, and passes the id of a tapped activity to the caller's listener. onCreate first sets
 * up the RecyclerView with an empty adapter, then sends the request and fills the adapter when the
 * response arrives. A loading dialog covers the wait, and it cannot be closed by tapping outside.
 */
package com.dallario.www.home.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.GoupBuyBean;
import com.dallario.www.home.adapter.GoodsPinDanViewAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupBuyingDialog extends Dialog {

    private android.content.Context mContext;
    private RecyclerView gourp_buying_comment_rv;
    private GoodsPinDanViewAdapter pinDanViewAdapter;
    private String goods_id;

    /**
     * goods_id is the only field of the request map; it is stored here and used once, in onCreate.
     */
    public GroupBuyingDialog(android.content.Context context, String goods_id) {
        super(context, R.style.LoadingDialogLight);
        mContext = context;
        this.goods_id=goods_id;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_groupbuying_dialog);
        gourp_buying_comment_rv =  findViewById(R.id.gourp_buying_comment_rv);
        ImageView common_dialog_close=findViewById(R.id.common_dialog_close);
        common_dialog_close.setOnClickListener(view -> {
            dismiss();
        });
        initViewAdapter();
        initDataAdapter();

    }

    private void initViewAdapter() {
        gourp_buying_comment_rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        pinDanViewAdapter = new GoodsPinDanViewAdapter(mContext, new ArrayList<>());
        gourp_buying_comment_rv.setAdapter(pinDanViewAdapter);

        // Taps are forwarded unchanged; a listener must be set through setOnJoinClickListener
        // before the user taps, because the call is not null-checked.
        pinDanViewAdapter.setOnPinTuanClickListener(new GoodsPinDanViewAdapter.onPinTuanClickListener() {
            @Override
            public void OnPinTuanClick(String activity_id) {
                onJoinClickListener.OnJoinClick(activity_id);
            }
        });
    }

    private void initDataAdapter() {
        LoadingDialog loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setCanceledOnTouchOutside(false);//不可点击弹框外消失
        loadingDialog.show();
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        // The request sends the shared HTTP headers and the goods_id map; the body comes back as a
        // raw String and is parsed here with Gson.
        instants.initRetrofit().getGoupBuying(Api.GROUP_BYING_ACTIVITY, instants.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                loadingDialog.dismiss();
                // A missing body, which Retrofit gives for error responses, makes Gson return
                // null, so the list stays empty.
                GoupBuyBean goupBuyBean = new Gson().fromJson(response.body(), GoupBuyBean.class);
                if (goupBuyBean == null) {
                    return;
                }
                pinDanViewAdapter.setData(goupBuyBean.getData());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the list also stays empty, and a toast is the only
                // feedback.
                loadingDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }
    public interface onJoinClickListener {
        void OnJoinClick(String activity_id);
    }

    private onJoinClickListener onJoinClickListener;

    public void setOnJoinClickListener(onJoinClickListener onJoinClickListener) {
        this.onJoinClickListener = onJoinClickListener;
    }

    /**
     * Valid only after onCreate, because the adapter is created there.
     */
    public void onAdapterDestroy(){
        pinDanViewAdapter.onDestroy();
    }
}
