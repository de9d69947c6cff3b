package com.dallario.www.look;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.testing.MainScreenTestCase;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The short-video feed (the 发现 tab): watching, liking, following, comments, sharing and downloading. */
public class LookTest extends MainScreenTestCase {

    private static RecyclerView feed(MainActivity main) {
        RecyclerView feed = main.findViewById(R.id.look_recommend_rv);
        waitFor("the feed", () -> feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0);
        return feed;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theLookTabListsTheServersVideos() throws Exception {
        loginAs("13800000005");
        MainActivity main = openMain();
        openTab(main, "发现");
        RecyclerView feed = feed(main);
        JSONArray videos = call("plugin/dynamic/dynamic/list", "page", "1", "limit", "6", "flag", "1").getJSONArray("data");
        assertEquals(videos.length(), feed.getAdapter().getItemCount());
        View first = feed.getChildAt(0);
        assertEquals(videos.getJSONObject(0).getString("title"), text(first, R.id.item_tiktok_tv_title));
        assertEquals("@" + videos.getJSONObject(0).getJSONObject("user").getString("nickname"), text(first, R.id.item_tiktok_tv_username));
    }

    private static JSONObject firstVideo() throws Exception {
        return call("plugin/dynamic/dynamic/list", "page", "1", "limit", "6", "flag", "1").getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void likingAVideoRaisesItsCount() throws Exception {
        signUpNewUser();
        MainActivity main = openMain();
        openTab(main, "发现");
        TextView love = feed(main).getChildAt(0).findViewById(R.id.item_tiktok_btn_love);
        int before = Integer.parseInt(love.getText().toString());

        click(love);
        waitFor("the like", () -> love.getText().toString().equals("" + (before + 1)));
        assertEquals(before + 1, firstVideo().getInt("like"));
        assertTrue(firstVideo().getBoolean("isLike"));
    }

    @Test
    public void followingAnAuthorShowsTheirVideosUnderAttention() throws Exception {
        signUpNewUser();
        MainActivity main = openMain();
        openTab(main, "发现");
        View page = feed(main).getChildAt(0);
        String author = text(page, R.id.item_tiktok_tv_username);

        click(page.findViewById(R.id.tem_tiktok_iv_is_focus));
        waitFor("the follow", () -> "关注成功".equals(latestToast()));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tem_tiktok_iv_is_focus).getVisibility());

        ((TabLayout) main.findViewById(R.id.mall_look_tab)).getTabAt(1).select();
        RecyclerView attention = main.findViewById(R.id.look_video_attention_rv);
        waitFor("the followed videos", () -> attention.getAdapter().getItemCount() > 0 && attention.getChildCount() > 0);
        assertEquals(author, text(attention.getChildAt(0), R.id.item_tiktok_tv_username));
        assertEquals(View.GONE, attention.getChildAt(0).findViewById(R.id.tem_tiktok_iv_is_focus).getVisibility());
    }
}
