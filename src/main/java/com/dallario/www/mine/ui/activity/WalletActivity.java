/*
 * Shows the user's wallet with four balance figures loaded from the "balance/index" endpoint.
 * Below them is a three-tab ViewPager of transaction lists filtered as "all", "get" and "out". A
 * withdraw button opens the withdrawal route only when MineFragment.is_pay_password is 1.
 * Otherwise it offers a dialog leading to the pay-password screen. A bind button opens
 * BankCardListActivity. initData builds the tabs and fetches balances. It runs again whenever a
 * MessageEvent arrives on the main thread, or the withdrawal screen returns with request and
 * result code 655, so both tabs and figures are rebuilt each time.
 */
package com.dallario.www.mine.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.BlanceBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.home.adapter.HomeTabViewAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.fragment.MineFragment;
import com.dallario.www.mine.ui.fragment.SubsidiaryFragment;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.StatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;
import com.dallario.www.widget.view.ShowMsgHiteDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description:用户钱包
 */
@Route(path = "/mine/balance_wallet")
public class WalletActivity extends BaseActivity implements View.OnClickListener {


    private ImageView wallet_base_retrun;
    /**
     * 提现
     */
    private ImageView mine_user_wallet_withdraw;
    /**
     * 绑定银行卡
     */
    private TextView wallet_bind_user;
    /**
     * 提现
     */
    private TextView wallet_withdraw_num;
    /**
     * 总账户
     */
    private TextView wallet_account_num;
    private ViewPager wallet_details_vp;
    /**
     * 待结算
     */
    private TextView wallet_settlement_num;
    /**
     * 余额
     */
    private TextView wallet_balance_money;
    private TabLayout wallet_details_tab;


    @Override
    public void initView() {

        // OnRefershSuccssEvent can only receive events if event-bus delivery is on, so the flag is
        // set before the rest of the setup.
        setEventBusEnable(true);
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.base_color);
        StatusBarUtil.setStatusBarDarkTheme(WalletActivity.this,false);
        wallet_base_retrun = findViewById(R.id.wallet_base_retrun);
        wallet_details_tab = findViewById(R.id.wallet_details_tab);
        wallet_details_vp = findViewById(R.id.wallet_details_vp);
        wallet_bind_user = findViewById(R.id.wallet_bind_user);
        wallet_withdraw_num = findViewById(R.id.wallet_withdraw_num);
        wallet_account_num = findViewById(R.id.wallet_account_num);
        wallet_settlement_num = findViewById(R.id.wallet_settlement_num);
        wallet_balance_money = findViewById(R.id.wallet_balance_money);
        mine_user_wallet_withdraw = findViewById(R.id.mine_user_wallet_withdraw);
    }

    @Override
    public void initData() {

        // Titles and fragments are added in matching order: "全部" pairs with "all", "收入" with "get"
        // and "支出" with "out". Reordering one list without the other would put the wrong list
        // under a tab.
        ArrayList<String> titles = new ArrayList<String>(); //存放标题的容器
        titles.add("全部");
        titles.add("收入");
        titles.add("支出");
        ArrayList<Fragment> fragments = new ArrayList<Fragment>(); //存放碎片的容器
        fragments.add(new SubsidiaryFragment("all"));
        fragments.add(new SubsidiaryFragment("get"));
        fragments.add(new SubsidiaryFragment("out"));

        //创建viewpage的适配器
        HomeTabViewAdapter adapter = new HomeTabViewAdapter(getSupportFragmentManager(), titles, fragments);
        wallet_details_vp.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page alive when switching tabs, so no list is
        // torn down and reloaded.
        wallet_details_vp.setOffscreenPageLimit(3);
        // Links the tabs to the pager, so tab labels come from the adapter's titles and taps
        // switch pages.
        wallet_details_tab.setupWithViewPager(wallet_details_vp); //把viewpage和tablayout关联起来
        //给tablayout添加一个tab选中的监听器
        wallet_details_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Fetches the balance figures each time initData runs, including the refresh paths.
        initHttp();


    }

    @Override
    public void initListener() {
        wallet_base_retrun.setOnClickListener(this);
        wallet_bind_user.setOnClickListener(this);
        mine_user_wallet_withdraw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Only proceeds when ClickUtils.isFastClick() returns true, which gates repeated taps.
            case R.id.mine_user_wallet_withdraw:
                if (ClickUtils.isFastClick()) {
                    // is_pay_password is a static value read from MineFragment. A value of exactly
                    // 1 allows withdrawal, and any other value shows the setup dialog.
                    if (MineFragment.is_pay_password == 1) {
                        // Passes whatever text the balance view shows at that moment. Before
                        // initHttp succeeds, that is the layout's initial text. Request code 655
                        // is what onActivityResult checks later.
                        ARouter.getInstance().build("/mine/withdraw_money").withString("wallet_balance", wallet_balance_money.getText().toString())
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this, 655);
                    } else {
                        ShowMsgHiteDialog showMsgHiteDialog = new ShowMsgHiteDialog(WalletActivity.this);

                        // The first listener only closes the dialog. The second closes it and
                        // routes to the pay-password screen.
                        showMsgHiteDialog.showDialog(this, "提示", "您还没有设置支付密码", "取消", "去设置", false,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ARouter.getInstance().build("/mine/paypassword").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(WalletActivity.this);
                                    }
                                });

                    }
                }
                break;
            case R.id.wallet_base_retrun:
                finish();
                break;
            // Opens the bank card list with card_type "commen", guarded by the same
            // ClickUtils.isFastClick() check as withdraw.
            case R.id.wallet_bind_user:
                if (ClickUtils.isFastClick()) {
                    Intent intent = new Intent(WalletActivity.this, BankCardListActivity.class);
                    intent.putExtra("card_type", "commen");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
                }
                break;
        }
    }

    /**
     * Adds nothing beyond the superclass. Balances reload through the event and activity-result
     * paths, not on resume.
     */
    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    /**
     * Shows a loading dialog, then posts an empty body with the shared headers. On success it
     * fills the four figures from the response's data object.
     */
    private void initHttp() {

        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> body = new HashMap<>();
        HashMap<String, String> header = httpManager.getHttpHeader();
        Call<String> callWallet = httpManager.initRetrofit().getWalletData("balance/index", header, body);
        callWallet.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Gson gson = new Gson();
                // The dialog is dismissed before parsing, so it closes even if parsing throws.
                loadingDialog.dismiss();
                BlanceBean blanceBean = gson.fromJson(response.body(), BlanceBean.class);
                // A null body or a nonzero code leaves the previous figures in place and shows no
                // toast. Only a transport failure produces the network-error toast.
                if (blanceBean != null && blanceBean.getCode() == 0) {
                    String balance = blanceBean.getData().getBalance();
                    wallet_balance_money.setText(balance);
                    wallet_withdraw_num.setText(blanceBean.getData().getBalance_payed());
                    wallet_settlement_num.setText(blanceBean.getData().getBalance_unpay());
                    wallet_account_num.setText(blanceBean.getData().getTotal_balance());
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });

    }

    /**
     * Any MessageEvent triggers a full initData, which rebuilds the pager adapter and fetches
     * balances again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefershSuccssEvent(MessageEvent event) {
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes only when the withdrawal screen started with request code 655 also returns
        // result code 655. Other results, such as a plain back press, leave the data as is.
        if (requestCode == 655 && resultCode == 655) {
            Log.d("DEBUG_ONRESULT", "code");
            initData();
        }
    }
}
