/*
 * Deletes the current user's account after a confirmation dialog. The dialog's confirm listener
 * calls sureToCancleUser, which sends an empty form to USER_SURE_TO_CANCLE. On code 0 it clears
 * the "config" preferences, finishes other activities except MainActivity, starts MainActivity and
 * posts two sticky events so later subscribers learn of the logout. Dismissing the dialog or any
 * failed request leaves this screen open.
 */
package com.dallario.www.mine.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.event.LookAttentEvent;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ActivityCollectorUtil;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.ShowMsgHiteDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 注销账户
@Route(path = "/mine/user_cancle")
public class UserCancelActivity extends BaseActivity {

    private TextView user_cancle_commit;
    private ImageView user_cancle_base_retrun;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_cancle;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        user_cancle_base_retrun = findViewById(R.id.user_cancle_base_retrun);
        user_cancle_commit = findViewById(R.id.user_cancle_commit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        user_cancle_base_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        user_cancle_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShowMsgHiteDialog showMsgHiteDialog = new ShowMsgHiteDialog(UserCancelActivity.this);
                // Of the two listeners, the first only dismisses the dialog, and the second
                // dismisses it and then sends the account-deletion request.
                showMsgHiteDialog.showDialog(UserCancelActivity.this, "提示", "确认要注销账号吗", "我再想想", "确认注销", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Dismissing first keeps the dialog from staying on screen while the
                        // request is in flight.
                        sureToCancleUser();
                    }
                });
            }
        });

    }

    // 确认注销用户账号
    public void sureToCancleUser() {

        HttpManager instants = HttpManager.getInstants();
        // The map stays empty, so only the common headers from getHttpHeader go with the request.
        HashMap<String, String> map = new HashMap<>();

        // getBindBackCardList serves only as the transport method here; the endpoint is
        // USER_SURE_TO_CANCLE.
        instants.initRetrofit().getBindBackCardList(Api.USER_SURE_TO_CANCLE, instants.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // The server's message is toasted either way; only code 0 runs the logout sequence
                // below.
                ShowMsgBean showMsgBean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                // Gson yields null for a null or empty body, which includes non-2xx responses, so
                // those show "网络异常".
                if (showMsgBean == null) {
                    ToastUtils.show(UserCancelActivity.this, "网络异常");
                    return;
                }
                ToastUtils.show(UserCancelActivity.this, showMsgBean.getMsg());
                if (showMsgBean.getCode() != 0) {
                    return;
                }
                // Clearing runs before MainActivity starts and before the events are posted, so
                // anything that reads the "config" file after that finds it empty.
                SharedUtils.clearValue(UserCancelActivity.this, "config");
                ActivityCollectorUtil.finishAllUnLessMainActivity();
                Intent intent = new Intent(UserCancelActivity.this, MainActivity.class);
                startActivity(intent);
                // Both events are sticky, so subscribers that register after MainActivity has
                // started still receive them.
                EventBus.getDefault().postSticky(new MessageEvent("退出登录"));
                EventBus.getDefault().postSticky(new LookAttentEvent("更新"));

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(UserCancelActivity.this, "网络异常");
            }
        });

    }
}
