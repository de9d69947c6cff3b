/*
 * Shows one author's profile header and the first page of their posts, and follows or unfollows
 * that author. initData reads the user_id and mode extras and starts two separate requests with
 * the same user_id. The profile reply fills the avatar, nickname, counts and follow label. The
 * list reply fills the adapter with up to 20 posts from page 1. A click on the follow button sends
 * the focus request; on code 0 it flips isFocus through showFocus and posts a sticky event whose
 * type depends on mode. isFocus starts false until the profile reply sets it.
 */
package com.dallario.www.look.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.ActionListBean;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.event.AttenListUserEvent;
import com.dallario.www.event.AttenUserStatu;
import com.dallario.www.http.HttpManager;
import com.dallario.www.look.ui.adapter.AttentionUserAdapter;
import com.dallario.www.look.ui.view.LookShareDialog;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An author's page, opened from a video's avatar: profile, follow button and the author's posts.
 * A follow change is reported back to the feed that opened it (mode "recommend" or "attention").
 */
@Route(path = "/look/attention_user")
public class AttentionUserActivity extends BaseActivity {
    private ImageView attention_user_avatar;
    private TextView attention_user_nickname, attention_user_count, attention_user_focus;
    private AttentionUserAdapter adapter;
    /**
     * user_id keys every request on this screen; mode only chooses which sticky event a follow
     * change posts.
     */
    private String user_id, mode;
    /**
     * Mirrors the follow button's label; it changes only through showFocus, so the flag and the
     * text stay in step.
     */
    private boolean isFocus;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention_user;
    }

    @Override
    public void initView() {
        attention_user_avatar = findViewById(R.id.attention_user_avatar);
        attention_user_nickname = findViewById(R.id.attention_user_nickname);
        attention_user_count = findViewById(R.id.attention_user_count);
        attention_user_focus = findViewById(R.id.attention_user_focus);
        RecyclerView attention_user_rv = findViewById(R.id.attention_user_rv);
        attention_user_rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AttentionUserAdapter(this, new ArrayList<>());
        attention_user_rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        user_id = getIntent().getStringExtra("user_id");
        mode = getIntent().getStringExtra("mode");
        HttpManager http = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        // The profile reply must hold data.user with avatar, nickname and isFocus, and data with
        // focus_count, fans_count and like_count. A missing key or a null body throws inside the
        // try and ends in the load-failed toast, leaving the header as laid out.
        http.initRetrofit().getMessagelist("plugin/dynamic/ucenter/index", http.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject data = new JSONObject(response.body()).getJSONObject("data");
                    JSONObject user = data.getJSONObject("user");
                    new GlideLoadUtil(AttentionUserActivity.this).loadCircleImage(user.getString("avatar"), attention_user_avatar);
                    attention_user_nickname.setText(user.getString("nickname"));
                    // Example: counts 3, 10 and 25 give "关注 3    粉丝 10    获赞 25".
                    attention_user_count.setText("关注 " + data.getInt("focus_count") + "    粉丝 " + data.getInt("fans_count")
                            + "    获赞 " + data.getInt("like_count"));
                    showFocus(user.getBoolean("isFocus"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(BaseApp.getContext(), "加载失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
        // Copying keeps the two requests' parameter maps apart; the list adds page 1 and limit 20
        // on top of the same user_id.
        HashMap<String, String> listMap = new HashMap<>(map);
        listMap.put("page", "1");
        listMap.put("limit", "20");
        http.initRetrofit().getLookList("plugin/dynamic/ucenter/list", http.getHttpHeader(), listMap).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A parse failure here is only logged, with no toast, so the list simply stays
                    // empty.
                    adapter.setDataBean(new Gson().fromJson(response.body(), ActionListBean.class).getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    /**
     * The only writer of isFocus; for example, true shows 已关注 and false shows "+ 关注".
     */
    private void showFocus(boolean focus) {
        isFocus = focus;
        attention_user_focus.setText(focus ? "已关注" : "+ 关注");
    }

    @Override
    public void initListener() {
        findViewById(R.id.attention_user_back).setOnClickListener(v -> finish());
        attention_user_focus.setOnClickListener(v -> {
            HttpManager http = HttpManager.getInstants();
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", user_id);
            // The same endpoint is called whether following or unfollowing; the client learns the
            // new state only by flipping its own flag on code 0.
            http.initRetrofit().collectVideo("plugin/dynamic/ucenter/focus", http.getHttpHeader(), map).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // fromJson returns null for a null or empty body, and the check below turns
                    // that into the network toast.
                    ShowMsgBean bean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                    if (bean == null) {
                        ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                        return;
                    }
                    if (bean.getCode() == 0) {
                        // The flag is flipped first, so the event below carries the new state.
                        showFocus(!isFocus);
                        // mode "attention" notifies the 关注 feed; any other value, including a
                        // missing extra, posts AttenUserStatu instead. Sticky posting lets a
                        // subscriber that registers later still receive the change.
                        if ("attention".equals(mode)) {
                            EventBus.getDefault().postSticky(new AttenListUserEvent(user_id, isFocus));
                        } else {
                            EventBus.getDefault().postSticky(new AttenUserStatu(user_id, isFocus));
                        }
                    }
                    // The server's message is shown both on success and on a non-zero code.
                    ToastUtils.show(BaseApp.getContext(), bean.getMsg());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                }
            });
        });
        // Shares the tapped post's video URL, using its name as both the title and the
        // description.
        adapter.setOnVideoShareListener((name, videoUrl) -> {
            LookShareDialog dialog = new LookShareDialog(this, null, getSupportFragmentManager());
            dialog.setShareUrl(videoUrl);
            dialog.setShareTitle(name);
            dialog.setShareDescription(name);
            dialog.show();
        });
    }
}
