/*
 * Tests search from the home page's search box. openSearch taps the box and waits for a hot goods
 * name, search types a word and presses the search button, and labels joins the history labels'
 * texts with commas so a whole history compares as one string. The history is read by opening a
 * fresh search screen, so each check sees what was kept from the searches before it.
 */
package com.dallario.www.home;

import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.home.ui.activity.SearchDetailActivity;
import com.dallario.www.home.ui.activity.SelectGoodsActivity;
import com.dallario.www.widget.view.LabelsViewCopy;
import com.dallario.www.testing.MainScreenTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Search from the home page's search box: hot words, results, and the kept history. */
public class SearchTest extends MainScreenTestCase {

    /**
     * Waits for a hot goods name so the screen's data has loaded before a test uses it.
     */
    private static SelectGoodsActivity openSearch(MainActivity main) {
        click(main, R.id.home_search);
        SelectGoodsActivity search = nextActivity(SelectGoodsActivity.class);
        waitShown(search, "每日坚果礼盒");
        return search;
    }

    private static void search(SelectGoodsActivity search, String word) {
        type(search, R.id.search_content_et, word);
        click(search, R.id.home_search_btn);
    }

    private static String labels(SelectGoodsActivity search) {
        LabelsViewCopy labels = search.findViewById(R.id.item_commodity_labels);
        StringBuilder texts = new StringBuilder();
        // The first label gets no leading comma: two labels give "a,b", and none gives an empty
        // string.
        for (int i = 0; i < labels.getChildCount(); i++) {
            texts.append(i == 0 ? "" : ",").append(((android.widget.TextView) labels.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    @Test
    public void aSearchFindsTheGoodsAndIsKeptInTheHistory() {
        MainActivity main = openMain();
        SelectGoodsActivity search = openSearch(main);
        shown(search, "纯棉短袖T恤");
        search(search, "咖啡");
        SearchDetailActivity results = nextActivity(SearchDetailActivity.class);
        waitShown(results, "进口挂耳咖啡");
        shown(results, "门店咖啡兑换券");
        // The results must hold only matching goods; the T-shirt seen on the search screen is
        // absent from them.
        assertNull(find(results.getWindow().getDecorView(), "纯棉短袖T恤"));

        // A new search screen shows the one searched word as its history.
        assertEquals("咖啡", labels(openSearch(main)));
    }

    @Test
    public void anEmptySearchIsRefused() {
        SelectGoodsActivity search = openSearch(openMain());
        search(search, "");
        assertEquals("搜索内容不能为空", latestToast());
        // No screen was started, so the empty word never reached the results.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theHistoryShowsTheNewestFirstAndEachWordOnce() {
        MainActivity main = openMain();
        SelectGoodsActivity search = openSearch(main);
        // The repeated 咖啡 is not added again and keeps its place behind 龙井, which gives "龙井,咖啡".
        for (String word : new String[]{"咖啡", "龙井", "咖啡"}) {
            search(search, word);
            // Checks that each search opened the results screen.
            nextActivity(SearchDetailActivity.class);
        }
        assertEquals("龙井,咖啡", labels(openSearch(main)));
    }
}
