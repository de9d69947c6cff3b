/*
 * Shows a four-page swipeable onboarding carousel, then records that onboarding is finished and
 * routes to the one-key login screen. initView binds the views and sets up the status bar, and
 * initData fills the banner from four image resources and styles its circle indicator. A page
 * listener reacts to the fourth page by swapping in a one-image adapter and showing the check
 * mark. On any other page it hides the mark and rebuilds the styled indicator. The skip,
 * "experience" and check-mark controls all run the same exit sequence: store the flag, navigate,
 * then finish.
 */
package com.dallario.www;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.splashbanner.BannerViewAdapter;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.StatusBarUtil;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @content: 引导页
 */
@Route(path = "/splash/guide")
public class GuideActivity extends BaseActivity {

    /**
     * Assigned in initView and used by initData and the page listener, so initView has to run
     * before initData or these calls hit a null banner.
     */
    private Banner guide_banner;//轮播组件
    private TextView guide_experience;//立即体验
    private ImageView guide_experience_check;//对号
    private TextView guide_skip;//跳过

    @Override
    public void initView() {

        //设置状态----------------------------------------------------------------------------
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        // If setStatusBarDarkTheme returns false, the bar gets the semi-transparent black colour
        // 0x55000000 (alpha 0x55 over black) instead.
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        //------------------------------------------------------------------------------------

        guide_banner = findViewById(R.id.guide_banner);
        guide_experience = findViewById(R.id.guide_experience);
        guide_experience_check = findViewById(R.id.guide_experience_check);
        guide_skip = findViewById(R.id.guide_skip);
    }

    @Override
    public void initData() {

        // Insertion order is page order, so position 0 is icon_guide_one and position 3, checked
        // in onPageSelected, is icon_guide_four.
        List<Integer> bannerList = new ArrayList<>();
        bannerList.add(R.mipmap.icon_guide_one);
        bannerList.add(R.mipmap.icon_guide_two);
        bannerList.add(R.mipmap.icon_guide_three);
        bannerList.add(R.mipmap.icon_guide_four);
        BannerViewAdapter bannerViewAdapter = new BannerViewAdapter(bannerList);
        guide_banner.setAdapter(bannerViewAdapter);//轮播组件
        guide_banner.setIndicator(new CircleIndicator(this));
        // Selected dots are white and 35 wide, unselected dots are 25 wide, and the indicator sits
        // 200 up from the bottom edge.
        guide_banner.setIndicatorSelectedColor(Color.parseColor("#FFFFFF"));
        guide_banner.setIndicatorNormalColor(Color.parseColor("#FEE0D2"));
        guide_banner.setIndicatorNormalWidth(25);
        guide_banner.setIndicatorSelectedWidth(35);
        guide_banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, 200));
        //禁止自动滑动
        guide_banner.isAutoLoop(false);
        // Called after the adapter and indicator are configured, so the banner starts with those
        // settings.
        guide_banner.start();
        guide_banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 3 is the last of the four pages. The adapter is replaced by a list
                // holding only icon_guide_four, which leaves the banner with a single page, and
                // the check mark becomes tappable.
                if (position == 3) {
                    List<Integer> bannerList = new ArrayList<>();
                    bannerList.add(R.mipmap.icon_guide_four);
                    BannerViewAdapter bannerViewAdapter = new BannerViewAdapter(bannerList);
                    guide_banner.setAdapter(bannerViewAdapter);//轮播组件
                    guide_experience_check.setVisibility(View.VISIBLE);
                    guide_banner.setIndicator(new CircleIndicator(GuideActivity.this), false);
                } else {
                    // Any other page hides the check mark and gives the banner a new indicator.
                    // The colours, widths and margin from initData are applied again so it matches
                    // the first one.
                    guide_experience_check.setVisibility(View.GONE);
                    guide_banner.setIndicator(new CircleIndicator(GuideActivity.this));
                    guide_banner.setIndicatorSelectedColor(Color.parseColor("#FFFFFF"));
                    guide_banner.setIndicatorNormalColor(Color.parseColor("#FEE0D2"));
                    guide_banner.setIndicatorNormalWidth(25);
                    guide_banner.setIndicatorSelectedWidth(35);
                    guide_banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, 200));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //跳过
        guide_skip.setOnClickListener(view -> {
            // The flag is written before navigating, so SplashActivity.startToMain, which reads
            // the same "guide"/"main" key, skips this screen on later launches.
            SharedUtils.putValue(GuideActivity.this, "guide", "main", true);
            // Navigation happens only when ClickUtils.isFastClick() returns true, but finish()
            // runs either way, so the guide closes even when no login screen is opened.
            if (ClickUtils.isFastClick()) {
                ARouter.getInstance().build("/login/aKeyLogin").navigation(GuideActivity.this);
            }
            finish();
        });
        //立即体验
        guide_experience.setOnClickListener(view -> {
            SharedUtils.putValue(GuideActivity.this, "guide", "main", true);
            if (ClickUtils.isFastClick()) {
                ARouter.getInstance().build("/login/aKeyLogin").navigation(GuideActivity.this);
            }
            finish();
        });
        //对勾
        guide_experience_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedUtils.putValue(GuideActivity.this, "guide", "main", true);
                if (ClickUtils.isFastClick()) {
                    ARouter.getInstance().build("/login/aKeyLogin").navigation(GuideActivity.this);
                }
                finish();
            }
        });
    }


    /**
     * Layout that holds the banner, the experience and skip texts and the check-mark image bound
     * in initView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * Left empty because every listener is attached in initData.
     */
    @Override
    public void initListener() {

    }
}
