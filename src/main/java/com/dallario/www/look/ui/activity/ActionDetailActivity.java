/*
 * Shows one post, chosen by the id extra, from two requests sent at once: the detail call fills
 * the header views and the goods list, and the comment call fills the comment list. The comment
 * answer's data array is read twice, once as comment rows and once as DiaryCommentBean entries
 * whose children become the replies under the row at the same index. Leaving the screen stops any
 * playing video.
 */
package com.dallario.www.look.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.ActionDetailBean;
import com.dallario.www.enitry.ActionListBean;
import com.dallario.www.enitry.CommentListBean;
import com.dallario.www.enitry.DiaryCommentBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.look.ui.adapter.CommentAdapter;
import com.dallario.www.look.ui.adapter.CommentChildAdapter;
import com.dallario.www.look.ui.adapter.DiaryDetailRelevantAdapter;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One post of an author's page: the post, the goods it shows and its comments with their replies.
 */
@Route(path = "/message/action_detail")
public class ActionDetailActivity extends BaseActivity {
    private final Gson gson = new Gson();
    private DiaryDetailRelevantAdapter goodsAdapter;
    private CommentAdapter commentAdapter;
    /**
     * Replies per comment, index for index with commentAdapter's rows; empty until the comment
     * answer arrives, so rows bound before then show no replies.
     */
    private DiaryCommentBean[] replies = new DiaryCommentBean[0];

    @Override
    public int getLayoutId() {
        return R.layout.activity_action_detail;
    }

    @Override
    public void initView() {
        RecyclerView goodsRv = findViewById(R.id.action_detail_goods_rv);
        goodsRv.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new DiaryDetailRelevantAdapter(R.layout.item_issue_relevance, new ArrayList<>());
        goodsRv.setAdapter(goodsAdapter);
        RecyclerView commentRv = findViewById(R.id.action_detail_comment_rv);
        commentRv.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(R.layout.item_video_comment, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, CommentListBean.DataBean item) {
                super.convert(helper, item);
                // Position of this row in the adapter's data, used to find its replies in the
                // parallel array; rows past the array's end get an empty list, and each bind makes
                // a new child adapter for the nested list.
                int i = getItemPosition(item);
                ((RecyclerView) helper.getView(R.id.item_comment_rv)).setAdapter(
                        new CommentChildAdapter(R.layout.item_comment_child, i < replies.length ? replies[i].getChildren() : new ArrayList<>()));
            }
        };
        commentRv.setAdapter(commentAdapter);
    }

    @Override
    public void initData() {
        // The same id is sent as id to the detail call and as dynamic_id to the comment call; the
        // two answers may arrive in either order, since neither waits for the other.
        String id = getIntent().getStringExtra("id");
        HttpManager http = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        http.initRetrofit().getMessagelist("plugin/dynamic/dynamic/detail", http.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // data is read in the list-item shape ActionListBean.DataBean for the header,
                    // while the goods come from parsing the whole body again as ActionDetailBean;
                    // a failure in either, a null body included, shows the load-failure toast.
                    JsonElement data = JsonParser.parseString(response.body()).getAsJsonObject().get("data");
                    showPost(gson.fromJson(data, ActionListBean.DataBean.class));
                    goodsAdapter.setList(gson.fromJson(response.body(), ActionDetailBean.class).getData().getGoods());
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
        HashMap<String, String> commentMap = new HashMap<>();
        commentMap.put("dynamic_id", id);
        // Only the first page of ten comments is fetched; nothing here asks for later pages.
        commentMap.put("page", "1");
        commentMap.put("limit", "10");
        http.initRetrofit().getVideoComment("plugin/dynamic/dynamic/comment-list", http.getHttpHeader(), commentMap).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JsonElement data = JsonParser.parseString(response.body()).getAsJsonObject().get("data");
                    // replies is set before setList, so the rows that setList binds already find
                    // their replies.
                    replies = gson.fromJson(data, DiaryCommentBean[].class);
                    List<CommentListBean.DataBean> comments = gson.fromJson(response.body(), CommentListBean.class).getData();
                    commentAdapter.setList(comments);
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

    private void showPost(ActionListBean.DataBean post) {
        new GlideLoadUtil(this).loadCircleImage(post.getUser().getAvatar(), (ImageView) findViewById(R.id.action_detail_avatar));
        ((TextView) findViewById(R.id.action_detail_nickname)).setText(post.getUser().getNickname());
        ((TextView) findViewById(R.id.action_detail_time)).setText(post.getCreate_at());
        ((TextView) findViewById(R.id.action_detail_content)).setText(post.getContent());
        JzvdStd video = findViewById(R.id.action_detail_video);
        // Only type 1 shows and loads the video; for other types the player keeps whatever
        // visibility the layout gives it.
        if (post.getType() == 1) {
            video.setVisibility(View.VISIBLE);
            video.setUp(post.getVideo_url(), "");
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.action_detail_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every Jzvd player so the video does not keep playing behind another
        // screen.
        Jzvd.releaseAllVideos();
    }
}
