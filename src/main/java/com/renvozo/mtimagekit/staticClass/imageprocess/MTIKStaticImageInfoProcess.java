// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.staticClass.imageprocess;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKColor;

import java.util.ArrayList;

/**
 * Description: 图片信息处理静态类
 */
public class MTIKStaticImageInfoProcess extends NativeBaseClass {
    /**
     * Instance field, unlike the static TAG in the effects class, so the static methods here
     * cannot use it.
     */
    private String TAG = "MTIKStaticImageInfoProcess";

    /**
     * 调整图片亮度
     *
     * @param bmp   原图
     * @param light 调整值
     * @return 本地方法的返回结果
     */
    public static boolean ImageProcessWithAdjustLight(Bitmap bmp, double light) {
        // The native boolean is returned unchanged; nImageProcessWithAdjustLight returns false.
        return nImageProcessWithAdjustLight(bmp, light);
    }


    /**
     * 实现选色算法
     *
     * @param bmp    传入的原图
     * @param colors 用户选择的颜色
     * @return 选色结果
     */
    public static ArrayList<MTIKColor> ImageProcessWithExtractColor(Bitmap bmp, MTIKColor colors[]) {
        // Colours are converted to clamped 0–255 RGBA ints before the native call. A null array
        // becomes an empty int array.
        int[] nativeColors = limitColors(colors);

        ArrayList<MTIKColor> result = new ArrayList<>();
        // The native result is a flat array with four ints per colour, in red, green, blue, alpha
        // order on a 0–255 scale.
        int[] rgbls = nImageProcessWithExtractColor(bmp, nativeColors);
        // A null result gives an empty list. Leftover values when the length is not a multiple of
        // four are ignored, because the loop runs length / 4 times.
        for (int i = 0; rgbls != null && i < rgbls.length / 4; i++) {
            // Each channel is divided by 255f to get back to the 0–1 range used by MTIKColor. For
            // example, 230 becomes about 0.902.
            MTIKColor color = new MTIKColor(rgbls[i * 4] / 255f,
                    rgbls[i * 4 + 1] / 255f,
                    rgbls[i * 4 + 2] / 255f,
                    rgbls[i * 4 + 3] / 255f);
            result.add(color);

        }

        return result;
    }

    /**
     * 实现选色算法
     *
     * @param bmpOriginal     原图
     * @param colors          选择的颜色
     * @param scaleHalfWidth  原图像半宽大小
     * @param scaleHalfHeight 原图像半高大小
     * @param originalWidth   拉伸后的图像宽大小
     * @param originalHeight  拉伸后的图像高大小
     * @param flipX           x方向翻转
     * @param flipY           y方向翻转
     * @return 选色结果
     */
    public static ArrayList<MTIKColor> ImageProcessWithExtractColor1(Bitmap bmpOriginal, MTIKColor colors[], int scaleHalfWidth,
                                                                      int scaleHalfHeight, int originalWidth, int originalHeight, int flipX
            , int flipY) {
        int[] nativeColors = limitColors(colors);

        ArrayList<MTIKColor> result = new ArrayList<>();
        // Here the flips are ints, while the BothFit variant takes booleans; the sizes are passed
        // unchanged.
        int[] rgbls = nImageProcessWithExtractColor1(bmpOriginal, nativeColors, scaleHalfWidth, scaleHalfHeight, originalWidth, originalHeight, flipX, flipY);
        for (int i = 0; rgbls != null && i < rgbls.length / 4; i++) {
            MTIKColor color = new MTIKColor(rgbls[i * 4] / 255f,
                    rgbls[i * 4 + 1] / 255f,
                    rgbls[i * 4 + 2] / 255f,
                    rgbls[i * 4 + 3] / 255f);
            result.add(color);

        }

        return result;
    }
    /**
     * 实现选色算法
     *
     * @param bmpOriginal     原图
     * @param colors          选择的颜色
     * @param scaleHalfWidth  原图像半宽大小
     * @param scaleHalfHeight 原图像半高大小
     * @param originalWidth   拉伸后的图像宽大小
     * @param originalHeight  拉伸后的图像高大小
     * @param offsetX         x方向拉伸偏移
     * @param offsetY         y方向拉伸偏移
     * @param flipX           是否x方向翻转
     * @param flipY           是否y方向翻转
     * @return 选色结果
     */
    public static ArrayList<MTIKColor> ImageProcessWithExtractColorBothFit(Bitmap bmpOriginal,
                                                                            MTIKColor colors[],
                                                                            int scaleHalfWidth,int scaleHalfHeight,
                                                                            int originalWidth, int originalHeight,
                                                                            int offsetX, int offsetY,
                                                                            boolean flipX , boolean flipY) {
        int[] nativeColors = limitColors(colors);

        ArrayList<MTIKColor> result = new ArrayList<>();
        // Adds the offsetX and offsetY stretch offsets to the parameters of
        // ImageProcessWithExtractColor1. The result is decoded the same way.
        int[] rgbls = nImageProcessWithExtractColorWithBothFit(bmpOriginal, nativeColors,
                scaleHalfWidth, scaleHalfHeight, originalWidth, originalHeight, offsetX, offsetY, flipX, flipY);
        for (int i = 0; rgbls != null && i < rgbls.length / 4; i++) {
            MTIKColor color = new MTIKColor(rgbls[i * 4] / 255f,
                    rgbls[i * 4 + 1] / 255f,
                    rgbls[i * 4 + 2] / 255f,
                    rgbls[i * 4 + 3] / 255f);
            result.add(color);

        }

        return result;
    }

    /**
     * Asynchronous like removeMaskFromMask: the grey image is delivered only to a non-null
     * listener.
     */
    public static void getGrayImage(final Bitmap originImage, final float thresh, final MTIKComplete.completeWithBitmap listener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final Bitmap resultBitmap = nGetGrayImage(originImage, thresh);
                if (listener != null) {
                    listener.complete(resultBitmap);
                }
            }
        }, null);
    }

    private static boolean nImageProcessWithAdjustLight(Bitmap bmp, double light) { return false; }


    private static int[] nImageProcessWithExtractColor(Bitmap bmp, int[] colors) { return null; }

    private static int[] nImageProcessWithExtractColor1(Bitmap bmp, int[] colors,
                                                               int scaleHalfWidth, int scaleHalfHeight,
                                                               int originalWidth, int originalHeight,
                                                               int flipX, int flipY) { return null; }
    private static int[] nImageProcessWithExtractColorWithBothFit(Bitmap bmpOriginal, int[] colors, int scaleHalfWidth,
                                                                         int scaleHalfHeight, int originalWidth, int originalHeight,
                                                                         int offsetX, int offsetY, boolean flipX, boolean flipY) { return null; }

    public static Bitmap nGetGrayImage(Bitmap bmp, float thresh) { return null; }


    // 转为 0~255 的 RGBA，近白的颜色限制到 230，近黑的颜色限制到 5
    private static int[] limitColors(MTIKColor[] colors) {
        if (colors != null) {
            // Four ints per input colour, laid out in red, green, blue, alpha order.
            int[] nativeColors = new int[colors.length * 4];
            for (int i = 0; i < colors.length; i++) {
                // The cast truncates rather than rounds. For example, 0.999 × 255 = 254.7 becomes
                // 254. A null element throws NullPointerException.
                int r = (int) (colors[i].getRed() * 255);
                int g = (int) (colors[i].getGreen() * 255);
                int b = (int) (colors[i].getBlue() * 255);
                int a = (int) (colors[i].getAlpha() * 255);

                // Clamped only when all three channels exceed 230. For example, (0.95, 0.95, 0.95)
                // gives 242 each and becomes 230, while (0.95, 0.95, 0.5) is kept as is; alpha is
                // never clamped.
                if ((r > 230 && g > 230 && b > 230)) {
                    r = 230;
                    g = 230;
                    b = 230;
                } else if (r < 5 && g < 5 && b < 5) {
                    r = 5;
                    g = 5;
                    b = 5;
                }

                nativeColors[4 * i] = r;
                nativeColors[4 * i + 1] = g;
                nativeColors[4 * i + 2] = b;
                nativeColors[4 * i + 3] = a;
            }

            return nativeColors;
        }

        return new int[0];
    }

}
