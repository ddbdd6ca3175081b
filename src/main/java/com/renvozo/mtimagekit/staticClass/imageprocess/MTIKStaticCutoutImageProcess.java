// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.staticClass.imageprocess;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.param.MTIKAiFillImageType;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKStickerAreaOptInfo;
import com.renvozo.mtimagekit.param.MTIKTextureLocateStatus;

import java.util.ArrayList;

/**
 * Exposes mask, cutout, fill, sticker-placement and face-alignment operations as public wrappers
 * around private n-prefixed methods. Most wrappers first reject or repair bad inputs. They then
 * flatten Android types into primitive arrays in fixed orders: PointF as x,y pairs, RectF and Rect
 * as left,top,right,bottom, and Size as width,height. Each wrapper makes one private call and
 * handles a null result in its own way. Some hand back an input bitmap, some return null or an
 * empty list, and some pass the raw result through. The class keeps no state beyond its log tag.
 * getAreaOptInfo is the only method that runs its call through a manager's private context.
 */
public class MTIKStaticCutoutImageProcess extends NativeBaseClass {
    /**
     * Log tag for every MTIKLog.e call below; it is the only instance field, so the instance
     * methods depend only on their arguments.
     */
    private String TAG = "MTIKStaticCutoutImageProcess";

    public static class MTIKCutoutImage {
        /**
         * Starts null and is set only on the success path of the two cutout methods, so a returned
         * holder always has it filled.
         */
        public Bitmap mCutoutImage = null;
        /**
         * Area of the cutout in base-bitmap coordinates, converted from the centre-and-size array
         * the private call returns.
         */
        public RectF mCutoutImageRect;
    }

    /**
     * 获取抠图图片去除空白区域的边界框
     *
     * @param bitmap                 抠图图片
     * @param transparentPixelOffset 透明像素偏移量：对于空白区域设定阈值，小于该值认定为空白
     * @param blurSize               模糊大小，用于平滑边缘
     * @param blurThreshold          模糊阈值
     * @return 边界框数据，bitmap 为空时返回 null
     */
    public static float[] getImageCutoutRect(Bitmap bitmap, int transparentPixelOffset, int blurSize, boolean blurThreshold) {
        // Only the bitmap is checked; the three tuning values pass through unvalidated.
        if (bitmap == null) {
            return null;
        }
        // Arguments bind by position to nGetImageCutoutRect's mask, minValue, maxValue and
        // useLinear, so transparentPixelOffset arrives as minValue and blurSize as maxValue.
        return nGetImageCutoutRect(bitmap, transparentPixelOffset, blurSize, blurThreshold);
    }

    /**
     * 判断掩码中是否存在涂抹痕迹
     *
     * @param maskBitmap    掩码
     * @param maxSmearCount 涂抹上限
     * @return
     */
    public boolean hasSmearOnBitmapWidthThreshold(Bitmap maskBitmap, int maxSmearCount) {
        // No null check and no fallback: a null mask goes straight to the private call, and its
        // boolean is returned as is.
        return nHasSmearOnBitmapWidthCount(maskBitmap, maxSmearCount);
    }

    /**
     * 掩码叠加
     *
     * @param maskBitmapList
     * @return 返回叠加后的掩码图像
     */
    public Bitmap maskOverlay(ArrayList<Bitmap> maskBitmapList) {
        // A null list yields null, but an empty list still goes through as a zero-length array.
        if (maskBitmapList == null) {
            return null;
        }

        // toArray into a pre-sized array keeps list order, so the overlay receives the masks in
        // the same order as the list.
        Bitmap[] maskArray = new Bitmap[maskBitmapList.size()];
        maskBitmapList.toArray(maskArray);
        return nOverlayMask(maskArray);
    }

    /**
     * 对掩码进行去模糊处理
     *
     * @param maskBitmap
     * @param smearSize  涂抹域值：用于判断是否为涂抹区域
     * @param maxThreads 最大运行次数
     * @param isMultiple 是否是多选
     * @return 返回去模糊后的掩码图像，失败时返回原掩码
     */
    public Bitmap emergenceMask(Bitmap maskBitmap, int smearSize, int maxThreads, boolean isMultiple) {
        // Binds by position to scale, loop and needFilter, so smearSize becomes scale, maxThreads
        // becomes loop and isMultiple becomes needFilter.
        Bitmap bitmap = nEmergenceMask(maskBitmap, smearSize, maxThreads, isMultiple);
        // The fallback returns the very same object that was passed in, so a caller can test
        // result == maskBitmap to see that no new bitmap was produced.
        if (bitmap == null) {
            return maskBitmap;
        }
        return bitmap;
    }

    /**
     * 获取抠图渲染需要的数据
     *
     * @param leftbaseBitmap 左边底图
     * @param mask           抠图掩码
     * @param maskPadding    掩码扩边长度
     * @return 返回切割出的图像及其在底图中的区域rect
     */
    public MTIKCutoutImage getSubSrcWithMask(Bitmap leftbaseBitmap, Bitmap mask, float maskPadding) {
        // The empty NativeBitmap is created first and its handle is passed in as the output
        // target. The return value carries only the rectangle, and the pixels are read back from
        // this object afterwards.
        NativeBitmap nativeBitmap = NativeBitmap.createBitmap();
        float[] srcRect = nGetSubSrcWithMask(leftbaseBitmap, mask, maskPadding, nativeBitmap.nativeInstance());

        MTIKCutoutImage cutoutImage = null;
        // Each check guards a separate failure. A null array or a length other than 4 means no
        // rectangle, and a width of 0 means nothing was written into the NativeBitmap. In each of
        // these cases the method returns null.
        if (srcRect != null && srcRect.length == 4 && nativeBitmap.getWidth() > 0) {
            int nWidth = leftbaseBitmap.getWidth();
            int nHeight = leftbaseBitmap.getHeight();
            cutoutImage = new MTIKCutoutImage();
            RectF rectF = new RectF();
            // The four floats are read as centre x, centre y, width and height. For example, {50,
            // 40, 20, 10} gives left 40, right 60, top 35 and bottom 45.
            rectF.left = srcRect[0] - srcRect[2] / 2;
            rectF.right = srcRect[0] + srcRect[2] / 2;
            rectF.top = srcRect[1] - srcRect[3] / 2;
            rectF.bottom = srcRect[1] + srcRect[3] / 2;

            // The image is fetched before recycling, and recycle runs only while isRecycled still
            // reports false.
            cutoutImage.mCutoutImage = nativeBitmap.getImage();
            cutoutImage.mCutoutImageRect = rectF;
            if (!nativeBitmap.isRecycled()) {
                nativeBitmap.recycle();
            }
        }
        return cutoutImage;
    }

    /**
     * 获取抠图渲染需要的数据（乘积合成）
     *
     * @param leftbaseBitmap 左边底图
     * @param mask           抠图掩码
     * @param maskPadding    掩码扩边长度
     * @param detecter       是否对mask取反
     * @return 返回切割出的图像及其在底图中的区域rect
     */
    public MTIKCutoutImage nGetSubSrcWithMaskMultiply(Bitmap leftbaseBitmap, Bitmap mask, float maskPadding, boolean detecter) {
        // Follows the same flow as getSubSrcWithMask, with the same centre-and-size conversion and
        // the same null cases. The only difference is that detecter is passed to the private call.
        NativeBitmap nativeBitmap = NativeBitmap.createBitmap();
        float[] srcRect = nGetSubSrcWithMaskMultiply(leftbaseBitmap, mask, maskPadding, nativeBitmap.nativeInstance(), detecter);

        MTIKCutoutImage cutoutImage = null;
        if (srcRect != null && srcRect.length == 4 && nativeBitmap.getWidth() > 0) {
            int nWidth = leftbaseBitmap.getWidth();
            int nHeight = leftbaseBitmap.getHeight();
            cutoutImage = new MTIKCutoutImage();
            RectF rectF = new RectF();
            rectF.left = srcRect[0] - srcRect[2] / 2;
            rectF.right = srcRect[0] + srcRect[2] / 2;
            rectF.top = srcRect[1] - srcRect[3] / 2;
            rectF.bottom = srcRect[1] + srcRect[3] / 2;

            cutoutImage.mCutoutImage = nativeBitmap.getImage();
            cutoutImage.mCutoutImageRect = rectF;
            if (!nativeBitmap.isRecycled()) {
                nativeBitmap.recycle();
            }
        }
        return cutoutImage;
    }

    /**
     * 对掩码恢复原图尺寸
     *
     * @param maskBitmap  掩码
     * @param cutRect     裁切区域，left,top,right,bottom
     * @param cutImg      输入掩码宽高
     * @param outputWH    原图宽高
     * @return 返回恢复尺寸后掩码
     */
    public Bitmap recoverMaskCV(Bitmap maskBitmap, Rect cutRect, Size cutImg, Size outputWH) {
        // The Rect is flattened as left, top, right, bottom and each Size as width, height. None
        // of them is null-checked, so a null cutRect, cutImg or outputWH throws
        // NullPointerException while the arrays are built.
        return nRecoverMaskCV(maskBitmap, new int[]{cutRect.left, cutRect.top, cutRect.right, cutRect.bottom}, new int[]{cutImg.getWidth(), cutImg.getHeight()}, new int[]{outputWH.getWidth(), outputWH.getHeight()});
    }

    /**
     * 将掩码缩放到指定尺寸
     *
     * @param maskBitmap
     * @param inputImg
     * @return 缩放结果，尺寸不符或失败时返回 null
     */
    public Bitmap scaleImageCV(Bitmap maskBitmap, Size inputImg) {
        // Rejects null inputs and non-positive target sizes before any processing, logging the
        // problem and returning null.
        if ((maskBitmap == null) || (inputImg == null) || (inputImg.getWidth() <= 0) || (inputImg.getHeight() <= 0)) {
            MTIKLog.e(TAG, "param error.");
            return null;
        }

        Bitmap bitmap = nScaleImageCV(maskBitmap, inputImg.getWidth(), inputImg.getHeight());
        // The result must also match the requested size exactly; a bitmap of any other size is
        // discarded. A non-null return therefore always measures inputImg's width by height.
        if (bitmap == null || bitmap.getWidth() != inputImg.getWidth() || bitmap.getHeight() != inputImg.getHeight()) {
            MTIKLog.e(TAG, "error.");
            return null;
        }
        return bitmap;
    }

    /**
     * 获取抠像底图中的矩形
     *
     * @param mask
     * @return 矩形数据，mask 为空时返回 null
     */
    public static int[] getRectByCutMask(Bitmap mask) {
        if (mask == null) {
            return null;
        }

        // Passes a minValue of 0, so this overload behaves the same as getRectByCutMask(mask, 0).
        return nGetRectByCutMask(mask, 0);
    }

    /**
     * 获取抠像底图中的矩形
     *
     * @param mask
     * @param minValue 最小值
     * @return 矩形数据，mask 为空时返回 null
     */
    public static int[] getRectByCutMask(Bitmap mask, int minValue) {
        if (mask == null) {
            return null;
        }

        // Both overloads are static and need no instance; only the mask is checked, and minValue
        // passes through unchanged.
        return nGetRectByCutMask(mask, minValue);
    }

    /**
     * 设置掩码透明度
     *
     * @param maskBitmap
     * @param enable     透明度值
     * @param model      mode 参数
     * @return 处理结果，失败时返回原掩码
     */
    public Bitmap setMaskAlpha(Bitmap maskBitmap, int enable, int model) {
        // model binds to the private parameter named mode; maskBitmap is not null-checked before
        // the call.
        Bitmap bitmap = nSetMaskAlpha(maskBitmap, enable, model);
        if (bitmap == null) {
            return maskBitmap;
        }
        return bitmap;
    }

    /**
     * 按顺序点连线，组成区域，创建掩码
     *
     * @param width  掩码尺寸
     * @param height 掩码尺寸
     * @param points 点集合
     * @return
     */
    public Bitmap createMaskWithPoints(int width, int height, ArrayList<PointF> points, boolean reverse) {
        // size() <= 0 rejects only an empty list, so one or two points still pass this check.
        if (points == null || points.size() <= 0 || width <= 0 || height <= 0) {
            MTIKLog.e(TAG, "createMaskWithPoints param error.");
            return null;
        }

        // Points are interleaved as x0, y0, x1, y1 and so on; three points, for example, become
        // six floats. reverse is passed as the private inverse flag.
        float[] pointF = new float[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            PointF p = points.get(i);
            pointF[i * 2 + 0] = p.x;
            pointF[i * 2 + 1] = p.y;
        }
        return nCreateMaskWithPoints(width, height, pointF, reverse);
    }

    /**
     * 生成边缘柔化掩码
     *
     * @param points   结果掩码四个角坐标
     * @param maskSize 掩码尺寸
     * @return
     */
    public Bitmap createRoundMaskWithPoints(ArrayList<PointF> points, Size maskSize) {
        // At least four points are required. With more than four, only the first four are read and
        // the rest are ignored.
        if ((null == points) || (points.size() < 4) || (maskSize == null)) {
            MTIKLog.e(TAG, "param error.");
            return null;
        }

        // Fixed at eight floats: four x,y pairs in list order.
        float[] pointsArray = new float[8];
        for (int i = 0; i < 4; i++) {
            PointF point = points.get(i);
            pointsArray[i * 2 + 0] = point.x;
            pointsArray[i * 2 + 1] = point.y;
        }
        // The size goes in as a two-element float array of width and height.
        return nCreateRoundMaskWithPoints(pointsArray, new float[]{maskSize.getWidth(), maskSize.getHeight()});
    }

    /**
     * 该接口已弃用
     *
     * @deprecated
     */
    @Deprecated
    public Bitmap createRoundMaskWithRect(RectF rect, Size maskSize) {
        if (null == rect || maskSize == null) {
            MTIKLog.e(TAG, "param error.");
            return null;
        }

        // Corners are written as top-left, top-right, bottom-left and bottom-right, a Z order
        // rather than a walk around the edges. They are then fed to the same private call as
        // createRoundMaskWithPoints.
        float[] points = new float[8];
        points[0] = rect.left;
        points[1] = rect.top;

        points[2] = rect.right;
        points[3] = rect.top;

        points[4] = rect.left;
        points[5] = rect.bottom;

        points[6] = rect.right;
        points[7] = rect.bottom;
        return nCreateRoundMaskWithPoints(points, new float[]{maskSize.getWidth(), maskSize.getHeight()});
    }

    /**
     * 根据掩码和背景图，生成抠像图。
     *
     * @param baseBitmap base image
     * @param maskBitmap mask image
     * @param maskToFull 生成的图像是否为底图的大小
     * @return 抠像图，参数为空或失败时返回底图
     */
    public Bitmap getImageWithMask(Bitmap baseBitmap, Bitmap maskBitmap, boolean maskToFull) {
        // A missing input returns baseBitmap, which may itself be null; a missing mask and a
        // failed call give the caller the same object.
        if ((baseBitmap == null) || (maskBitmap == null)) {
            return baseBitmap;
        }

        Bitmap bitmap = nGetImageWithMask(baseBitmap, maskBitmap, maskToFull);
        if (bitmap == null) {
            return baseBitmap;
        }
        return bitmap;
    }

    /**
     * 给定图像和掩码列表，以及对应的贴纸区域，生成合成图像
     *
     * @param baseImg        背景图
     * @param maskList       掩码列表
     * @param xList          贴纸在背景中的位置列表，x分量
     * @param yList          贴纸在背景中的位置列表，y分量
     * @param stickerNumSize 贴纸数量
     * @return 合成图像
     */
    public Bitmap getImageWithGrid(Bitmap baseImg, ArrayList<Bitmap> maskList, int[] xList, int[] yList, int stickerNumSize) {
        // A null maskList becomes a null array rather than an empty one. baseImg, the coordinate
        // arrays and stickerNumSize are not checked here or against each other.
        Bitmap[] bitmaps = null;
        if (maskList != null) {
            bitmaps = new Bitmap[maskList.size()];
            maskList.toArray(bitmaps);
        }

        Bitmap bitmap = nGetImageWithGrid(baseImg, bitmaps, xList, yList, stickerNumSize);
        if (bitmap == null) {
            // On failure the background itself is returned, so the caller can tell failure from
            // success only by reference comparison.
            return baseImg;
        }
        return bitmap;
    }

    /**
     * 给定图像和掩码列表，以及对应的贴纸区域，生成掩码图像
     *
     * @param baseImg        背景图
     * @param maskList       掩码列表
     * @param xList          贴纸在背景中的位置列表，x分量
     * @param yList          贴纸在背景中的位置列表，y分量
     * @param stickerNumSize 贴纸数量
     * @return 合成图像
     */
    public Bitmap getMaskImageWithGrid(Bitmap baseImg, ArrayList<Bitmap> maskList, int[] xList, int[] yList, int stickerNumSize) {
        // Same packing as getImageWithGrid; the only difference is the call to
        // nGetMaskImageWithGrid.
        Bitmap[] bitmaps = null;
        if (maskList != null) {
            bitmaps = new Bitmap[maskList.size()];
            maskList.toArray(bitmaps);
        }

        Bitmap bitmap = nGetMaskImageWithGrid(baseImg, bitmaps, xList, yList, stickerNumSize);
        if (bitmap == null) {
            // On failure this returns the background image itself, not a mask.
            return baseImg;
        }
        return bitmap;
    }

    /**
     * 给定图像、掩码、和填充类型，生成填充图像
     *
     * @param baseImg           原始背景图像
     * @param fillImageTypeEnum 填充枚举类型
     * @param imageList         填充图像
     * @param xList             位置列表，x分量
     * @param yList             位置列表，y分量
     * @param maskListSize      掩码和位置数目
     * @return 填充结果图像
     */
    public Bitmap getFillImageWithGrid(Bitmap baseImg, MTIKAiFillImageType fillImageTypeEnum, ArrayList<Bitmap> imageList, int[] xList, int[] yList, int maskListSize) {
        Bitmap[] bitmaps = null;
        if (imageList != null) {
            bitmaps = new Bitmap[imageList.size()];
            imageList.toArray(bitmaps);
        }

        // ordinal() sends the constant's declaration position as an int. Reordering or inserting
        // MTIKAiFillImageType constants therefore changes the value passed. A null
        // fillImageTypeEnum throws NullPointerException here.
        Bitmap bitmap = nGetFillImageWithGrid(baseImg, fillImageTypeEnum.ordinal(), bitmaps, xList, yList, maskListSize);
        if (bitmap == null) {
            return baseImg;
        }
        return bitmap;
    }

    /**
     * 给定图像和填充类型，生成填充图像
     *
     * @param baseImg           原始背景图像
     * @param image             填充图像
     * @param fillImageTypeEnum 填充枚举类型
     * @return 填充结果图像，失败时返回原始背景图像
     */
    public Bitmap getRealFillImage(Bitmap baseImg, Bitmap image, MTIKAiFillImageType fillImageTypeEnum) {
        // Also sends ordinal(); neither bitmap is checked, and only a null result is handled, by
        // falling back to baseImg.
        Bitmap bitmap = nGetRealFillImage(baseImg, image, fillImageTypeEnum.ordinal());
        if (bitmap == null) {
            return baseImg;
        }
        return bitmap;
    }

    /**
     * 根据类别、身体框和人脸框，获取每个身体对应的人脸序号
     *
     * @param categoryList 类别列表，数量需与 bodyRectList 一致
     * @param bodyRectList 身体框列表
     * @param faceRectList 人脸框列表
     * @return 人脸序号列表，出错时返回空列表
     */
    public ArrayList<Integer> getFaceIndexFromBody(ArrayList<String> categoryList, ArrayList<RectF> bodyRectList, ArrayList<RectF> faceRectList) {
        // Created up front so that every early exit returns an empty list rather than null.
        ArrayList<Integer> indexList = new ArrayList<>();
        if (categoryList == null || bodyRectList == null || faceRectList == null) {
            MTIKLog.e(TAG, "param error.");
            return indexList;
        }
        // Categories and body boxes are parallel lists with one entry per body; the number of
        // faces may differ.
        if (categoryList.size() != bodyRectList.size()) {
            MTIKLog.e(TAG, "param error.");
            return indexList;
        }
        // An empty category list or an empty face list returns without calling the private method.
        if (categoryList.size() <= 0 || faceRectList.size() <= 0) {
            MTIKLog.e(TAG, "param error.");
            return indexList;
        }

        String[] categoryArray = categoryList.toArray(new String[0]);
        // Each RectF becomes four floats in the order left, top, right, bottom. Two bodies and
        // three faces, for example, give arrays of 8 and 12 floats.
        float[] bodyRectArray = new float[bodyRectList.size() * 4];
        float[] faceRectArray = new float[faceRectList.size() * 4];
        for (int i = 0; i < bodyRectList.size(); i++) {
            RectF rectF = bodyRectList.get(i);
            bodyRectArray[i * 4 + 0] = rectF.left;
            bodyRectArray[i * 4 + 1] = rectF.top;
            bodyRectArray[i * 4 + 2] = rectF.right;
            bodyRectArray[i * 4 + 3] = rectF.bottom;
        }
        for (int i = 0; i < faceRectList.size(); i++) {
            RectF rectF = faceRectList.get(i);
            faceRectArray[i * 4 + 0] = rectF.left;
            faceRectArray[i * 4 + 1] = rectF.top;
            faceRectArray[i * 4 + 2] = rectF.right;
            faceRectArray[i * 4 + 3] = rectF.bottom;
        }

        int[] faceIndexArray = nGetFaceIndexFromBody(categoryArray, bodyRectArray, faceRectArray);
        // The result must hold exactly one index per category entry; any other length is logged
        // and the whole result is discarded.
        if (faceIndexArray == null || faceIndexArray.length != categoryList.size()) {
            MTIKLog.e(TAG, "get error.");
            return indexList;
        }
        // Indices are boxed in the order returned, so entry i belongs to bodyRectList entry i.
        for (int faceIndex : faceIndexArray) {
            indexList.add(faceIndex);
        }
        return indexList;
    }

    /**
     * 对齐人脸框
     *
     * @return 对齐后的定位状态
     */
    public static MTIKFilterLocateStatus alignFaceRect(float[] alphaMaskBitmap, float[] rotateVec, float[] translateVec, float[] scaleVec, float[] unused, float[] unused2) {
        // Arguments bind by position to faceRect, faceRotate, faceTranslate, faceScale,
        // faceIntrinsicMatrixFloat and randCompFloat. alphaMaskBitmap therefore arrives as
        // faceRect, and the two unused arrays fill the last two slots.
        return nAlignFaceRect(alphaMaskBitmap, rotateVec, translateVec, scaleVec, unused, unused2);
    }

    /**
     * 裁剪透明区域
     *
     * @param inputFile  输入文件
     * @param resultFile 输出文件
     * @return
     */
    public static boolean cropTransparentAreas(String inputFile, String resultFile) {
        // Both paths pass through unchecked, so null strings reach the private call.
        return nCropTransparentAreas(inputFile, resultFile);
    }

    /**
     * 获取区域操作信息，在 manager 的上下文中同步执行
     *
     * @param nativeManagerInstance 实例
     * @param indexFaceRect 跟踪人脸结果
     * @param result  贴纸定位状态
     * @param resultMTIKTextureLocateStatus 纹理定位状态
     * @return 参数为空时返回 null
     */
    public static MTIKStickerAreaOptInfo getAreaOptInfo(MTIKManager nativeManagerInstance, float[] indexFaceRect, MTIKFilterLocateStatus result, MTIKTextureLocateStatus resultMTIKTextureLocateStatus) {
        // Any null argument ends the call before the manager's context is used.
        if (nativeManagerInstance == null || result == null || indexFaceRect == null || resultMTIKTextureLocateStatus == null) {
            return null;
        }
        
        // A one-element array carries the result out of the anonymous runnable, because a local
        // variable it captures must be effectively final and cannot be assigned inside it.
        final MTIKStickerAreaOptInfo[] resultHolder = new MTIKStickerAreaOptInfo[]{null};
        // runSync runs the work on the manager's private context. Reading resultHolder[0] right
        // afterwards relies on the runnable having finished before runSync returns.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The private call receives the raw handle from
                // getManagerInner().getNativeInstance(), not the MTIKManager object.
                resultHolder[0] = nGetAreaOptInfo(nativeManagerInstance.getManagerInner().getNativeInstance(), indexFaceRect, result, resultMTIKTextureLocateStatus);
            }
        }, nativeManagerInstance.getPrivateContext());
        return resultHolder[0];
    }

    /**
     * 根据画布尺寸获取区域操作信息
     * @param width 画布宽
     * @param height 画布高
     * @param indexFaceRect 人脸框
     * @param resultMTIKFilterLocateStatus 贴纸定位状态
     * @param resultMTIKTextureLocateStatus 纹理定位状态
     * @return 参数无效时返回 null
     */
    public static MTIKStickerAreaOptInfo getAreaOptInfoWithCanvasSize(int width, int height, float[] indexFaceRect, MTIKFilterLocateStatus resultMTIKFilterLocateStatus, MTIKTextureLocateStatus resultMTIKTextureLocateStatus) {
        // Unlike getAreaOptInfo, this variant takes no manager and calls the private method
        // directly on the calling thread, using width and height as the canvas size.
        if (width <=0 || height <= 0 || resultMTIKFilterLocateStatus == null || indexFaceRect == null || resultMTIKTextureLocateStatus == null) {
            return null;
        }
      return  nGetAreaOptInfoWithCanvasSize(width,  height, indexFaceRect,  resultMTIKFilterLocateStatus,  resultMTIKTextureLocateStatus);
    }

    /**
     * 计算贴纸位置
     *
     * @return 每个贴纸的定位状态
     */
    public static MTIKFilterLocateStatus[] calculateStickerPositions(float[] faceInfo, float[][] stickerInfoList, float[] targetInfo) {
        // No argument checks here: nulls and array shapes are passed on exactly as given.
        return nCalculateStickerPositions(faceInfo, stickerInfoList, targetInfo);
    }

    /**
     * 将贴纸映射到人脸
     *
     * @return 每个贴纸的定位状态
     */
    public static MTIKFilterLocateStatus[] mapStickersToFace( float[][] points, float[] stickerRects, float[][] faceRects, float[] stickerRatio, float[][] stickerKeyPointList) {
        //需要在外面进行参数判断
        return nMapStickersToFace(points,stickerRects,faceRects,stickerRatio,stickerKeyPointList);
    }

    private static int[] nGetRectByCutMask(Bitmap mask, int minValue) { return null; }

    private static float[] nGetImageCutoutRect(Bitmap mask, int minValue, int maxValue, boolean useLinear) { return null; }

    private static boolean nCropTransparentAreas(String inputFile, String resultFile) { return false; }

    /**
     * Receives maxSmearCount from hasSmearOnBitmapWidthThreshold under the name smearOffset.
     */
    private boolean nHasSmearOnBitmapWidthCount(Bitmap mask, int smearOffset) { return false; }

    private static MTIKStickerAreaOptInfo nGetAreaOptInfo(long  nativeManagerInstance, float[] indexFaceRect, MTIKFilterLocateStatus result, MTIKTextureLocateStatus resultMTIKTextureLocateStatus) { return null; }

    private static MTIKStickerAreaOptInfo nGetAreaOptInfoWithCanvasSize(int width, int height, float[] indexFaceRect, MTIKFilterLocateStatus resultMTIKFilterLocateStatus, MTIKTextureLocateStatus resultMTIKTextureLocateStatus) { return null; }

    private static MTIKFilterLocateStatus[] nMapStickersToFace( float[][] points, float[] stickerRects, float[][] faceRects, float[] stickerRatio, float[][] stickerKeyPointList) { return null; }

    private static MTIKFilterLocateStatus[] nCalculateStickerPositions(float[] faceInfo, float[][] stickerInfoList, float[] targetInfo) { return null; }

    private static MTIKFilterLocateStatus nAlignFaceRect(float[] faceRect, float[] faceRotate, float[] faceTranslate, float[] faceScale, float[] faceIntrinsicMatrixFloat, float[] randCompFloat) { return null; }

    private Bitmap nOverlayMask(Bitmap[] maskBitmap) { return null; }

    private Bitmap nEmergenceMask(Bitmap maskBitmap, int scale, int loop, boolean needFilter) { return null; }

    /**
     * regionInstance is the NativeBitmap handle from nativeInstance(); the wrapper reads its width
     * and image after this returns.
     */
    private float[] nGetSubSrcWithMask(Bitmap baseBitmap, Bitmap maskBitmap, float offset, long regionInstance) { return null; }

    private float[] nGetSubSrcWithMaskMultiply(Bitmap baseBitmap, Bitmap maskBitmap, float offset, long regionInstance, boolean detecter) { return null; }

    private Bitmap nRecoverMaskCV(Bitmap maskBitmap, int[] cutRect, int[] cutImg, int[] outputWH) { return null; }

    private Bitmap nScaleImageCV(Bitmap maskBitmap, int nWidth, int nHeight) { return null; }

    private Bitmap nSetMaskAlpha(Bitmap bitmap, int enable, int mode) { return null; }

    private Bitmap nCreateMaskWithPoints(int width, int height, float[] points, boolean inverse) { return null; }

    private Bitmap nCreateRoundMaskWithPoints(float[] points, float[] size) { return null; }

    /**
     * fillImageTypeEnum arrives here as the ordinal int, not the enum.
     */
    private Bitmap nGetFillImageWithGrid(Bitmap baseImg, int fillImageTypeEnum, Bitmap[] imageList, int[] xList, int[] yList, int maskListSize) { return null; }

    private Bitmap nGetRealFillImage(Bitmap baseImg, Bitmap image, int fillType) { return null; }

    private Bitmap nGetImageWithMask(Bitmap baseBitmap, Bitmap maskBitmap, boolean maskToFull) { return null; }

    private Bitmap nGetImageWithGrid(Bitmap baseImg, Bitmap[] maskList, int[] xList, int[] yList, int stickerNumSize) { return null; }

    private Bitmap nGetMaskImageWithGrid(Bitmap baseImg, Bitmap[] maskList, int[] xList, int[] yList, int stickerNumSize) { return null; }

    private int[] nGetFaceIndexFromBody(String[] category, float[] bodyRectList, float[] faceRectList) { return null; }

    /**
     * Reached only through enableLogProcessTime, which forwards its flag unchanged.
     */
    private void nEnableLogProcessTime(boolean isEnableLog) { }

    /**
     * 开启处理时间的日志
     *
     * @param isEnableLog true为打开，false为关闭
     */
    public void enableLogProcessTime(boolean isEnableLog) {
        nEnableLogProcessTime(isEnableLog);
    }

    /**
     * Does not check src, so a null source throws NullPointerException at getWidth. The new bitmap
     * covers the whole source.
     */
    public static Bitmap flip(Bitmap src, boolean horizontal, boolean vertical) {
        Matrix martix = new Matrix();
        // A -1 scale mirrors an axis: horizontal true with vertical false gives scale (-1, 1),
        // which reverses column order and keeps rows; both false give the identity matrix.
        martix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), martix, true);
    }
}
