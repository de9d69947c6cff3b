/*
 * Tests the 发现 tab's video feed, comparing what the screens show with what the server's dynamic
 * endpoints answer. feed waits until the recommend list has items and laid-out children.
 * firstVideo fetches the first video of the list endpoint again, so tests can read counts after an
 * action. openComments and send drive the comment sheet and its input bar. Tests first log in as
 * an existing or a new user, except the logged-out like, which stores an unknown token instead.
 */
package com.dallario.www.look;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.look.ui.activity.ActionDetailActivity;
import com.dallario.www.look.ui.activity.AttentionUserActivity;
import com.dallario.www.look.ui.activity.VideoDetailActivity;
import com.dallario.www.JPush.LocalBroadcastManager;
import com.dallario.www.testing.MainScreenTestCase;
import com.dallario.www.util.SharedUtils;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The short-video feed (the 发现 tab): watching, liking, following, comments, sharing and downloading. */
public class LookTest extends MainScreenTestCase {

    private static RecyclerView feed(MainActivity main) {
        RecyclerView feed = main.findViewById(R.id.look_recommend_rv);
        // Both counts must be above zero: the adapter has data, and the list has laid out at least
        // one page.
        waitFor("the feed", () -> feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0);
        return feed;
    }

    @Test
    public void theLookTabListsTheServersVideos() throws Exception {
        loginAs("13800000005");
        MainActivity main = openMain();
        openTab(main, "发现");
        RecyclerView feed = feed(main);
        // Page 1 with a limit of 6 and flag 1; the feed must show as many items as this answer
        // holds.
        JSONArray videos = call("plugin/dynamic/dynamic/list", "page", "1", "limit", "6", "flag", "1").getJSONArray("data");
        assertEquals(videos.length(), feed.getAdapter().getItemCount());
        View first = feed.getChildAt(0);
        // The first page must show the first video's title and its author's nickname after an @.
        assertEquals(videos.getJSONObject(0).getString("title"), text(first, R.id.item_tiktok_tv_title));
        assertEquals("@" + videos.getJSONObject(0).getJSONObject("user").getString("nickname"), text(first, R.id.item_tiktok_tv_username));
    }

    private static JSONObject firstVideo() throws Exception {
        // Each call fetches again, so the counts reflect the server's state at that moment.
        return call("plugin/dynamic/dynamic/list", "page", "1", "limit", "6", "flag", "1").getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void likingAVideoRaisesItsCount() throws Exception {
        loginNewUser();
        MainActivity main = openMain();
        openTab(main, "发现");
        TextView love = feed(main).getChildAt(0).findViewById(R.id.item_tiktok_btn_love);
        // The like button's text is the like count.
        int before = Integer.parseInt(love.getText().toString());

        click(love);
        // Waits for the text to become the count plus one, for example 12 becoming 13.
        waitFor("the like", () -> love.getText().toString().equals("" + (before + 1)));
        assertEquals(before + 1, firstVideo().getInt("like"));
        // The server records both the new count and this user's like.
        assertTrue(firstVideo().getBoolean("isLike"));
    }

    @Test
    public void followingAnAuthorShowsTheirVideosUnderAttention() throws Exception {
        loginNewUser();
        MainActivity main = openMain();
        openTab(main, "发现");
        View page = feed(main).getChildAt(0);
        String author = text(page, R.id.item_tiktok_tv_username);

        // On success the follow icon on this page becomes invisible.
        click(page.findViewById(R.id.tem_tiktok_iv_is_focus));
        waitFor("the follow", () -> "关注成功".equals(latestToast()));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tem_tiktok_iv_is_focus).getVisibility());

        ((TabLayout) main.findViewById(R.id.mall_look_tab)).getTabAt(1).select();
        // Selecting tab 1 shows the list of followed authors' videos.
        RecyclerView attention = main.findViewById(R.id.look_video_attention_rv);
        waitFor("the followed videos", () -> attention.getAdapter().getItemCount() > 0 && attention.getChildCount() > 0);
        assertEquals(author, text(attention.getChildAt(0), R.id.item_tiktok_tv_username));
        // In the followed list the follow icon is GONE, not just INVISIBLE.
        assertEquals(View.GONE, attention.getChildAt(0).findViewById(R.id.tem_tiktok_iv_is_focus).getVisibility());
    }

    /** Opens the comment sheet of the first video and answers it. */
    private static Dialog openComments(View page) {
        click(page.findViewById(R.id.item_tiktok_btn_comment));
        Dialog sheet = latestDialog();
        // The sheet counts as ready only when it shows and its title view can be found.
        waitFor("the comment sheet", () -> sheet.isShowing() && sheet.findViewById(R.id.text_show_title) != null);
        return sheet;
    }

    /** Writes text in the input bar the tapped view opens and sends it; answers the input bar. */
    private static Dialog send(View opener, String text) {
        click(opener);
        // The tap opens the input bar as a new dialog.
        Dialog input = latestDialog();
        type(input, R.id.et_input_message, text);
        click(input, R.id.tv_send);
        return input;
    }

    @Test
    public void commentingAndReplying() throws Exception {
        loginNewUser();
        MainActivity main = openMain();
        openTab(main, "发现");
        View page = feed(main).getChildAt(0);
        int before = firstVideo().getInt("commentCount");
        Dialog sheet = openComments(page);
        RecyclerView comments = sheet.findViewById(R.id.diary_detail_comment_rv);

        // This layout opens the input bar for a new comment.
        send(sheet.findViewById(R.id.plt_discount_affirm_layout), "看起来很好吃");
        // The new comment must be first in the list.
        waitFor("the comment", () -> comments.getChildCount() > 0 && "看起来很好吃".equals(text(comments.getChildAt(0), R.id.item_comment_content)));
        assertEquals(before + 1, firstVideo().getInt("commentCount"));
        // The feed page's comment button shows the new total.
        assertEquals("" + (before + 1), text(page, R.id.item_tiktok_btn_comment));

        View comment = comments.getChildAt(0);
        String nickname = text(comment, R.id.item_comment_user_name);
        // Tapping a comment's text opens the input bar as a reply, hinted with the commenter's
        // nickname.
        Dialog input = send(comment.findViewById(R.id.item_comment_content), "谢谢推荐");
        assertEquals("回复：" + nickname, ((EditText) input.findViewById(R.id.et_input_message)).getHint().toString());
        waitFor("the reply", () -> {
            RecyclerView replies = comments.getChildAt(0).findViewById(R.id.item_comment_rv);
            // The reply appears alone in the comment's nested list.
            return replies.getChildCount() == 1 && "谢谢推荐".equals(text(replies.getChildAt(0), R.id.reply_item_comment_content));
        });
        // The title counts the comment and the reply: before plus 2, for example 4 becoming 6.
        assertEquals((before + 2) + "条评论", text(sheet, R.id.text_show_title));
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        loginNewUser();
        MainActivity main = openMain();
        openTab(main, "发现");
        int before = firstVideo().getInt("commentCount");
        Dialog sheet = openComments(feed(main).getChildAt(0));

        send(sheet.findViewById(R.id.plt_discount_affirm_layout), "");
        waitFor("the answer", () -> "评论内容不能为空".equals(latestToast()));
        // The refused comment leaves the server's count unchanged.
        assertEquals(before, firstVideo().getInt("commentCount"));
    }

    @Test
    public void sharingAVideoSharesItsGoodsPage() throws Exception {
        loginAs("13800000005");
        MainActivity main = openMain();
        openTab(main, "发现");
        click(feed(main).getChildAt(0).findViewById(R.id.item_tiktok_btn_share));
        Dialog share = latestDialog();

        click(share, R.id.share_wechat_layout);
        // The share starts a chooser activity rather than sending directly.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, and its text must carry the video's goods id
        // as goods_id.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("goods_id=" + firstVideo().getJSONObject("goods").getString("id")));
        assertFalse(share.isShowing());
    }

    @Test
    public void downloadingAVideoSavesItsFile() throws Exception {
        loginAs("13800000005");
        // The save is tested with the storage permission granted.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openMain();
        openTab(main, "发现");
        click(feed(main).getChildAt(0).findViewById(R.id.item_tiktok_btn_share));

        click(latestDialog(), R.id.share_download_layout);
        waitFor("the download", () -> "下载成功".equals(latestToast()));
        String url = firstVideo().getString("video_url");
        // The file is named after the last path segment of the video URL and saved under
        // Download/download in external storage; for example, .../v/a.mp4 is saved as
        // Download/download/a.mp4.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/download/" + url.substring(url.lastIndexOf('/') + 1));
        assertTrue(saved + " saved", saved.length() > 0);
    }

    @Test
    public void aLikeWhileLoggedOutChangesNothing() throws Exception {
        // A token the server does not know, so the like is refused as logged out.
        SharedUtils.putValue(app(), "config", "token", "expired");
        MainActivity main = openMain();
        openTab(main, "发现");
        TextView love = feed(main).getChildAt(0).findViewById(R.id.item_tiktok_btn_love);
        String before = love.getText().toString();

        // A one-element array, so the anonymous receiver can set the flag the wait reads.
        boolean[] answered = {false};
        // The LOGIN_STATUS broadcast is taken as the sign that the like was refused for not being
        // logged in.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answered[0] = true;
            }
        }, new IntentFilter("LOGIN_STATUS"));

        click(love);
        waitFor("the not-logged-in answer", () -> answered[0]);
        assertEquals(before, love.getText().toString());
        // The server's count is unchanged as well.
        assertEquals(before, "" + firstVideo().getInt("like"));
    }

    @Test
    public void aLikedVideoOpensFromTheLikedGrid() throws Exception {
        loginNewUser();
        JSONObject video = firstVideo();
        // Likes the first video straight through the endpoint, so it appears in the liked grid.
        call("plugin/dynamic/dynamic/like-or-cancel-like", "id", video.getString("id"));
        MainActivity main = openMain();
        openTab(main, "发现");
        ((TabLayout) main.findViewById(R.id.mall_look_tab)).getTabAt(2).select();
        RecyclerView grid = main.findViewById(R.id.look_action_like_rv);
        // Exactly one tile, since this new user liked only this video.
        waitFor("the liked videos", () -> grid.getChildCount() == 1);
        // The tile shows the count as fetched before the like, plus one.
        assertEquals("" + (video.getInt("like") + 1), text(grid.getChildAt(0), R.id.item_look_like_tv));

        click(grid.getChildAt(0).findViewById(R.id.item_look_like_img));
        VideoDetailActivity detail = nextActivity(VideoDetailActivity.class);
        RecyclerView pager = detail.findViewById(R.id.video_detail_rv);
        waitFor("the video", () -> pager.getChildCount() > 0);
        View page = pager.getChildAt(0);
        assertEquals(video.getString("title"), text(page, R.id.item_tiktok_tv_title));

        click(page.findViewById(R.id.tem_tiktok_iv_is_focus));
        waitFor("the follow", () -> "关注成功".equals(latestToast()));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tem_tiktok_iv_is_focus).getVisibility());
        // The follow is stored on the server: the first video's user is now followed.
        assertTrue(firstVideo().getJSONObject("user").getBoolean("isFocus"));
        click(page.findViewById(R.id.item_tiktok_iv_avatar));
        // The avatar opens the author's page with the video's user_id.
        assertEquals(video.getString("user_id"), nextActivity(AttentionUserActivity.class).getIntent().getStringExtra("user_id"));
        click(page.findViewById(R.id.item_tiktok_btn_share));
        click(latestDialog(), R.id.share_wechat_layout);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("goods_id=" + video.getJSONObject("goods").getString("id")));

        click(page.findViewById(R.id.video_detail_retrun));
        // The back button finishes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anAuthorsPageListsTheirPostsAndFollowsThem() throws Exception {
        loginNewUser();
        MainActivity main = openMain();
        openTab(main, "发现");
        View page = feed(main).getChildAt(0);
        JSONObject video = firstVideo();

        click(page.findViewById(R.id.item_tiktok_iv_avatar));
        AttentionUserActivity author = nextActivity(AttentionUserActivity.class);
        RecyclerView posts = author.findViewById(R.id.attention_user_rv);
        waitFor("the author's posts", () -> posts.getChildCount() > 0);
        View decor = author.getWindow().getDecorView();
        // The author page's header shows the video author's nickname.
        assertEquals(video.getJSONObject("user").getString("nickname"), text(decor, R.id.attention_user_nickname));
        // The first post's content is the first entry of the video's content array.
        assertEquals(video.getJSONArray("content").getString(0), text(posts.getChildAt(0), R.id.look_attention_user_content));

        click(author, R.id.attention_user_focus);
        waitFor("the follow", () -> "关注成功".equals(latestToast()));
        assertEquals("已关注", text(decor, R.id.attention_user_focus));
        // The feed page, still alive under the author page, now shows no follow icon at all.
        assertEquals(View.GONE, page.findViewById(R.id.tem_tiktok_iv_is_focus).getVisibility());
    }

    @Test
    public void aPostOnAnAuthorsPageOpensWithItsGoodsAndComments() throws Exception {
        loginNewUser();
        JSONObject video = firstVideo();
        String id = video.getString("id");
        // A top-level comment with pid and floor_id 0; the id in the answer is kept for the reply.
        int comment = call("plugin/dynamic/dynamic/submit-comment", "dynamic_id", id, "pid", "0", "target_id", "",
                "floor_id", "0", "content", "在哪里买").getJSONObject("data").getInt("id");
        // A reply, with pid and floor_id both set to the first comment's id.
        call("plugin/dynamic/dynamic/submit-comment", "dynamic_id", id, "pid", "" + comment, "target_id", "",
                "floor_id", "" + comment, "content", "点视频里的商品");
        MainActivity main = openMain();
        openTab(main, "发现");
        click(feed(main).getChildAt(0).findViewById(R.id.item_tiktok_iv_avatar));
        AttentionUserActivity author = nextActivity(AttentionUserActivity.class);
        RecyclerView posts = author.findViewById(R.id.attention_user_rv);
        waitFor("the author's posts", () -> posts.getChildCount() > 0);

        click(posts.getChildAt(0).findViewById(R.id.look_attention_commit_linear));
        ActionDetailActivity detail = nextActivity(ActionDetailActivity.class);
        RecyclerView goods = detail.findViewById(R.id.action_detail_goods_rv);
        RecyclerView comments = detail.findViewById(R.id.action_detail_comment_rv);
        // The post must list one linked goods and at least one comment.
        waitFor("the post", () -> goods.getChildCount() == 1 && comments.getChildCount() > 0);
        assertEquals(video.getJSONObject("goods").getString("name"), text(goods.getChildAt(0), R.id.item_issue_relevance_name));
        View first = comments.getChildAt(0);
        assertEquals("在哪里买", text(first, R.id.item_comment_content));
        RecyclerView replies = first.findViewById(R.id.item_comment_rv);
        // The reply appears in the first comment's nested list.
        assertEquals("点视频里的商品", text(replies.getChildAt(0), R.id.item_comment_content));
    }
}
