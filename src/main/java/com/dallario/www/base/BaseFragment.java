/*
 * Abstract base for the app's fragments. onCreateView inflates getLayoutId() and then calls
 * initView, initData and initListener in that order, so subclasses can rely on views existing when
 * data loads. EventBus is opt-in: a registration made through setEventBusEnable is undone in
 * onDestroyView. The customer-service flow runs from OpenToIMService: a logged-in user goes
 * straight to the chat screen, and anyone else is first registered and then logged in with the
 * mobile number saved under the IM preferences. Throughout the flow one lazily built progress
 * dialog and the progressShow flag are shared. Cancelling the dialog clears the flag, so later
 * login callbacks stop.
 */
package com.dallario.www.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

// fragment 共用基类
public abstract class BaseFragment extends Fragment {
    private boolean enable;
    private ProgressDialog progressDialog;
    private boolean progressShow;

    //第一：默认初始化
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot lets the fragment manager attach the view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    public abstract int getLayoutId(); // 获取 layout

    public abstract void initView(View view);   // 初始化 view

    public abstract void initData();    // 数据加载

    public abstract void initListener(); // 监听器

    /**
     * 默认 Fragment 不使用EventBus（需要调用此方法注册）
     */
    public void setEventBusEnable(boolean enable) {
        this.enable = enable;
        if (enable) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (enable) {
            EventBus.getDefault().unregister(this);
        }

    }


    // 判断指定页面是否在前台运行
    public static boolean isForeground(Context context, String runingActivityClassName) {
        // Returns false for a null context, an empty name, or no task info. Otherwise it compares
        // the full class name of the top activity in the most recent task, so simple names never
        // match.
        if (context == null || TextUtils.isEmpty(runingActivityClassName)) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            String activityClassName = runningTaskInfos.get(0).topActivity.getClassName();
            return runingActivityClassName.equals(activityClassName);
        }
        return false;
    }

    // Android像素转换
    public int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
    // 改变 TextView字体大小
    public static void changTVsize(String stringData, TextView tv, String keyWord) {
        // Text from the first occurrence of keyWord to the end is set to 30 px. keyWord must be in
        // stringData: otherwise indexOf returns -1 and setSpan throws for the negative start.
        SpannableStringBuilder ssb = new SpannableStringBuilder(stringData);
        int start = stringData.indexOf(keyWord);// 从哪个位置开始改变
        ssb.setSpan(new AbsoluteSizeSpan(30), start, stringData.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb);
    }

    /** 联系客服 **/
    public void OpenToIMService() {
        // Set before either branch so callbacks from the login that follows are acted on unless
        // the user cancels the dialog.
        progressShow = true;

        if (ChatClient.getInstance().isLoggedInBefore()) {
            progressDialog = getProgressDialog();
            progressDialog.setMessage("正在联系客服，请稍等...");
            progressDialog.show();
            toChatActivity();
        } else {
            createRandomAccountThenLoginChatServer();
        }
    }

    private void createRandomAccountThenLoginChatServer() {
        progressDialog = getProgressDialog();
        progressDialog.setMessage("系统正在自动为您注册用户…");
        progressDialog.show();
        // The saved mobile number is used as the account name. An empty default means registering
        // with an empty name.
        String phone = SharedUtils.getValue(getActivity(), "IM", "mobile", "");
        final String userName = phone;
        final String password = "123456";

        ChatClient.getInstance().register(userName, password, new Callback() {
            @Override
            public void onSuccess() {
                //需要切换主线程操作,因为环信回调不是主线程

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginIM(userName,password);
                    }
                });

            }

            @Override
            public void onError(final int i, final String s) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Code 2 is treated as a network failure. Code 203, an existing user,
                        // falls through to a login with the same credentials. Code 202 shows
                        // nothing, and every other code shows the same failure toast.
                        if (i == 2) { //网络错误
                            ToastUtils.show(BaseApp.getContext(), "网络连接不可用，请检查网络");
                        } else if (i == 203) {//用户已存在我们就当它是登录
                            loginIM(phone, "123456");
                        } else if (i != 202) {// 202 不提示
                            if (i == 205) {
                                ToastUtils.show(BaseApp.getContext(), "联系客服失败");
                            } else {//其他错误
                                ToastUtils.show(BaseApp.getContext(), "联系客服失败");
                            }
                        }
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });


    }

    /**
     * 登录到环信客服系统
     */
    private void loginIM(final String userName, final String password) {
        progressShow = true;
        // Reuses the registration dialog if it is still showing and only changes its message. The
        // dialog is not shown over a finishing activity.
        progressDialog = getProgressDialog();
        progressDialog.setMessage("正在联系客服，请稍等…");    //  进度条
        if (!progressDialog.isShowing()) {
            if (getActivity().isFinishing()) {
                return;
            }
            progressDialog.show();
        }
        ChatClient.getInstance().login(userName, password, new Callback() {
            @Override
            public void onSuccess() {
                // A cancelled dialog has set progressShow to false, so a late success does not
                // open the chat screen.
                if (!progressShow) {
                    return;
                }
                // Called straight from the SDK callback thread; toChatActivity moves to the UI
                // thread itself.
                toChatActivity();
            }

            @Override
            public void onError(int i, String s) {
                final Activity activity = getActivity();
                if (!progressShow || activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ToastUtils.show(BaseApp.getContext(), "联系客服失败");
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 跳转到聊天页面
     */
    private void toChatActivity() {

        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed only while the activity is alive, avoiding a dismiss on
                // a window being torn down.
                if (!getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }
                VisitorInfo visitorInfo = ContentFactory.createVisitorInfo(null);
                // Nickname and mobile come from the same IM preferences used for registration and
                // fill in the visitor card shown to the agent.
                String nickName = SharedUtils.getValue(getActivity(), "IM", "nickname", "");
                String mobile = SharedUtils.getValue(getActivity(), "IM", "mobile", "");


                visitorInfo.nickName(nickName).phone(mobile);
                Intent intent = new IntentBuilder(getActivity())
                        //要和控制台填写的一样
                        .setServiceIMNumber("YOUR_KEFU_IM_NUMBER")
                        .setTitleName("有硬货")
                        .setVisitorInfo(visitorInfo)
                        .setShowAvatar(true)
                        .setShowUserNick(true)
                        .build();

                startActivity(intent);

            }
        });


    }

    // 验证参数是否为 JSONObject  true：有效   false:无效
    public boolean checkObjects(JSONObject data, String string) {
        // Returns true only when the key exists and its value can be read as a JSONObject. A
        // missing key or any other type makes getJSONObject throw, and the method returns false.
        try {
            JSONObject jsonObject = data.getJSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 获取dialog
     */
    private ProgressDialog getProgressDialog() {
        // Built once per fragment, bound to the activity current at that time. Touches outside the
        // dialog do not close it, but back does cancel it, which clears progressShow.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progressShow = false;
                }
            });
        }
        return progressDialog;
    }

}
