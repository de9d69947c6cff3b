/*
 * Shows the user's invite code and a horizontal strip of share poster images, and lets the user
 * copy the code or share the chosen poster as an image. initData first fetches the user info to
 * learn the share code, and only after that succeeds does initHttp fetch the poster URLs and build
 * the adapter. The poster list and the adapter are shared with the click handlers: a flag on each
 * item marks the chosen poster, and each share button draws that item's layout into a bitmap and
 * hands it to a share dialog. onActivityResult passes results on to UMShareAPI so the dialog's
 * share callbacks can arrive at umShareListener.
 */
package com.dallario.www.mine.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.InvateCodeImgBean;
import com.dallario.www.enitry.InvateFriendBean;
import com.dallario.www.enitry.MineUserInfoBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.InviteFriendAdapter;
import com.dallario.www.mine.ui.dialog.FriendsShareDialog;
import com.dallario.www.util.StatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/mine/show_invate_friend")
public class InvateFriendActivity extends BaseActivity  {

    private ImageView toolbar_back_iv;
    private ImageView toolbar_share;
    /**
     * Null until the user-info request returns code 0; it is shown on screen and then passed to
     * the adapter, so the adapter is never built without it.
     */
    private String share_code;
    private TextView invite_friends_share_code;
    /**
     * Holds the poster drawn by the most recent share tap; each tap replaces it.
     */
    private Bitmap mBitmap;
    private TextView invite_friend_copy;
    private TextView invite_friend_rule;
    /**
     * Backing list for the adapter, which receives this same reference, so selection changes made
     * here are what the share handlers read. initHttp appends to it without clearing it, so it
     * expects one load per screen.
     */
    private ArrayList<InvateCodeImgBean> invateCodeImgBeans = new ArrayList<>();
    private InviteFriendAdapter adapter;
    private RecyclerView banner_rv;
    private TextView invite_friends_bottom_share_iv;
    private boolean isSelectImg=false;
    private TextView toolbar_rule;

    @Override
    public void initView() {
        // Tries dark status-bar icons first. If the device can't switch them, a translucent black
        // bar colour (0x55 alpha) is set instead. The call after this one then turns dark icons
        // back off on every device.
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        toolbar_back_iv = (ImageView) findViewById(R.id.toolbar_back_iv);
        toolbar_share = (ImageView) findViewById(R.id.toolbar_share);
        toolbar_rule = findViewById(R.id.toolbar_rule);
        invite_friends_share_code = findViewById(R.id.invite_friends_share_code);
        invite_friend_copy = (TextView) findViewById(R.id.invite_friend_copy);
        invite_friend_rule = (TextView) findViewById(R.id.invite_friend_rule);
        invite_friends_bottom_share_iv =findViewById(R.id.invite_friends_bottom_share_iv);
        banner_rv = (RecyclerView) findViewById(R.id.banner_rv);
    }

    @Override
    public void initData() {
        // The layout manager is set here, before any adapter exists; the adapter is attached
        // later, when the image request returns.
        banner_rv.setLayoutManager(new LinearLayoutManager(banner_rv.getContext(), LinearLayoutManager.HORIZONTAL, false));

        HttpManager instants = HttpManager.getInstants();
        // User info comes first because the adapter needs the share code. If this request fails,
        // initHttp never runs and the poster strip stays empty.
        Call<String> userInfo = instants.initRetrofit().getUserInfo(Api.USER_USER_INFO, instants.getHttpHeader());
        userInfo.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                // A non-success response has a null body, and Gson returns null for null input, so
                // the check below handles both that case and an empty reply.
                MineUserInfoBean mineUserInfoBean = gson.fromJson(response.body(), MineUserInfoBean.class);
                if (mineUserInfoBean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常");
                    return;
                }
                // Code 0 means success. Any other code is treated as a logged-out session: the
                // screen closes and the login route opens with a slide animation.
                if (mineUserInfoBean.getCode() == 0) {
                    share_code = mineUserInfoBean.getData().getShare_code();
                    invite_friends_share_code.setText(share_code);
                    initHttp();
                } else {
                    finish();
                    ARouter.getInstance().build("/login/aKeyLogin")
                            .withString("from", "from")
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .navigation(BaseApp.getContext());
                    ToastUtils.show(BaseApp.getContext(), "请先登陆");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常");
            }
        });

    }

    private void initHttp() {
        HttpManager instants = HttpManager.getInstants();
        // Every level of the parsed response is checked before the image list is read, because any
        // of them may be missing from the reply.
        Call<String> stringCall = instants.initRetrofit().getShareInvateCode("qrcode/share", instants.getHttpHeader());
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                InvateFriendBean friendBean = gson.fromJson(response.body(), InvateFriendBean.class);
                if (friendBean == null || friendBean.getData() == null || friendBean.getData().getUser() == null
                        || friendBean.getData().getUser().getImg() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常");
                    return;
                }
                List<String> img = friendBean.getData().getUser().getImg();
                // Builds one item per URL and marks only the first as selected. With 3 URLs the
                // flags come out [true, false, false], so a share tap right after loading uses the
                // first poster.
                for (int i = 0; i < img.size(); i++) {
                    InvateCodeImgBean invateCodeImgBean = new InvateCodeImgBean();
                    InvateCodeImgBean.DataBean dataBean = new InvateCodeImgBean.DataBean();
                    if (i == 0) {
                        dataBean.setSelect(true);
                    } else {
                        dataBean.setSelect(false);
                    }
                    dataBean.setPic_url(img.get(i));
                    invateCodeImgBean.setData(dataBean);
                    invateCodeImgBeans.add(invateCodeImgBean);
                }
                adapter = new InviteFriendAdapter(InvateFriendActivity.this, invateCodeImgBeans, share_code);
                // Keeps up to 10 off-screen item views out of the recycle pool. The click handlers
                // look up the adapter's select views and share layouts by position.
                banner_rv.setItemViewCacheSize(10);
                banner_rv.setAdapter(adapter);

                adapter.setOnItemClickListener(new InviteFriendAdapter.onItemClickListener() {
                    @Override
                    public void OnItemClick(int postion) {
                        // If the tapped item is not already selected, every flag is cleared and
                        // only the tapped one is set, so at most one item is ever flagged. Tapping
                        // the item that is already selected changes no flags.
                        if (!invateCodeImgBeans.get(postion).getData().isSelect()) {
                            for (int i = 0; i < invateCodeImgBeans.size(); i++) {
                                invateCodeImgBeans.get(i).getData().setSelect(false);
                            }
                            invateCodeImgBeans.get(postion).getData().setSelect(true);
                        }

                        // The icons are redrawn separately from the flags: every indicator is
                        // reset, then the one at the tapped position is marked. This assumes the
                        // adapter's select-view list is indexed by adapter position.
                        for (ImageView selectView : adapter.getSelectViews()) {
                            selectView.setImageResource(R.drawable.icon_invate_friend_no_select);
                        }
                        adapter.getSelectViews().get(postion).setImageResource(R.drawable.icon_invate_friend_select);
                    }
                });
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常");
            }
        });
    }

    @Override
    public void initListener() {
        toolbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Copies whatever the code TextView shows. Before user info loads, that is the layout's
        // initial text.
        invite_friend_copy.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) invite_friends_share_code.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            clipboard.setPrimaryClip(ClipData.newPlainText("textCopy", invite_friends_share_code.getText().toString()));
            ToastUtils.show(BaseApp.getContext(), "邀请码已复制到剪切板");
        });

        invite_friends_bottom_share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the flagged poster and shares its rendered layout. Before the images load
                // the list is empty, so nothing happens. If no share layout exists yet for that
                // position, no dialog opens.
                if (invateCodeImgBeans!=null&&invateCodeImgBeans.size()>0){
                    for (int i = 0; i < invateCodeImgBeans.size(); i++) {
                        if (invateCodeImgBeans.get(i).getData().isSelect()) {
                            RelativeLayout relativeLayout = adapter.getShareLayouts().get(i);
                            if (relativeLayout != null) {
                                // Draws the view exactly as currently laid out, including the
                                // share code the adapter placed on it.
                                mBitmap = createViewBitmap(relativeLayout,InvateFriendActivity.this);
                                Log.d("DEBUG_MBITMAP",mBitmap.getByteCount()+"");
                                FriendsShareDialog shareDialog = new FriendsShareDialog(InvateFriendActivity.this, umShareListener);
                                shareDialog.setShareDescription("邀请好友");
                                shareDialog.setShareTitle("邀请好友");
                                shareDialog.setShareUrl("https://mall.shop.example/h5/share.html?");
                                shareDialog.setViewBitmap(mBitmap);
                                shareDialog.show();
                            }
                        }
                    }
                }
            }
        });
        // Behaves the same as the bottom share button: the flagged poster is drawn and offered
        // through the same dialog setup.
        toolbar_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invateCodeImgBeans!=null&&invateCodeImgBeans.size()>0){
                    for (int i = 0; i < invateCodeImgBeans.size(); i++) {
                        if (invateCodeImgBeans.get(i).getData().isSelect()) {
                            RelativeLayout relativeLayout = adapter.getShareLayouts().get(i);
                            if (relativeLayout != null) {
                                mBitmap = createViewBitmap(relativeLayout,InvateFriendActivity.this);
                                Log.d("DEBUG_MBITMAP",mBitmap.getByteCount()+"");
                                FriendsShareDialog shareDialog = new FriendsShareDialog(InvateFriendActivity.this, umShareListener);
                                shareDialog.setShareDescription("邀请好友");
                                shareDialog.setShareTitle("邀请好友");
                                shareDialog.setShareUrl("https://mall.shop.example/h5/share.html?");
                                shareDialog.setViewBitmap(mBitmap);
                                shareDialog.show();
                            }
                        }
                    }
                }
            }
        });
    }



    /**
     * Creates a bitmap the size of the view and draws the view onto it. The view must already be
     * laid out, because a zero width or height makes Bitmap.createBitmap throw. A 300×500 view
     * gives 300×500×4 = 600,000 bytes with ARGB_8888, which is the count logged by the callers.
     */
    public static Bitmap createViewBitmap(View v, Context context) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invate_friend;
    }

    /**
     * Passed to every FriendsShareDialog. It only shows toasts for success, error and cancel; the
     * start callback does nothing.
     */
    public UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            ToastUtils.show(BaseApp.getContext(), "分享成功");

        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            ToastUtils.show(BaseApp.getContext(), "Error: " + throwable.getMessage());

        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            ToastUtils.show(BaseApp.getContext(), "您取消了" + shareMedia + "分享");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the activity result to complete platform shares and trigger
        // umShareListener.
        UMShareAPI.get(InvateFriendActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
