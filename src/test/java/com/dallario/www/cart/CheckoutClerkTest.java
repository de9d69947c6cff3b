/*
 * Covers an in-store order whose clerk is picked by photographing them. `photograph` runs the
 * camera screen opened from the order screen's address row. It fakes the surface callbacks and
 * takes the picture, optionally overwrites the saved file with a real JPEG, and hands the result
 * back. The test first shows that an empty photo leaves the order without a clerk, then shows that
 * a real image fills in the clerk and shop. Finally it checks through the order detail API that
 * the submitted order was stored as offline.
 */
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
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An in-store order: the customer photographs the store clerk, who is looked up by face (an empty photo matches no one). */
public class CheckoutClerkTest extends CartTestCase {

    /**
     * Takes the clerk's photo from the order screen. Robolectric's camera saves an empty picture; with picture set, a
     * real one is put in its file.
     */
    private static void photograph(CreateOrderActivity order, boolean picture) throws IOException {
        // For this order the address row opens the face camera rather than an address list, as the
        // next activity shows.
        click(order, R.id.home_order_linear_address);
        FacePhotoActivity camera = nextActivity(FacePhotoActivity.class);
        SurfaceView preview = camera.findViewById(R.id.face_photo_surface);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // Robolectric's fake holder does not report a surface on its own, so every registered
        // callback is told the surface exists, as a device would do before the take button is
        // used.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        click(camera, R.id.face_photo_take);
        if (picture) {
            // The camera's result intent names the file it wrote under "file_path"; that same file
            // is overwritten so the order screen reads it back.
            File file = new File(shadowOf(camera).getResultIntent().getStringExtra("file_path"));
            // An 8×8 `TYPE_INT_RGB` image starts all black, which is enough for `BitmapFactory` to
            // decode a picture instead of returning none.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        }
        // Delivers the camera's result to the order screen, which then starts the lookup whose
        // outcome the callers wait for.
        returnResult(order, camera);
    }

    @Test
    public void theClerksFacePhotoChoosesTheClerkOfTheInStoreOrder() throws IOException {
        loginAs("13800000001");
        CreateOrderActivity order = buyNow("only", 7, 701);
        // Before any clerk is chosen, the address row shows the prompt to add one, and submitting
        // is refused with a toast.
        assertEquals("请添加核销员", text(order, R.id.home_order_show_address));
        click(order, R.id.home_craete_order_goods_commit);
        assertEquals("请选择核销员", latestToast());

        // Both the runtime permission and the system feature are set so the camera screen can open
        // under Robolectric.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: an empty file decodes to no picture
        photograph(order, false);
        // The empty picture matches no clerk, so the lookup ends in the not-found toast and the
        // row keeps its prompt.
        waitFor("the failed match", () -> "核销员不存在".equals(latestToast()));
        assertEquals("请添加核销员", text(order, R.id.home_order_show_address));

        photograph(order, true);
        // The lookup is asynchronous; the clerk's name view stays empty until the answer arrives.
        waitFor("the clerk", () -> text(order, R.id.home_order_mine_clerk_name).length() > 0);
        assertEquals("门店店员", text(order, R.id.home_order_mine_clerk_name));
        assertEquals("人民路门店", text(order, R.id.home_order_mine_clerk_shop));
        PayOrderActivity pay = submit(order);
        // The pay screen receives the new order's id as the first entry of the "order_list" extra;
        // the empty-string prefix turns the Integer into the id parameter.
        String orderId = "" + pay.getIntent().getIntegerArrayListExtra("order_list").get(0);
        // The stored `send_type` of "offline" shows the clerk choice made this an in-store order.
        assertEquals("offline", data("order/detail", "id", orderId).optJSONObject("detail").optString("send_type"));
    }
}
