/*
 * Asks for the camera permission and makes the preview visible only once it is granted. The take
 * button captures an image and writes its bytes to a new cache file. The screen then finishes with
 * that file's path as its result. The back button finishes without setting a result.
 */
package com.dallario.www.home.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.home.ui.activity.surface.CameraSurfaceView;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.OmnipotentUtils;
import com.dallario.www.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the store clerk's face photo for an in-store order. The camera preview shows once the camera
 * permission is granted; the shot is saved as a file and handed back to CreateOrderActivity
 * (request 8856) with result 1009 and its file_path.
 */
public class FacePhotoActivity extends BaseActivity {

    private CameraSurfaceView face_photo_surface;

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_photo;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.black);
        face_photo_surface = findViewById(R.id.face_photo_surface);
    }

    @Override
    public void initData() {
        OmnipotentUtils omnipotentUtils = new OmnipotentUtils();
        // The grant callback is registered before the request so that the grant reaches it; until
        // then the preview stays hidden.
        omnipotentUtils.setMyPermission(() -> face_photo_surface.setVisibility(View.VISIBLE));
        omnipotentUtils.applyForPermission(this, new String[]{Manifest.permission.CAMERA}, "请开启相机权限");
    }

    @Override
    public void initListener() {
        findViewById(R.id.face_photo_retrun).setOnClickListener(v -> finish());
        findViewById(R.id.face_photo_take).setOnClickListener(v -> face_photo_surface.takePicture(null, null, (data, camera) -> {
            // The timestamp gives each shot its own name, so earlier shots in the cache directory
            // are not overwritten.
            File file = new File(getCacheDir(), "clerk_face_" + System.currentTimeMillis() + ".jpg");
            // try-with-resources closes the stream on both paths. After a write error the screen
            // stays open, so another shot can be taken.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (IOException e) {
                ToastUtils.show(this, "照片保存失败");
                return;
            }
            // The file stays in the cache directory; the caller reads it from this path.
            setResult(1009, new Intent().putExtra("file_path", file.getAbsolutePath()));
            finish();
        }));
    }
}
