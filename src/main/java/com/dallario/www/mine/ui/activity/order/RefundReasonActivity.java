/*
 * Screen where a user picks a status and reason for refunding or cancelling one order item,
 * optionally attaches photos, and submits the request. The refund_mode extra chooses the flow: "2"
 * loads cancel reasons and hides the status row, while any other value loads the refund detail's
 * three reason lists. Both flows then load the order detail to show the item at position and its
 * price. Photos are picked with Matisse, compressed and uploaded, and each returned URL goes into
 * beanList before the trailing add tile, with pendingUploads counting the batch so the loading
 * dialog can close. On commit the form is checked, uploaded URLs are gathered into imgList, and
 * CommitToRefund posts to the refund-submit or cancel endpoint, then signals a refresh and opens
 * the orders list.
 */
package com.dallario.www.mine.ui.activity.order;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.OrderDetailDataBean;
import com.dallario.www.enitry.RefundOrderBean;
import com.dallario.www.enitry.RefundReasonBean;
import com.dallario.www.enitry.ReleaseTheDynamicBean;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.enitry.UpLoadFileBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.OrderDetailGoodsRvAdapter;
import com.dallario.www.mine.ui.adapter.ReleaseTheDynamicAdapter;
import com.dallario.www.mine.ui.dialog.RefundSelectFragment;
import com.dallario.www.mine.ui.dialog.RefundTypeFragment;
import com.dallario.www.mine.ui.user.GifSizeFilter;
import com.dallario.www.mine.ui.user.GlideEngine;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.LuBanCompress;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description 填写退款原因
 */
@Route(path = "/mine/order_refund_reason")
public class RefundReasonActivity extends BaseActivity {

    /**
     * Filled from the intent extra with the same key by ARouter's inject call in initView. "2"
     * selects the cancel flow; "1" enables the status-dependent reason lists and the refund-submit
     * endpoint.
     */
    @Autowired(name = "refund_mode")
    String refund_mode;

    /**
     * "1" makes the submit send order_id and makes non-received statuses offer not_confirm_list;
     * any other value submits the selected item's own id and offers have_confirm_list.
     */
    @Autowired(name = "type")
    String type;
    /**
     * Used to load the order detail in initGoodsInfo, and submitted as the id when type is "1".
     */
    @Autowired(name = "order_id")
    String order_id;
    /**
     * Sent as "id" to the refund detail request in initHttp.
     */
    @Autowired(name = "order_detail_id")
    String order_detail_id;
    /**
     * Index of the item inside the order detail list; only that item is shown and refunded. It
     * stays 0 when the extra is missing.
     */
    @Autowired(name = "position")
    int position;
    private ImageView refund_reason_retrun;
    private TextView refund_reason_title;
    private TextView refund_reason_remake_price_hite;

    private LinearLayout refund_reason_content_linear;

    private TextView refund_reason_content_select;
    private LinearLayout refund_reason_cause_linear;

    private TextView refund_reason_cause_select;
    private TextView refund_reason_total_price;
    private EditText refund_reason_remake;
    private RecyclerView refund_reason_rv;
    private RecyclerView refund_reason_goods_rv;
    private TextView refund_reason_commit;

    /**
     * Reason lists for the cause picker. In refund mode initHttp fills all three; in cancel mode
     * only confirm_list is filled, with cancel reasons from initReason. Each stays null until its
     * request succeeds.
     */
    private List<String> confirm_list;
    private List<String> not_confirm_list;
    private List<String> have_confirm_list;

    /**
     * Tiles of the photo grid: uploaded photos in order, followed by one add tile that opens the
     * picker.
     */
    private ArrayList<ReleaseTheDynamicBean> beanList;
    private ReleaseTheDynamicAdapter dynamicAdapter;

    /**
     * Shared by the upload callbacks of the current batch; onActivityResult replaces it on each
     * new pick.
     */
    private LoadingDialog loadingDialog;
    private OrderDetailGoodsRvAdapter detailGoodsRvAdapter;
    /**
     * Price of the selected item. It is null until the order detail loads, and the commit handler
     * checks this before submitting.
     */
    private String total_price;
    /**
     * Holds only the single item at position once the order detail loads. CommitToRefund reads its
     * id when type is not "1".
     */
    private ArrayList<OrderDetailDataBean.DataBean.DetailBeanX.DetailBean> detailBeans;
    /**
     * Rebuilt on every commit from the adapter's photo URLs.
     */
    private ArrayList<String> imgList;
    private final int REQUEST_CODE_CAPTURE = 24;
    private final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Set once a refund status is chosen. In mode "1" the cause picker refuses to open until then.
     */
    private boolean isSelectType = false;
    /**
     * Starts at 0 and is raised only by deleteImage. addImage re-appends the add tile only while
     * it is zero or above.
     */
    private int pictureNum;
    /**
     * Uploads of the current pick that have not answered yet. It is set to the batch size and
     * lowered by each upload callback, and the dialog closes when it reaches zero. Example: pick
     * 3, two succeed and one fails on the network, giving 3, 2, 1, 0.
     */
    private int pendingUploads;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_reason;
    }

    @Override
    public void initView() {
        // Fills the routed fields from the intent; refund_mode and the others are read afterwards
        // in initData and the click handlers.
        ARouter.getInstance().inject(this);
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.color_fa);
        refund_reason_retrun = (ImageView) findViewById(R.id.refund_reason_retrun);
        refund_reason_title = (TextView) findViewById(R.id.refund_reason_title);
        refund_reason_remake_price_hite = (TextView) findViewById(R.id.refund_reason_remake_price_hite);
        refund_reason_content_linear = (LinearLayout) findViewById(R.id.refund_reason_content_linear);
        refund_reason_content_select = (TextView) findViewById(R.id.refund_reason_content_select);
        refund_reason_cause_linear = (LinearLayout) findViewById(R.id.refund_reason_cause_linear);
        refund_reason_cause_select = (TextView) findViewById(R.id.refund_reason_cause_select);
        refund_reason_total_price = (TextView) findViewById(R.id.refund_reason_total_price);
        refund_reason_remake = (EditText) findViewById(R.id.refund_reason_remake);
        refund_reason_rv = (RecyclerView) findViewById(R.id.refund_reason_rv);
        refund_reason_goods_rv = (RecyclerView) findViewById(R.id.refund_reason_goods_rv);
        refund_reason_commit = (TextView) findViewById(R.id.refund_reason_commit);
    }

    @Override
    public void initData() {

        // The photo grid has three columns.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        refund_reason_rv.setLayoutManager(manager);

        // Cancel mode: the cancel-reason list replaces the refund lists and the status row is
        // hidden, so only a cause is picked. refund_mode is dereferenced directly, so the extra
        // must be present.
        if (refund_mode.equals("2")) {

            initReason();
            refund_reason_content_linear.setVisibility(View.GONE);

        } else {

            initHttp();
        }

        // Runs alongside the reason request above; each request fills different fields.
        initGoodsInfo();

        // The adapters are created synchronously here, before any Retrofit callback from the
        // requests above can run on the main thread, so initGoodsInfo's callback finds
        // detailGoodsRvAdapter already set.
        initAdapter();

    }

    //退款信息
    private void initHttp() {

        HttpManager instants = HttpManager.getInstants();

        HashMap<String, String> map = new HashMap<>();
        // The refund detail is looked up by the order line id, while the log line below prints
        // order_id.
        map.put("id", order_detail_id);

        LogUtil.loge("DEBUG_REFUND_REASON", order_id);

        Call<String> refundDetailCall = instants.initRetrofit().getHomeListData(Api.ORDER_REFUND_DETAIL, instants.getHttpHeader(), map);
        refundDetailCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.loge("DEBUG_REFUND_REASON", response.body());
                Gson gson = new Gson();
                RefundOrderBean refundOrderBean = gson.fromJson(response.body(), RefundOrderBean.class);

                // confirm_list backs the 未收到货 status; not_confirm_list and have_confirm_list back
                // every other status, chosen by type.
                confirm_list = refundOrderBean.getData().getList().getRefund_list().getConfirm_list();
                not_confirm_list = refundOrderBean.getData().getList().getRefund_list().getNot_confirm_list();
                have_confirm_list = refundOrderBean.getData().getList().getRefund_list_2();

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });

    }

    //请求你原因列表
    private void initReason() {

        HttpManager instants = HttpManager.getInstants();

        HashMap<String, String> map = new HashMap<>();

        Call<String> cancle = instants.initRetrofit().getOrderCancle("order/cancel-cause-list", instants.getHttpHeader(), map);
        cancle.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Gson gson = new Gson();
                RefundReasonBean cancelReasonBean = gson.fromJson(response.body(), RefundReasonBean.class);
                // A non-zero code leaves confirm_list as it was, null if nothing loaded, and the
                // cause picker receives that.
                if (cancelReasonBean.getCode() != 0) {
                    return;
                }

                confirm_list = cancelReasonBean.getData().getList();

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });

    }

    private void initGoodsInfo() {

        // Modal loading dialog: touching outside does not close it, and both callbacks dismiss it.
        LoadingDialog dialog = new LoadingDialog(RefundReasonActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", order_id);
        Call<String> orderDetailCall = instants.initRetrofit().getOrderDetail(Api.ORDER_DETAIL, instants.getHttpHeader(), map);
        orderDetailCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                dialog.dismiss();

                Gson gson = new Gson();
                try {
                    OrderDetailDataBean orderDetailBean = gson.fromJson(response.body(), OrderDetailDataBean.class);

                    // The cast requires the returned list to be an ArrayList at runtime; any other
                    // type throws ClassCastException, which the catch below absorbs.
                    ArrayList<OrderDetailDataBean.DataBean.DetailBeanX.DetailBean> detail = (ArrayList<OrderDetailDataBean.DataBean.DetailBeanX.DetailBean>) orderDetailBean.getData().getDetail().getDetail();

                    detailBeans = new ArrayList<>();
                    // Only the item at position is kept, so the goods list shows one row. An
                    // out-of-range position throws here and leaves total_price null, so commit is
                    // refused.
                    detailBeans.add(detail.get(position));
                    detailGoodsRvAdapter.setData(detailBeans);
                    total_price = detailBeans.get(0).getTotal_price();
                    // Example: a total_price of "59.00" shows ￥59.00, and the hint caps the refund
                    // at the same amount.
                    refund_reason_total_price.setText("￥" + total_price);
                    refund_reason_remake_price_hite.setText("不可修改，最多退款￥" + total_price);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dialog.dismiss();
                ToastUtils.show(BaseApp.getContext(), "网络异常");
            }
        });

    }

    @Override
    public void initListener() {

        refund_reason_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refund_reason_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String refund_type_reason = refund_reason_content_select.getText().toString();
                String refund_cause_reason = refund_reason_cause_select.getText().toString();
                String remark = refund_reason_remake.getText().toString();

                // The status placeholder is rejected only when refund_mode is also empty. With
                // either routed mode set, a submit can go ahead without a status, and cause is
                // then left out of the request.
                if (TextUtils.equals(refund_type_reason, "请选择") && TextUtils.isEmpty(refund_mode)) {
                    ToastUtils.show(BaseApp.getContext(), "请选择退款状态");
                    return;
                }
                if (TextUtils.equals(refund_cause_reason, "请选择")) {
                    ToastUtils.show(BaseApp.getContext(), "请选择退款原因");
                    return;
                }

                // Both are null until the order detail has loaded. This blocks a submit that would
                // have no price or item id.
                if (total_price == null || detailBeans == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常");
                    return;
                }

                // Recreated each time so that repeated submits do not duplicate URLs.
                imgList = new ArrayList<>();
                // Must run before CommitToRefund, which serializes imgList.
                AddRefundImg();
                CommitToRefund(refund_type_reason, refund_cause_reason, remark, refund_mode);

            }
        });

        refund_reason_content_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退款弹窗
                RefundTypeFragment fragment = new RefundTypeFragment();
                fragment.show(getSupportFragmentManager(), "type");
                fragment.setOnRefundTypeSelectListener(new RefundTypeFragment.onRefundTypeSelectListener() {
                    @Override
                    public void OnRefundTypeSelect(String type) {
                        //选择退款选项
                        isSelectType = true;
                        refund_reason_content_select.setText(type);
                        refund_reason_content_select.setTextColor(getResources().getColor(R.color.color_333));

                    }
                });
            }
        });

        refund_reason_cause_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only mode "1" needs a status first, because its reason list depends on the
                // status; other modes always offer confirm_list.
                if (refund_mode.equals("1")) {

                    if (isSelectType) {

                        RefundSelectFragment selectFragment;

                        // Example: status 未收到货 shows confirm_list. Any other status shows
                        // not_confirm_list when type is "1" and have_confirm_list otherwise.
                        if (refund_reason_content_select.getText().toString().equals("未收到货")) {

                            selectFragment = new RefundSelectFragment(confirm_list, refund_mode);
                            selectFragment.show(getSupportFragmentManager(), "select");

                        } else {

                            if (TextUtils.equals(type, "1")) {
                                selectFragment = new RefundSelectFragment(not_confirm_list, refund_mode);
                                selectFragment.show(getSupportFragmentManager(), "select");
                            } else {
                                selectFragment = new RefundSelectFragment(have_confirm_list, refund_mode);
                                selectFragment.show(getSupportFragmentManager(), "select");
                            }

                        }

                        // The listener is attached after show. The chosen reason replaces the
                        // placeholder, so the commit check then accepts it.
                        selectFragment.setOnRefundReasonSelectListener(new RefundSelectFragment.onRefundResonSelectListener() {
                            @Override
                            public void OnRefundReasonSelect(String reason) {
                                refund_reason_cause_select.setText(reason);
                                refund_reason_cause_select.setTextColor(getResources().getColor(R.color.color_333));
                            }
                        });

                    } else {
                        ToastUtils.show(BaseApp.getContext(), "请先选择退款状态");
                    }
                } else {

                    RefundSelectFragment selectFragment = new RefundSelectFragment(confirm_list, refund_mode);
                    selectFragment.show(getSupportFragmentManager(), "select");
                    selectFragment.setOnRefundReasonSelectListener(new RefundSelectFragment.onRefundResonSelectListener() {
                        @Override
                        public void OnRefundReasonSelect(String reason) {
                            refund_reason_cause_select.setText(reason);
                            refund_reason_cause_select.setTextColor(getResources().getColor(R.color.color_333));
                        }
                    });
                }
            }
        });

    }

    //初始化上传的图片
    private void AddRefundImg() {

        // Entries with an empty photo URL, such as the add tile, are skipped, so imgList holds
        // only uploaded URLs in grid order.
        List<ReleaseTheDynamicBean> picImageList = dynamicAdapter.getPicImageList();
        for (ReleaseTheDynamicBean bean : picImageList) {
            if (TextUtils.isEmpty(bean.getPhotoUrl())) {
                continue;
            }
            imgList.add(bean.getPhotoUrl());
        }

    }

    //完成退款
    public void CommitToRefund(String refund_type_reason, String refund_cause_reason, String remark, String refundMode) {

        HttpManager instants = HttpManager.getInstants();

        HashMap<String, String> map = new HashMap<>();

        Gson gson = new Gson();
        // Example: two uploads give a JSON array of both URLs; no uploads give [].
        String pic_list = gson.toJson(imgList);

        // type "1" refunds at order level with order_id; other types send the id of the single
        // selected item.
        if (type.equals("1")) {
            map.put("id", order_id);
        } else {
            map.put("id", detailBeans.get(0).getId());
        }

        map.put("type", type);
        map.put("refund_price", total_price);
        map.put("remark", remark);
        // Reads the stored mobile through SharedUtils under IM and mobile, with an empty string as
        // the default.
        map.put("mobile", SharedUtils.getValue(this, "IM", "mobile", ""));
        map.put("pic_list", pic_list);

        // cause carries the status text and is omitted while the placeholder is still shown, as in
        // cancel mode where the status row is hidden. goods_status carries the chosen reason.
        if (!refund_type_reason.equals("请选择")) {
            map.put("cause", refund_type_reason);
        }
        map.put("goods_status", refund_cause_reason);

        String link = "";

        // Mode "1" submits a refund; any other mode, including "2", cancels the order.
        if (refundMode.equals("1")) {
            link = "order/refund-submit";
        } else {
            link = "order/cancel";
        }

        Call<String> submitCall = instants.initRetrofit().commit_Comment(link, instants.getHttpHeader(), map);
        submitCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                ShowMsgBean showMsgBean = gson.fromJson(response.body(), ShowMsgBean.class);
                // The server message is shown for success and failure alike.
                ToastUtils.show(BaseApp.getContext(), showMsgBean.getMsg());

                if (showMsgBean.getCode() == 0) {
                    // Posted sticky, so subscribers that register after this post still receive
                    // the refresh event.
                    EventBus.getDefault().postSticky(new MessageEvent("刷新"));
                    ARouter.getInstance().build("/mine/goods_orders")
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .navigation(RefundReasonActivity.this);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });

    }

    private void initAdapter() {

        // The grid starts with only the add tile.
        beanList = new ArrayList<>();

        ReleaseTheDynamicBean addDynamicBean = new ReleaseTheDynamicBean();
        addDynamicBean.setAddImage(true);
        beanList.add(addDynamicBean);
        dynamicAdapter = new ReleaseTheDynamicAdapter(RefundReasonActivity.this, beanList);
        refund_reason_rv.setAdapter(dynamicAdapter);
        // Tapping the add tile opens the picker after the permission check; the position argument
        // is not used.
        dynamicAdapter.setDynamicViewAddListener(new ReleaseTheDynamicAdapter.dynamicViewAddListener() {
            @Override
            public void OnDynamicViewAdd(int position) {
                //进行权限判断
                startMatisse();
            }
        });

        dynamicAdapter.setDynamicViewOnDeleteListener(new ReleaseTheDynamicAdapter.dynamicViewDeleteListener() {
            @Override
            public void OnDynamicViewDelete(String str, int position) {

                deleteImage(position);
            }
        });

        // This local list shadows the detailBeans field, which stays null until initGoodsInfo's
        // response; the adapter gets its data through setData there.
        ArrayList<OrderDetailDataBean.DataBean.DetailBeanX.DetailBean> detailBeans = new ArrayList<>();
        refund_reason_goods_rv.setLayoutManager(new LinearLayoutManager(RefundReasonActivity.this, RecyclerView.VERTICAL, false));
        detailGoodsRvAdapter = new OrderDetailGoodsRvAdapter(RefundReasonActivity.this, detailBeans);
        refund_reason_goods_rv.setAdapter(detailGoodsRvAdapter);

    }

    /**
     * Removes the photo at the adapter position, moves the add tile back to the end and hands the
     * whole list to the adapter. Example: [p1, p2, add] with position 0 becomes [p2, add].
     */
    private void deleteImage(int position) {
        //删除图片
        beanList.remove(position);
        // Each delete raises pictureNum; addImage puts the add tile back.
        pictureNum++;
        removeAddImg();
        addImage();
        dynamicAdapter.setNewData(beanList);

    }

    /**
     * Removes entries flagged as add tiles so that a new one can be appended at the end.
     */
    private void removeAddImg() {

        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).isAddImage()) {
                beanList.remove(i);
            }
        }
    }

    /**
     * Appends the add tile at the end; callers remove the old one first.
     */
    private void addImage() {
        if (pictureNum >= 0) {
            ReleaseTheDynamicBean addDynamicBean = new ReleaseTheDynamicBean();
            addDynamicBean.setAddImage(true);
            beanList.add(addDynamicBean);
        }
    }

    /**
     * Adds an uploaded photo URL to the grid and keeps the add tile last. Example: [add] becomes
     * [url, add], while an empty URL changes nothing. It is called from the upload callback on the
     * main thread, where notifyDataSetChanged must run.
     */
    public void setPhotos(String str) {

        if (TextUtils.isEmpty(str)) {
            return;
        }

        removeAddImg();
        ReleaseTheDynamicBean bean = new ReleaseTheDynamicBean();
        bean.setAddImage(false);
        bean.setPhotoUrl(str);

        beanList.add(bean);

        addImage();

        dynamicAdapter.notifyDataSetChanged();
    }

    private void startMatisse() {

        // Storage and camera permissions are requested together. The picker opens only when all
        // are granted; a denial does nothing.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        RxPermissions rxPermissions = new RxPermissions(RefundReasonActivity.this);
        rxPermissions.request(perms).subscribe(granted -> {
            if (granted) {
                // Allows up to nine images per pick; the selected paths come back through
                // onActivityResult with REQUEST_CODE_CHOOSE.
                Matisse.from(RefundReasonActivity.this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(9)
                        .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(1f)
                        .imageEngine(new GlideEngine())
                        .showPreview(false)
                        .forResult(REQUEST_CODE_CHOOSE);
            }
        });


    }

    //上传图片
    private void upLoadImage(String path) {

        // Compression runs through LuBanCompress, and the upload starts only from its onSuccess
        // callback with the compressed file.
        LuBanCompress luBanCompress = new LuBanCompress();
        luBanCompress.load(path, RefundReasonActivity.this);
        luBanCompress.setLuBanCompress(new LuBanCompress.LuBanCompresslistner() {
            @Override
            public void onSuccess(File file) {
                uploadCompressedImage(file, loadingDialog);
            }
        });

    }

    /**
     * Sends one compressed file as a multipart part named tempName. If the file is missing, the
     * request goes out with no parts.
     */
    private void uploadCompressedImage(File file, LoadingDialog loadingDialog) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (file.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("tempName", file.getName(), requestBody);
        }
        List<MultipartBody.Part> parts = builder.build().parts();

        HttpManager instants = HttpManager.getInstants();
        Call<String> stringCall = instants.initRetrofit().uploadFile(parts);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                UpLoadFileBean upLoadFileBean = gson.fromJson(response.body(), UpLoadFileBean.class);
                // On success the dialog is dismissed once the last pending upload has finished.
                if (upLoadFileBean != null && upLoadFileBean.getCode() == 0) {
                    setPhotos(upLoadFileBean.getData().getUrl());
                    if (--pendingUploads <= 0) {
                        loadingDialog.dismiss();
                    }
                } else {
                    // A rejected upload still counts down, but it closes the dialog at once even
                    // if other uploads are pending.
                    pendingUploads--;
                    loadingDialog.dismiss();
                    ToastUtils.show(BaseApp.getContext(), "上传失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure counts down like a success and closes the dialog only when the
                // whole batch is done.
                if (--pendingUploads <= 0) {
                    loadingDialog.dismiss();
                }
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final List<String> finalMSelected = new ArrayList<>();

        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            //图片路径
            List<String> mSelected = Matisse.obtainPathResult(data);
            finalMSelected.clear();
            finalMSelected.addAll(mSelected);

            if (finalMSelected.size() > 0) {

                // The counter and dialog are set before any upload starts, so each callback finds
                // them ready.
                pendingUploads = finalMSelected.size();
                loadingDialog = new LoadingDialog(RefundReasonActivity.this);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }

            // The worker thread only starts compressions; uploads and counting happen in their
            // callbacks.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    for (String s : finalMSelected) {
                        upLoadImage(s);
                    }
                    // Runs once every compression has been started, and closes the dialog only if
                    // all uploads have already reported back.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pendingUploads <= 0) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                }
            }).start();

        }
    }

}
