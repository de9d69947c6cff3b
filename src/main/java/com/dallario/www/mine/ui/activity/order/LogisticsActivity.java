/*
 * Shows shipment tracking for one order. It takes the waybill number, carrier, phone and recipient
 * name from route extras, requests the tracking detail once from initData, and fills a vertical
 * list with the entries. A loading dialog covers the request and is dismissed on either callback.
 * Any parse problem, including a missing body or field, is caught and shown as a toast.
 */
package com.dallario.www.mine.ui.activity.order;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.ExpressOrderBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.ExpressAdapter;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/mine/logistics")
public class LogisticsActivity extends BaseActivity {

    private ImageView logistics_detail_base_back;
    private TextView logistics_detail_status_title;
    private RecyclerView express_rv;
    private ExpressAdapter expressAdapter;
    private TextView logistics_express_order;
    private LoadingDialog loadingDialog;

    /**
     * The route injector assigns these fields directly, so they stay package-private; each is null
     * if its extra was absent.
     */
    String express_no;

    String express;

    String mobile;

    String name;

    @Override
    public void initView() {
        // 注入路由参数
        ARouter.getInstance().inject(this);
        // 设置状态栏的颜色
        OldStatusBarUtil.setStatusBarMode(this, false, R.color.base_color);
        logistics_detail_base_back = findViewById(R.id.logistics_detail_base_back);
        logistics_detail_status_title = findViewById(R.id.logistics_detail_status_title);
        express_rv = findViewById(R.id.express_rv);
        logistics_express_order = findViewById(R.id.logistics_express_order);

    }

    @Override
    public void initData() {
        // The adapter starts empty and is filled by setData once the reply arrives. Until then the
        // waybill number is shown under a generic label, which the reply replaces with the carrier
        // name.
        ArrayList<ExpressOrderBean.DataBean.ExpressBean.ListBean> listBeans = new ArrayList<>();
        expressAdapter = new ExpressAdapter(this, listBeans);
        express_rv.setAdapter(expressAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        express_rv.setLayoutManager(manager);
        logistics_express_order.setText("运单号： " + express_no);
        initHttp();
    }

    private void initHttp() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        HttpManager instants = HttpManager.getInstants();
        // The recipient name is sent under the key customer_name; null extras go into the map as
        // they are.
        HashMap<String, String> logisticsHashMap = new HashMap<>();
        logisticsHashMap.put("express_no", express_no);
        logisticsHashMap.put("express", express);
        logisticsHashMap.put("mobile", mobile);
        logisticsHashMap.put("customer_name", name);
        instants.initRetrofit().getHomeListData(Api.ORDER_EXPRESS_DETAIL, instants.getHttpHeader(), logisticsHashMap).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                loadingDialog.dismiss();
                Gson gson = new Gson();
                try {
                    // Gson returns null for a null body, so the chained getters throw and land in
                    // the catch; the same happens if data, order or express is missing. The local
                    // express hides the field: the field was the request parameter, and the local
                    // is the carrier name from the reply.
                    ExpressOrderBean orderBean = gson.fromJson(response.body(), ExpressOrderBean.class);
                    String express = orderBean.getData().getOrder().getExpress();
                    logistics_detail_status_title.setText(orderBean.getData().getExpress().getStatus_text());
                    logistics_express_order.setText(express + "： " + express_no);
                    List<ExpressOrderBean.DataBean.ExpressBean.ListBean> listBeans = orderBean.getData().getExpress().getList();
                    expressAdapter.setData(listBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(BaseApp.getContext(), "查询失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(), "网络异常");
            }
        });
    }

    @Override
    public void initListener() {
        // The back arrow closes the screen.
        logistics_detail_base_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics;
    }

}
