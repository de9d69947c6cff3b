/*
 * Collects the holder name, card number and bank name, checks that each is filled in, and sends
 * them to user/bankcard-bind. The checks run in field order and stop at the first empty field with
 * its own prompt. The reply is handled by backToList, a static callback factory that takes the
 * Activity to close instead of using this screen's fields.
 */
package com.dallario.www.mine.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.ExitLoginBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加银行卡：绑定成功后以 2665 返回 BankCardListActivity 刷新列表
 */
@Route(path = "/mine/bind_bankcard")
public class BindBankCardActivity extends BaseActivity {

    private ImageView bind_bank_base_retrun;
    private EditText bind_bank_name_input, bind_bank_number_input, bind_bank_bankname_input;
    private TextView bind_bank_commit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_bankcard;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        bind_bank_base_retrun = findViewById(R.id.bind_bank_base_retrun);
        bind_bank_name_input = findViewById(R.id.bind_bank_name_input);
        bind_bank_number_input = findViewById(R.id.bind_bank_number_input);
        bind_bank_bankname_input = findViewById(R.id.bind_bank_bankname_input);
        bind_bank_commit = findViewById(R.id.bind_bank_commit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        bind_bank_base_retrun.setOnClickListener(v -> finish());
        bind_bank_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = bind_bank_name_input.getText().toString().trim();
                // The number loses every space, not just those at the ends: "6222 0200 1234"
                // becomes "622202001234". The names are trimmed only at the ends, so inner spaces
                // stay.
                String number = bind_bank_number_input.getText().toString().replace(" ", "");
                String bankName = bind_bank_bankname_input.getText().toString().trim();
                // With the name and number both empty, only the name prompt shows.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(BaseApp.getContext(), "请输入持卡人姓名");
                } else if (TextUtils.isEmpty(number)) {
                    ToastUtils.show(BaseApp.getContext(), "请输入银行卡号");
                } else if (TextUtils.isEmpty(bankName)) {
                    ToastUtils.show(BaseApp.getContext(), "请输入开户银行");
                } else {
                    commit(name, number, bankName);
                }
            }
        });
    }

    private void commit(String name, String number, String bankName) {
        HttpManager http = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("bank_number", number);
        map.put("bank_name", bankName);
        http.initRetrofit().bindBankCard("user/bankcard-bind", http.getHttpHeader(), map).enqueue(backToList(this));
    }

    /** Says the server's answer; on success goes back to the card list with 2665, so it reloads. */
    static Callback<String> backToList(Activity screen) {
        return new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // fromJson gives null for a null body, such as an HTTP error reply, and the check
                // then shows the network toast.
                ExitLoginBean bean = new Gson().fromJson(response.body(), ExitLoginBean.class);
                if (bean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                // The message shows before the code check, so a failure keeps the screen open with
                // the server's reason on display.
                ToastUtils.show(BaseApp.getContext(), bean.getMsg());
                if (bean.getCode() == 0) {
                    // The result is set before finish so that the calling screen receives it.
                    screen.setResult(2665);
                    screen.finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        };
    }
}
