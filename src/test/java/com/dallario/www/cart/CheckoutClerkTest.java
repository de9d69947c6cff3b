package com.dallario.www.cart;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dallario.www.R;
import com.dallario.www.home.ui.activity.CreateOrderActivity;
import com.dallario.www.home.ui.activity.FacePhotoActivity;
import com.dallario.www.home.ui.activity.PayOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An in-store order: the customer photographs the store clerk, who is looked up by face. */
public class CheckoutClerkTest extends CartTestCase {

    @Test
    public void theClerksFacePhotoChoosesTheClerkOfTheInStoreOrder() {
        loginAs("13800000001");
        CreateOrderActivity order = buyNow("only", 7, 701);
        assertEquals("请添加核销员", text(order, R.id.home_order_show_address));
        click(order, R.id.home_craete_order_goods_commit);
        assertEquals("请选择核销员", latestToast());

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        click(order, R.id.home_order_linear_address);
        FacePhotoActivity camera = nextActivity(FacePhotoActivity.class);
        SurfaceView preview = camera.findViewById(R.id.face_photo_surface);
        assertEquals(View.VISIBLE, preview.getVisibility());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        click(camera, R.id.face_photo_take);
        returnResult(order, camera);

        waitFor("the clerk", () -> text(order, R.id.home_order_mine_clerk_name).length() > 0);
        assertEquals("门店店员", text(order, R.id.home_order_mine_clerk_name));
        assertEquals("人民路门店", text(order, R.id.home_order_mine_clerk_shop));
        PayOrderActivity pay = submit(order);
        String orderId = "" + pay.getIntent().getIntegerArrayListExtra("order_list").get(0);
        assertEquals("offline", data("order/detail", "id", orderId).optJSONObject("detail").optString("send_type"));
    }
}
