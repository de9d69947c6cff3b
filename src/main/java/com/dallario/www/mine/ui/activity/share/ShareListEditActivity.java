/*
 * Shows the share earnings summary page reached at the route /mine/service_share. After initView
 * binds the views, initData starts two independent requests: share/brokerage fills the total,
 * pending, this-month and last-month amounts, and share/order-count fills the order count and
 * amount for one period. Four period tabs (today, yesterday, seven days, month) each restyle the
 * tab row and call initHttp again with a one-letter period code. After startup, therefore, only
 * the count labels change. The back button, the team entry and the two order-list entries share
 * the activity's onClick.
 */
package com.dallario.www.mine.ui.activity.share;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.ShareConfigBean;
import com.dallario.www.enitry.ShareOrderCountBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/mine/service_share")
public class ShareListEditActivity extends BaseActivity implements View.OnClickListener{

    private ImageView share_base_retrun;
    private LinearLayout share_list_team,share_list_water,share_list_all_linear;
    private TextView share_list_tab_today,share_list_tab_yesterday,share_list_tab_seven_day,share_list_tab_month,share_last_getMoney,share_currert_getmoney;
    /**
     * Markers under the four period tabs; a tab click makes its own marker VISIBLE and the other
     * three INVISIBLE, in tab order 1 to 4.
     */
    private View my_wallet_triangle1, my_wallet_triangle2, my_wallet_triangle3, my_wallet_triangle4;
    private TextView share_account_total,share_account_no_money;


    @Override
    public int getLayoutId() {
        return R.layout.activity_share_list;
    }

    /**
     * Labels for the order count and the prefixed amount of the selected period, rewritten by each
     * initHttp response.
     */
    private TextView share_order_fkdd,share_order_jsygsr;


    @Override
    public void initView() {
        //设置白底黑字
        OldStatusBarUtil.setStatusBarMode(this,true,R.color.white);
        share_base_retrun = (ImageView)findViewById(R.id.share_base_retrun);
        share_list_team = (LinearLayout)findViewById(R.id.share_list_team);
        share_list_water = (LinearLayout)findViewById(R.id.share_list_water);
        share_list_all_linear = (LinearLayout)findViewById(R.id.share_list_all_linear);
        share_list_tab_today = (TextView) findViewById(R.id.share_list_tab_today);
        share_list_tab_yesterday = (TextView) findViewById(R.id.share_list_tab_yesterday);
        share_list_tab_seven_day = (TextView) findViewById(R.id.share_list_tab_seven_day);
        share_list_tab_month = (TextView) findViewById(R.id.share_list_tab_month);
        share_last_getMoney = (TextView)findViewById(R.id.share_last_getmoney);
        share_currert_getmoney = (TextView)findViewById(R.id.share_currert_getmoney);

        my_wallet_triangle1 = findViewById(R.id.my_wallet_triangle1);
        my_wallet_triangle2 = findViewById(R.id.my_wallet_triangle2);
        my_wallet_triangle3 = findViewById(R.id.my_wallet_triangle3);
        my_wallet_triangle4 = findViewById(R.id.my_wallet_triangle4);

        share_account_total = (TextView)findViewById(R.id.share_account_total);
        share_account_no_money = (TextView)findViewById(R.id.share_account_no_money);
        share_order_fkdd = (TextView)findViewById(R.id.share_order_fkdd);
        share_order_jsygsr = (TextView)findViewById(R.id.share_order_jsygsr);
    }

    @Override
    public void initData() {

        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        // The map is empty, so this request sends no values of its own besides the shared header.
        Call<String> brokerageCall = instants.initRetrofit().getShareSaleOrder("share/brokerage",instants.getHttpHeader(), map);
        brokerageCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("DEBUG_SHARE_INDEX",String.valueOf(response.body()));
                try {
                    Gson gson = new Gson();
                    // A null or malformed body makes this line or the getCode call throw; the
                    // catch below prints the stack trace and leaves the labels as they were.
                    ShareConfigBean bean = gson.fromJson(response.body(),ShareConfigBean.class);
                    // Any code other than 0 leaves all four amount labels unchanged.
                    if(bean.getCode()==0){
                        ShareConfigBean.DataBean data = bean.getData();
                        String total_cash = data.getTotal_cash();
                        String un_issue = data.getUn_issue();
                        // These amounts are shown as the server's strings, with no currency sign,
                        // unlike the order amount set in initHttp.
                        share_account_total.setText(total_cash);
                        share_account_no_money.setText(un_issue);
                        //本月分润
                        String thisMonthGetMoney = data.getCurrent_month_money();
                        //上月分润
                        String lastMonthGetMoney = data.getLast_month_money();

                        share_last_getMoney.setText(lastMonthGetMoney);
                        share_currert_getmoney.setText(thisMonthGetMoney);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });
        // Loads the counts for "t" right away, matching the today tab. This runs alongside the
        // brokerage request, so either one may finish first.
        initHttp("t");
    }

    /**
     * Fetches the order count and amount for one period code, showing a loading dialog until the
     * answer arrives. The tab handlers send "t" for today, "y" for yesterday, "w" for seven days
     * and "m" for month as the date parameter.
     */
    private void initHttp(String period){

        // A new dialog is created on every call and captured by the callback below, so each
        // request dismisses only its own dialog.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        // Outside touches do not close it; the callbacks below dismiss it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("date",period);
        Call<String> call = instants.initRetrofit().getShareOrderCount("share/order-count",instants.getHttpHeader(), map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("DEBUG_SHARE_LIST_COUNT",String.valueOf(response.body()));
                try {
                    Gson gson = new Gson();
                    ShareOrderCountBean bean = gson.fromJson(response.body(),ShareOrderCountBean.class);
                    if(bean.getCode()==0){
                        share_order_fkdd.setText(""+bean.getData().getCount());
                        // For example, count 5 and money "12.50" show as "5" and "￥12.50".
                        share_order_jsygsr.setText("￥"+bean.getData().getMoney());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Dismissal comes after the try/catch, so the dialog closes even when parsing
                // fails or the code is non-zero.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures also close the dialog before showing the toast, and the
                // previous counts stay on screen.
                loadingDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });

    }

    @Override
    public void initListener() {
        share_base_retrun.setOnClickListener(this);
        share_list_team.setOnClickListener(this);
        share_list_water.setOnClickListener(this);
        // These four views are handled in onClick below, which switches on the view id.
        share_list_all_linear.setOnClickListener(this);
        // The pending brokerage opens its detail page.
        share_account_no_money.setOnClickListener(v -> startActivity(new Intent(this, ShareBrokerActivity.class)));
        // The four tab handlers differ only in which tab gets the visible marker, base_color text
        // and gray outline; the other tabs get color_333 text and a null background. For example,
        // tapping yesterday shows my_wallet_triangle2, highlights share_list_tab_yesterday and
        // requests "y".
        share_list_tab_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE rather than GONE keeps the space of the hidden markers, so the row
                // does not shift when the selection changes.
                my_wallet_triangle1.setVisibility(View.VISIBLE);
                my_wallet_triangle2.setVisibility(View.INVISIBLE);
                my_wallet_triangle3.setVisibility(View.INVISIBLE);
                my_wallet_triangle4.setVisibility(View.INVISIBLE);
                share_list_tab_today.setTextColor(getResources().getColor(R.color.base_color));
                share_list_tab_yesterday.setTextColor(getResources().getColor(R.color.color_333));
                share_list_tab_seven_day.setTextColor(getResources().getColor(R.color.color_333));
                share_list_tab_month.setTextColor(getResources().getColor(R.color.color_333));
                share_list_tab_today.setBackground(getResources().getDrawable(R.drawable.shape_gray_line_btn));
                share_list_tab_yesterday.setBackground(null);
                share_list_tab_seven_day.setBackground(null);
                share_list_tab_month.setBackground(null);
                // The tab is restyled before the request is sent, so it changes at once while the
                // dialog waits for data.
                initHttp("t");
            }
        });
        share_list_tab_yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_wallet_triangle1.setVisibility(View.INVISIBLE);
                my_wallet_triangle2.setVisibility(View.VISIBLE);
                my_wallet_triangle3.setVisibility(View.INVISIBLE);
                my_wallet_triangle4.setVisibility(View.INVISIBLE);
                share_list_tab_today.setTextColor(getResources().getColor(R.color.color_333));
                share_list_tab_yesterday.setTextColor(getResources().getColor(R.color.base_color));
                share_list_tab_seven_day.setTextColor(getResources().getColor(R.color.color_333));
                share_list_tab_month.setTextColor(getResources().getColor(R.color.color_333));
                share_list_tab_today.setBackground(null);
                share_list_tab_yesterday.setBackground(getResources().getDrawable(R.drawable.shape_gray_line_btn));
                share_list_tab_seven_day.setBackground(null);
                share_list_tab_month.setBackground(null);
                initHttp("y");
            }
        });
        share_list_tab_seven_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_wallet_triangle1.setVisibility(View.INVISIBLE);
                my_wallet_triangle2.setVisibility(View.INVISIBLE);
                my_wallet_triangle3.setVisibility(View.VISIBLE);
                my_wallet_triangle4.setVisibility(View.INVISIBLE);
                share_list_tab_today.setTextColor(getResources().getColor(R.color.color_333));
                share_list_tab_yesterday.setTextColor(getResources().getColor(R.color.color_333));
                share_list_tab_seven_day.setTextColor(getResources().getColor(R.color.base_color));
                share_list_tab_month.setTextColor(getResources().getColor(R.color.color_333));
                share_list_tab_today.setBackground(null);
                share_list_tab_yesterday.setBackground(null);
                share_list_tab_seven_day.setBackground(getResources().getDrawable(R.drawable.shape_gray_line_btn));
                share_list_tab_month.setBackground(null);
                initHttp("w");
            }
        });
        share_list_tab_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_wallet_triangle1.setVisibility(View.INVISIBLE);
                my_wallet_triangle2.setVisibility(View.INVISIBLE);
                my_wallet_triangle3.setVisibility(View.INVISIBLE);
                my_wallet_triangle4.setVisibility(View.VISIBLE);
                share_list_tab_today.setTextColor(getResources().getColor(R.color.color_333));
                share_list_tab_yesterday.setTextColor(getResources().getColor(R.color.color_333));
                share_list_tab_seven_day.setTextColor(getResources().getColor(R.color.color_333));
                share_list_tab_month.setTextColor(getResources().getColor(R.color.base_color));
                share_list_tab_today.setBackground(null);
                share_list_tab_yesterday.setBackground(null);
                share_list_tab_seven_day.setBackground(null);
                share_list_tab_month.setBackground(getResources().getDrawable(R.drawable.shape_gray_line_btn));
                initHttp("m");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only views registered in initListener reach here; an id not listed below does nothing.
        switch (v.getId()){
            case R.id.share_base_retrun:
                finish();
                break;
            case R.id.share_list_team:
                // Navigation goes ahead only when ClickUtils.isFastClick() returns true, so the
                // decision rests on that helper's own timing rule.
                if(ClickUtils.isFastClick()){
                    // withTransition supplies the enter and exit animations, and navigation(this)
                    // passes this activity as the context so they can be applied.
                    ARouter.getInstance().build("/mine/service_share_team").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
                }
                break;
            case R.id.share_list_water:
                if(ClickUtils.isFastClick()){
                    ARouter.getInstance().build("/mine/service_share_order_list").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
                }
                break;
            case R.id.share_list_all_linear:
                // Opens the same order-list route as share_list_water, but without the isFastClick
                // check.
                ARouter.getInstance().build("/mine/service_share_order_list").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
                break;
        }
    }
}
