/*
 * Screen where a user enters the return shipment for a refund. ARouter fills the refund id and
 * goods details from the launch intent, the goods are shown, and the tracking number, contact and
 * remark are checked and then posted to the server. The goods display in initData reads fields
 * that inject sets in initView, so initView must run first. A submit that the server accepts
 * closes the screen two seconds later with result code 951.
 */
package com.dallario.www.mine.ui.activity.order;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 退款物流界面
 */
@Route(path = "/mine/refund_logistics")
public class UserLogisticsActivity extends BaseActivity {

    private ImageView refund_detail_base_back;
    private ImageView refund_logistics_goods_img;
    private TextView refund_logistics_goods_name;
    private TextView refund_logistics_goods_price;
    private TextView refund_logistics_goods_num;
    private TextView refund_logistics_goods_type;
    private EditText refund_logistics_danorder;
    private EditText refund_logistics_phone;
    private EditText refund_logistics_remark;
    /**
     * These six fields are filled from intent extras by the generated injector and stay null until
     * ARouter.getInstance().inject(this) runs.
     */
    @Autowired(name = "id")
    String id;
    @Autowired(name = "goods_url")
    String pic_url;
    @Autowired(name = "goods_name")
    String goods_name;
    @Autowired(name = "goods_price")
    String goods_price;
    @Autowired(name = "goods_type")
    String goods_type;
    @Autowired(name = "goods_num")
    String goods_num;
    private TextView refund_logistics_commit;

    @Override
    public void initView() {
        // Injection comes first so the autowired fields hold the intent extras before initData
        // reads them.
        ARouter.getInstance().inject(this);
        OldStatusBarUtil.setStatusBarMode(this,false, R.color.base_color);
        refund_detail_base_back = (ImageView) findViewById(R.id.refund_detail_base_back);
        refund_logistics_goods_img = (ImageView) findViewById(R.id.refund_logistics_goods_img);
        refund_logistics_goods_name = (TextView) findViewById(R.id.refund_logistics_goods_name);
        refund_logistics_goods_price = (TextView) findViewById(R.id.refund_logistics_goods_price);
        refund_logistics_goods_num = (TextView) findViewById(R.id.refund_logistics_goods_num);
        refund_logistics_goods_type = (TextView) findViewById(R.id.refund_logistics_goods_type);
        refund_logistics_danorder = (EditText) findViewById(R.id.refund_logistics_danorder);
        refund_logistics_phone = (EditText) findViewById(R.id.refund_logistics_phone);
        refund_logistics_remark = (EditText) findViewById(R.id.refund_logistics_remark);
        refund_logistics_commit = (TextView) findViewById(R.id.refund_logistics_commit);
    }

    @Override
    public void initData() {

        // Loads the image at pic_url, which came from the "goods_url" extra, into the goods
        // thumbnail.
        new GlideLoadUtil(BaseApp.getContext()).loadImage(pic_url, refund_logistics_goods_img);
        refund_logistics_goods_name.setText(goods_name);
        refund_logistics_goods_price.setText(goods_price);
        refund_logistics_goods_type.setText(goods_type);
        // The quantity is prefixed with "x", so a goods_num of "2" shows as "x2". A missing extra
        // leaves goods_num null, and Java concatenation then shows "xnull".
        refund_logistics_goods_num.setText("x" + goods_num);
    }

    @Override
    public void initListener() {
        refund_detail_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refund_logistics_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three inputs are read as raw text. Whitespace-only input counts as filled,
                // because TextUtils.isEmpty only rejects null and zero length.
                String order = refund_logistics_danorder.getText().toString();
                String phone = refund_logistics_phone.getText().toString();
                String remark = refund_logistics_remark.getText().toString();
                // Fields are checked in this order: tracking number, then contact, then remark.
                // Only the first empty one is reported, so a form with all three empty shows just
                // the tracking number prompt.
                if (!TextUtils.isEmpty(order)) {
                    if (!TextUtils.isEmpty(phone)) {
                        if (!TextUtils.isEmpty(remark)) {
                            //提交数据
                            commit(order, phone, remark);
                        } else {
                            ToastUtils.show(BaseApp.getContext(), "请填写备注");
                        }
                    } else {
                        ToastUtils.show(BaseApp.getContext(), "请填写联系方式");
                    }
                } else {
                    ToastUtils.show(BaseApp.getContext(), "请填写物流单号");
                }
            }
        });

    }

    /**
     * Sends the return shipment for refund id. The remark text goes out as "express", the
     * tracking number as "express_no" and the contact as "customer_name".
     */
    private void commit(String order, String phone, String remark) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("express", remark);//物流公司
        params.put("express_no", order);//物流单号
        params.put("customer_name", phone);
        HttpManager instants = HttpManager.getInstants();
        // The request is enqueued asynchronously with the shared headers from HttpManager. On
        // Android, Retrofit delivers onResponse and onFailure on the main thread, so the callbacks
        // can show toasts and finish the activity directly.
        instants.initRetrofit().preOrderCommit("order/refund-send", instants.getHttpHeader(), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                // An HTTP error status or an empty body ends here with a generic failure toast,
                // before any parsing.
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "提交失败");
                    return;
                }
                Log.d("DEBUG_USER_LOGISICS", response.body());
                // The body is parsed as ShowMsgBean. Malformed JSON makes Gson throw rather than
                // return null.
                ShowMsgBean bean = gson.fromJson(response.body(), ShowMsgBean.class);
                // A parsed reply with a non-zero code shows the server's own message. Only code 0
                // goes on to close the screen.
                if (bean == null || bean.getCode() != 0) {
                    ToastUtils.show(BaseApp.getContext(), bean == null ? "提交失败" : bean.getMsg());
                    return;
                }
                // This runs only for a reply with code 0. After 2 s the activity
                // returns result code 951 and closes. onTick is empty, so only onFinish has an
                // effect.
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // Result code 951 goes back to the caller with the original launch intent
                        // as data, so the caller can read the same extras, such as the refund id.
                        setResult(951, getIntent());
                        finish();
                    }
                }.start();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures, such as no connection, get a separate network hint, and the
                // screen stays open so the user can retry.
                ToastUtils.show(BaseApp.getContext(), "提交失败，请检查网络");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_logistics;
    }
}
