package cn.com.pelveno.administrator.myapplication.toysnews.newsutils;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera size choice for video recording.
 */
@SuppressWarnings("deprecation")
public class CameraHelper {

    /**
     * Picks the recording size for a surface of w x h: among the video sizes that can also be
     * previewed (all preview sizes when the camera lists no video sizes), the one whose shape is
     * closest to the surface's, and of those the one whose short side is closest to the surface's.
     * Camera sizes are landscape, so the surface is compared long side to long side.
     */
    public static Camera.Size getOptimalVideoSize(List<Camera.Size> videoSizes, List<Camera.Size> previewSizes, int w, int h) {
        List<Camera.Size> candidates = new ArrayList<>();
        if (videoSizes != null) {
            for (Camera.Size size : videoSizes) {
                if (previewSizes.contains(size)) {
                    candidates.add(size);
                }
            }
        }
        if (candidates.isEmpty()) {
            candidates.addAll(previewSizes);
        }
        int longSide = Math.max(w, h);
        int shortSide = Math.min(w, h);
        double targetRatio = shortSide == 0 ? 0 : (double) longSide / shortSide;
        Camera.Size best = null;
        double bestRatioDiff = Double.MAX_VALUE;
        int bestSideDiff = Integer.MAX_VALUE;
        for (Camera.Size size : candidates) {
            double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            double ratioDiff = Math.abs(ratio - targetRatio);
            int sideDiff = Math.abs(Math.min(size.width, size.height) - shortSide);
            if (ratioDiff < bestRatioDiff - 0.01 || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01 && sideDiff < bestSideDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestSideDiff = sideDiff;
            }
        }
        return best;
    }
}
