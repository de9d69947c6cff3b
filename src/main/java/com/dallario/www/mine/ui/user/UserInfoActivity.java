/*
 * Shows the avatar and nickname passed in as extras and lets the user change either. A new
 * nickname goes through a dialog and the user/update-info endpoint; a new avatar is picked with
 * Matisse, read into bytes, turned into a base64 data URL and sent to user/avatar-upload. On
 * success, either path updates the view, stores the value in the "IM" shared preferences and posts
 * a sticky MessageEvent, so screens that subscribe later still receive the change.
 */
package com.dallario.www.mine.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.ExitLoginBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.InputUserNameDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人资料：修改头像和昵称（MineFragment 传入 avatar、nickname）
 */
@Route(path = "/mine/userinfo_rela")
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onActivityResult matches this code to tell the avatar pick apart from other results.
     */
    private static final int REQUEST_CODE_AVATAR = 23;
    private ImageView userinfo_base_retrun, userinfo_avatar;
    private LinearLayout userinfo_avatar_linear, userinfo_nickname_linear;
    private TextView userinfo_nickname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        userinfo_base_retrun = findViewById(R.id.userinfo_base_retrun);
        userinfo_avatar_linear = findViewById(R.id.userinfo_avatar_linear);
        userinfo_avatar = findViewById(R.id.userinfo_avatar);
        userinfo_nickname_linear = findViewById(R.id.userinfo_nickname_linear);
        userinfo_nickname = findViewById(R.id.userinfo_nickname);
    }

    @Override
    public void initData() {
        new GlideLoadUtil(this).loadCircleImage(getIntent().getStringExtra("avatar"), userinfo_avatar);
        userinfo_nickname.setText(getIntent().getStringExtra("nickname"));
    }

    @Override
    public void initListener() {
        userinfo_base_retrun.setOnClickListener(this);
        userinfo_avatar_linear.setOnClickListener(this);
        userinfo_nickname_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinfo_base_retrun:
                finish();
                break;
            case R.id.userinfo_avatar_linear:
                if (ClickUtils.isFastClick()) {
                    // At most one image, so the path list read in onActivityResult holds a single
                    // entry.
                    Matisse.from(this).choose(MimeType.ofImage()).maxSelectable(1).forResult(REQUEST_CODE_AVATAR);
                }
                break;
            case R.id.userinfo_nickname_linear:
                InputUserNameDialog dialog = new InputUserNameDialog(this);
                dialog.setTextMsgStr("修改昵称");
                dialog.setLeftBtnStr(getString(R.string.base_cancel));
                dialog.setRightBtnStr(getString(R.string.base_confirm));
                dialog.setOnLeftClickListener(dialog::dismiss);
                dialog.setOnRightClickListener(() -> {
                    String nickname = dialog.getContentStr();
                    // An empty name shows a toast and leaves the dialog open for another try; only
                    // a non-empty name closes it and goes to the server.
                    if (TextUtils.isEmpty(nickname)) {
                        ToastUtils.show(BaseApp.getContext(), "昵称不能为空");
                    } else {
                        dialog.dismiss();
                        updateNickname(nickname);
                    }
                });
                dialog.show();
                // Fills the input with the nickname now on screen, set after show().
                dialog.setContent(userinfo_nickname.getText().toString());
                break;
        }
    }

    private void updateNickname(String nickname) {
        HttpManager http = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("nickname", nickname);
        http.initRetrofit().updateUserInfo("user/update-info", http.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ExitLoginBean bean = new Gson().fromJson(response.body(), ExitLoginBean.class);
                // Gson yields null for the null body Retrofit gives on a non-success response, so
                // that case is reported as a network error.
                if (bean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                // The server's message is shown whatever the code; only code 0 changes the label
                // and the stored name.
                ToastUtils.show(BaseApp.getContext(), bean.getMsg());
                if (bean.getCode() == 0) {
                    userinfo_nickname.setText(nickname);
                    SharedUtils.putValue(UserInfoActivity.this, "IM", "nickname", nickname);
                    EventBus.getDefault().postSticky(new MessageEvent("更新资料"));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs RESULT_OK and non-null data; a cancelled pick changes nothing.
        if (requestCode == REQUEST_CODE_AVATAR && resultCode == RESULT_OK && data != null) {
            String path = Matisse.obtainPathResult(data).get(0);
            // The picker may report a file-system path or a content URI string: paths starting
            // with "/" are wrapped as file URIs, and anything else is parsed as a URI.
            Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop; a 20,000-byte
                // image, for example, is read as 8192, 8192 and 3616 bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                String type = getContentResolver().getType(uri);
                // NO_WRAP keeps the base64 on one line, so 20,000 bytes become 4 × ceil(20000 / 3)
                // = 26,668 characters after the "data:<type>;base64," prefix; image/jpeg is
                // assumed when the resolver reports no MIME type.
                uploadAvatar("data:" + (type == null ? "image/jpeg" : type) + ";base64,"
                        + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            } catch (IOException e) {
                // A failure while reading or closing the stream ends here, and no upload is
                // attempted.
                ToastUtils.show(BaseApp.getContext(), "图片读取失败");
            }
        }
    }

    private void uploadAvatar(String avatar) {
        HttpManager http = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("avatar", avatar);
        http.initRetrofit().uploadHeartImg("user/avatar-upload", http.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "头像上传失败");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.body());
                    ToastUtils.show(BaseApp.getContext(), json.getString("msg"));
                    // On code 0, data.avatar holds the server's URL for the image, which replaces
                    // the local pick in the view and in storage under "heart_url".
                    if (json.getInt("code") == 0) {
                        String url = json.getJSONObject("data").getString("avatar");
                        new GlideLoadUtil(UserInfoActivity.this).loadCircleImage(url, userinfo_avatar);
                        SharedUtils.putValue(UserInfoActivity.this, "IM", "heart_url", url);
                        EventBus.getDefault().postSticky(new MessageEvent("更新资料"));
                    }
                } catch (JSONException e) {
                    // A missing or mistyped key ends here; if only code or data is missing, the
                    // server's message has already been shown.
                    ToastUtils.show(BaseApp.getContext(), "头像上传失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }
}
