/*
 * Detects faces in a GL video texture. setup captures the current EGL context and builds a
 * GLPixelReader and a background thread running FaceDetectLoop. Each onTextureUpdate asks the
 * reader for pixels, and onPixelRead posts the bytes to handler as message 0. FaceDetectHandler
 * then tracks faces and calls back with the result. release detaches the reader, sends message 1
 * to quit the loop and waits briefly for the thread. setup calls release first, so it can be
 * repeated on a new size.
 */
package com.baidu.cloud.gesturedetector;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.os.Handler;
import android.os.Message;

import com.baidu.cloud.gesturedetector.model.FaceSDKLicense;
import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceSDK;
import com.baidu.idl.facesdk.FaceTracker;

/**
 * A face detector connected to an input video data source.
 * <br/>The usage will be:
 * <li>1. setup(width, height)
 * <li>2. onTextureUpdate(videoData)
 * To release detector resources, call release().
 * <br/>Face detection result was made available via OnFaceDetectedCallback.
 */
public class FaceDetector implements GLPixelReader.OnPixelReadCallback {

    private GLPixelReader pixelReader = null;
    /**
     * This class assigns only null to this field, so it must be set elsewhere before frames
     * arrive, because onPixelRead uses it directly.
     */
    Handler handler = null;
    private Runnable detectTask = null;
    private Thread detectThread = null;

    /**
     * While this is null, onTextureUpdate skips reading pixels, and FaceDetectHandler drops any
     * queued frame.
     */
    OnFaceDetectedCallback callback = null;

    /**
     * This stays null when the license token is null or empty.
     */
    FaceTracker faceTracker;

    public interface OnFaceDetectedCallback {
        void onFaceDetected(FaceInfo[] faceInfoList, int imageWidth, int imageHeight);
    }

    public FaceDetector(Context context, OnFaceDetectedCallback callback) {
        this.callback = callback;
        String token = FaceSDKLicense.getToken();

        if (token != null && !token.equals("")) {
            faceTracker = new FaceTracker(
                    context.getAssets(),
                    context,
                    "Baidu-Capture-SDK-Android",
                    token,
                    FaceSDK.AlignMethodType.SDM_15PTS,
                    FaceSDK.ParsMethodType.NOT_USE);
            faceTracker.set_isFineAlign(false);
            faceTracker.set_isVerifyLive(false);
            faceTracker.set_min_face_size(100);
        }

    }

    /**
     * These counters are updated by FaceDetectHandler on the detection thread. They are reset by
     * release, and by the handler once tracking time reaches five minutes.
     */
    long frameCount = 0;
    long trackingTimeMs = 0;

    /**
     * Transfer the caller's thread to background thread.
     */
    @Override
    public void onPixelRead(byte[] data, int width, int height) {
        // The byte array is handed over by reference as message 0. Width goes in arg1 and height
        // in arg2, the order FaceDetectHandler reads them in.
        Message message = handler.obtainMessage(0);
        message.obj = data;
        message.arg1 = width;
        message.arg2 = height;
        handler.sendMessage(message);
    }

    /**
     * Feed input video texture data to the detector to process.
     */
    public void onTextureUpdate(int videoTextureId, int w, int h) {
        // Nothing is read until setup has created a reader and a callback exists.
        if (pixelReader != null && callback != null) {
            pixelReader.readPixels(videoTextureId, w, h);
        }
    }

    public void release(){
        if (pixelReader != null){
            // The callback is detached first so the reader stops delivering frames to a handler
            // that is being torn down.
            pixelReader.setOnPixelReadCallback(null);
            pixelReader.release();
            pixelReader = null;
        }

        if (handler != null) {
            // Clearing the queued frames makes the quit message the next one handled.
            handler.removeCallbacksAndMessages(null);

            try {
                handler.sendEmptyMessage(1);
                // The join waits at most 500 ms. The fields below are cleared even if the thread
                // is still running.
                detectThread.join(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler = null;
            detectThread = null;
        }

        if (trackingTimeMs >= 0) {
            trackingTimeMs = 0;
            frameCount = 0;
        }
    }

    /**
     * Prepare for detect task.
     */
    public void setup(int width, int height) {
        // This throws only when both sides are at most 100. For example, 1280 x 90 is accepted,
        // while 100 x 100 throws.
        if (width <= 100 && height <= 100) {
            throw new IllegalArgumentException("image size for face detecting should be bigger than 100 pixels.");
        }

        // Stops any previous reader and thread, so calling setup twice does not leave two
        // detection threads.
        release();
        detectTask = new FaceDetectLoop(this);

        if (pixelReader != null) {
            pixelReader.release();
        }
        // This takes the calling thread's current EGL context, so setup must be called on the GL
        // thread that owns the video texture.
        pixelReader = new GLPixelReader(
                EGL14.eglGetCurrentContext(),
                width,
                height);
        pixelReader.setOnPixelReadCallback(this);

        detectThread = new Thread(detectTask);
        detectThread.start();
    }

    private Bitmap mBitmap = null;
}
