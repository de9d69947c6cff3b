/*
 * Builds a screen with a back button, two tappable count blocks, and a two-page tab strip whose
 * pages are a BGradeFragment and a CGradeFragment. initView looks up every view into fields, so it
 * has to run before initData and initListener, which both use those fields. initData links the
 * ViewPager to the TabLayout through HomeTabViewAdapter. It then asynchronously requests
 * "share/index" and, on a success code, writes the first and second counts into the two count
 * labels. initListener makes the back image close the activity and sends both count blocks to this
 * class's onClick.
 */
package com.dallario.www.mine.ui.activity.share;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.ShareTeamIndexBean;
import com.dallario.www.home.adapter.HomeTabViewAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.activity.share.fragment.BGradeFragment;
import com.dallario.www.mine.ui.activity.share.fragment.CGradeFragment;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/mine/service_share_team")
public class ShareTeamActivity extends BaseActivity implements View.OnClickListener{

    private ImageView share_team_base_retrun;
    private LinearLayout share_team_b_layout,share_teamr_c_layout;
    private TextView share_team_b_num,share_team_c_num;
    private TabLayout share_member_tab;
    private ViewPager share_member_vp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_team;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this,true,R.color.white);
        share_team_base_retrun=findViewById(R.id.share_team_base_retrun);
        share_team_b_layout=findViewById(R.id.share_team_b_layout);
        share_team_b_num=findViewById(R.id.share_team_b_num);
        share_teamr_c_layout=findViewById(R.id.share_teamr_c_layout);
        share_team_c_num=findViewById(R.id.share_team_c_num);
        share_member_tab=findViewById(R.id.share_member_tab);
        share_member_vp=findViewById(R.id.share_member_vp);
    }

    @Override
    public void initData() {
        HttpManager instants=HttpManager.getInstants();

        ArrayList<String> titleByFenSi=new ArrayList<>();
        titleByFenSi.add("一级成员");
        titleByFenSi.add("二级成员");
        ArrayList<Fragment> fragments=new ArrayList<>();
        fragments.add(new BGradeFragment());
        fragments.add(new CGradeFragment());
        // Titles and fragments are paired by index, so the two lists must keep the same length and
        // order; tab 0 shows BGradeFragment and tab 1 shows CGradeFragment.
        HomeTabViewAdapter tabViewAdapter = new HomeTabViewAdapter(getSupportFragmentManager(), titleByFenSi,fragments);
        share_member_vp.setAdapter(tabViewAdapter);
        share_member_tab.setupWithViewPager(share_member_vp);
        // The call is queued asynchronously and Retrofit delivers its callbacks on the Android
        // main thread, which is why the labels can be set directly inside them.
        instants.initRetrofit().getShareTeamData("share/index",instants.getHttpHeader()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body, as Retrofit gives for a non-2xx response, is dropped with no
                // message, leaving both counts as the layout set them.
                if (response.body()==null){
                    return;
                }
                Log.d("DEBUG_SHARE_TEAM",response.body());
                ShareTeamIndexBean bean=new Gson().fromJson(response.body(),ShareTeamIndexBean.class);
                // Only code 0 updates the labels, and each count gets the unit character appended,
                // so a first_count of 5 is shown as "5人".
                if (bean.getCode()==0){
                    share_team_b_num.setText(bean.getData().getList().getFirst_count()+"人");
                    share_team_c_num.setText(bean.getData().getList().getSecond_count()+"人");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Only transport failures reach this toast; a bad code or null body stays silent.
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });


    }

    @Override
    public void initListener() {
        share_team_base_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both count blocks share the single onClick below, which tells them apart by view id.
        share_team_b_layout.setOnClickListener(this);
        share_teamr_c_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_team_b_layout:
                ClickUtils.isFastClick();
                break;

            case R.id.share_teamr_c_layout:
                ClickUtils.isFastClick();
                break;
        }
    }
}
