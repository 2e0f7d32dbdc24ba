/* Stand-in for the Baidu face SDK (com.baidu.idl.facesdk): a tracker that finds no face in any frame. */
package com.baidu.idl.facesdk;

import android.content.Context;
import android.content.res.AssetManager;

public class FaceTracker {
    public FaceTracker(AssetManager assets, Context context, String apiKey, String token,
                       FaceSDK.AlignMethodType alignMethod, FaceSDK.ParsMethodType parsMethod) {
    }

    /** Returns 0 (processed); no face is ever found. */
    public int track(byte[] pixels, int height, int width, int imgType, int maxFaces) {
        return 0;
    }

    /** Null: no tracked face. */
    public FaceInfo[] get_TrackedFaceInfo() {
        return null;
    }

    public void set_isFineAlign(boolean fineAlign) {
    }

    public void set_isVerifyLive(boolean verifyLive) {
    }

    public void set_min_face_size(int size) {
    }
}
