/*
 * Changes the logged-in user's password. The user enters the old password, a new one and a
 * confirmation, and commit sends all three to the server, closing the screen when it reports
 * success. Two eye icons toggle visibility of the old and new password fields independently, each
 * keeping its state in its own int flag; the confirmation field has no toggle. Back, submit and
 * forget-password clicks share one onClick that switches on the view id, and forget-password
 * routes to a separate screen.
 */
package com.dallario.www.mine.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.ExitLoginBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 修改密码
@Route(path = "/mine/user_update_psw")
public class UpdatePswActivity extends BaseActivity implements View.OnClickListener {

    private ImageView update_psw_old_show, update_psw_new_show;
    private EditText update_psw_input_old_password, update_psw_input_new_password, update_psw_input_sure_psw;
    private TextView update_psw_commit;
    /**
     * 0 means the new-password field is masked and 1 means it is shown; each tap on
     * update_psw_new_show flips it.
     */
    private int INPUT_PASSWORD_TYPE = 0;
    /**
     * The same 0/1 flag, for the old-password field and its icon.
     */
    private int INPUT_OLD_PASSWORD_TYPE = 0;
    private TextView update_psw_forget;
    private ImageView update_psw_base_retrun;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_psw;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        update_psw_base_retrun = findViewById(R.id.update_psw_base_retrun);
        update_psw_input_old_password = findViewById(R.id.update_psw_input_old_password);
        update_psw_input_new_password = findViewById(R.id.update_psw_input_new_password);
        update_psw_input_sure_psw = findViewById(R.id.update_psw_input_sure_psw);
        update_psw_old_show = findViewById(R.id.update_psw_old_show);
        update_psw_new_show = findViewById(R.id.update_psw_new_show);
        update_psw_forget = findViewById(R.id.update_psw_forget);
        update_psw_commit = findViewById(R.id.update_psw_commit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        // Back, submit and forget go to this activity's onClick; the two eye icons get their own
        // listeners below because each carries its own field's state.
        update_psw_base_retrun.setOnClickListener(this);
        update_psw_new_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (INPUT_PASSWORD_TYPE == 0) {
                    update_psw_new_show.setImageResource(R.mipmap.icon_psw_show);
                    // Shows the characters. The icon and the flag change together, so the next tap
                    // takes the other branch.
                    update_psw_input_new_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    INPUT_PASSWORD_TYPE = 1;
                } else {
                    update_psw_new_show.setImageResource(R.mipmap.icon_psw_no_show);
                    // Masking needs the text class combined with the password variation; this
                    // restores the hidden state.
                    update_psw_input_new_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    INPUT_PASSWORD_TYPE = 0;
                }
            }
        });
        update_psw_old_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (INPUT_OLD_PASSWORD_TYPE == 0) {
                    update_psw_old_show.setImageResource(R.mipmap.icon_psw_show);
                    update_psw_input_old_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    INPUT_OLD_PASSWORD_TYPE = 1;
                } else {
                    update_psw_old_show.setImageResource(R.mipmap.icon_psw_no_show);
                    update_psw_input_old_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    INPUT_OLD_PASSWORD_TYPE = 0;
                }
            }
        });
        update_psw_commit.setOnClickListener(this);
        update_psw_forget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_psw_base_retrun:
                finish();
                break;

            // 提交修改
            case R.id.update_psw_commit:

                // Each value is trimmed, so leading and trailing spaces are not part of what is
                // sent.
                String old_psw = update_psw_input_old_password.getText().toString().trim();
                String new_psw = update_psw_input_new_password.getText().toString().trim();
                String sure_psw = update_psw_input_sure_psw.getText().toString().trim();
                // Only emptiness is checked, in the order old, new, confirmation. The first empty
                // field shows its toast and nothing is sent; the two new entries are passed on as
                // entered.
                if (!TextUtils.isEmpty(old_psw)) {
                    if (!TextUtils.isEmpty(new_psw)) {
                        if (!TextUtils.isEmpty(sure_psw)) {
                            commit(old_psw, new_psw, sure_psw);
                        } else
                            ToastUtils.show(BaseApp.getContext(), "请确认密码");
                    } else
                        ToastUtils.show(BaseApp.getContext(), "请输入新密码");
                } else
                    ToastUtils.show(BaseApp.getContext(), "请输入旧密码");
                break;

            // 忘记密码
            case R.id.update_psw_forget:
                // Navigation happens only when isFastClick returns true, which gates repeated
                // taps.
                if (ClickUtils.isFastClick()) {
                    ARouter.getInstance().build("/mine/user_forget_psw").navigation(this);
                }
                break;
        }
    }

    // 确认修改
    private void commit(String old_psw, String new_psw, String sure_psw) {
        HttpManager httpManager = new HttpManager();
        HashMap<String, String> map = new HashMap<>();
        map.put("old_password", old_psw);
        map.put("new_password", new_psw);
        map.put("again_password", sure_psw);
        // The three passwords go as a form map to USER_PASSWORD_UPDATE with the common headers.
        httpManager.initRetrofit().updatePsw(Api.USER_PASSWORD_UPDATE, httpManager.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null or empty body, which includes any non-2xx response, gives null and ends
                // here without a toast.
                ExitLoginBean bean = new Gson().fromJson(response.body(), ExitLoginBean.class);
                if (bean == null) {
                    return;
                }
                // The server message is shown for both outcomes; only code 0 closes the screen, so
                // on an error the fields stay filled for another try.
                ToastUtils.show(BaseApp.getContext(), bean.getMsg());
                if (bean.getCode() == 0) {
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
