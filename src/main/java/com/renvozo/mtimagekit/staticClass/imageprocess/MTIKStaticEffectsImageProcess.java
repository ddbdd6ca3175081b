// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.staticClass.imageprocess;

import android.graphics.Bitmap;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.cplusplusbase.Size;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.util.MTIKRectF;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 特效图像处理静态类
 */
public class MTIKStaticEffectsImageProcess extends NativeBaseClass {
    /**
     * Log tag passed to MTIKLog.e by both separateAndImproveMaskByValue methods; static so the
     * static methods can use it.
     */
    private static final String TAG = "MTIKStaticEffectsImageProcess";

    /**
     * 计算平均人脸亮度
     *
     * @param colorInt    输入图像
     * @param faceData    人脸数据，可为 null
     * @param canthusType 类型参数
     * @return 平均人脸亮度，输入图像为 null 时返回 null
     */
    public static int[] avgFaceBright(NativeBitmap colorInt, MTIKStaticOldFaceData faceData, int canthusType) {
        // Only the image is required. A null image returns null without calling the native method.
        if (colorInt != null) {
            // A missing faceData is passed as handle 0, so the native side gets a plain long in
            // both cases instead of a Java object.
            return nativeAvgFaceBright(colorInt.nativeInstance(), faceData == null ? 0 : faceData.nativeInstance(), canthusType);
        }
        return null;
    }

    /**
     * 给图片设置背景
     *
     * @param image      图片
     * @param background 图片背景
     * @param mTIKColor  背景色
     * @return 返回结果
     */
    public static Bitmap blendImageWithBackground(final Bitmap image, final Bitmap background, final MTIKColor mTIKColor) {
        // A null image or colour returns null before any work starts; background is not checked
        // and may reach the native call as null.
        if (image == null || mTIKColor == null) {
            return null;
        }
        // A one-slot array carries the result out of the anonymous runnable, because a captured
        // local must be effectively final and cannot be assigned inside it. The same pattern is
        // used by every runSync wrapper below.
        final Bitmap[] result = new Bitmap[1];
        // The colour is unpacked into four separate floats because the native signature takes red,
        // green, blue and alpha as primitives rather than an MTIKColor.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nBlendImageWithBackground(image, background,
                        mTIKColor.getRed(), mTIKColor.getGreen(), mTIKColor.getBlue(), mTIKColor.getAlpha());
            }
        }, null);
        // Read as soon as runSync returns; if the runnable has not stored anything by then, the
        // slot still holds null and null is returned.
        return result[0];

    }

    /**
     * 按最大边长缩放图片.
     *
     * @param source    图片 {@link Bitmap}
     * @param maxlength 最大边长
     * @return 返回结果 {@link Bitmap}
     */
    public static Bitmap bmpScaleWithMaxLength(Bitmap source, int maxlength) {
        if (source == null || source.isRecycled() || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return null;
        }
        return nBmpScaleWithMaxLength(source, maxlength);
    }

    /**
     * ChangeSrcEffectForMask.
     *
     * @param maskPath      maskPath
     * @param maskInputPath maskInputPath
     * @param maskAlpha     maskAlpha
     * @param color         mTIKColor
     * @return 返回结果 {@link Bitmap}
     */
    public static Bitmap changeSrcEffectForMask(final String maskPath, final String maskInputPath, final float maskAlpha, final MTIKColor color) {
        // Neither path is checked here, and color must be non-null because its channels are read
        // inside the runnable.
        final Bitmap[] bmResult = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bmResult[0] = nChangeSrcEffectForMask(maskPath, maskInputPath, maskAlpha, color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
            }
        }, null);
        return bmResult[0];
    }

    /**
     * ColorizeImage
     *
     * @param srcImage 图片
     * @param color    颜色
     * @return 处理后的图片
     */
    public static Bitmap colorizeImage(final Bitmap srcImage, final MTIKColor color) {
        // srcImage goes to the native call unchecked; color must be non-null.
        final Bitmap[] bmResult = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bmResult[0] = nColorizeImage(srcImage, color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
            }
        }, null);
        return bmResult[0];
    }

    /**
     * 根据裁剪矩形范围求取原图内的矩形范围信息
     *
     * @param Rect        原图矩形
     * @param CropRect    裁剪矩形
     * @param BGTempWidth 原图宽度
     * @param BGTempHeigh 原图高度
     * @return 原图内矩形信息
     */
    public static MTIKRectF getFullRectFromCrop(MTIKRectF Rect, MTIKRectF CropRect, int BGTempWidth,
                                                int BGTempHeigh) {
        // Thin pass-through: no argument checks and no conversion, so null rectangles reach
        // nGetFullRectFromCrop as they are.
        return nGetFullRectFromCrop(Rect, CropRect, BGTempWidth, BGTempHeigh);
    }

    /**
     * Returns null, so getFullRectFromCrop returns null for every input.
     */
    private static MTIKRectF nGetFullRectFromCrop(MTIKRectF Rect, MTIKRectF CropRect, int BGTempWidth,
                                                         int BGTempHeigh) { return null; }

    /**
     * 已废弃接口，请使用 float 参数的 getBGRectFromDisplayView
     * <p>
     * 根据显示矩形获取图像矩形
     *
     * @param rfDisplay           显示矩形
     * @param fDisToBGFactor      缩放因子
     * @param nDisplaySizeWidth   显示图像宽度
     * @param nDisplaySizeHeight  显示图像高度
     * @param nSrcOrResultWidth   图像宽度
     * @param nSrcOrResultHeight  图像高度
     * @return MTIKRectF
     */
    @Deprecated
    public static MTIKRectF getBGRectFromDisplayView(MTIKRectF rfDisplay, float fDisToBGFactor, int nDisplaySizeWidth,
                                                     int nDisplaySizeHeight, int nSrcOrResultWidth, int nSrcOrResultHeight) {
        // The int sizes are widened to float to match nGetBGRectFromDisplayView, so this overload
        // and the float overload reach the same native method. For example, 1080 becomes 1080.0f.
        return nGetBGRectFromDisplayView(rfDisplay, fDisToBGFactor, nDisplaySizeWidth,
                nDisplaySizeHeight, nSrcOrResultWidth, nSrcOrResultHeight);
    }

    /**
     * 生成模糊画笔的 mask
     *
     * @param maskSize mask 大小
     * @param hardness 硬度
     * @return mask 图
     */
    public static Bitmap getBlurPenMask(final int maskSize, final float hardness) {
        // The result is read back from the one-slot array after runSync, as in
        // blendImageWithBackground.
        final Bitmap[] m_BGTempbm = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                m_BGTempbm[0] = nGetBlurPenMask(maskSize, hardness);
            }
        }, null);
        return m_BGTempbm[0];
    }


    /**
     * 选择需要的剪切图像
     *
     * @param src        原图
     * @param cropOffset 需要剪切的图像位置
     * @return 指定位置的剪切图像
     */
    public static Bitmap getCropImage(Bitmap src, MTIKRectF cropOffset) {
        // Unlike bmpScaleWithMaxLength, there is no null or recycled check here, so validating src
        // and cropOffset is the caller's job.
        return nGetCropImage(src, cropOffset);
    }

    /**
     * 按 mask 文件裁剪图像
     *
     * @param sourceBitmap 原图
     * @param MaskPath     mask 路径
     * @param cropRectF    裁剪矩形
     * @param channelType  mask 通道
     * @return 裁剪结果
     */
    public static Bitmap getCropImageWithMask(Bitmap sourceBitmap, String MaskPath, MTIKRectF cropRectF, MTIKColor.MTIKMaskChannelType channelType) {
        // The channel is sent as its enum ordinal, so the native value depends on the declaration
        // order of MTIKMaskChannelType's constants; a null channelType throws NullPointerException
        // here.
        return nGetCropImageWithMask(sourceBitmap, MaskPath, cropRectF, channelType.ordinal());
    }


    /**
     * 按 mask 图裁剪图像
     *
     * @param sourceBitmap 原图
     * @param maskBitmap   mask 图
     * @param cropRectF    裁剪矩形
     * @param channelType  mask 通道
     * @return 裁剪结果
     */
    public static Bitmap getCropImageWithMaskImage(Bitmap sourceBitmap, Bitmap maskBitmap, MTIKRectF cropRectF, MTIKColor.MTIKMaskChannelType channelType) {
        // Same ordinal mapping as getCropImageWithMask, but the mask arrives as a Bitmap instead
        // of a file path.
        return nGetCropImageWithMaskImage(sourceBitmap, maskBitmap, cropRectF, channelType.ordinal());
    }

    /**
     * 膨胀 mask 图
     *
     * @param DilateMask 输入图片
     * @param radius     半径
     * @return 处理后的图片，输入为 null 时返回 null
     */
    public static Bitmap getDilateMask(Bitmap DilateMask, float radius) {
        // Only null is rejected; a recycled or zero-sized bitmap still reaches nGetDilateMask.
        if (DilateMask == null) {
            return null;
        }
        return nGetDilateMask(DilateMask, radius);
    }


    /**
     * 已废弃接口，请使用 float 参数的 getDisplayViewRectFromBG
     * <p>
     * 根据图像矩形获取显示矩形
     *
     * @param rfSrcOrResultView   原图或功能结果图像矩形
     * @param fDisToBGFactor      缩放因子
     * @param nDisplayWndSizeX    显示图像宽度
     * @param nDisplayWndSizeY    显示图像高度
     * @param SrcOrResultWidth    图像宽度
     * @param SrcOrResultHeight   图像高度
     * @return MTIKRectF
     */
    @Deprecated
    public static MTIKRectF getDisplayViewRectFromBG(MTIKRectF rfSrcOrResultView, float fDisToBGFactor,
                                                     int nDisplayWndSizeX, int nDisplayWndSizeY, int SrcOrResultWidth, int SrcOrResultHeight) {
        // Deprecated int form; the ints widen to float and the call lands on the same native
        // method as the float overload of getDisplayViewRectFromBG.
        return nGetDisplayViewRectFromBG(rfSrcOrResultView, fDisToBGFactor, nDisplayWndSizeX, nDisplayWndSizeY,
                SrcOrResultWidth, SrcOrResultHeight);
    }

    /**
     * 求图像某个通道的比例
     *
     * @param imgPath   图像路径
     * @param threshold 阈值
     * @param channel   通道
     * @param positive  筛选方向
     * @return 图像某个通道的比例
     */
    public static float getImageChannelRatio(String imgPath, float threshold, int channel, boolean positive) {
        // positive is forwarded as the native parameter named equal; the threshold and channel
        // index are passed unchanged.
        return nGetImageChannelRatio(imgPath, threshold, channel, positive);
    }

    /**
     * 计算最大内接矩形
     *
     * @param MinimumCircumscribedRect 外切矩形
     * @param BGWidth                  图像的宽度
     * @param BGHeight                 图像的高度
     * @return 最大矩形
     */
    public static MTIKRectF getInnerRectFromBG(MTIKRectF MinimumCircumscribedRect, int BGWidth, int BGHeight) {
        // Direct pass-through to nGetInnerRectFromBG with no checks.
        return nGetInnerRectFromBG(MinimumCircumscribedRect, BGWidth, BGHeight);
    }

    /**
     * 灰度图转Rgba8888.
     *
     * @param grayBitmap 灰度图
     * @param isInverse  是否进行反转
     * @return 透明度图
     */
    public static Bitmap grayToRgba8888(Bitmap grayBitmap, boolean isInverse) {
        // Rejects null, recycled and zero-sized bitmaps before the native call, returning null in
        // each case.
        if (grayBitmap == null || grayBitmap.isRecycled() || grayBitmap.getWidth() <= 0 || grayBitmap.getHeight() <= 0) {
            return null;
        }
        return nativeGrayToRgba8888(grayBitmap, isInverse);
    }

    /**
     * 判断 bitmap 的 alpha 通道是否全部为 0.
     *
     * @param bitmap 输入 bitmap
     * @return 如果 bitmap 的 alpha 通道全部为 0 返回 true，否则返回 false.
     */
    public static boolean isAlphaAllZero(Bitmap bitmap) {
        // No null check; whatever nIsAlphaAllZero answers is returned as is, and it returns false.
        return nIsAlphaAllZero(bitmap);
    }
    /**
     * 判断 bitmap 的某个颜色通道是否全部为 0.
     *
     * @param bitmap 输入 bitmap
     * @param type   颜色通道
     * @return 如果 bitmap 的该颜色通道全部为 0 返回 true，否则返回 false.
     */
    public static boolean isChannelAllZero(Bitmap bitmap, MTIKColor.MTIKMaskChannelType type){
       // The channel is passed by ordinal, as in getCropImageWithMask; a null type throws
       // NullPointerException.
       return nIsChannelAllZero(bitmap,type.ordinal());
    }

    /**
     * 混合原始图像和功能得到的结果图像
     *
     * @param original_bitmap 原图
     * @param result_bitmap   结果图像
     * @param alpha           结果图的不透明度
     * @param ViewSize        绘制视图的大小
     * @param InterpolateMode 图像拉伸算法
     * @return 返回结果
     */
    public static Bitmap mixOriginAndResultImage(Bitmap original_bitmap, Bitmap result_bitmap, float alpha,
                                                 Size ViewSize, int InterpolateMode) {

        // ViewSize is split into width and height for the native call, so it must be non-null.
        return nMixOriginAndResultImage(original_bitmap, result_bitmap, alpha, ViewSize.getWidth(),
                ViewSize.getHeight(), InterpolateMode);
    }
    /**
     * NegativeChannelAlpha.
     *
     * @param srcImage 原图
     * @param color    颜色
     * @return 处理后的图片
     */
    public static Bitmap negativeChannelAlpha(final Bitmap srcImage, final MTIKColor color) {
        // Same runSync result-carrying pattern as colorizeImage; color must be non-null.
        final Bitmap[] bmResult = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bmResult[0] = nNegativeChannelAlpha(srcImage, color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
            }
        }, null);
        return bmResult[0];
    }

    /**
     * 归一化 Alpha
     *
     * @param srcImage 原图
     * @param thresh   阈值
     * @return 处理后的图片
     */
    public static Bitmap normalizeAlpha(final Bitmap srcImage, final int thresh) {
        // thresh is forwarded unchanged as an int.
        final Bitmap[] bmResult = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bmResult[0] = nNormalizeAlpha(srcImage, thresh);
            }
        }, null);
        return bmResult[0];
    }

    /**
     * removeMaskFromMask.
     *
     * @param originMask 原mask
     * @param removeMask 需要从原mask中去除的mask图
     * @param listener   complete
     */
    public static void removeMaskFromMask(final Bitmap originMask, final Bitmap removeMask,
                                          final MTIKComplete.completeWithBitmap listener) {
        // No value is returned. The result reaches the caller only through listener, from inside
        // the runnable handed to runAsync.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final Bitmap resultBitmap = nRemoveMaskFromMask(originMask, removeMask);
                // With a null listener the call still runs, but its result is discarded.
                if (listener != null) {
                    listener.complete(resultBitmap);
                }
            }
        }, null);
    }

    /**
     * removeMaskFromMaskByPath.
     *
     * @param originMaskPath 原mask
     * @param removeMaskPath 需要从原mask中去除的mask图
     * @param listener       complete
     */
    public static void removeMaskFromMaskByPath(final String originMaskPath, final String removeMaskPath,
                                                final MTIKComplete.completeWithBitmap listener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Path-based twin of removeMaskFromMask with the same delivery rules through the
                // listener.
                final Bitmap resultBitmap = nRemoveMaskFromMaskByPath(originMaskPath, removeMaskPath);
                if (listener != null) {
                    listener.complete(resultBitmap);
                }
            }
        }, null);
    }

    /**
     * 根据Mask值分割并处理Mask图.
     *
     * @param maskImage   蒙版图
     * @param blurRadius  模糊半径
     * @param maskValues  值数组
     * @param needErode   是否需要腐蚀
     * @param granularity granularity
     * @param <T>         Bitmap 或 NativeBitmap
     * @return 值对应的mask图
     */
    public static <T> ArrayList<?> separateAndImproveMaskByValue(T maskImage, int blurRadius, int[] maskValues, boolean needErode, boolean granularity) {
        // The type parameter is only a hint: the branch is picked at run time by instanceof, and
        // any type other than Bitmap or NativeBitmap is logged and returns null.
        if (maskImage == null) {
            MTIKLog.e(TAG, "maskImage is null.");
            return null;
        }
        if (maskImage instanceof Bitmap) {
            Bitmap[] result = nSeparateAndImproveMaskBitmapByValue((Bitmap) maskImage, blurRadius, maskValues, needErode, granularity);
            // An empty array is treated the same as null and yields null, never an empty list.
            if (result == null || result.length == 0) {
                MTIKLog.e(TAG, "result is null.");
                return null;
            } else {
                // Copied into a new ArrayList so the caller gets a resizable list rather than the
                // fixed-size view from Arrays.asList.
                return new ArrayList<>(Arrays.asList(result));
            }
        } else if (maskImage instanceof NativeBitmap) {
            // The NativeBitmap is passed by its native handle. The result comes back as a flat
            // long array, not as objects.
            long[] resultArray = nSeparateAndImproveMaskNativeBitmapByValue(((NativeBitmap) maskImage).nativeInstance(), blurRadius, maskValues, needErode, granularity);
            if (resultArray == null || resultArray.length == 0) {
                MTIKLog.e(TAG, "result is null.");
                return null;
            } else {
                // A length that is not a multiple of three is only logged. Because the loop runs
                // length / 3 times, 7 values yield two bitmaps and the seventh value is ignored.
                if (resultArray.length % 3 != 0) {
                    MTIKLog.e(TAG, "resultArray.length % 3 != 0.");
                }
                // 每三个值为一组：实例、宽、高
                ArrayList<NativeBitmap> resultNativeInstanceArray = new ArrayList<>();
                NativeBitmap result = null;
                for (int i = 0; i < resultArray.length / 3; i++) {
                    // Each group of three is read as handle, width, height; width and height are
                    // narrowed from long to int by the cast.
                    result = NativeBitmap.newNativeBitmapBy(resultArray[i * 3], (int) resultArray[i * 3 + 1], (int) resultArray[i * 3 + 2]);
                    resultNativeInstanceArray.add(result);

                }
                return resultNativeInstanceArray;
            }
        } else {
            MTIKLog.e(TAG, "maskImage is error type.");
            return null;
        }
    }

    /**
     * 根据Mask值分割并处理Mask图.
     *
     * @param maskImage   蒙版图
     * @param blurRadius  模糊半径
     * @param maskValues  值数组
     * @param needErode   是否需要腐蚀
     * @param granularity granularity
     * @param <T>         Bitmap 或 NativeBitmap
     * @return map， <mask值，对应的mask图>
     */
    public static <T> Map<Integer, ?> separateAndImproveMaskByValueMap(T maskImage, int blurRadius, int[] maskValues, boolean needErode, boolean granularity) {
        if (maskImage == null) {
            MTIKLog.e(TAG, "maskImage is null.");
            return null;
        }
        if (maskImage instanceof Bitmap) {
            // For Bitmap input the native map is returned as is, keyed by mask value; an empty map
            // yields null.
            Map<Integer, Bitmap> result = nSeparateAndImproveMaskBitmapByValueMap((Bitmap) maskImage, blurRadius, maskValues, needErode, granularity);
            if (result == null || result.isEmpty()) {
                MTIKLog.e(TAG, "result is null.");
                return null;
            } else {
                return result;
            }
        } else if (maskImage instanceof NativeBitmap) {
            // Each map value is expected to be a long array read as handle, width, height, the
            // same layout as one group in separateAndImproveMaskByValue.
            Map<Integer, long[]> resultMap = nSeparateAndImproveMaskNativeBitmapByValueMap(((NativeBitmap) maskImage).nativeInstance(), blurRadius, maskValues, needErode, granularity);
            if (resultMap == null || resultMap.size() == 0) {
                MTIKLog.e(TAG, "result is null.");
                return null;
            } else {
                HashMap<Integer, NativeBitmap> resultNativeInstanceMap = null;
                resultNativeInstanceMap = new HashMap<>();
                for (Map.Entry<Integer, long[]> entry : resultMap.entrySet()) {
                    Integer key = entry.getKey();
                    long[] resultArray = entry.getValue();
                    // Only indexes 0 to 2 are read, so a value shorter than three elements throws
                    // ArrayIndexOutOfBoundsException.
                    NativeBitmap result = NativeBitmap.newNativeBitmapBy(resultArray[0], (int) resultArray[1], (int) resultArray[2]);
                    resultNativeInstanceMap.put(key, result);
                }

                // The keys from the native map are kept unchanged, so each NativeBitmap stays
                // under its mask value.
                return resultNativeInstanceMap;
            }
        } else {
            MTIKLog.e(TAG, "maskImage is error type.");
            return null;
        }


    }

    /**
     * SwapChannelRedAlpha.
     *
     * @param srcImage 原图
     * @param color    颜色
     * @return maskBitmap
     */
    public static Bitmap swapChannelRedAlpha(final Bitmap srcImage, final MTIKColor color) {
        final Bitmap[] bmResult = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // color must be non-null; its four channels are passed as floats.
                bmResult[0] = nSwapChannelRedAlpha(srcImage, color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
            }
        }, null);
        return bmResult[0];
    }

    /**
     * 获取水印 mask 图.
     *
     * @param srcWidth   原图宽度
     * @param srcHeight  原图高度
     * @param maskBitmap mask 图
     * @return 结果图，mask 为 null 时返回 null
     */
    public Bitmap getWatermarkMaskImage(final int srcWidth, final int srcHeight, final Bitmap maskBitmap) {
        // Instance method, unlike the rest of this class, so it needs an
        // MTIKStaticEffectsImageProcess object; a null mask returns null before runSync.
        if (maskBitmap == null) {
            return null;
        }
        final Bitmap[] bmResult = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bmResult[0] = nGetWatermarkMaskImage(srcWidth, srcHeight, maskBitmap);
            }
        }, null);
        return bmResult[0];
    }

    /**
     * 混合水印图.
     *
     * @param bitmap     原图
     * @param maskBitmap mask 图
     * @return 结果图，任一输入为 null 时返回原图
     */
    public Bitmap getWatermarkMixImage(Bitmap bitmap, final Bitmap maskBitmap) {
        // If either input is null, bitmap is returned untouched. Otherwise it is replaced by the
        // native result, which may be null.
        if (bitmap != null && maskBitmap != null) {
            final Bitmap[] bmResult = new Bitmap[1];
            // A final copy is needed because bitmap itself is reassigned below, so it is not
            // effectively final and cannot be captured by the runnable.
            final Bitmap srcBitmap = bitmap;
            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
                    bmResult[0] = nGetWatermarkMixImage(srcBitmap, maskBitmap);
                }
            }, null);
            bitmap = bmResult[0];
        }
        return bitmap;
    }

    /**
     * Returns null; used only by getWatermarkMaskImage.
     */
    public Bitmap nGetWatermarkMaskImage(int width, int height, Bitmap maskImage) { return null; }

    /**
     * Returns null, so getWatermarkMixImage returns null whenever both inputs are non-null.
     */
    public Bitmap nGetWatermarkMixImage(Bitmap back, Bitmap surface) { return null; }

    //计算平均人脸亮度
    private static int[] nativeAvgFaceBright(long Face, long pFace2DDat, int nCanthusType) { return null; }


    /**
     * The four colour floats arrive in red, green, blue, alpha order, as unpacked from MTIKColor
     * in blendImageWithBackground.
     */
    public static Bitmap nBlendImageWithBackground(Bitmap srcImage, Bitmap backGroundImage, float bgColor1, float bgColor2, float bgColor3, float bgColor4) { return null; }


    public static Bitmap nBmpScaleWithMaxLength(Bitmap b, int maxlength) { return null; }

    public static Bitmap nChangeSrcEffectForMask(String str1, String str2, float alpha, float bgColor1, float bgColor2, float bgColor3, float bgColor4) { return null; }

    public static Bitmap nColorizeImage(Bitmap color, float fred, float fgreen, float fblue, float falpha) { return null; }

    public static Bitmap nGetBlurPenMask(int maskSize, float hardness) { return null; }

    private static MTIKRectF nGetBGRectFromDisplayView(MTIKRectF rfDisplay,
                                                              float fDisToBGFactor, float nDisplaySizeWidth,
                                                              float nDisplaySizeHeight, float nSrcOrResultWidth, float nSrcOrResultHeight) { return null; }

    private static MTIKRectF nGetDisplayViewRectFromBG(MTIKRectF rfSrcOrResultView,
                                                              float fDisToBGFactor, float nDisplayWndSizeX,
                                                              float nDisplayWndSizeY, float SrcOrResultWidth, float SrcOrResultHeight) { return null; }

    public static Bitmap nGetCropImage(Bitmap bmp, MTIKRectF crop_re) { return null; }

    public static Bitmap nGetCropImageWithMask(Bitmap sourceBitmap, String maskPath, MTIKRectF destRect, int channelTypeValue) { return null; }

    public static Bitmap nGetCropImageWithMaskImage(Bitmap sourceBitmap, Bitmap maskImage, MTIKRectF destRect, int channelTypeValue) { return null; }

    public static Bitmap nGetDilateMask(Bitmap DilateMask, float radius) { return null; }


    /**
     * Returns 0, which getImageChannelRatio returns to its caller.
     */
    private static float nGetImageChannelRatio(String img_path, float threshold, int channel, boolean equal) { return 0; }

    private static MTIKRectF nGetInnerRectFromBG(MTIKRectF MinimumCircumscribedRect, int BGWidth, int BGHeight) { return null; }

    /**
     * Both all-zero checks return false, which their public wrappers pass on.
     */
    public static boolean nIsAlphaAllZero(Bitmap bitmap) { return false; }
    public static boolean nIsChannelAllZero(Bitmap bitmap, int channelTypeValue) { return false; }

    public static Bitmap nMixOriginAndResultImage(Bitmap original_bitmap, Bitmap result_bitmap,
                                                         float alpha, int ViewSizeWidth, int ViewSizeHeight, int InterpolateMode) { return null; }

    public static Bitmap nMixOriginAndResultImageWithPath(String original_bitmap_path, String result_bitmap_path,
                                                                 float alpha, int ViewSizeWidth, int ViewSizeHeight, int InterpolateMode) { return null; }

    public static Bitmap nNegativeChannelAlpha(Bitmap b, float red, float green, float blue, float alpha) { return null; }

    public static Bitmap nNormalizeAlpha(Bitmap b, int thresh) { return null; }

    public static Bitmap nRemoveMaskFromMask(Bitmap originMask, Bitmap removeMask) { return null; }

    public static Bitmap nRemoveMaskFromMaskByPath(String originMaskPath, String removeMaskPath) { return null; }

    private static Bitmap[] nSeparateAndImproveMaskBitmapByValue(Bitmap maskImage, int blurRadius,
                                                                        int[] maskValues, boolean needErode, boolean granularity) { return null; }

    private static Map<Integer, Bitmap> nSeparateAndImproveMaskBitmapByValueMap(Bitmap maskImage, int blurRadius,
                                                                                      int[] maskValues, boolean needErode, boolean granularity) { return null; }


    private static long[] nSeparateAndImproveMaskNativeBitmapByValue(long maskImage, int blurRadius,
                                                                            int[] maskValues, boolean needErode, boolean granularity) { return null; }

    private static Map<Integer, long[]> nSeparateAndImproveMaskNativeBitmapByValueMap(long maskImage, int blurRadius,
                                                                                             int[] maskValues, boolean needErode, boolean granularity) { return null; }

    public static Bitmap nSwapChannelRedAlpha(Bitmap b, float red, float green, float blue, float alpha) { return null; }

    /**
     * 灰度图转Rgba8888.
     *
     * @param grayBitmap 灰度图
     * @param inverse    是否进行反转
     * @return Bitmap 透明度图
     */
    public static Bitmap nativeGrayToRgba8888(Bitmap grayBitmap, boolean inverse) { return null; }

    /**
     * Buffer form used only by grayToRgba8888(ByteBuffer, ...), which makes sure the buffer is
     * direct before calling it.
     */
    private static Bitmap nativeGrayToRgba8888(ByteBuffer byteBuffer, int width, int height, boolean inverse) { return null; }

    /**
     * Float form of the display-to-image mapping; it shares nGetBGRectFromDisplayView with the
     * deprecated int overload.
     */
    public static MTIKRectF getBGRectFromDisplayView(MTIKRectF rfDisplay,
                                                     float fDisToBGFactor, float nDisplaySizeWidth,
                                                     float nDisplaySizeHeight, float nSrcOrResultWidth, float nSrcOrResultHeight) {
        return nGetBGRectFromDisplayView(rfDisplay, fDisToBGFactor, nDisplaySizeWidth,
                nDisplaySizeHeight, nSrcOrResultWidth, nSrcOrResultHeight);
    }

    public static MTIKRectF getDisplayViewRectFromBG(MTIKRectF rfSrcOrResultView,
                                                     float fDisToBGFactor, float nDisplayWndSizeX,
                                                     float nDisplayWndSizeY, float SrcOrResultWidth, float SrcOrResultHeight) {
        return nGetDisplayViewRectFromBG(rfSrcOrResultView, fDisToBGFactor, nDisplayWndSizeX, nDisplayWndSizeY,
                SrcOrResultWidth, SrcOrResultHeight);
    }

    /**
     * Path-based overload. It reaches nMixOriginAndResultImageWithPath, and ViewSize must be
     * non-null.
     */
    public static Bitmap mixOriginAndResultImage(String original_bitmap_path, String result_bitmap_path,
                                                 float alpha, Size ViewSize, int InterpolateMode) {

        return nMixOriginAndResultImageWithPath(original_bitmap_path, result_bitmap_path, alpha, ViewSize.getWidth(),
                ViewSize.getHeight(), InterpolateMode);
    }

    /**
     * grayToRgba8888.
     *
     * @param grayData  灰度图
     * @param width     图片宽度
     * @param height    图片高度
     * @param isInverse isInverse
     * @return bitmap
     */
    public static Bitmap grayToRgba8888(ByteBuffer grayData, int width, int height, boolean isInverse) {
        // Non-positive sizes return null, whereas the later failure cases return an empty
        // ARGB_8888 bitmap of the requested size.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // The product is taken in long so a large size cannot wrap. For example, 50000 × 50000 =
        // 2.5e9 exceeds Integer.MAX_VALUE and is caught below.
        long total_pixels = (long) width * (long) height;

        if (total_pixels <= 0 || total_pixels > Integer.MAX_VALUE) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        int numPixels = (int) total_pixels;

        // One byte per pixel is required. For example, 100 × 50 needs a capacity of at least 5000,
        // and anything smaller gets the empty bitmap.
        if (grayData == null || grayData.capacity() < numPixels) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        // 本地方法需要 direct buffer，非 direct 时复制一份
        if (!grayData.isDirect()) {
            // duplicate shares the bytes but has its own position and limit, so clearing and
            // limiting it leaves the caller's buffer untouched. The copy starts at index 0
            // whatever the caller's position was. The casts to Buffer call the Buffer methods
            // directly rather than the ByteBuffer overrides that newer Java versions add.
            ByteBuffer temp = grayData.duplicate();
            ((Buffer) temp).clear();
            if (temp.remaining() < numPixels) {
                return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            ((Buffer) temp).limit(numPixels);
            // The direct copy holds exactly numPixels bytes because the duplicate was limited to
            // numPixels first; after the copy it is rewound so reading starts at index 0.
            grayData = ByteBuffer.allocateDirect(numPixels);
            grayData.put(temp);
            ((Buffer) grayData).rewind();
        }

        // Reached with a direct buffer of at least numPixels bytes, either the caller's own or the
        // copy.
        return nativeGrayToRgba8888(grayData, width, height, isInverse);
    }
}
