/*
 * Shows a screen of question topics split into tabs, one tab per topic type fetched from the
 * server. initView binds the back icon, tab bar and pager, and initData sends a single
 * "topic/type" request behind a blocking loading dialog. On a success code, each returned type
 * becomes a tab title paired with a fragment built from that type's id, and both lists go to the
 * pager adapter. initListener uses the back icon bound in initView, so initView must have run
 * first. onDestroy cancels the request so the callback does nothing once the screen is gone.
 */
package com.dallario.www.mine.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.home.adapter.HomeTabViewAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.activity.requestion.TypeTopicBean;
import com.dallario.www.mine.ui.activity.requestion.TypeTopicQuestionFragment;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.StatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/mine/setting_question")
public class Set_Question_Activity extends BaseActivity {

    private ImageView setting_base_retrun;

    private TabLayout setting_question_tab;

    private ViewPager setting_question_vp;

    /**
     * Kept as a field only so onDestroy can cancel a request that is still running.
     */
    private Call<String> topicTypeCall;




    @Override
    public void initView() {

        OldStatusBarUtil.setStatusBarMode(this, true, R.color.base_color);
        StatusBarUtil.setStatusBarDarkTheme(this, false);

        setting_base_retrun = findViewById(R.id.setting_base_retrun);

        setting_question_tab = findViewById(R.id.setting_question_tab);

        setting_question_vp = findViewById(R.id.setting_question_vp);






    }

    @Override
    public void initData() {

        // Local to this method but captured by the callback, and not cancelable by the user. Every
        // callback path dismisses it except a cancelled call, where the activity is already being
        // destroyed.
        LoadingDialog     loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // No entries are added, so the request is sent with an empty parameter map.
        HashMap<String, String> hashMap = new HashMap<>(2);
        HttpManager httpManager = HttpManager.getInstants();
        topicTypeCall = httpManager.initRetrofit().getWebInfo("topic/type",
                httpManager.getHttpHeader(), hashMap);
        topicTypeCall.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                LogUtil.loge("DEBUG_WEBVIEW_DATA", response.body());

                Gson gson = new Gson();
                TypeTopicBean typeTopicBean;
                try {
                    typeTopicBean = gson.fromJson(response.body(), TypeTopicBean.class);
                } catch (JsonSyntaxException e) {
                    typeTopicBean = null;
                }
                // Gson returns null for a null or empty body, and an unparsable body is treated
                // the same, so close the dialog and leave the pager empty.
                if (typeTopicBean == null) {
                    loadingDialog.dismiss();
                    return;
                }
                // Code 0 builds the tabs; any other code only closes the dialog, leaving the pager
                // empty and showing no message.
                switch (typeTopicBean.getCode()) {
                    case 0:
                        List<TypeTopicBean.DataBean.ListBean> list = typeTopicBean.getData().getList();



                        ArrayList<String> titles = new ArrayList<>();

                        ArrayList<Fragment> fragments = new ArrayList<>();



                        // Titles and fragments are filled in the same loop, so index i of both
                        // lists describes the same type. An empty list gives a pager with no tabs.
                        for (TypeTopicBean.DataBean.ListBean listBean : list) {

                            titles.add(listBean.getName());
                            fragments.add(new TypeTopicQuestionFragment(listBean.getId()));
                        }

                        HomeTabViewAdapter homeTabViewAdapter = new HomeTabViewAdapter(
                             getSupportFragmentManager(), titles, fragments);
                        setting_question_vp.setAdapter(homeTabViewAdapter);
                        //关联TabLayout和ViewPager，要在viewPager设置过adpter之后调用，否则获取不到fragment个数
                        setting_question_tab.setupWithViewPager(setting_question_vp);

                        //取消对话框
                        loadingDialog.dismiss();

                        // Keeps every page alive once created. For example, 4 types give a limit
                        // of 4, so switching tabs never recreates a fragment. An empty list passes
                        // 0, which ViewPager raises to its default of 1.
                        setting_question_vp.setOffscreenPageLimit(fragments.size());
                        break;
                    default:
                        loadingDialog.dismiss();
                        break;
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Cancelling from onDestroy also ends here. Returning early avoids dismissing a
                // dialog and showing a toast for a screen that is closing.
                if (call.isCanceled()) {
                    return;
                }
                loadingDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });








    }

    @Override
    public void initListener() {

        setting_base_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    @Override
    protected void onDestroy() {
        // Null when initData has not yet sent the request.
        if (topicTypeCall != null) {
            topicTypeCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question;
    }
}
