// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.staticClass.imageprocess;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;

import java.util.ArrayList;

public class MTIKStaticStitchImageProcess extends NativeBaseClass {

    private String TAG = "MTIKStaticStitchImageProcess";

    public ArrayList<Float> stitchImageAiEngine(ArrayList<Bitmap> bitmapsList) {

        ArrayList<Float> floats = null;
        if (null != bitmapsList && bitmapsList.size() > 0) {
            Bitmap[] aryBitmap = new Bitmap[bitmapsList.size()];
            bitmapsList.toArray(aryBitmap);
            floats = new ArrayList<>();
            final float[] result = nStitchImageAiEngine(aryBitmap);
            if (result == null) {
                MTIKLog.e(TAG, "nStitchImageAiEngine error.");
                return floats;
            }
            for (float aResult : result) {
                floats.add(aResult);
            }
        }
        return floats;
    }

    public ArrayList<Float> stitchCaptionAiEngine(ArrayList<Bitmap> bitmapsList) {
        ArrayList<Float> floats = null;
        if (null != bitmapsList && bitmapsList.size() > 0) {
            Bitmap[] aryBitmap = new Bitmap[bitmapsList.size()];
            bitmapsList.toArray(aryBitmap);
            floats = new ArrayList<>();
            final float[] result = nStitchCaptionAiEngine(aryBitmap);
            if (result == null) {
                MTIKLog.e(TAG, "nStitchCaptionAiEngine error.");
                return floats;
            }
            for (int i = 0; i < result.length; i++) {
                floats.add(result[i]);
            }
        }
        return floats;
    }

    /**
     * @param bitmapsList      (in) source images to be blend
     * @param nMapWidth        (in) map width for internal use
     * @param nMapHeight       (in) map height for internal use
     * @param resultCropRegion (in) crop result region, should be like [left, top, right, bottom].
     * @param resultSize       (in) result size [width, height]
     * @param bIsRankBlend     (in) rank order blending flag
     * @param method           (in) alignment method
     * @param consistency      (in) alignment consistency.
     * @return Bitmap(out) alignment result. NULL if the list is empty or alignment failed
     */
    public Bitmap stitchIntelligentFusionAiEngine(ArrayList<Bitmap> bitmapsList,
                                                  int nMapWidth, int nMapHeight,
                                                  int[] resultCropRegion, int[] resultSize,
                                                  int bIsRankBlend,
                                                  int method, int consistency) {
        Bitmap tmpbmp = null;
        if (null != bitmapsList && bitmapsList.size() > 0) {
            Bitmap[] aryBitmap = new Bitmap[bitmapsList.size()];
            bitmapsList.toArray(aryBitmap);
            tmpbmp = nIntelligentFusionAiEngine(aryBitmap, nMapWidth, nMapHeight, resultCropRegion, resultSize, bIsRankBlend, method, consistency);
            if (tmpbmp == null) {
                MTIKLog.e(TAG, "nIntelligentFusionAiEngine error.");
                return tmpbmp;
            }
        }
        return tmpbmp;
    }

    /**
     * @param resultBitmap        (in) for prev resultBitmap
     * @param result3DMapReedit   (in) for result map reedit
     * @param map3DHeight         (in) for map height
     * @param map3DWidth          (in) for map width
     * @param maskLongWidth       (in) for mask max(width,height)
     * @param paramPos            (in) for mask offset
     * @param resultCropArea      (in) for offset's region
     * @param resultSize          (in) for initial resultBitmap's region
     * @return (out) the resulting image, NULL on failure
     */
    public Bitmap stitchIntelligentFusionResizeAndClipImage(Bitmap resultBitmap,
                                                            float result3DMapReedit,
                                                            int map3DHeight,
                                                            int map3DWidth,
                                                            int maskLongWidth,
                                                            int paramPos,
                                                            int resultCropArea,
                                                            int resultSize) {
        if (resultBitmap==null) {
            return null;
        }
        Bitmap tmpbmp = nIntelligentFusionResizeAndClipImage(resultBitmap, result3DMapReedit, map3DHeight, map3DWidth, maskLongWidth, paramPos, resultCropArea, resultSize);
        if (tmpbmp == null) {
            MTIKLog.e(TAG, "nIntelligentFusionResizeAndClipImage error.");
            return tmpbmp;
        }
        return tmpbmp;
    }

    public float[] nStitchImageAiEngine(Bitmap[] bitmaps) { return null; }

    public float[] nStitchCaptionAiEngine(Bitmap[] bitmaps) { return null; }

    /**
     * @param bitmaps        (in) source images to be blend
     * @param nMapWidth      (in) map width for internal use
     * @param nMapHeight     (in) map height for internal use
     * @param paramCropRegion (in) crop result region, should be like [left, top, right, bottom].
     * @param paramSize   (in) result size [width, height]
     * @param bIsRankBlend   (in) rank order blending flag
     * @param methodOut       (in) alignment method
     * @param iConsitency    (in) alignment consistency.
     * @return Bitmap(out) alignment result. NULL if alignment failed
     */
    public Bitmap nIntelligentFusionAiEngine(Bitmap[] bitmaps,
                                                     int nMapWidth, int nMapHeight,
                                                     int[] paramCropRegion,
                                                     int[] paramSize, int bIsRankBlend, int methodOut, int iConsitency) { return null; }

    /**
     * @param resultBitmap      (in) for prev resultBitmap
     * @param result3DMapReedit (in) for result map reedit
     * @param map3DHeight       (in) for map height
     * @param map3DWidth        (in) for map width
     * @param maskLongWidth     (in) for mask max(width,height)
     * @param paramPos          (in) for mask offset
     * @param resultCropArea    (in) for offset's region
     * @param resultSize        (in) for initial resultBitmap's region
     * @return (out) the resulting image, NULL on failure
     */

    public Bitmap nIntelligentFusionResizeAndClipImage(Bitmap resultBitmap, float result3DMapReedit,
                                                               int map3DHeight, int map3DWidth,
                                                               int maskLongWidth, int paramPos,
                                                               int resultCropArea, int resultSize) { return null; }
}
