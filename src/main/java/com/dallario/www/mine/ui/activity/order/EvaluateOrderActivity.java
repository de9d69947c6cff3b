/*
 * Lets the user review one ordered item. It shows the item passed in through route extras, lets
 * the user pick photos, uploads each photo and keeps the returned URLs in a photo grid, then posts
 * the review text, grades and anonymity flag to "order/appraise". Photo picking runs through
 * startMatisse, onActivityResult, upLoadImage, uploadCompressedImage and setPhotos. pendingUploads
 * and loadingDialog are shared across those steps to decide when the spinner closes. The grid's
 * bean list is kept ending with one add-photo tile, which deleteImage and setPhotos remove and
 * re-append around each change, and a successful submit posts a sticky refresh event and closes
 * the screen.
 */
package com.dallario.www.mine.ui.activity.order;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.CommitEvaluateBean;
import com.dallario.www.enitry.ReleaseTheDynamicBean;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.enitry.UpLoadFileBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.ReleaseTheDynamicAdapter;
import com.dallario.www.mine.ui.user.GifSizeFilter;
import com.dallario.www.mine.ui.user.GlideEngine;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.util.LuBanCompress;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.StatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;
import com.xl.ratingbar.MyRatingBar;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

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

@Route(path = "/mine/order_evaluate")
public class EvaluateOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView evaluate_base_retrun, evaluate_anonymity;
    private ImageView evaluate_iv;

    private TextView evaluate_title;
    private TextView evaluate_price;
    private LoadingDialog loadingDialog;
    private TextView evaluate_specification;
    private TextView evaluate_specification_num;

    private EditText evaluate_et;
    private RecyclerView evaluate_rv;

    private TextView evaluate_submit;
    private MyRatingBar evaluate_goods_star;


    /**
     * Holds the three grade entries built in initData, with ids 1 to 3. Each rating change marks
     * exactly one of them active, and the whole list is sent as the grade field.
     */
    private ArrayList<CommitEvaluateBean.GradeBean> list;


    /**
     * Backing list shared with dynamicAdapter: photo beans in the order they were added, followed
     * by the add-photo tile.
     */
    private List<ReleaseTheDynamicBean> beanList;
    private ReleaseTheDynamicAdapter dynamicAdapter;
    /**
     * Controls whether the add-photo tile is put back at the end of the grid; addImage appends it
     * only while this is zero or above. deleteImage is the only place that changes it.
     */
    private int pictureNum;
    /**
     * Counts picked photos whose upload has not answered yet. onActivityResult sets it, and each
     * upload reply or failure lowers it, so the dialog closes when it reaches zero.
     */
    private int pendingUploads;
    private final int REQUEST_CODE_CAPTURE = 24;
    private final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Set to 1 while the anonymity toggle is on and 0 otherwise, then sent as the boolean
     * is_anonymous.
     */
    private int isAnonymity = 0;
    private int UPLOAD_FILE = 1;
    private List<String> imgList;

    /**
     * The route injector assigns these fields directly, so they must not be made private.
     */
    String order_id;
    String goods_id;

    String goods_url;

    String goods_name;

    String goods_num;
    String goods_attr;
    String goods_price;


    /**
     * Injection fills the route fields that initData and CommitEvaluate read later.
     */
    @Override
    public void initView() {
        // 注入路由参数
        ARouter.getInstance().inject(this);
        // 设置状态栏的颜色
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.base_color);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        evaluate_base_retrun = findViewById(R.id.evaluate_base_retrun);
        evaluate_iv = findViewById(R.id.evaluate_iv);
        evaluate_title = findViewById(R.id.evaluate_title);
        evaluate_price = findViewById(R.id.evaluate_price);
        evaluate_specification = findViewById(R.id.evaluate_specification);

        evaluate_et = findViewById(R.id.evaluate_et);
        evaluate_rv = findViewById(R.id.evaluate_rv);
        evaluate_anonymity = findViewById(R.id.evaluate_anonymity);
        evaluate_submit = findViewById(R.id.evaluate_submit);
        evaluate_goods_star = findViewById(R.id.evaluate_goods_star);
    }

    @Override
    public void initData() {
        new GlideLoadUtil(this).loadImage(goods_url, evaluate_iv);
        evaluate_title.setText(goods_name);
        evaluate_price.setText(goods_price);
        evaluate_specification.setText(goods_attr);

        // Photos are laid out three per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        evaluate_rv.setLayoutManager(manager);
        list = new ArrayList<>();
        imgList = new ArrayList<>();


        // All three entries start inactive with the same text colour; only the rating listener
        // changes their flags.
        CommitEvaluateBean.GradeBean gardeBean = new CommitEvaluateBean.GradeBean();
        gardeBean.setId(1);
        gardeBean.setTitle("差评");
        gardeBean.setActive(false);
        gardeBean.setText_color("ff4544");

        CommitEvaluateBean.GradeBean gardeBean1 = new CommitEvaluateBean.GradeBean();
        gardeBean1.setId(2);
        gardeBean1.setTitle("中评");
        gardeBean1.setActive(false);
        gardeBean1.setText_color("ff4544");

        CommitEvaluateBean.GradeBean gardeBean2 = new CommitEvaluateBean.GradeBean();
        gardeBean2.setId(3);
        gardeBean2.setTitle("好评");
        gardeBean2.setActive(false);
        gardeBean2.setText_color("ff4544");
        list.add(gardeBean);
        list.add(gardeBean1);
        list.add(gardeBean2);

        initAdapter();

    }

    /**
     * Starts the grid with only the add-photo tile. Tapping that tile opens the picker, and a
     * tile's delete action calls deleteImage with that tile's adapter position.
     */
    private void initAdapter() {
        beanList = new ArrayList<>();
        ReleaseTheDynamicBean bean = new ReleaseTheDynamicBean();
        bean.setAddImage(true);
        beanList.add(bean);
        dynamicAdapter = new ReleaseTheDynamicAdapter(this, beanList);
        evaluate_rv.setAdapter(dynamicAdapter);
        dynamicAdapter.setDynamicViewAddListener(new ReleaseTheDynamicAdapter.dynamicViewAddListener() {
            @Override
            public void OnDynamicViewAdd(int position) {
                startMatisse();
            }
        });

        dynamicAdapter.setDynamicViewOnDeleteListener(new ReleaseTheDynamicAdapter.dynamicViewDeleteListener() {
            @Override
            public void OnDynamicViewDelete(String id, int position) {
                deleteImage(position);
            }
        });
    }

    @Override
    public void initListener() {

        evaluate_base_retrun.setOnClickListener(this);
        evaluate_anonymity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 0 and 1 and swaps the icon to match; the value is read only when
                // the review is sent.
                if (isAnonymity == 0) {
                    isAnonymity = 1;
                    evaluate_anonymity.setBackgroundResource(R.drawable.pay_select);
                } else {
                    isAnonymity = 0;
                    evaluate_anonymity.setBackgroundResource(R.drawable.pay_un_select);
                }
            }
        });
        // 默认给好评吧
        evaluate_goods_star.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(MyRatingBar ratingBar, float RatingCount) {
                // Maps stars to one active grade: 1 or 2 stars mark id 1, 3 marks id 2, and any
                // other value, such as 4 or 5, marks id 3.
                if (RatingCount == 1 || RatingCount == 2) {
                    list.get(0).setActive(true);
                    list.get(1).setActive(false);
                    list.get(2).setActive(false);
                } else if (RatingCount == 3) {
                    list.get(0).setActive(false);
                    list.get(1).setActive(true);
                    list.get(2).setActive(false);
                } else {
                    list.get(0).setActive(false);
                    list.get(1).setActive(false);
                    list.get(2).setActive(true);

                }
            }
        });

        evaluate_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text shows a toast and sends nothing, so photos alone are not enough to
                // submit.
                String content = evaluate_et.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    loadingDialog = new LoadingDialog(EvaluateOrderActivity.this);
                    loadingDialog.show();
                    // imgList is rebuilt on every submit from the adapter's photo beans, keeping
                    // only non-empty URLs. photoUrl is set in this class only by setPhotos, where
                    // it holds the URL returned by the upload.
                    imgList = new ArrayList<>();
                    List<ReleaseTheDynamicBean> picImagebeanList = dynamicAdapter.getPicImageList();
                    if (picImagebeanList.size() > 0) {
                        for (ReleaseTheDynamicBean bean : picImagebeanList) {
                            if (!TextUtils.isEmpty(bean.getPhotoUrl())) {
                                imgList.add(bean.getPhotoUrl());
                            }
                        }
                    }
                    CommitEvaluate(content);
                } else {
                    ToastUtils.show(BaseApp.getContext(), "评论内容不能为空");
                }
            }
        });
    }


    /**
     * Sends the review as a JSON array holding one entry for the item, with order_id as a separate
     * form field. grade_level is fixed at 3 whatever the stars, so the rating reaches the server
     * only through the active flags in grade.
     */
    public void CommitEvaluate(String content) {
        ArrayList<CommitEvaluateBean> commitEvaluateBeanArrayList = new ArrayList<>();
        CommitEvaluateBean commitEvaluateBean = new CommitEvaluateBean();
        commitEvaluateBean.setId(goods_id);
        commitEvaluateBean.setContent(content);
        commitEvaluateBean.setGoods_name(goods_name);
        commitEvaluateBean.setGoods_pic_url(goods_url);
        commitEvaluateBean.setGrade_level(3);
        commitEvaluateBean.setGrade(list);
        commitEvaluateBean.setIs_anonymous(isAnonymity == 1);
        commitEvaluateBean.setPic_list(imgList);
        commitEvaluateBeanArrayList.add(commitEvaluateBean);


        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("appraiseData", new Gson().toJson(commitEvaluateBeanArrayList));
        instants.initRetrofit().commitEvalute("order/appraise", instants.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body makes Gson return a null bean, which is handled the same way as a
                // network error.
                ShowMsgBean bean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                if (bean == null) {
                    loadingDialog.dismiss();
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                ToastUtils.show(BaseApp.getContext(), bean.getMsg());
                loadingDialog.dismiss();
                // Code 0 means success; the sticky event still reaches subscribers that register
                // after the post, then the screen closes. Any other code only shows the server's
                // message and leaves the screen open for another try.
                if (bean.getCode() == 0) {
                    EventBus.getDefault().postSticky(new MessageEvent("刷新"));
                    finish();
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
     * Removes the tapped item, then drops and re-appends the add-photo tile so it stays last, then
     * hands the list back to the adapter. pictureNum starts at 0 and is only raised here, so
     * addImage appends the tile on every call in this class.
     */
    private void deleteImage(int position) {
        beanList.remove(position);
        pictureNum++;
        removeAddImg();
        addImage();
        dynamicAdapter.setNewData(beanList);
    }

    /**
     * Removes beans flagged as the add-photo tile. The index is not stepped back after a removal,
     * so this expects the list to hold at most one such tile.
     */
    private void removeAddImg() {
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).isAddImage()) {
                beanList.remove(i);
            }
        }
    }

    /**
     * Appends one add-photo tile at the end; it does nothing while pictureNum is below zero.
     */
    private void addImage() {
        if (pictureNum >= 0) {
            ReleaseTheDynamicBean bean = new ReleaseTheDynamicBean();
            bean.setAddImage(true);
            beanList.add(bean);
        }
    }

    /**
     * Ignores an empty URL. Otherwise the photo goes in before the add-photo tile, so [photo A,
     * add] becomes [photo A, photo B, add].
     */
    public void setPhotos(String fileUrl) {
        if (!TextUtils.isEmpty(fileUrl)) {
            removeAddImg();
            ReleaseTheDynamicBean bean = new ReleaseTheDynamicBean();
            bean.setAddImage(false);
            bean.setPhotoUrl(fileUrl);
            beanList.add(bean);
            addImage();
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the picker only when RxPermissions reports all three permissions granted; a denial
     * does nothing. Chosen files come back through onActivityResult under REQUEST_CODE_CHOOSE, at
     * most nine per pick.
     */
    private void startMatisse() {
        String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(PERMISSIONS)
                .subscribe(granted -> {
                    if (granted) {
                        Matisse.from(EvaluateOrderActivity.this)
                                .choose(MimeType.ofImage())
                                .countable(true)
                                .maxSelectable(9)
                                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(1f)
                                .imageEngine(new GlideEngine())
                                .showPreview(false)
                                .forResult(REQUEST_CODE_CHOOSE);
                    }
                });

    }

    /**
     * Compresses the picked file with LuBanCompress and uploads the result from its success
     * callback, passing the current loadingDialog. No upload starts for a file whose compression
     * never reports success. onActivityResult calls this once per path from its worker thread.
     */
    private void upLoadImage(String path) {

        LuBanCompress luBanCompress = new LuBanCompress();
        luBanCompress.load(path, EvaluateOrderActivity.this);
        luBanCompress.setLuBanCompress(new LuBanCompress.LuBanCompresslistner() {
            @Override
            public void onSuccess(File file) {
                Log.d("DEBUG_LUBAN_COMPARESS", file.getAbsolutePath());
                uploadCompressedImage(file, loadingDialog);
            }
        });
    }

    /**
     * Uploads one file as the form part "tempName", added only if the file exists. On code 0 the
     * returned URL is added to the grid through setPhotos, and the dialog is dismissed once the
     * last pending upload has finished. Any other code dismisses the dialog and shows a toast.
     */
    private void uploadCompressedImage(File file, LoadingDialog loadingDialog) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (file.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("tempName", file.getName(), requestBody);
        }
        List<MultipartBody.Part> part = builder.build().parts();
        Log.d("DEBUG_LUBAN_COMPARESS", file.getAbsolutePath());
        HttpManager instants = HttpManager.getInstants();
        // Retrofit delivers these callbacks on the Android main thread, so setPhotos and the
        // dialog can be touched directly.
        instants.initRetrofit().uploadFile(part).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                if (response.body() == null) {
                    // Each branch lowers pendingUploads exactly once. For example, three photos
                    // set it to 3: two successes bring it to 1 and the dialog stays, and the third
                    // brings it to 0 and closes it. A failed code closes the dialog at once, even
                    // with uploads still pending.
                    pendingUploads--;
                    loadingDialog.dismiss();
                    ToastUtils.show(BaseApp.getContext(), "上传失败");
                    return;
                }
                Log.d("DEBUG_FILE_UPLOAD", response.body());
                UpLoadFileBean bean = gson.fromJson(response.body(), UpLoadFileBean.class);
                if (bean.getCode() == 0) {
                    setPhotos(bean.getData().getUrl());
                    if (--pendingUploads <= 0) {
                        loadingDialog.dismiss();
                    }
                } else {
                    pendingUploads--;
                    loadingDialog.dismiss();
                    ToastUtils.show(BaseApp.getContext(), "上传失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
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
        List<String> fileLists = new ArrayList<>();
        // Only a confirmed pick is handled; a cancel or any other request code leaves the screen
        // unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            fileLists = Matisse.obtainPathResult(data);
            if (fileLists.size() > 0) {
                // pendingUploads is set before any upload starts, so early replies cannot bring it
                // to zero too soon. The dialog cannot be closed by tapping outside while photos
                // upload.
                pendingUploads = fileLists.size();
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
            // A final copy is needed for the anonymous Runnable. The loop runs off the UI thread,
            // so starting each compression does not block it.
            final List<String> pickedPaths = fileLists;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (String filePath : pickedPaths) {
                        Log.d("DEBUG_UPLOAD_FILE", filePath);
                        upLoadImage(filePath);
                    }
                    // The uploads finish later, so the dialog is dismissed here only when none is
                    // pending; it has to touch the view, so it is posted back to the UI thread.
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

    @Override
    public void onClick(View v) {
        // Only the back arrow is wired to this listener, and it closes the screen without sending
        // anything.
        switch (v.getId()) {
            case R.id.evaluate_base_retrun:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_order;
    }

}
