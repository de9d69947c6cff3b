/*
 * Shows the pick cart as a bottom sheet that opens fully expanded at two thirds of the screen
 * height. From there the user can delete one item, clear the whole cart, or go on to create an
 * order. Every cart load goes through initHttp, which stores the reply in dataBean and rebuilds
 * the list adapter. After a successful delete, both delete paths call initHttp again and post two
 * EventBus events. The commit button reloads the cart first, builds the order JSON from that fresh
 * dataBean, sends it for preview, and on code 0 routes to the order creation screen with the same
 * JSON.
 */
package com.dallario.www.home.ui.activity.nav;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.CreatePickOrderBean;
import com.dallario.www.enitry.PickGoodsBean;
import com.dallario.www.event.PickDialogEvent;
import com.dallario.www.event.PickGoodsListEvent;
import com.dallario.www.home.adapter.NavPickRvAapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;
import com.dallario.www.widget.view.ShowMsgHiteDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NavPickBottomFragment extends BottomSheetDialogFragment {
    private View view;
    private RecyclerView bottomsheet_detail_rv;
    private Context mContext;
    /**
     * Holds the data part of the last cart reply parsed in initHttp. It stays null until a load
     * succeeds, which is why the clear confirm checks it before reading the list.
     */
    private PickGoodsBean.DataBean dataBean;
    private TextView home_pick_order_commit;
    private ImageView bottomsheet_detail_close;
    private LinearLayout bottomsheet_detail_clear;
    /**
     * Created and shown only by the clear confirm, then dismissed in both callbacks of
     * remove_all_goods, so those callbacks rely on the confirm having run first.
     */
    private LoadingDialog loadingDialog;
    private ImageView nodata_img;
    private TextView nodata_tv;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Supplies a Material BottomSheetDialog themed with R.style.BottomSheetDialog, which
        // onStart casts getDialog() back to.
        return new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // Looks up the sheet container through the dialog delegate by the Material
        // design_bottom_sheet id. The null check skips sizing if that container is absent.
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // The sheet's own height is set to the same value as the peek height, so the expanded
            // state and the peek state show the same two-thirds-high panel.
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            // Forces the sheet open fully instead of starting in the collapsed state.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
    /**
     * Keeps two thirds of the screen height, with integer division rounding the removed third
     * down. For example, 2000 px gives 2000 - 666 = 1334 px.
     */
    protected int getPeekHeight() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        return screenHeight - screenHeight/3;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is read later by the layout manager and by each new adapter built in initHttp.
        mContext = getContext();
        view = inflater.inflate(R.layout.layout_bottomsheet_pick, container, false);
        // initViews must run before initData, because initData and the network callbacks use the
        // view fields it fills.
        initViews(view);
        initData();
        return view;
    }

    private void initViews(View view) {
        bottomsheet_detail_rv = view.findViewById(R.id.bottomsheet_detail_rv);
        home_pick_order_commit = view.findViewById(R.id.home_pick_order_commit);
        bottomsheet_detail_close = view.findViewById(R.id.bottomsheet_detail_close);
        bottomsheet_detail_clear = view.findViewById(R.id.bottomsheet_detail_clear);
        nodata_img = view.findViewById(R.id.nodata_img);
        nodata_tv = view.findViewById(R.id.nodata_tv);
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        bottomsheet_detail_rv.setLayoutManager(layoutManager);
        // Makes the first cart load as soon as the view exists. The "init" mode only renders the
        // list and never starts an order.
        initHttp("init");
        bottomsheet_detail_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bottomsheet_detail_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before clearing. The first listener only closes the
                // prompt; the second collects every cart id and deletes them in one request.
                new ShowMsgHiteDialog(getContext()).showDialog(getContext(), "提示",
                        "确认要清空所有商品吗", "取消", "确认", false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // dataBean is still null if no cart load has succeeded yet, so the
                                // confirm does nothing and no loading dialog is shown.
                                if (dataBean == null) {
                                    return;
                                }
                                loadingDialog = new LoadingDialog(getActivity());
                                loadingDialog.show();
                                List<PickGoodsBean.DataBean.ListBean> list = dataBean.getList();
                                ArrayList<String> strings = new ArrayList<>();
                                // Each cart entry id is turned into a string. remove_all_goods
                                // then sends the whole list in a single delete call.
                                for (PickGoodsBean.DataBean.ListBean listBean:list) {
                                    strings.add(listBean.getId()+"");
                                }
                                remove_all_goods(strings);
                            }
                        });
            }
        });
    }

    /**
     * The mode decides what happens after the reply is parsed. "init" just renders the cart, while
     * "click" also runs commitOrder on the freshly loaded data.
     */
    public void initHttp(String mode) {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> param = new HashMap<>();
        instants.initRetrofit().getHomeListData("plugin/pick/cart/list",instants.getHttpHeader(),param)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Gson gson = new Gson();
                        // A null response body leaves Gson returning null, which falls into the
                        // network-error toast below without touching dataBean.
                        PickGoodsBean goodsBean = gson.fromJson(response.body(), PickGoodsBean.class);
                        if (goodsBean == null) {
                            ToastUtils.show(getActivity(), "网络异常");
                            return;
                        }
                        dataBean = goodsBean.getData();
                        // commitOrder runs before the list is redrawn, using the dataBean assigned
                        // just above, so the order is built from the latest server cart rather
                        // than from what was on screen.
                        if (mode.equals("click")) {
                            commitOrder();
                        }
                        List<PickGoodsBean.DataBean.ListBean> list = dataBean.getList();
                        // An empty cart hides the list and shows the empty-state image in its
                        // place.
                        if (list.size()==0) {
                            bottomsheet_detail_rv.setVisibility(View.GONE);
                            nodata_img.setVisibility(View.VISIBLE);
                        } else {
                            bottomsheet_detail_rv.setVisibility(View.VISIBLE);
                            nodata_img.setVisibility(View.GONE);
                        }
                        // A fresh adapter is created on every load, so after a delete the list
                        // shows exactly what the server returned. Each row's delete callback sends
                        // its id to remove_goods.
                        NavPickRvAapter aapter = new NavPickRvAapter(mContext,list);
                        bottomsheet_detail_rv.setAdapter(aapter);
                        aapter.setOnPickItemDeleteListener(new NavPickRvAapter.onPickItemDeleteListener() {
                            @Override
                            public void OnPickItemDelete(final String id) {
                                remove_goods(id);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastUtils.show(getActivity(), "网络异常");
                    }
                });
        // This listener is reassigned on every initHttp call, and a view keeps only the latest
        // one. A commit click re-fetches the cart in "click" mode rather than using the cached
        // dataBean.
        home_pick_order_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initHttp("click");
            }
        });
    }

    private void commitOrder() {
        // An empty cart stops the order here with a prompt, so the loop below always has at least
        // one item.
        if (dataBean.getList().size()==0) {
            ToastUtils.show(getContext(), "请先选择商品");
            return;
        }
        CreatePickOrderBean pickOrderBean = new CreatePickOrderBean();
        ArrayList<CreatePickOrderBean.Data> dataList = new ArrayList<>();
        CreatePickOrderBean.Data data = new CreatePickOrderBean.Data();
        List<PickGoodsBean.DataBean.ListBean> list = dataBean.getList();
        // The merchant, distance, remark, coupon, integral and activity fields are filled with
        // fixed values and an empty order form list. Only the goods list depends on the cart.
        data.setMch_id(0);
        data.setDistance(0);
        data.setRemark("0");
        data.setUser_coupon_id("0");
        data.setUser_integral(0);
        data.setPick_activity_id(1);
        data.setOrder_forms(new ArrayList<>());
        ArrayList<CreatePickOrderBean.Data.Goods> goodsList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ArrayList<CreatePickOrderBean.Data.Goods.AttrsBean> attrsBeans = new ArrayList<>();
            CreatePickOrderBean.Data.Goods goods = new CreatePickOrderBean.Data.Goods();
            // goods_attr_id is set twice. The later call with getAttrs().getId() replaces this
            // value, so the attrs id is the one serialized.
            goods.setGoods_attr_id(list.get(i).getAttr_id());
            goods.setId(list.get(i).getGoods().getId());
            goods.setNum(list.get(i).getNum());
            goods.setCover(list.get(i).getGoods().getCover_pic());
            goods.setPrice(list.get(i).getGoods().getPrice());
            goods.setGoods_attr_id(list.get(i).getAttrs().getId());
            // Only the first attribute entry of each cart item is copied into the order goods.
            PickGoodsBean.DataBean.ListBean.AttrsBean.AttrBean attrBean = list.get(i).getAttrs().getAttr().get(0);
            CreatePickOrderBean.Data.Goods.AttrsBean bean = new CreatePickOrderBean.Data.Goods.AttrsBean();
            bean.setAttr_id(attrBean.getAttr_id());
            bean.setAttr_group_id(attrBean.getAttr_group_id());
            attrsBeans.add(bean);
            goods.setAttrs(attrsBeans);
            goodsList.add(goods);
            // The same goodsList is set on data on every pass, so after the loop it holds one
            // Goods per cart item. For example, three cart rows produce three Goods.
            data.setList(goodsList);
        }
        // The request carries a single Data entry holding all goods, with address id 0 and send
        // type "express".
        dataList.add(data);
        pickOrderBean.setOrderBeanList(dataList);
        pickOrderBean.setAddress_id(0);
        pickOrderBean.setSend_type("express");
        Gson gson = new Gson();
        final String json = gson.toJson(pickOrderBean);
        // The preview is sent only when ClickUtils.isLikeClick() returns true; otherwise the built
        // JSON is dropped.
        if (ClickUtils.isLikeClick()) {
            orderPreview(json);
        }
    }

    private void orderPreview(final String json) {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> param = new HashMap<>();
        // The whole order JSON is sent as one form field named form_data.
        param.put("form_data", json);
        instants.initRetrofit().preOrderCommit("plugin/pick/pick-order/order-preview",instants.getHttpHeader(),param)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            JSONObject dataObject = new JSONObject(response.body());
                            int code = dataObject.getInt("code");
                            // Code 0 opens the order creation route and passes the same JSON with
                            // type "pick". That screen receives exactly what the preview accepted.
                            if (code==0) {
                                ARouter.getInstance()
                                        .build("/home/createorder")
                                        .withString("json", json)
                                        .withString("type","pick")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation();
                            } else if (code!=-1){
                                // Any code other than 0 or -1 shows the server's msg, while -1 is
                                // passed over without a message. An unparsable body is only
                                // logged.
                                ToastUtils.show(BaseApp.getContext(), dataObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastUtils.show(getActivity(), "网络异常");
                    }
                });
    }

    private void remove_goods(String id) {
        HashMap<String, String> header = HttpManager.getInstants().getHttpHeader();
        HashMap<String, String> param = new HashMap<>();
        ArrayList<String> ids = new ArrayList<>();
        ids.add(id);
        // ids.toString() sends the list in Java's bracketed form, so id 12 goes out as "[12]". The
        // same format is used by remove_all_goods.
        param.put("cart_id_list", ids.toString());
        HttpManager.getInstants().initRetrofit()
                .commit_Comment("plugin/pick/cart/delete", header, param)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // isDeleted has already shown a toast for every failure case, so returning
                        // here just skips the refresh.
                        if (!isDeleted(response)) {
                            return;
                        }
                        ToastUtils.show(getActivity(), "删除成功");
                        // After a delete, the cart is reloaded into this sheet and two events are
                        // posted so other subscribers can refresh their pick data too.
                        initHttp("init");
                        EventBus.getDefault().post(new PickGoodsListEvent("pick"));
                        EventBus.getDefault().post(new PickDialogEvent("pick"));
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastUtils.show(getActivity(), "网络异常");
                    }
                });

    }

    /** Whether the delete reply is code 0; otherwise shows why and returns false. */
    private boolean isDeleted(Response<String> response) {
        // A null body, for example from an unsuccessful HTTP status, is treated as a network
        // failure.
        if (response.body() == null) {
            ToastUtils.show(getActivity(), "网络异常");
            return false;
        }
        try {
            JSONObject dataObject = new JSONObject(response.body());
            if (dataObject.getInt("code") != 0) {
                ToastUtils.show(getActivity(), dataObject.getString("msg"));
                return false;
            }
            return true;
        } catch (JSONException e) {
            // A body that is not valid JSON, or that lacks code or msg, is only logged and counts
            // as not deleted, with no toast.
            e.printStackTrace();
            return false;
        }
    }

    private void remove_all_goods(ArrayList<String> ids) {
        HashMap<String, String> header = HttpManager.getInstants().getHttpHeader();
        HashMap<String, String> param = new HashMap<>();
        // For example, ids "3" and "7" are sent as "[3, 7]" in one request.
        param.put("cart_id_list", ids.toString());
        HttpManager.getInstants().initRetrofit()
                .commit_Comment("plugin/pick/cart/delete", header, param)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The loading dialog is closed first, so it goes away whether or not the
                        // delete succeeded.
                        loadingDialog.dismiss();
                        if (!isDeleted(response)) {
                            return;
                        }
                        ToastUtils.show(getActivity(), "删除成功");
                        initHttp("init");
                        EventBus.getDefault().post(new PickGoodsListEvent("pick"));
                        EventBus.getDefault().post(new PickDialogEvent("pick"));
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Failed requests also close the loading dialog before showing the network
                        // error.
                        loadingDialog.dismiss();
                        ToastUtils.show(getActivity(), "网络异常");
                    }
                });

    }
}
