/*
 * Walks the category screens. From the home page's button, the two-pane tree selects 食品 and then
 * its sub-category 饮品. The category page then shows only that sub-category's goods until 咖啡 is
 * chosen, which swaps the lists. The second test adds a top category with no children to the
 * server's store and moves goods 5 into it, checks that the type page lists that goods, and undoes
 * both changes in finally.
 */
package com.dallario.www.home;

import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.home.ui.activity.sort.CategoryGoodsActivity;
import com.dallario.www.home.ui.activity.sort.HomeSortActivity;
import com.dallario.www.home.ui.activity.sort.TypeSortActivity;
import com.dallario.www.testing.MainScreenTestCase;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertNull;

/** Categories from the home page's category icon: the two-pane tree, then a category's goods. */
public class CategoryTest extends MainScreenTestCase {

    @Test
    public void aCategoryListsItsGoods() {
        MainActivity main = openMain();
        click(main, R.id.home_location);
        HomeSortActivity sort = nextActivity(HomeSortActivity.class);
        waitShown(sort, "女装");
        click(item(shown(sort, "食品")));
        // Sub-categories load after the left-pane choice, so 饮品 is waited for and not just looked
        // up.
        click(item(waitShown(sort, "饮品")));

        CategoryGoodsActivity category = nextActivity(CategoryGoodsActivity.class);
        waitShown(category, "明前龙井");
        shown(category, "饮品");
        // A 咖啡 goods must be absent while 饮品 is selected, so the list is filtered by sub-category.
        assertNull(find(category.getWindow().getDecorView(), "门店咖啡兑换券"));

        click(shown(category, "咖啡"));
        waitShown(category, "进口挂耳咖啡");
        shown(category, "门店咖啡兑换券");
        assertNull(find(category.getWindow().getDecorView(), "明前龙井"));
    }

    @Test
    public void aTopCategoryWithoutSubCategoriesListsItsOwnGoods() throws ClassNotFoundException {
        Object store = ReflectionHelpers.getField(server, "store");
        // The server's Category is built reflectively from its nested class name, then given id 4
        // and name 礼品.
        Object gifts = ReflectionHelpers.callConstructor(Class.forName("mallserver.Store$Category"));
        ReflectionHelpers.setField(gifts, "id", 4);
        ReflectionHelpers.setField(gifts, "name", "礼品");
        List<Object> categories = ReflectionHelpers.getField(store, "categories");
        // The goods at index 5 is moved into category 4 so the new category has something to list.
        Object cookies = ReflectionHelpers.<List<Object>>getField(store, "goods").get(5);
        categories.add(gifts);
        ReflectionHelpers.setField(cookies, "cat_id", 4);
        try {
            ARouter.getInstance().build("/home/type/sort").withString("name", "礼品").withString("cat_id", "4").navigation();
            TypeSortActivity category = nextActivity(TypeSortActivity.class);
            waitShown(category, "黄油曲奇饼干");
        } finally {
            categories.remove(gifts);
            // Puts back cat_id 212 so later tests see the store unchanged.
            ReflectionHelpers.setField(cookies, "cat_id", 212);
        }
    }
}
