// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.business.imageCore;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸特征处理
 */

public class MTIKFaceFeatureProcessor extends NativeBaseClass {

    /**
     * Fraction of screen area below which a face box is dropped when filtering is on; for a 1000
     * by 1000 screen the cut-off is 1000*1000*0.0002 = 200 square units.
     */
    private static float NEVUS_RECT_THRESHOLD = 0.0002f;
    /**
     * Receives the mask bitmap's native handle, the boxes packed as left, top, right, bottom per
     * face, and the vector count; GetMoleMask does not use the int it returns.
     */
    private static int nProcessFaceFeatureMask(long bmp, float[] faceRect, int vector) { return 0; }
    private static Bitmap nGetMoleMaskBitmap(RectF[] faceRect, int width, int height, int vector) { return null; }

    /**
     * @param bLogFilter  滤除面积过小的脸
     */

    public static NativeBitmap GetMoleMask(int bmpWidth, int bmpHeight, RectF[] faceRect, RectF screen, Boolean bLogFilter) {

        // Default vector count when the caller does not supply one.
        int vectors = 3;
        return GetMoleMask(bmpWidth, bmpHeight, faceRect, screen, bLogFilter, vectors);
    }

    /**
     * Returns null for a null or empty faceRect, but an empty array if filtering drops every box;
     * screen is read only when faces exist, and bLogFilter is unboxed for each face, so a null
     * Boolean throws NullPointerException there.
     */
    public static RectF[] faceFeatureDetect(RectF[] faceRect, RectF screen, Boolean bLogFilter) {
        if (faceRect != null && faceRect.length != 0) {
            float screenWidth = screen.right - screen.left;
            float screenHeight = screen.bottom - screen.top;
            float max_Lenght = screenWidth > screenHeight ? screenWidth : screenHeight;
            // Minimum box side is one fifteenth of the longer screen side, about 0.0667 for a 1 by
            // 1 screen.
            float size_threshold = max_Lenght / 15f;
            float Area_threshold = screenWidth * screenHeight * NEVUS_RECT_THRESHOLD;
            List<RectF> rectFS = new ArrayList<>();
            for (int i = 0; i < faceRect.length; i++) {
                RectF rectF = faceRect[i];
                float faceWidth = rectF.right - rectF.left;
                float faceHeight = rectF.bottom - rectF.top;
                float centerX = (rectF.right + rectF.left) / 2;
                float centerY = (rectF.bottom + rectF.top) / 2;
                // Filtering uses the box's original area, before it is widened below.
                if (bLogFilter && (faceWidth * faceHeight < Area_threshold)) {
                    continue;
                }
                if (size_threshold > faceWidth) {
                    faceWidth = size_threshold;
                }
                if (size_threshold > faceHeight) {
                    faceHeight = size_threshold;
                }
                // Clamping against 0 and 1 treats coordinates as normalized; with centerX 0.98 and
                // width widened to 0.0667, the right edge 1.013 exceeds 1, so width becomes (1 -
                // 0.98) * 2 = 0.04, spanning 0.96 to 1.0.
                if (centerX + faceWidth / 2f > 1f) {
                    faceWidth = (1f - centerX) * 2f;
                }
                if (centerX - faceWidth / 2f < 0f) {
                    faceWidth = centerX * 2f;
                }
                if (centerY + faceHeight / 2f > 1f) {
                    faceHeight = (1f - centerY) * 2f;
                }
                if (centerY - faceHeight / 2f < 0f) {
                    faceHeight = centerY * 2f;
                }
                // The box is rebuilt around the unchanged centre, so widening and clamping only
                // change its size, never its position.
                RectF mRect = new RectF(centerX - (faceWidth / 2f), centerY - (faceHeight / 2f), centerX + (faceWidth / 2f), centerY + (faceHeight / 2f));

                rectFS.add(mRect);
            }
            return rectFS.toArray(new RectF[rectFS.size()]);
        }

        return null;
    }

    /**
     * Plain pass-through to the native call, with none of the filtering or resizing that
     * GetMoleMask applies.
     */
    public static Bitmap getMoleMaskBitmap(RectF[] faceRect, int bmpWidth, int bmpHeight, int vector) {

        return nGetMoleMaskBitmap(faceRect, bmpWidth, bmpHeight, vector);
    }

    public static NativeBitmap GetMoleMask(int bmpWidth, int bmpHeight, RectF[] faceRect, RectF screen, Boolean bLogFilter, int vector) {

        NativeBitmap bmp = null;
        // When no box survives filtering, bmp stays null and null is returned without creating a
        // bitmap.
        RectF[] rectFFilter = faceFeatureDetect(faceRect, screen, bLogFilter);
        if (rectFFilter != null && rectFFilter.length > 0) {
            // Flat array of four floats per box, in left, top, right, bottom order.
            float[] rectList = new float[rectFFilter.length * 4];
            for (int i = 0; i < rectFFilter.length; i++) {
                rectList[i * 4 + 0] = rectFFilter[i].left;
                rectList[i * 4 + 1] = rectFFilter[i].top;
                rectList[i * 4 + 2] = rectFFilter[i].right;
                rectList[i * 4 + 3] = rectFFilter[i].bottom;
            }
            // The shorter side is fixed at 360 and the longer one scaled by the aspect ratio,
            // truncated by the cast: 1080x1920 gives 360x640, 4000x3000 gives 480x360, and a
            // square source gives 360x360.
            int h_1 = 360;
            int w_1 = h_1;
            if (bmpWidth > bmpHeight) {
                w_1 = (int)((float)h_1/bmpHeight*bmpWidth);
            } else {
                h_1 = (int)((float)w_1/bmpWidth*bmpHeight);
            }
            bmp = NativeBitmap.createBitmap(w_1, h_1);
            // The mask is written into the new bitmap through its native handle before it is
            // returned.
            nProcessFaceFeatureMask(bmp.nativeInstance(),rectList, vector);
        }
        return bmp;
    }

}
