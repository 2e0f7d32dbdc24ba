/*
 * Runs frame jobs for the face detector on whatever looper this handler is bound to. Message 0
 * carries an ARGB frame, with the pixels in obj, the width in arg1 and the height in arg2. The
 * frame is fed to the shared FaceDetector's tracker, and the tracked faces go to its callback.
 * Message 1 quits the current looper, which ends the thread's loop.
 */
package com.baidu.cloud.gesturedetector;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceSDK;

/**
 * Handler for receiving frame data, and send back face list callback result.
 */
final class FaceDetectHandler extends Handler {
    final FaceDetectLoop detectLoop;

    FaceDetectHandler(FaceDetectLoop detectLoop) {
        this.detectLoop = detectLoop;
    }

    @Override
    public final void handleMessage(Message msg) {

        if (msg.what == 0) {

            FaceInfo[] result = null;
            byte[] pixels = (byte[])msg.obj;
            int w = msg.arg1;
            int h = msg.arg2;

            // With no callback there is no one to receive a result, so the frame is dropped before
            // any tracking work is done.
            if (detectLoop.detector.callback == null) return;

            if (FaceSDK.isAuthoritySucceeded()) {
                long timeMs = System.currentTimeMillis();
                if (pixels != null) {

                    detectLoop.detector.faceTracker.track(pixels, h, w, FaceSDK.ImgType.ARGB.ordinal(), 1);
                }

                // 获取人脸信息
                result = detectLoop.detector.faceTracker.get_TrackedFaceInfo();

                // Only frames in which faces were found add to the frame count and tracking time.
                // Empty frames still reach the callback below.
                if (result != null && result.length > 0) {
                    detectLoop.detector.frameCount += 1;
                    timeMs = System.currentTimeMillis() - timeMs;
                    detectLoop.detector.trackingTimeMs += timeMs;
                    // The limit is 1000 * 60 * 5 = 300000 ms. Both counters reset together, so the
                    // frame count always covers the same window as the time total.
                    if (detectLoop.detector.trackingTimeMs >= 1000 * 60 * 5) {
                        detectLoop.detector.trackingTimeMs = 0;
                        detectLoop.detector.frameCount = 0;
                    }
                }

                // 将人脸信息传出给回调响应
                detectLoop.detector.callback.onFaceDetected(result, w, h);
            } else {
                // When the SDK is not authorized, every frame reports a null list with zero size,
                // so the callback must handle null.
                detectLoop.detector.callback.onFaceDetected(null, 0, 0);
            }//authority failed
        } else if (1 == msg.what) {
            Looper.myLooper().quit();
        }
    }
}
