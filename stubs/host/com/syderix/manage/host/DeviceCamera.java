package com.syderix.manage.host;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

/**
 * Stand-in for the phone's back camera: Robolectric's Camera shadow (named in robolectric.properties), whose
 * preview frames show what the user holds before the camera (show). Frames come on the main thread, as
 * Android delivers them to an app that opened the camera there.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {

    /** The camera the app opened last. */
    private static Camera opened;

    @RealObject
    private Camera camera;
    /** The app's request for the next preview frame, not answered yet. */
    private Camera.PreviewCallback request;
    /** The picture held before the camera (an NV21 frame of the preview size), until a frame shows it. */
    private byte[] picture;

    /** The phone has one camera, at its back. */
    static void install() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        opened = null;
    }

    @Implementation
    protected static Camera open(int cameraId) {
        opened = ShadowCamera.open(cameraId);
        return opened;
    }

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        request = callback;
        frame();
    }

    /**
     * Holds a QR code of text before the camera the app has previewing: its next preview frame shows the code.
     * False when no camera is previewing.
     */
    static boolean show(String text) {
        DeviceCamera shadow = opened == null ? null : Shadow.extract(opened);
        if (shadow == null || !shadow.isPreviewing()) {
            return false;
        }
        Camera.Size size = opened.getParameters().getPreviewSize();
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        } catch (WriterException | IllegalArgumentException e) {
            throw new IllegalArgumentException("no QR code holds " + text, e);
        }
        // NV21: a luminance byte per pixel (dark modules on white), then the colour planes, grey
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int i = 0; i < size.width * size.height; i++) {
            nv21[i] = (byte) (code.get(i % size.width, i / size.width) ? 16 : 235);
        }
        shadow.picture = nv21;
        shadow.frame();
        return true;
    }

    /** The next preview frame, once the app has asked for it and a picture is held. */
    private void frame() {
        if (request == null || picture == null || !isPreviewing()) {
            return;
        }
        Camera.PreviewCallback callback = request;
        byte[] data = picture;
        request = null;
        picture = null;
        new Handler(Looper.getMainLooper()).post(() -> callback.onPreviewFrame(data, camera));
    }
}
