/*
 * Opens the address screen through the app's router and checks the visible list and the server's
 * user/address-list data after each change. The form is filled by typing into its fields. Every
 * save, default change and delete completes asynchronously, so each step waits on the list's child
 * count, the form's visibility or the server data before the next tap.
 */
package com.dallario.www.cart;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.mine.ui.activity.MineAddressActivity;

import org.json.JSONArray;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Delivery addresses as Mine opens them: add, edit, make default, delete. */
public class AddressTest extends CartTestCase {

    /**
     * Fills the shared add/edit form with a fixed mobile number and saves it. Whether it adds or
     * edits depends on which button opened the form.
     */
    private static void fill(MineAddressActivity screen, String name, String detail) {
        type(screen, R.id.mine_address_name, name);
        type(screen, R.id.mine_address_mobile, "13933334444");
        type(screen, R.id.mine_address_detail, detail);
        click(screen, R.id.mine_address_save);
    }

    @Test
    public void addingEditingMakingDefaultAndDeletingAddresses() {
        loginNewUser();
        ARouter.getInstance().build("/mine/address").withString("type", "from").navigation();
        MineAddressActivity screen = nextActivity(MineAddressActivity.class);
        ViewGroup list = screen.findViewById(R.id.mine_address_rv);
        // A new user has no addresses, so the no-data view must show before anything is added.
        waitFor("the empty list", () -> screen.findViewById(R.id.mine_address_nodata).getVisibility() == View.VISIBLE);

        click(screen, R.id.mine_address_add);
        fill(screen, "王五", "湖滨路3号");
        waitFor("the first address", () -> list.getChildCount() == 1);
        click(screen, R.id.mine_address_add);
        fill(screen, "赵六", "延安路4号");
        waitFor("the second address", () -> list.getChildCount() == 2);
        // After a save, the form is hidden again and only the list remains.
        assertEquals(View.GONE, screen.findViewById(R.id.mine_address_form).getVisibility());

        // Editing the second row loads its saved detail into the form, which the assert checks
        // before 延安路4号 is changed to 延安路5号.
        click(list.getChildAt(1).findViewById(R.id.home_address_edit));
        waitFor("the form", () -> screen.findViewById(R.id.mine_address_form).getVisibility() == View.VISIBLE);
        assertEquals("延安路4号", text(screen, R.id.mine_address_detail));
        fill(screen, "赵六", "延安路5号");
        waitFor("the edit", () -> list.getChildCount() == 2 && text(list.getChildAt(1), R.id.home_address_place).equals("延安路5号"));

        click(list.getChildAt(1).findViewById(R.id.home_address_cb));
        // The wait reads the server list rather than the views: after ticking row 1, entry 1 must
        // have is_default "1".
        waitFor("the new default", () -> data("user/address-list").optJSONArray("list").optJSONObject(1).optString("is_default").equals("1"));
        // Deleting the first row leaves only 赵六. The final asserts check that it still carries the
        // default flag on the server.
        click(list.getChildAt(0).findViewById(R.id.home_address_delete));
        waitFor("the deletion", () -> list.getChildCount() == 1);
        assertEquals("删除成功", latestToast());
        JSONArray left = data("user/address-list").optJSONArray("list");
        assertEquals(1, left.length());
        assertEquals("赵六", left.optJSONObject(0).optString("name"));
        assertEquals("1", left.optJSONObject(0).optString("is_default"));
    }
}
