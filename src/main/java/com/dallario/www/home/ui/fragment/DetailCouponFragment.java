/*
 * Lists a goods item's coupons in a bottom sheet and lets the user receive one. One constructor
 * takes the plain goods-detail coupon list; the other takes the seckill coupon list plus a flash
 * string. A non-empty flash is what selects the seckill list everywhere below. Both constructors
 * save the list as JSON, along with goods_id and flash, in the arguments, and onCreate rebuilds
 * the list from them when the system re-creates the sheet. Tapping an item posts its id to
 * coupon/receive, and the returned code decides whether the row is marked received, a dialog is
 * shown, or the user is sent to log in.
 */
package com.dallario.www.home.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.GoodsDeatailBean;
import com.dallario.www.enitry.GoodsSeckillBean;
import com.dallario.www.enitry.ReceiveCouponBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.home.adapter.DetailCouponRvAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.CouponCenterAdapter;
import com.dallario.www.mine.ui.dialog.CoupouShowDialog;
import com.dallario.www.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailCouponFragment extends BottomSheetDialogFragment {

    private View view;
    private RecyclerView bottomsheet_detail_rv;
    private Context mContext;
    private String goods_id;
    private List<GoodsDeatailBean.DataBean.GoodsBean.GoodsCouponCenterBean> list;
    private List<GoodsSeckillBean.DataBean.DetailBean.GoodsCouponCenterBean> datas;
    private DetailCouponRvAdapter couponRvAdapter;
    private ImageView nodata_img;
    private String flash;

    //没有秒杀的Coupon构造方法
    public DetailCouponFragment(List<GoodsDeatailBean.DataBean.GoodsBean.GoodsCouponCenterBean> list, String goods_id) {
        this.list = list;
        this.goods_id = goods_id;
        // flash is still null at this point, so the stored "flash" is null and a re-created sheet
        // takes the plain list, because TextUtils.isEmpty(null) is true.
        keepInArguments(new Gson().toJson(list));
    }
    //有秒杀的Coupon构造方法
    public DetailCouponFragment(List<GoodsSeckillBean.DataBean.DetailBean.GoodsCouponCenterBean> list, String goods_id,String flash) {
        this.datas=list;
        this.goods_id = goods_id;
        // flash must be set before keepInArguments, so that the stored value selects the seckill
        // list on re-creation.
        this.flash=flash;
        keepInArguments(new Gson().toJson(list));
    }

    /** The system's re-creation; the coupons, goods id and flash come back from the arguments. */
    public DetailCouponFragment() {
    }

    /**
     * Keeps what the sheet shows in its arguments, for the sheet the system re-creates after a
     * rotation or a restart of the process.
     */
    private void keepInArguments(String coupons) {
        Bundle arguments = new Bundle();
        arguments.putString("coupons", coupons);
        arguments.putString("goods_id", goods_id);
        arguments.putString("flash", flash);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the re-created sheet lacks its lists; the first one keeps the caller's, where it
        // marks received coupons.
        if (list == null && datas == null) {
            // Here the arguments come from whichever coupon constructor first built the sheet, and
            // the system restores them along with the fragment.
            goods_id = getArguments().getString("goods_id");
            flash = getArguments().getString("flash");
            // This is the same empty-flash test used by initData and receiveCoupon, so the
            // restored list is always the one that gets displayed.
            if (TextUtils.isEmpty(flash)) {
                list = new Gson().fromJson(getArguments().getString("coupons"),
                        new TypeToken<List<GoodsDeatailBean.DataBean.GoodsBean.GoodsCouponCenterBean>>() {}.getType());
            } else {
                datas = new Gson().fromJson(getArguments().getString("coupons"),
                        new TypeToken<List<GoodsSeckillBean.DataBean.DetailBean.GoodsCouponCenterBean>>() {}.getType());
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Fixing the layout height to the peek height, and then expanding, opens the sheet at
            // two thirds of the screen and keeps it there.
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            //初始为展开状态
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
    //设置高度为屏幕的2/3
    protected int getPeekHeight() {
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        // Integer division applies: a 2340 px screen gives 2340 - 780 = 1560.
        return peekHeight - peekHeight / 3;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getContext();
        view = inflater.inflate(R.layout.layoyt_bottomsheet_goods_detail, container, false);
        initViews(view);
        initData();
        return view;
    }

    private void initViews(View view) {
        bottomsheet_detail_rv = (RecyclerView) view.findViewById(R.id.bottomsheet_detail_rv);
        nodata_img = (ImageView) view.findViewById(R.id.nodata_img);
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false);
        bottomsheet_detail_rv.setLayoutManager(linearLayoutManager);
        if (TextUtils.isEmpty(flash)){
            // The list must be non-null here, either from the constructor or from onCreate. An
            // empty list hides the RecyclerView and shows the empty image instead.
            couponRvAdapter = new DetailCouponRvAdapter(mContext, list);
            if (list.size()==0){
                bottomsheet_detail_rv.setVisibility(View.GONE);
                nodata_img.setVisibility(View.VISIBLE);
            }
        }else {
            // The seckill list goes to the adapter's three-argument constructor along with the
            // marker "flash".
            couponRvAdapter = new DetailCouponRvAdapter(mContext, datas,"flash");
            if (datas.size()==0){
                bottomsheet_detail_rv.setVisibility(View.GONE);
                nodata_img.setVisibility(View.VISIBLE);
            }
        }


        // The adapter is set even when the list is empty, so the receive listener is always
        // attached.
        bottomsheet_detail_rv.setAdapter(couponRvAdapter);
        couponRvAdapter.setOnCouponGetListener(new CouponCenterAdapter.onCouponGetListener() {
            @Override
            public void OnCouponGet(String coupon_id, int position, int tag) {
                // Only the coupon id and the row position are used; the tag is ignored.
                receiveCoupon(coupon_id,position);
            }

        });
    }
    private void receiveCoupon(String coupon_id, int position) {
        HttpManager http = HttpManager.getInstants();
        HashMap<String,String> PostMap=new HashMap<>();
        PostMap.put("coupon_id",coupon_id);
        // Posts the coupon id as a form map with the shared HTTP headers; the reply arrives later
        // on the callback.
        Call<String> stringCall = http.initRetrofit().receiveCoupon("coupon/receive", http.getHttpHeader(), PostMap);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson=new Gson();
                // Gson returns null for a null body, which is what an error response yields, and
                // that case is reported as a network error.
                ReceiveCouponBean receiveCouponBean = gson.fromJson(response.body(), ReceiveCouponBean.class);
                if (receiveCouponBean == null) {
                    ToastUtils.show(BaseApp.getContext(),"网络异常");
                    return;
                }
                // Code 0 means the coupon was received, code 1 means it was already received, and
                // any other code sends the user to the login screen.
                if (receiveCouponBean.getCode()==0){
                    //领取优惠券
                    ToastUtils.show(BaseApp.getContext(),receiveCouponBean.getMsg());
                    //刷新领取列表
                    EventBus.getDefault().postSticky(new MessageEvent("刷新"));
                    // After the sticky refresh event, which subscribers that register later also
                    // receive, the adapter updates the received row.
                    couponRvAdapter.setItemBean(position);
                    // The reply can arrive after the sheet is detached, when getActivity() returns
                    // null; in that case the dialog is skipped.
                    if (getActivity() != null) {
                        CoupouShowDialog coupouShowDialog=new CoupouShowDialog(getActivity(),receiveCouponBean.getData().getName(),1);
                        coupouShowDialog.show();
                    }
                }else if (receiveCouponBean.getCode()==1){
                    // 优惠券已领取
                    if (TextUtils.isEmpty(flash)){
                        // Marks the row as received in whichever list this sheet shows, chosen by
                        // the same flash test, and then hands the list back to the adapter.
                        list.get(position).setIs_receive("1");
                        couponRvAdapter.setList(list);
                    }else {
                        datas.get(position).setIs_receive("1");
                        couponRvAdapter.setDatas(datas);
                    }

                    ToastUtils.show(BaseApp.getContext(),receiveCouponBean.getMsg());
                }else {
                    //跳转登录
                    ARouter.getInstance()
                            .build("/login/aKeyLogin")
                            .withString("from","from")
                            .withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left)
                            .navigation(BaseApp.getContext());
                    // The navigation and the toasts use the application context, which stays valid
                    // after the sheet has been closed.
                    ToastUtils.show(BaseApp.getContext(),"登陆之后即可领取");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure only shows a toast and leaves the row unchanged.
                ToastUtils.show(BaseApp.getContext(),"网络异常");
            }
        });
    }
}
