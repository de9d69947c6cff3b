/*
 * Lists the user's bound bank cards, then either returns a chosen card to the caller or opens that
 * card's unbind screen. initData installs an empty adapter and calls initHttp, which fetches the
 * whole list without paging and replaces the adapter data when the response code is 0. The
 * card_type extra decides what a tap does: "commen" opens the unbind screen, and any other value
 * ends this screen with the card as its result. The add-card and unbind screens are both started
 * with request code 1665, and a 2665 result from either reloads the list.
 */
package com.dallario.www.mine.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.BankCardListBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.BankCardListAdapter;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankCardListActivity extends BaseActivity implements View.OnClickListener, BankCardListAdapter.onBandCardSelectlistener {

    private RecyclerView bank_list_rv;
    private ImageView bank_list_base_retrun;
    private SmartRefreshLayout refresh_layout_base;
    private BankCardListAdapter bankCardListAdapter;
    private CardView bank_add_item;

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(BankCardListActivity.this, true, R.color.white);
        bank_list_base_retrun = findViewById(R.id.bank_list_base_retrun);
        refresh_layout_base = findViewById(R.id.refresh_layout_base);
        bank_list_rv = findViewById(R.id.bank_list_rv);
        bank_add_item = findViewById(R.id.bank_add_item);
    }

    @Override
    public void initData() {
        List<BankCardListBean.DataBeanX.DataBean.ListBean> beanList = new ArrayList<>();
        beanList.add(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BankCardListActivity.this, LinearLayoutManager.VERTICAL, false);
        bank_list_rv.setLayoutManager(layoutManager);

        List<BankCardListBean.DataBeanX.DataBean.ListBean> listBeans = new ArrayList<>();
        bankCardListAdapter = new BankCardListAdapter(BankCardListActivity.this, listBeans);
        bank_list_rv.setAdapter(bankCardListAdapter);
        initHttp();
    }

    /**
     * Sends an empty query map. The spinners are stopped before the body is checked, so every
     * outcome ends them.
     */
    private void initHttp() {
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> headers = httpManager.getHttpHeader();
        Map<String, String> map = new HashMap<>();
        httpManager.initRetrofit().getBindBackCardList("user/bankcard", headers, map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                if (response.body() == null) {
                    return;
                }
                Log.d("DEBUG_MINE_BANKCARD", response.body());
                BankCardListBean listBean = new Gson().fromJson(response.body(), BankCardListBean.class);
                // A null parse or a non-zero code keeps the cards already shown.
                if (listBean == null || listBean.getCode() != 0) {
                    return;
                }
                // The card list sits under two nested data levels of the response.
                List<BankCardListBean.DataBeanX.DataBean.ListBean> beanList = listBean.getData().getData().getList();
                bankCardListAdapter.setData(beanList);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });

    }

    @Override
    public void initListener() {
        // The back button and the add-card item share this activity's onClick.
        bank_list_base_retrun.setOnClickListener(this);
        bank_add_item.setOnClickListener(this);
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initHttp();
            }
        });
        // Uses the adapter that initData creates, so initData has to run first.
        bankCardListAdapter.setOnBandCardSelectListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card_list;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_list_base_retrun:
                finish();
                break;
            case R.id.bank_add_item:
                if (ClickUtils.isFastClick()) {
                    // Started for a result with 1665, so onActivityResult can reload the list
                    // after a card is added.
                    ARouter.getInstance().build("/mine/bind_bankcard").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(BankCardListActivity.this, 1665);
                }
                break;
        }
    }

    @Override
    public void OnBanCardSelect(String ID, String cardNumber, String cardName) {
        // card_type is read on every tap, and only the exact string "commen" opens the unbind
        // screen.
        String type = getIntent().getStringExtra("card_type");
        if (type.equals("commen")) {
            ARouter.getInstance().build("/mine/unbind_bankcard")
                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                    .withString("bankcard_id", ID)
                    .withString("cardNumber", cardNumber)
                    .withString("cardName", cardName)
                    .navigation(BankCardListActivity.this, 1665);
        } else {
            // Reuses the incoming Intent as the result, so the caller gets back its own extras
            // plus id, cardName and cardNumber, with result code 985.
            Intent data = getIntent();
            data.putExtra("id", ID);
            data.putExtra("cardName", cardName);
            data.putExtra("cardNumber", cardNumber);
            setResult(985,data);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result pair reloads; any other result leaves the list as it is.
        if (requestCode == 1665 && resultCode == 2665) {
            initHttp();
        }
    }
}
