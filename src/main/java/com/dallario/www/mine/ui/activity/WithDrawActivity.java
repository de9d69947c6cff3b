/*
 * Collects a withdrawal amount, a payout method and a six-digit payment password, checks them
 * locally and posts them to the withdraw endpoint. The balance comes only from the launching
 * intent. The payout options come from a config request made in initData, and the method sheet
 * cannot open until that config has loaded. The chosen method is kept in selectBean and supplies
 * type, plus bank_number when present, to commit. On code 0 it opens the success screen, sets
 * result 655 and finishes.
 */
package com.dallario.www.mine.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.ExitLoginBean;
import com.dallario.www.enitry.WithDrawConfigBean;
import com.dallario.www.event.WithDrawSelectBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.dialog.BaseFullBottomSheetFragment;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提现（wallet_balance 为可提现余额）：选择到账账户、输入金额和支付密码；成功后以 655 返回钱包刷新
 */
@Route(path = "/mine/withdraw_money")
public class WithDrawActivity extends BaseActivity implements View.OnClickListener {

    private ImageView withdraw_base_retrun, withdraw_way_icon;
    private LinearLayout withdraw_way_linear;
    private TextView withdraw_way_content, withdraw_balance_tv, withdraw_all, withdraw_commit;
    private EditText withdraw_money_input, withdraw_pay_password;
    /**
     * The balance as text from the intent. It is used for the label, the withdraw-all button and
     * the upper-bound check.
     */
    private String balance;
    /**
     * Stays null until the config request answers. While it or its data is null, taps on the
     * method row do nothing.
     */
    private WithDrawConfigBean configBean;
    /**
     * Stays null until a method is picked in the sheet. Submitting is blocked while it is null.
     */
    private WithDrawSelectBean selectBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        withdraw_base_retrun = findViewById(R.id.withdraw_base_retrun);
        withdraw_way_linear = findViewById(R.id.withdraw_way_linear);
        withdraw_way_icon = findViewById(R.id.withdraw_way_icon);
        withdraw_way_content = findViewById(R.id.withdraw_way_content);
        withdraw_money_input = findViewById(R.id.withdraw_money_input);
        withdraw_balance_tv = findViewById(R.id.withdraw_balance_tv);
        withdraw_all = findViewById(R.id.withdraw_all);
        withdraw_pay_password = findViewById(R.id.withdraw_pay_password);
        withdraw_commit = findViewById(R.id.withdraw_commit);
    }

    @Override
    public void initData() {
        balance = getIntent().getStringExtra("wallet_balance");
        withdraw_balance_tv.setText("可提现余额 ¥" + balance);
        HttpManager http = HttpManager.getInstants();
        http.initRetrofit().getMainData(Api.USER_CONFIG, http.getHttpHeader()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                configBean = new Gson().fromJson(response.body(), WithDrawConfigBean.class);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        withdraw_base_retrun.setOnClickListener(this);
        withdraw_way_linear.setOnClickListener(this);
        withdraw_all.setOnClickListener(this);
        withdraw_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw_base_retrun:
                finish();
                break;
            case R.id.withdraw_way_linear:
                if (configBean != null && configBean.getData() != null && ClickUtils.isFastClick()) {
                    BaseFullBottomSheetFragment sheet = new BaseFullBottomSheetFragment(configBean,
                            selectBean == null ? "" : selectBean.getSelect_type());
                    sheet.setWithWaySelectListener(bean -> {
                        selectBean = bean;
                        withdraw_way_icon.setImageResource(bean.getImg_src());
                        withdraw_way_content.setText(bean.getContent());
                    });
                    sheet.show(getSupportFragmentManager(), "withdraw_way");
                }
                break;
            case R.id.withdraw_all:
                // Copies the balance text unchanged, so the amount then passes the bound check
                // exactly at equality.
                withdraw_money_input.setText(balance);
                break;
            case R.id.withdraw_commit:
                String money = withdraw_money_input.getText().toString().trim();
                String payPassword = withdraw_pay_password.getText().toString().trim();
                // The checks run in order and stop at the first failure: amount, balance bound,
                // method, password length. With balance "100.00", "abc" or "0" is reported as
                // missing, "100.5" as over balance, and "100" moves on to the method check.
                if (TextUtils.isEmpty(money) || !isPositiveAmount(money)) {
                    ToastUtils.show(BaseApp.getContext(), "请输入提现金额");
                } else if (new BigDecimal(money).compareTo(new BigDecimal(balance)) > 0) {
                    ToastUtils.show(BaseApp.getContext(), "提现金额超出可提现余额");
                } else if (selectBean == null) {
                    ToastUtils.show(BaseApp.getContext(), "请选择到账账户类型");
                } else if (payPassword.length() != 6) {
                    ToastUtils.show(BaseApp.getContext(), "请输入6位支付密码");
                } else {
                    commit(money, payPassword);
                }
                break;
        }
    }

    /**
     * Returns false for text that is not a number instead of throwing, so such input is treated
     * like an empty field. Zero and negative values also give false.
     */
    private static boolean isPositiveAmount(String money) {
        try {
            return new BigDecimal(money).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void commit(String money, String payPassword) {
        HttpManager http = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("price", money);
        map.put("pay_password", payPassword);
        map.put("type", selectBean.getSelect_type());
        // bank_number is sent only when the selection carries one.
        if (selectBean.getRealNum() != null) {
            map.put("bank_number", selectBean.getRealNum());
        }
        http.initRetrofit().withDrawBlance("balance/withdraw", http.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ExitLoginBean bean = new Gson().fromJson(response.body(), ExitLoginBean.class);
                // A null parse result, as from an empty body, is reported like a network error.
                if (bean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                ToastUtils.show(BaseApp.getContext(), bean.getMsg());
                // The server's msg is shown for success and failure alike. setResult runs before
                // finish so the wallet screen receives 655.
                if (bean.getCode() == 0) {
                    startActivity(new Intent(WithDrawActivity.this, WithDrawSuccessActivity.class));
                    setResult(655);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }
}
