/*
 * Scan base activity that ties the camera's lifetime to both the preview surface and the activity.
 * surfaceCreated and onResume start scanning; onPause stops it by quitting the decode thread and
 * then closing the camera. A ScanHandler pulls one preview frame at a time from CameraOperation,
 * decodes it off the main thread and hands the result to scanResultCallBack on the main thread,
 * where the next frame is requested. A non-null handler marks a running scan.
 */
package com.syderix.manage.base;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.syderix.manage.R;

import java.util.List;

/**
 * 扫码页面基类：相机预览 + 连续识别，识别结果交给 scanResultCallBack。
 * <p>
 * The content is activity_base_scan: the preview SurfaceView inside fl_scan_frame (frameLayout),
 * and fl_content, into which the subclass layout getLayoutResID() is inflated before ButterKnife
 * binds. The camera runs while the activity is resumed and the surface exists (isShow). Preview
 * frames are decoded one at a time on a background thread; after a hit the next frame is taken
 * 1.5 s later. Without a camera (Camera.open fails) nothing is scanned and the rest of the screen
 * works as usual.
 */
@SuppressWarnings("deprecation")
public abstract class BaseScanActivity extends BaseActivity {

    /**
     * Milliseconds between a delivered result and the next frame request, so a code held in view
     * is not reported for every frame.
     */
    private static final long PAUSE_AFTER_RESULT = 1500;

    /** 相机预览区域，停止扫码时隐藏 */
    protected View frameLayout;
    /** 解码线程，未扫码时为 null */
    protected ScanHandler handler;
    /**
     * Created once in initView and reused across pause and resume; its camera is opened in
     * startScan and released in onPause.
     */
    protected CameraOperation cameraOperation;
    /** 预览的 Surface 是否存在 */
    protected boolean isShow;
    protected SurfaceHolder surfaceHolder;
    protected SurfaceHolder.Callback surfaceCallBack;

    protected abstract int getLayoutResID();

    /**
     * 扫码结果（主线程）
     */
    public abstract void scanResultCallBack(String result);

    @Override
    protected int getLayoutID() {
        return R.layout.activity_base_scan;
    }

    @Override
    public void setContentView(int layoutResID) {
        // BaseActivity.onCreate calls this before ButterKnife.bind, so inflating the subclass
        // layout here puts its views in place in time for binding.
        super.setContentView(layoutResID);
        ViewGroup content = findViewById(R.id.fl_content);
        getLayoutInflater().inflate(getLayoutResID(), content, true);
    }

    @Override
    protected void initView() {
        frameLayout = findViewById(R.id.fl_scan_frame);
        cameraOperation = new CameraOperation();
        SurfaceView surfaceView = findViewById(R.id.surface_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceCallBack = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // surfaceCreated starts the camera only for a new surface; isShow keeps it from
                // starting twice.
                if (!isShow) {
                    isShow = true;
                    startScan();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the flag is cleared here; the camera is released in onPause.
                isShow = false;
            }
        };
        surfaceHolder.addCallback(surfaceCallBack);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the surface survived the pause, scanning restarts now; otherwise it restarts in
        // surfaceCreated once the callback is registered again.
        if (isShow) {
            startScan();
        } else {
            surfaceHolder.addCallback(surfaceCallBack);
        }
    }

    @Override
    protected void onPause() {
        // The decode thread is stopped before the camera is closed, so no further frame request
        // reaches the closed camera; clearing handler lets startScan run again later.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        cameraOperation.close();
        // While the surface exists the callback stays registered, so its destruction still clears
        // isShow; onResume adds it back when it was removed.
        if (!isShow) {
            surfaceHolder.removeCallback(surfaceCallBack);
        }
        super.onPause();
    }

    /**
     * 开关闪光灯
     */
    public void switchTorch() {
        cameraOperation.switchTorch();
    }

    private void startScan() {
        if (handler != null) {
            return;
        }
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        // On failure no thread is started and handler stays null, so a later startScan tries
        // again.
        if (!cameraOperation.open(surfaceHolder, rotation)) {
            return;
        }
        HandlerThread thread = new HandlerThread("ScanDecode");
        thread.start();
        handler = new ScanHandler(thread);
        // Starts the frame loop; each further frame is requested only after the previous one has
        // been handled.
        handler.requestFrame();
    }

    /**
     * NV21 preview frame -> grey Bitmap of its luminance (the first width * height bytes), decoded
     * by Scan Kit; the first non-empty value, or null.
     */
    private String decode(byte[] data, int width, int height) {
        // An NV21 frame starts with width * height luminance bytes, followed by the chroma; only
        // the luminance part is read.
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Masks the signed byte to 0..255 and copies it into R, G and B with opaque alpha;
            // e.g. byte 0x80 gives 0xFF808080.
            pixels[i] = 0xFF000000 | (data[i] & 0xFF) * 0x010101;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, bitmap,
                new HmsScanAnalyzerOptions.Creator().setPhotoMode(false).create());
        bitmap.recycle();
        if (hmsScans != null) {
            for (HmsScan hmsScan : hmsScans) {
                if (hmsScan != null && !TextUtils.isEmpty(hmsScan.getOriginalValue())) {
                    return hmsScan.getOriginalValue();
                }
            }
        }
        return null;
    }

    /**
     * 解码线程。Frames are requested on the main thread, decoded here, and results go back to the
     * main thread; after quit() nothing more is requested or delivered.
     */
    protected class ScanHandler extends Handler {

        private final HandlerThread thread;
        /**
         * Results are posted through this main-thread handler, so scanResultCallBack and every
         * frame request run on the main thread.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private boolean running = true;

        private ScanHandler(HandlerThread thread) {
            super(thread.getLooper());
            this.thread = thread;
        }

        private void requestFrame() {
            if (running) {
                cameraOperation.requestPreviewFrame(this);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the decode thread; arg1 and arg2 carry the preview width and height set in
            // requestPreviewFrame.
            final String result = decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A result that arrives after quit() is dropped; quit clears posts that are
                    // already pending, but a decode still in progress can post afterwards.
                    if (!running) {
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        requestFrame();
                        return;
                    }
                    scanResultCallBack(result);
                    // After a hit, the next frame waits PAUSE_AFTER_RESULT; quit() cancels this
                    // delayed post.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestFrame();
                        }
                    }, PAUSE_AFTER_RESULT);
                }
            });
        }

        /**
         * 停止解码（主线程调用）
         */
        public void quit() {
            running = false;
            // Clears pending result posts and delayed frame requests on the main thread, then
            // queued frames on the decode thread, before stopping its looper.
            mainHandler.removeCallbacksAndMessages(null);
            removeCallbacksAndMessages(null);
            thread.quit();
        }
    }

    /**
     * 相机：打开并预览到 SurfaceHolder、取预览帧、闪光灯、关闭。
     */
    protected static class CameraOperation {

        /**
         * Null while closed; every method except open checks it, so calls after close() do
         * nothing.
         */
        private Camera camera;
        private int previewWidth;
        private int previewHeight;

        /**
         * Opens the back camera and starts the preview. Returns false (after logging) when there
         * is no camera or it cannot be used.
         */
        private boolean open(SurfaceHolder holder, int displayRotation) {
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                int cameraId = -1;
                // Stops at the first back-facing camera; cameraId stays -1 when there is none.
                for (int i = 0; i < Camera.getNumberOfCameras() && cameraId < 0; i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        cameraId = i;
                    }
                }
                if (cameraId < 0) {
                    Log.e("CameraOperation", "no back camera");
                    return false;
                }
                camera = Camera.open(cameraId);
                // Sensor orientation minus display rotation; e.g. a sensor at 90 with rotation 1
                // (90 degrees) gives (90 - 90 + 360) % 360 = 0. The +360 keeps the value
                // non-negative.
                camera.setDisplayOrientation((info.orientation - displayRotation * 90 + 360) % 360);
                Camera.Parameters parameters = camera.getParameters();
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(parameters);
                }
                // The preview size is read after any parameter change and sent with each frame,
                // because decode needs it to size the bitmap.
                Camera.Size size = camera.getParameters().getPreviewSize();
                previewWidth = size.width;
                previewHeight = size.height;
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                return true;
            } catch (Exception e) {
                Log.e("CameraOperation", "open camera failed: " + e);
                // Releases a camera that was opened before the failure, so the next open can get
                // it again.
                close();
                return false;
            }
        }

        /**
         * The next preview frame goes to the target as a message: obj the NV21 bytes, arg1/arg2
         * the frame size.
         */
        private void requestPreviewFrame(final Handler target) {
            if (camera == null) {
                return;
            }
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // Camera callbacks arrive on the thread that opened the camera, here the main
                    // thread; the one-shot callback sends exactly one frame to the decode thread
                    // per request.
                    target.obtainMessage(0, previewWidth, previewHeight, data).sendToTarget();
                }
            });
        }

        private void switchTorch() {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                return;
            }
            // Toggles the flash: if the torch is on it is turned off, and any other mode turns the
            // torch on.
            boolean on = Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }

        /**
         * 关闭相机，可重复调用
         */
        public void close() {
            if (camera != null) {
                // Clears a pending one-shot callback before release, so no frame arrives after
                // closing.
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
}
