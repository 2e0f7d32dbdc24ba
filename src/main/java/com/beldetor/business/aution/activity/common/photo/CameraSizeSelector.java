/*
 * Picks one camera size from a supported list; preview and picture lookups share one stateless
 * pick, reached through a single eagerly built shared instance.
 */
package com.beldetor.business.aution.activity.common.photo;

import android.hardware.Camera;

import java.util.List;

/**
 * 相机尺寸选择: the smallest supported size whose long side reaches the target, keeping 4:3 when
 * one is available; the largest size when none reaches it.
 */
@SuppressWarnings("deprecation")
public class CameraSizeSelector {
    private static final CameraSizeSelector instance = new CameraSizeSelector();

    public static CameraSizeSelector getInstance() {
        return instance;
    }

    public Camera.Size getPreviewSize(List<Camera.Size> sizes, int minLongSide) {
        return pick(sizes, minLongSide);
    }

    public Camera.Size getPictureSize(List<Camera.Size> sizes, int minLongSide) {
        return pick(sizes, minLongSide);
    }

    /**
     * One pass keeps three candidates: the largest area overall, the smallest area whose long side
     * meets the limit, and the smallest such 4:3 size; strict comparisons keep the first of equal
     * areas. For 1920x1080, 1600x1200 and 2048x1536 with a limit of 1500, the result is 1600x1200.
     */
    private Camera.Size pick(List<Camera.Size> sizes, int minLongSide) {
        Camera.Size best = null, bestAnyRatio = null, largest = null;
        for (Camera.Size s : sizes) {
            int longSide = Math.max(s.width, s.height);
            if (largest == null || s.width * s.height > largest.width * largest.height) largest = s;
            if (longSide < minLongSide) continue;
            if (bestAnyRatio == null || s.width * s.height < bestAnyRatio.width * bestAnyRatio.height) bestAnyRatio = s;
            // Cross-multiplying integers makes the 4:3 test exact in either orientation, since
            // 1600*3 equals 1200*4.
            boolean fourThree = Math.max(s.width, s.height) * 3 == Math.min(s.width, s.height) * 4;
            if (fourThree && (best == null || s.width * s.height < best.width * best.height)) best = s;
        }
        if (best != null) return best;
        if (bestAnyRatio != null) return bestAnyRatio;
        // Reached only when the list is empty.
        if (largest == null) throw new IllegalArgumentException("no camera sizes");
        return largest;
    }
}
