/*
 * A bottom sheet that loads the user's orders with status 20, page by page, into a list adapter.
 * The first response decides between the empty-state view and the list. Scrolling to the end
 * increments the shared page counter and requests the next page, whose rows are appended. A failed
 * load-more rolls the counter back. Clicking an order or a product opens a route through ARouter.
 * Clicking send forwards the order's fields to a listener registered through
 * setOnOrderSendListener.
 */
package com.hyphenate.helpdesk.easeui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.easeui.adapter.SelectOrderListAdapter;
import com.hyphenate.helpdesk.easeui.entiry.OrderListBean;
import com.hyphenate.helpdesk.easeui.entiry.OrderListBean.DataBean.ListBean;
import com.hyphenate.helpdesk.easeui.http.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog itself is passed as the listener of each HttpCallback, so its onFail below handles
 * request failures.
 */
public class OrderListDialog extends BottomSheetDialogFragment implements OnHttpListener {
    private View view;
    private RecyclerView bottom_sheet_rv;
    private LinearLayout order_no_list;
    private Context mContext;
    /**
     * One-based page number, shared by initHttp, the scroll listener and onFail.
     */
    private int page=1;

    private SelectOrderListAdapter selectOrderListAdapter;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The returned type must stay a BottomSheetDialog because onStart casts getDialog() to it.
        return new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
    }

    /**
     * Dialog显示时执行的操作。
     */
    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog mDialog = (BottomSheetDialog) getDialog();
        // 获取到BottomSheetDialog的根部局
        FrameLayout bottomSheet = (FrameLayout) mDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        // If the sheet container is missing, the dialog keeps its default size and behaviour.
        if (bottomSheet != null) {
            //获得根部局的LayoutParams对象
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            //获取弹出层的实际高度
            int sheetHeight = getPeekHeight();
            // The container is fixed at the peek height, so the expanded and collapsed states show
            // the same two-thirds-screen sheet.
            layoutParams.height=sheetHeight;
            bottomSheet.setLayoutParams(layoutParams);
            // 初始化BottomSheetBehavior
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            //设置折叠时的高度
            behavior.setPeekHeight(getPeekHeight());
            //设置弹出层的状态- STATE_HIDDEN:隐藏; STATE_EXPANDED:完全展开; STATE_COLLAPSED:折叠的
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            //弹出层自己本身的回调
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                /**
                 * 状态变化后的回调
                 *
                 * @param bottomSheet
                 * @param newState
                 */
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                }

                /**
                 * 滑动过程中的回调
                 *
                 * @param bottomSheet
                 * @param slideOffset
                 */
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
    }

    /**
     * 获取弹出层的高度
     */
    protected int getPeekHeight() {
        // Example: heightPixels 1920 gives 1920 - 640 = 1280. For 1000, integer division gives
        // 1000 - 333 = 667, so odd remainders round the result up.
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        //获取屏幕高度
        int height = dm.heightPixels;
        //取屏幕高度的三分之二
        return height - height / 3;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        // The order matters: views are looked up first, then the adapter is created, then
        // listeners that use the adapter are attached, and only then is the first request sent.
        view = inflater.inflate(R.layout.layoyt_bottomsheet_order_list, container, false);
        initViews(view);
        initData();
        initListener();
        //初始化数据
        initHttp();
        return view;
    }

    private void initViews(View view){
        bottom_sheet_rv=view.findViewById(R.id.bottom_sheet_rv);
        order_no_list=view.findViewById(R.id.order_no_list);
    }

    private void initData() {
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        bottom_sheet_rv.setLayoutManager(linearlayoutManager);
        // The adapter starts empty and is filled by the first successful response.
        ArrayList<ListBean> list = new ArrayList<>();
        selectOrderListAdapter = new SelectOrderListAdapter(getContext(), list);
        bottom_sheet_rv.setAdapter(selectOrderListAdapter);
    }

    /**
     * The request uses whatever value page holds at call time.
     */
    private void initHttp(){
        //订单列表
        GetRequest getRequest = EasyHttp.get(this).api("order/list?status=20&page="+page);
        getRequest.request(new HttpCallback<String>(this) {
            @Override
            public void onSucceed(String result) {
                super.onSucceed(result);
                // Any parse error or missing data or list object throws here. It is caught and
                // printed below, and the views stay unchanged.
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    OrderListBean orderListBean = gson.fromJson(result, OrderListBean.class);
                    List<ListBean> list = orderListBean.getData().getList();
                    // Page 1 replaces the adapter's data, while later pages append to it.
                    if(page==1){
                        if(list.size()==0){
                            order_no_list.setVisibility(View.VISIBLE);
                            bottom_sheet_rv.setVisibility(View.GONE);
                        }else {
                            order_no_list.setVisibility(View.GONE);
                            bottom_sheet_rv.setVisibility(View.VISIBLE);
                            selectOrderListAdapter.setData(list);
                        }
                    }else {
                        // 加载结束
                        selectOrderListAdapter.setLoadState(selectOrderListAdapter.LOADING_COMPLETE);
                        // An empty later page shows "no more" but keeps page incremented, so the
                        // next scroll asks for the following number.
                        if (list.size()==0){
                            Toast.makeText(getActivity(),"没有更多了",Toast.LENGTH_SHORT).show();
                        }else {
                            selectOrderListAdapter.addData(list);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initListener(){
        selectOrderListAdapter.setOnOrderDetailClickListener(new SelectOrderListAdapter.onOrderDetailClickListener() {
            @Override
            public void OnOrderDetailClick(String id) {
                // Opens the order-detail route with the clicked order's id as "order_id".
                ARouter.getInstance().build("/mine/order_detail").withString("order_id",id).navigation(getContext());
            }
        });

        selectOrderListAdapter.setOnOrderGoodsClickListener(new SelectOrderListAdapter.setOnOrderGoodsClickListener() {
            @Override
            public void OnOrderGoodsClick(String goods_id) {
                ARouter.getInstance().build("/home/home/goodsDetail").withString("id", goods_id).navigation(getContext());
            }
        });

        selectOrderListAdapter.setOnOrderSendClickListener(new SelectOrderListAdapter.onOrderSendClickListener() {
            @Override
            public void OnOrderSendClick(String id, String order_num, String goods_img, String goods_title, String arrt, String price, String num, String status, String goods_id) {
                // Send clicks are ignored until an outside listener is registered.
                if (onOrderSendListener!=null){
                    onOrderSendListener.OnOrderSendListener(id,order_num,goods_img,goods_title,arrt,price,num,status,goods_id);
                }
            }
        });

        bottom_sheet_rv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // 正在加载
                selectOrderListAdapter.setLoadState(selectOrderListAdapter.LOADING);
                // The counter is advanced before the request so that initHttp asks for the next
                // page. onFail undoes this if the request fails.
                page++;
                initHttp();
            }
        });
    }

    @Override
    public void onSucceed(Object result) {

    }

    @Override
    public void onFail(Exception e) {
        // Only load-more failures roll back. Example: if page 3 fails, page returns to 2 and the
        // next scroll asks for 3 again. A first-page failure keeps page at 1 and only shows the
        // toast.
        if (page > 1) {
            // 加载结束
            selectOrderListAdapter.setLoadState(selectOrderListAdapter.LOADING_COMPLETE);
            selectOrderListAdapter.notifyDataSetChanged();
            page--;
        }
        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
    }

    public interface onOrderSendListener{
        /**
         * Receives the chosen order's nine fields as strings, in the same order the adapter passes
         * them.
         */
        void OnOrderSendListener(String id, String order_num, String goods_img, String goods_title, String arrt, String price, String num, String status, String goods_id);
    }

    private OrderListDialog.onOrderSendListener onOrderSendListener;

    /**
     * Passing null turns forwarding off again, because the send handler checks for null before
     * each call.
     */
    public void setOnOrderSendListener(OrderListDialog.onOrderSendListener onOrderSendListener) {
        this.onOrderSendListener = onOrderSendListener;
    }


}
