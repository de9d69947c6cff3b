/*
 * Shows the rear camera's preview inside a SurfaceView and lets the host take pictures from it.
 * The surface callbacks drive the camera's life: surfaceCreated opens camera 0 and attaches it to
 * the holder, surfaceChanged applies picture, preview and focus settings and starts the preview,
 * and surfaceDestroyed stops and releases the camera. mCamera is null whenever no camera is held.
 * The screen size is read once in the constructor and reused on every settings pass.
 */
package com.dallario.www.home.ui.activity.surface;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Camera.AutoFocusCallback {

    private SurfaceHolder mHolder;

    /**
     * Full display size in pixels, set once in the constructor; surfaceChanged uses these rather
     * than the surface size it is given.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Result of the last open attempt; when mCamera is still non-null on surfaceCreated, no new
     * attempt is made and this keeps its earlier value.
     */
    private boolean isOpen;
    /**
     * Degrees passed to setDisplayOrientation, so the sensor image is turned a quarter turn for
     * the view.
     */
    private static final int ORIENTATION = 90;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取屏幕宽高
        getScreenMatrix(context);
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Push-buffer type is needed for camera preview on old platform versions; later versions
        // set it automatically and ignore the call.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private Camera mCamera;

    private void getScreenMatrix(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
    }

    /**
     * Does nothing when no camera is held, as before the surface exists or after it is destroyed.
     */
    public void takePicture(Camera.ShutterCallback shutter,
                            Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (null != mCamera) {
            mCamera.takePicture(shutter, raw, jpeg);
        }
    }

    public void startPreview() {
        mCamera.startPreview();
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        //检查是否有相机
        if (!checkCameraHardware(getContext())) {
            return;
        }
        //Camera.open() will open rear camera
        if (mCamera == null) {
            //采用默认摄像头 0-后置 1-前置
            isOpen = safeCameraOpen(0);
        }
        if (!isOpen) {
            return;
        }
        //相机画面旋转角度
        mCamera.setDisplayOrientation(ORIENTATION);
        // The display must be attached before startPreview, which runs later in surfaceChanged; an
        // IOException is only logged, leaving the camera open with no display.
        try {
            //显示相机预览
            mCamera.setPreviewDisplay(surfaceHolder);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        // Settings are reapplied and the preview restarted on every surface change; nothing
        // happens if surfaceCreated got no camera.
        if (mCamera != null) {
            setCameraParams(mScreenWidth, mScreenHeight);
            mCamera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Release sets mCamera to null, so the next surfaceCreated opens the camera again.
        releaseCameraAndPreview();
    }

    /**
     * Releases any camera already held before opening the given id; Camera.open throws a
     * RuntimeException when the camera is busy or unavailable, and catching it makes the method
     * return false.
     */
    private boolean safeCameraOpen(int id) {
        boolean qOpened = false;
        try {
            releaseCameraAndPreview();
            mCamera = Camera.open(id);
            qOpened = (mCamera != null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qOpened;
    }

    private void releaseCameraAndPreview() {
        if (mCamera != null) {
            //之前必须先stopPreview(),
            mCamera.stopPreview();
            //之后才能release()
            mCamera.release();
            mCamera = null;
        }
    }

    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else
            return false;
    }

    /**
     * All settings go into one Parameters object that is applied by a single setParameters call at
     * the end.
     */
    private void setCameraParams(int width, int height) {
        Camera.Parameters parameters = mCamera.getParameters();
        //获取所有支持的图片大小
        List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
        // Camera sizes are landscape, width over height, while the view is turned 90 degrees, so
        // the screen is taken height over width: a 1080 by 1920 screen gives 1.777..., matching a
        // 1920 by 1080 size.
        float screenRatio = (float) (height) / (float) (width);
        //根据当前分辨率选择最佳图片比例
        Camera.Size pictureSize = getProperSize(pictureSizeList, screenRatio);
        if (pictureSize == null) {
            pictureSize = parameters.getPictureSize();
        }
        // The view keeps full screen height and takes its width from the picture's aspect: with a
        // 1600 by 1200 picture the ratio is 0.75, so a 1920 pixel tall view becomes 1440 wide.
        float pictureSizeRatio = pictureSize.height / (float) pictureSize.width;
        //设置照片大小
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        //相机旋转角度给90，所以高宽倒过来比较
        setLayoutParams(new RelativeLayout.LayoutParams((int) (height * pictureSizeRatio), height));
        //同上，根据分辨率设置预览比例
        List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
        Camera.Size previewSize = getProperSize(previewSizeList, screenRatio);
        // With no matching preview size, the camera's current preview size is kept.
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        parameters.setJpegQuality(100);
        List<String> focusModeList = parameters.getSupportedFocusModes();//获取支持的对焦模式
        //判断是否支持连续对焦模式
        if (focusModeList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);//支持则设置为连续对焦模式
        }
        //参数中的角度为相机旋转90度，所以高宽要倒过来  相机显示正常角度
        mCamera.setDisplayOrientation(ORIENTATION);
        mCamera.setParameters(parameters);
    }

    /**
     * 查找与屏幕比例一致的尺寸，没有则查找4:3的尺寸
     */
    private Camera.Size getProperSize(List<Camera.Size> pictureSizeList, float ratio) {
        // Returns the first size whose ratio exactly equals the given one, else the first exactly
        // 4:3 size, else null; the exact float test matches only sizes of the same fraction, so
        // 1280 by 720 matches 1.777... just as 1920 by 1080 does.
        Camera.Size result = null;
        for (Camera.Size size : pictureSizeList) {
            float currentRatio = size.width / (float) size.height;
            if (currentRatio - ratio == 0) {
                result = size;
                break;
            }
        }
        if (result == null) {
            for (Camera.Size size : pictureSizeList) {
                float curRatio = ((float) size.width) / (float) size.height;
                if (curRatio == 4f / 3) {
                    result = size;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onAutoFocus(boolean b, Camera camera) {

    }
}
