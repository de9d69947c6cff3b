/*
 * Lists the coupons that can or cannot be used for an order, chosen by listType, and passes the
 * user's pick to a registered listener. initData builds the list with an empty adapter, sets the
 * empty-state text and sends the request; the reply replaces the adapter's data and switches
 * between the list and a placeholder. initListener wires the adapter's click callback to
 * onCouponSelectListener, so it must run after initData has created the adapter.
 */
package com.dallario.www.home.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.enitry.CouponEnableBean;
import com.dallario.www.home.adapter.CouponEnableAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.HorizontalRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponEnableFragment extends BaseFragment {

    /**
     * "0" selects the usable list and any other value the unusable one; it is sent as
     * is_cant_use_list and also given to the adapter.
     */
    private final String listType;
    /**
     * Sent unchanged as the form_data field of the request.
     */
    private final String form_data;
    private final String coupou_id;
    private final String isUse;
    /**
     * Optional and read at click time, so it may be set whenever; a click with no listener set is
     * dropped.
     */
    private onCouponSelectListener onCouponSelectListener;
    private HorizontalRecyclerView coupon_enable_rv;
    private CouponEnableAdapter couponEnableAdapter;
    private ImageView coupon_placeholder;
    private TextView coupon_placeholder_tv;

    public CouponEnableFragment(String listType, String form_data, String coupou_id, String isUse) {
        this.listType =listType;
        this.form_data = form_data;
        this.coupou_id = coupou_id;
        this.isUse = isUse;
    }

    @Override
    public void initView(View view) {
        coupon_enable_rv =(HorizontalRecyclerView)view.findViewById(R.id.coupon_enable_rv);
        coupon_placeholder =view.findViewById(R.id.coupon_placeholder);
        coupon_placeholder_tv =view.findViewById(R.id.coupon_placeholder_tv);


    }

    @Override
    public void initData() {
        // The adapter starts empty, so the list exists before the reply arrives.
        List<CouponEnableBean.DataBean.ListBean> list = new ArrayList<>();
        LinearLayoutManager LayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,false);
        coupon_enable_rv.setLayoutManager(LayoutManager);
        couponEnableAdapter = new CouponEnableAdapter(getActivity(),list,listType,coupou_id,isUse);
        coupon_enable_rv.setAdapter(couponEnableAdapter);
        // Only the text is set here; whether the placeholder shows is decided after the reply.
        if (listType.equals("0")){
            coupon_placeholder_tv.setText("暂无可用优惠券");
        }
        else {
            coupon_placeholder_tv.setText("暂无不可用优惠券");
        }
        initHttp();
    }

    private void initHttp()
    {
        HttpManager http=HttpManager.getInstants();
        HashMap<String,String> map = new HashMap<>();
        map.put("is_cant_use_list",listType);
        map.put("form_data",form_data);
        http.initRetrofit().getUserAbleCopou("order/usable-coupon-list",http.getHttpHeader(),map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.loge("DEBUG_COUPON_ENABLE"
                        ,response.body());
                // Gson returns null for a null body, and the check below then leaves the screen as
                // it was, the same as for a non-zero code.
                CouponEnableBean bean =new Gson().fromJson(response.body(),
                        CouponEnableBean.class);
                if (bean!=null && bean.getCode()==0){
                    CouponEnableBean.DataBean data = bean.getData();
                    List<CouponEnableBean.DataBean.ListBean> list = data.getList();
                    couponEnableAdapter.setData(list);
                    // An empty result hides the list and shows the placeholder image and text; a
                    // non-empty one does the reverse, so a later reply can switch back.
                    if (list.size()==0){
                        coupon_enable_rv.setVisibility(View.GONE);
                        coupon_placeholder.setVisibility(View.VISIBLE);
                        coupon_placeholder_tv.setVisibility(View.VISIBLE);
                    }
                    else {
                        coupon_enable_rv.setVisibility(View.VISIBLE);
                        coupon_placeholder.setVisibility(View.GONE);
                        coupon_placeholder_tv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed request only shows a toast and leaves the list as it was.
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        couponEnableAdapter.setOnCouponEnableClickListener(new CouponEnableAdapter.onCouponEnableClickListener() {
            @Override
            public void OnCouponEnableClick(String id, String isUse) {
                // Passes the adapter's id and isUse values on unchanged.
                if (onCouponSelectListener!=null){
                    onCouponSelectListener.OnCouponSelect(id,isUse);
                }
            }
        });

    }


    public void setOnCouponSelectListener(CouponEnableFragment.onCouponSelectListener listener){
        this.onCouponSelectListener =listener;
    }

    /**
     * Implemented by the host to receive the chosen coupon's id and isUse values.
     */
    public interface onCouponSelectListener{
        void OnCouponSelect(String id,String isUse);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon_enable;
    }


}
