/*
 * Opens the help centre by route and checks that the server's topics appear as exactly two tabs
 * and that the first topic's first article is listed. It then opens that article and waits for its
 * title on the detail screen.
 */
package com.dallario.www.mine;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.mine.ui.activity.Set_Question_Activity;
import com.dallario.www.mine.ui.activity.requestion.TypeDetailActivity;
import com.dallario.www.testing.MallTestCase;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Help centre (/mine/setting_question): topic tabs, their articles, one article read. */
public class HelpTest extends MallTestCase {

    @Test
    public void readsAnArticleOfTheFirstTopic() {
        ARouter.getInstance().build("/mine/setting_question").navigation();
        Set_Question_Activity help = nextActivity(Set_Question_Activity.class);
        TabLayout tabs = help.findViewById(R.id.setting_question_tab);
        waitFor("the topic tabs", () -> tabs.getTabCount() == 2);
        assertEquals("购物指南", tabs.getTabAt(0).getText().toString());

        RecyclerView articles = help.findViewById(R.id.type_topic_rv);
        // findViewHolderForAdapterPosition gives null until position 0 is laid out, so the wait
        // covers the adapter, its items and the bound holder before the row is read and tapped.
        waitFor("the articles", () -> articles.getAdapter() != null && articles.getAdapter().getItemCount() > 0
                && articles.findViewHolderForAdapterPosition(0) != null);
        TextView title = articles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_type_topic_name);
        assertEquals("如何下单购买商品", title.getText().toString());
        click(articles.findViewHolderForAdapterPosition(0).itemView);

        TypeDetailActivity article = nextActivity(TypeDetailActivity.class);
        TextView heading = article.findViewById(R.id.about_base_title);
        // The heading is filled after the article loads, so it is waited for.
        waitFor("the article", () -> heading.getText().toString().equals("如何下单购买商品"));
    }
}
