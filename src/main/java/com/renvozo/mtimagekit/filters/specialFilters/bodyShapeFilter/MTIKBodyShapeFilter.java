// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.bodyShapeFilter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.ai.MTIKBodyResult;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKBodyShapeModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.headScaleFilter.MTIKHeadScaleFilter;
import com.renvozo.mtimagekit.inOut.MTIKDisplayView;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKStickerBlendMode;
import com.renvozo.mtimagekit.util.MTExecutors;
import com.renvozo.mtimagekit.util.MTIKCppImpl;
import com.renvozo.mtimagekit.util.MTIKRectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Java-side body-shaping filter that holds a native handle and forwards each request to an
 * n-prefixed method. Long AI requests run on an MTExecutors worker, and most of them take `lock`.
 * Most reads and light setters go through MTIKFunc.runSync or runAsync with the manager context. A
 * few calls invoke the native method directly on the caller's thread.
 */
@Keep
public class MTIKBodyShapeFilter extends MTIKFilter {

    /**
     * Monitor that serializes the worker-thread requests: auto body, AI body lines, common
     * request, background request and both straight-legs requests. prepare3DEffectData does not
     * take it, so it can overlap with them.
     */
    private Object lock = new Object();

    private static final String TAG = "MTIKBodyShapeFilter";

    /**
     * Each id equals the constant's declaration position (0 to 28), so ordinal() and getId()
     * agree. Callers pass ordinal() to native, and MTIKBodyManualStatistics indexes values() with
     * a raw int. Inserting or reordering constants would therefore change the numbers sent and
     * read back.
     */
    @Keep
    public enum MTIKBodyShapeType {
        UnKnow(0), Height(1), Leg(2), Waist(3), Arm(4), ShoulderWidth(5), ShoulderToned(6), NeckElegant(7),
        BreastEnlarge(8), Lines(9), HeadScale(10), SlimManual(11), HeadScaleManual(12), HipEnhance(13),
        NeckThin(14), NeckLength(15), ThinBelly(16), StraightBack(17), FullHip(18), SlimFast(19),
        SlimClassic(20), LiftBreast(21), LiftHip(22), StraightLegs(23), ShoulderBalance(24),
        /**
         * Num carries 28, the count of the constants declared before it.
         */
        Trapezius(25), SlimUpperArm(26), SlimThigh(27), Num(28);
        private final int id;

        MTIKBodyShapeType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Ids match ordinals. The applyBodyShapeEffect overloads, getBreastPoint and getBodyAllAlpha
     * send ordinal(), not getId(), so the declaration order is what native receives.
     */
    @Keep
    public enum MTIKBodyLRType {
        Overall(0), Left(1), Right(2);
        private final int id;

        MTIKBodyLRType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Unlike the other two enums, this one crosses the native boundary by id:
     * setBodyShapeManualType sends getId() and getCurrentManualBodyStepType maps back through
     * fromId. Ids currently also equal ordinals.
     */
    @Keep
    public enum MTIKBodyShapeManualType {
        Other(0), Slim(1), HeadScale(2), Line(3), AiLines(4), AiWaistLine(5), AiAbs(6), Fast(7),
        Classic(8), Height(9), Shape(10), HeightInManual(11), MultiLiquify(12), AutoBody(13);
        private final int id;

        MTIKBodyShapeManualType(int id) {
            this.id = id;
        }

        /**
         * Linear scan over values() comparing ids. Any id with no constant, for example 99 or -1,
         * falls through to Other, so this never returns null.
         */
        public static MTIKBodyShapeManualType fromId(int id) {
            for (MTIKBodyShapeManualType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return MTIKBodyShapeManualType.Other;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Holder returned by the static getBodyStatus(Bitmap, MTIKFaceResult) through
     * nGetBodyAllStatus. All three fields are public and have no defaults, so any of them can be
     * null.
     */
    @Keep
    public static class MTIKBodyStatusResult {
        public boolean heightIsSupportLeg;
        public Map<Integer, Map<MTIKBodyShapeType, Boolean>> bodyShapeTypeMap;
        public MTIKBodyResult bodyResult;
    }

    /**
     * One entry of the list handed to applyBodyLineEffect. Only blendMode has an initializer; the
     * bitmap and position stay null unless the caller sets them.
     */
    @Keep
    public static class MTIKBodyLineModel {
        public long materialID;//素材ID
        public int bodyLineID;//图片索引ID
        public Bitmap bodyLineBitmap;//图片Bitmap
        public float alpha;//透明度
        public RectF position;//位置范围
        /**
         * Soft light is the blend mode a model gets when the caller does not set one.
         */
        public MTIKStickerBlendMode blendMode = MTIKStickerBlendMode.MTBlendModeSoftLight;//混合模式 默认使用MTBlendModeSoftLight
    }

    /**
     * Side model for applyBodyManualSlimEffect. Every point starts at (0,0) and alpha at 0, so a
     * freshly constructed instance is the empty model that method substitutes for a null side.
     */
    @Keep
    public static class MTIKBodyManualSlimModel {
        public PointF bezierP0 = new PointF();
        public PointF bezierP1 = new PointF();
        public PointF bezierP2 = new PointF();
        public PointF midTopPoint = new PointF();//上端点
        public PointF midBottomPoint = new PointF();//下端点
        /**
         * Defaults to 0 because it is a float field with no initializer.
         */
        public float alpha;//瘦身程度
    }

    /**
     * Three maps, one per MTIKBodyLRType. They start empty, but getBodyAllAlpha overwrites each
     * with whatever nGetBodyAllAlpha returns, which may be null.
     */
    @Keep
    public static class MTIKBodyAlphaResult {
        public HashMap<Integer, HashMap<MTIKBodyShapeType, Float>> bodyShapeAlphaOverAll = new HashMap<>();//整体
        public HashMap<Integer, HashMap<MTIKBodyShapeType, Float>> bodyShapeAlphaLeft = new HashMap<>();//左侧
        public HashMap<Integer, HashMap<MTIKBodyShapeType, Float>> bodyShapeAlphaRight = new HashMap<>();//右侧
    }

    /**
     * Two lines, each given by a start and an end point, plus protect areas keyed by int. The
     * getters here fill the points in place, and applyBodyHeightenArea flattens them into eight
     * floats.
     */
    @Keep
    public static class MTIKBodyHeightenArea {
        public PointF upLineStartPoint;     //上侧线起始点
        public PointF upLineEndPoint;       //上侧线结束点
        public PointF downLineStartPoint;   //下侧线起始点
        public PointF downLineEndPoint;     //下侧线结束点

        public HashMap<Integer, MTIKBodyProtectArea> protectAreas;  //保护区

        /**
         * The no-argument constructor allocates every point and an empty protect map. The getters
         * rely on this because they write into upLineStartPoint.x and similar fields without null
         * checks.
         */
        public MTIKBodyHeightenArea() {
            upLineStartPoint = new PointF(0.0F, 0.0F);
            upLineEndPoint = new PointF(0.0F, 0.0F);
            downLineStartPoint = new PointF(0.0F, 0.0F);
            downLineEndPoint = new PointF(0.0F, 0.0F);
            protectAreas = new HashMap<>();
        }

        /**
         * This constructor stores the caller's PointF objects without copying them and leaves
         * protectAreas null. Later edits to those points change this area too, and code reading
         * protectAreas must handle null.
         */
        public MTIKBodyHeightenArea(PointF upLineStartPoint, PointF upLineEndPoint, PointF downLineStartPoint, PointF downLineEndPoint) {
            this.upLineStartPoint = upLineStartPoint;
            this.upLineEndPoint = upLineEndPoint;
            this.downLineStartPoint = downLineStartPoint;
            this.downLineEndPoint = downLineEndPoint;
        }
    }

    /**
     * Circle used for protection, with a current radius kept between protectRadiuMin and
     * protectRadiuMax through setProtectProgress. changeToViewLoacteArea converts one of these
     * from texture coordinates to view coordinates.
     */
    @Keep
    public static class MTIKBodyProtectArea {
        public PointF protectPoint = new PointF(0.0F, 0.0F);//保护区圆心
        public float protectRadiu = 0.0F;//保护区大小
        public float protectRadiuMin = 0.0F;//保护区最小程度
        public float protectRadiuMax = 0.0F;//保护区最大程度

        /**
         * Linear interpolation from a 0 to 100 progress value. For example, min 0.1, max 0.3 and
         * value 50 give 0.2 × 0.5 + 0.1 = 0.2. Value 0 gives min and 100 gives max. Inputs outside
         * that range are not clamped, so 150 gives 0.4.
         */
        public void setProtectProgress(int value) {
            protectRadiu = (protectRadiuMax - protectRadiuMin) * (value / 100.0F) + protectRadiuMin;
        }
    }

    /**
     * Element type of the list returned by getBodyLineStatistics.
     */
    @Keep
    public static class MTIKBodyLineStatistics {
        public long materialID;//素材ID

        public MTIKBodyLineStatistics(long materialID) {
            this.materialID = materialID;
        }
    }

    @Keep
    public static class MTIKBodyManualStatistics {
        public MTIKBodyShapeType type;//标签
        public float alpha;//透明度

        /**
         * Maps the raw type through values(), so 3 becomes Waist. Any int outside 0 to 28 throws
         * ArrayIndexOutOfBoundsException here.
         */
        public MTIKBodyManualStatistics(int type, float alpha) {
            this.type = MTIKBodyShapeType.values()[type];
            this.alpha = alpha;
        }
    }

    /**
     * Stores the result of nCreate as mNativeInstance. Every later n-call receives it back through
     * nativeHandle().
     */
    public MTIKBodyShapeFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * Only delegates to the superclass; no native resource is released here.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    //美型

    /**
     * 添加美体效果（整体）
     *
     * @param type  美体类型
     * @param alpha 美体强度
     * */
    public void applyBodyShapeEffect(MTIKBodyShapeType type, float alpha) {
        // Queued with runAsync, so the call returns before the effect is applied. Passing
        // Overall's ordinal makes this the same as the three-argument LR overload with
        // MTIKBodyLRType.Overall.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyBodyShapeEffectWithLR(nativeHandle(), type.ordinal(), alpha, MTIKBodyLRType.Overall.ordinal());
            }
        }, getManagerContext());
    }

    /**
     * 添加美体效果
     *
     * @param type  美体类型
     * @param alpha 美体强度
     * @param lr 整体 / 左侧 / 右侧
     * */
    public void applyBodyShapeEffect(MTIKBodyShapeType type, float alpha, MTIKBodyLRType lr) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // lr.ordinal() is sent, so Left is 1 and Right is 2.
                nApplyBodyShapeEffectWithLR(nativeHandle(), type.ordinal(), alpha, lr.ordinal());
            }
        }, getManagerContext());
    }

    /**
     * 添加美体效果
     *
     * @param type   美体类型
     * @param alpha  美体强度
     * @param faceID 人脸索引
     * */
    public void applyBodyShapeEffect(MTIKBodyShapeType type, float alpha, int faceID) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Uses a separate native entry that takes a face index instead of a left/right
                // side, so no LR value reaches native on this path.
                nApplyBodyShapeEffect(nativeHandle(), type.ordinal(), alpha, faceID);
            }
        }, getManagerContext());
    }

    /**
     * Delegates with faceID -1.
     */
    public void applyAutoBodyEffect(MTIKBodyShapeModel model, MTIKComplete.completeWithInt cwi) {
        applyAutoBodyEffect(model, -1, cwi);
    }

    public void applyAutoBodyEffect(MTIKBodyShapeModel model, int faceID, MTIKComplete.completeWithInt cwi) {
        // Runs on an executor thread, then performs the native call inside runSync on the manager
        // context. The worker thread waits there while holding `lock`, so other locked requests
        // queue behind it.
        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                // A one-slot array lets the anonymous runnable write the result. The -1 start
                // value is what the callback receives if the runnable does not set it.
                int[] ret = {-1};
                // Reset is called before the request and again after it, so whatever interrupt
                // state it tracks is cleared at both ends of this run.
                nResetInterruptStatue(nativeHandle());
                MTIKFunc.runSync(new MTIKRunnable() {
                    @Override
                    public void run() {
                        ret[0] = nApplyAutoBodyEffect(nativeHandle(), model, faceID);
                    }
                }, getManagerContext());
                nResetInterruptStatue(nativeHandle());
                // The callback runs on the worker thread while `lock` is still held, so a slow
                // callback delays the next queued locked request.
                if (cwi != null) {
                    cwi.complete(ret[0]);
                }
            }
        });
    }

    public void applyAutoBodyEffectWithModelJsonDir(String modelJsonDir, float alpha, MTIKComplete.completeWithInt cwi) {
        // Delegates with faceID -1.
        applyAutoBodyEffectWithModelJsonDir(modelJsonDir, alpha, -1, cwi);
    }

    public void applyAutoBodyEffectWithModelJsonDir(String modelJsonDir, float alpha, int faceID, MTIKComplete.completeWithInt cwi) {
        // Follows the same pattern as applyAutoBodyEffect: executor thread, `lock`, interrupt
        // reset on both sides, native call through runSync, and -1 if the slot is not written.
        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                int[] ret = {-1};
                nResetInterruptStatue(nativeHandle());
                MTIKFunc.runSync(new MTIKRunnable() {
                    @Override
                    public void run() {
                        ret[0] = nApplyAutoBodyEffectWithModelJsonDir(nativeHandle(), modelJsonDir, alpha, faceID);
                    }
                }, getManagerContext());
                nResetInterruptStatue(nativeHandle());
                if (cwi != null) {
                    cwi.complete(ret[0]);
                }
            }
        });
    }

    /**
     * 是否有美体效果
     *
     * @param type 美体类型
     *
     * @return true 有美体效果
     *
     * */
    public boolean getBodyStatus(MTIKBodyShapeType type) {
        // Starts at true, so true is returned if the runnable does not overwrite it. With a face
        // ID, the check uses nGetFaceIDBodyStatus instead.
        AtomicBoolean status = new AtomicBoolean(true);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                status.set(nGetBodyStatus(nativeHandle(), type.ordinal()));
            }
        }, getManagerContext());
        return status.get();
    }

    /**
     * 是否有美体效果
     *
     * @param type 美体类型
     * @param faceID 人脸索引
     *
     * @return true 有美体效果
     *
     * */
    public boolean getBodyStatus(MTIKBodyShapeType type, int faceID) {
        // Same default of true as the single-argument overload, but it asks about one face index.
        AtomicBoolean status = new AtomicBoolean(true);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                status.set(nGetFaceIDBodyStatus(nativeHandle(), type.ordinal(), faceID));
            }
        }, getManagerContext());
        return status.get();
    }

    public HashMap<Integer, HashMap<Integer, Boolean>> getBodyStatus() {
        // A raw HashMap array is the holder, so the return is an unchecked conversion. The result
        // is null if native returns null or the runnable does not run.
        HashMap[] map = new HashMap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                map[0] = nGetFaceBodyStatus(nativeHandle());
            }
        }, getManagerContext());
        return map[0];
    }

    public static MTIKBodyStatusResult getBodyStatus(Bitmap bitmap, MTIKFaceResult faceResult) {
        // Static and handle-free. It reads the face result's native instance and runs on the
        // caller's thread. A null faceResult throws NullPointerException before native is reached.
        return nGetBodyAllStatus(bitmap, faceResult.getMTIKCppImpl().getNativeInstance());
    }

    /**
     * 获取美体效果
     *
     * @param type 美体类型
     *
     * @return 该美体效果的alpha值
     * */
    public float getBodyShapeEffect(MTIKBodyShapeType type) {
        // The float from native is boxed into the reference, and the return unboxes it. Without a
        // write the caller gets the initial 0.0.
        AtomicReference<Float> alpha = new AtomicReference<>(0.0F);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                alpha.set(nGetBodyShapeEffect(nativeHandle(), type.ordinal()));
            }
        }, getManagerContext());
        return alpha.get();
    }

    /**
     * 获取美体效果
     *
     * @param type 美体类型
     * @param faceID 人脸索引值
     *
     * @return 该美体效果的alpha值
     * */
    public float getBodyShapeEffect(MTIKBodyShapeType type, int faceID) {
        // Same boxing path as the single-argument overload, using the face-indexed native
        // overload.
        AtomicReference<Float> alpha = new AtomicReference<>(0.0F);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                alpha.set(nGetBodyShapeEffect(nativeHandle(), type.ordinal(), faceID));
            }
        }, getManagerContext());
        return alpha.get();
    }

    public ArrayList<MTIKBodyManualStatistics> getManualStatistics() {
        // Called directly on the caller's thread rather than through the manager context. The list
        // may be null.
        return nGetBodyManualStatistics(nativeHandle());
    }

    public int getBodyCount() {
        // Defaults to 0 if the runnable does not run.
        AtomicInteger bodyCount = new AtomicInteger();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bodyCount.set(nGetBodyCount(nativeHandle()));
            }
        }, getManagerContext());
        return bodyCount.get();
    }

    public int getBodyCountForAILines() {
        // Same pattern as getBodyCount, but it asks a separate native count used for AI lines.
        AtomicInteger bodyCount = new AtomicInteger();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bodyCount.set(nGetBodyCountForAILines(nativeHandle()));
            }
        }, getManagerContext());
        return bodyCount.get();
    }

    public MTIKRectF getBodyRect() {
        // The array slot stays null unless native supplies a rect.
        MTIKRectF[] rect = new MTIKRectF[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                rect[0] = nGetBodyRect(nativeHandle());
            }
        }, getManagerContext());
        return rect[0];
    }

    public ArrayList<PointF> getBodyWaistPoints() {
        // The outer list is only a holder. get(0) throws IndexOutOfBoundsException if the runnable
        // did not add anything, and the element itself may be null.
        ArrayList<ArrayList<PointF>> result = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result.add(nGetBodyWaistPoint(nativeHandle()));
            }
        }, getManagerContext());
        return result.get(0);
    }

    public PointF getBreastPoint(int faceID, MTIKBodyLRType leftOrRight) {
        // Starts at the centre (0.5, 0.5). A native reply of [0.3, 0.7] yields (0.3, 0.7). A null
        // reply or one with fewer than two values logs an error and keeps the centre.
        PointF[] result = {new PointF(0.5F, 0.5F)};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] point = nGetBreastPoint(nativeHandle(), faceID, leftOrRight.ordinal());
                if (point != null && point.length >= 2) {
                    result[0].x = point[0];
                    result[0].y = point[1];
                    return;
                }
                MTIKLog.e(TAG, "get breast point fail.");
            }
        }, getManagerContext());
        return result[0];
    }

    public boolean hasLoadBreastVideo() {
        boolean[] result = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasLoadBreastVideo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public MTIKFaceResult getFaceResultOnView() {
        // A zero handle means no face result and leaves null. Any other handle is wrapped in an
        // MTIKCppImpl and then in an MTIKFaceResult.
        AtomicReference<MTIKFaceResult> faceResult = new AtomicReference<>(null);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long faceHandle = nGetFaceResultOnView(nativeHandle());
                if (faceHandle == 0L) {
                    return;
                }
                MTIKCppImpl impl = new MTIKCppImpl<>(faceHandle, MTIKFaceResult.class);
                faceResult.set(new MTIKFaceResult(impl));
            }
        }, getManagerContext());
        return faceResult.get();
    }

    public MTIKFaceResult getFacesWithOffset() {
        // Same conversion as getFaceResultOnView, from a different native source: zero gives null,
        // and anything else is wrapped.
        AtomicReference<MTIKFaceResult> faceResult = new AtomicReference<>(null);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long faceHandle = nGetFacesWithOffset(nativeHandle());
                if (faceHandle == 0L) {
                    return;
                }
                MTIKCppImpl impl = new MTIKCppImpl<>(faceHandle, MTIKFaceResult.class);
                faceResult.set(new MTIKFaceResult(impl));
            }
        }, getManagerContext());
        return faceResult.get();
    }

    /**
     * 获取 AI美体统计
     * */
    public ArrayList<MTIKBodyLineStatistics> getBodyLineStatistics() {
        // Called directly on the caller's thread. The list may be null.
        return nGetBodyLineStatistics(nativeHandle());
    }

    public MTIKBodyAlphaResult getBodyAllAlpha() {
        // A new result is built on every call. The three native reads run back to back in one
        // runnable, and each replaces one of the default empty maps, possibly with null.
        final MTIKBodyAlphaResult[] result = new MTIKBodyAlphaResult[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = new MTIKBodyAlphaResult();
                result[0].bodyShapeAlphaOverAll = nGetBodyAllAlpha(nativeHandle(), MTIKBodyLRType.Overall.ordinal());
                result[0].bodyShapeAlphaLeft = nGetBodyAllAlpha(nativeHandle(), MTIKBodyLRType.Left.ordinal());
                result[0].bodyShapeAlphaRight = nGetBodyAllAlpha(nativeHandle(), MTIKBodyLRType.Right.ordinal());
            }
        }, getManagerContext());
        return result[0];
    }

    /******************************** AIBodyLines ********************************/

    /**
     * 中断AI轮廓的请求
     * */
    public void interruptAIBodyLinesRequest() {
        // Neither takes `lock` nor goes through the manager context, so it can be issued while a
        // locked AI lines request is occupying a worker thread.
        nInterruptAIBodyLinesRequest(nativeHandle());
    }

    /**
     * AI轮廓
     *
     * @param materialID 素材ID
     * @param alpha 强度
     */
    public void applyAIBodyLinesEffect(int materialID, float alpha, MTIKComplete.completeWithInt cwi) {
        // Unlike the auto body requests, the native call runs directly on the worker thread, not
        // through runSync. The result is passed to the callback while `lock` is still held.
        MTExecutors.executeWork(() -> {
            int ret;
            synchronized (lock) {
                nResetInterruptStatue(nativeHandle());
                ret =  nApplyAIBodyLinesEffect(nativeHandle(), materialID, alpha);
                nResetInterruptStatue(nativeHandle());
                if (cwi != null) {
                    cwi.complete(ret);
                }
            }
        });
    }

    /**
     * AI轮廓（支持多人脸）
     *
     * @param path AI数据的路径
     * @param materialID 素材ID
     * @param alpha 强度
     * @param faceID 人脸ID
     */
    public void applyAIBodyLinesEffect(String path, long materialID, float alpha, int faceID,
                                       MTIKComplete.completeWithInt cwi) {
        // Same locking and reset order as the int overload, but it takes a long materialID plus a
        // data path and a face index.
        MTExecutors.executeWork(() -> {
            int ret;
            synchronized (lock) {
                nResetInterruptStatue(nativeHandle());
                ret =  nApplyAIBodyLinesEffectNew(nativeHandle(), path, materialID, alpha, faceID);
                nResetInterruptStatue(nativeHandle());
                if (cwi != null) {
                    cwi.complete(ret);
                }
            }
        });
    }

    /**
     * 设置蒙版数据的缓存位置
     *
     * @param path 缓存路径
     * */
    public void resetAIBodyLinesCache(String path) {
        // Blocks the caller until the cache path has been handed to native on the manager context.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetAIBodyLinesCache(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /**
     * 当前模板是否有蒙版数据缓存
     *
     * @param templateType 美体类型
     * @param alpha 蒙版强度
     * */
    public boolean hasAIBodyLinesEffectCache(int templateType, float alpha) {
        // Returns false unless native reports a cache for this template type and strength.
        boolean[] hasCache = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                hasCache[0] = nHasAIBodyLinesEffectCache(nativeHandle(), templateType, alpha);
            }
        }, getManagerContext());
        return hasCache[0];
    }

    /**
     * 指定人脸，当前模版是否有蒙版数据缓存
     *
     * @param templateType 美体类型
     * @param alpha 蒙版强度
     * @param faceID 人脸索引
     *
     * */
    public boolean hasAIBodyLinesEffectCache(int templateType, float alpha, int faceID) {
        // Face-specific variant of the cache check; it also returns false if the slot is not
        // written.
        boolean[] hasCache = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                hasCache[0] = nHasAIBodyLinesEffectCacheByFaceID(nativeHandle(), templateType, alpha, faceID);
            }
        }, getManagerContext());
        return hasCache[0];

    }

    public boolean canClearBodyLinesEffect() {
        // Defaults to false.
        boolean[] canClear = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                canClear[0] = nCanClearBodyLinesEffect(nativeHandle());
            }
        }, getManagerContext());
        return canClear[0];
    }

    public void applyBodyLineEffect(ArrayList<MTIKBodyLineModel> bodyLineModels) {
        // nApplyBodyLineEffect is static but is still given the instance handle. The list is
        // passed as is, so it should not be modified until this returns.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyBodyLineEffect(nativeHandle(), bodyLineModels);
            }
        }, getManagerContext());
    }

    public void saveImageWithoutBodyLines() {
        // Synchronous, so the native step is finished before this returns.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSaveImageWithoutBodyLines(nativeHandle());
            }
        }, getManagerContext());
    }

    public void setAIBodyLineEraser(boolean enable) {
        // Delegates with recover and touchUpRender both false.
        setAIBodyLineEraser(enable, false, false);
    }

    public void setAIBodyLineEraser(boolean enable, boolean recover) {
        // Delegates with touchUpRender false.
        setAIBodyLineEraser(enable, recover, false);
    }

    public void setAIBodyLineEraser(boolean enable, boolean recover, boolean touchUpRender) {
        // Forwards all three flags together in one synchronous call.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAIBodyLineEraser(nativeHandle(), enable, recover, touchUpRender);
            }
        }, getManagerContext());
    }

    /*************************对外统一*************************/

    /**
     * 设置缓存路径
     * */
    public void setCachePath(String cachePath) {
        // Async: the path reaches native only when the queued task runs.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), cachePath);
            }
        }, getManagerContext());
    }

    /**
     * 统一AI基础接口，不更新底图
     * */
    public void applyCommonRequest(int tamplateType, String path, long materialID, float alpha, MTIKComplete.completeWithIntAndString string) {
        // Delegates with isReplaceBackground false.
        applyCommonRequest(tamplateType, path, materialID, alpha, false, string);
    }

    /**
     * 统一AI基础接口
     *
     * @param tamplateType 美体类型
     * @param path AI数据的路径
     * @param materialID 素材ID
     * @param alpha 强度
     * @param isReplaceBackground 是否更新底图
     * @param string 结果回调
     * */
    public void applyCommonRequest(int tamplateType, String path, long materialID, float alpha, boolean isReplaceBackground, MTIKComplete.completeWithIntAndString string) {
        // Worker thread and `lock`. The native call runs directly on the worker, and the callback
        // always receives an empty string as its second argument.
        MTExecutors.executeWork(() -> {
            int ret;
            synchronized (lock) {
                nResetInterruptStatue(nativeHandle());
                ret = nApplyCommonRequest(nativeHandle(), tamplateType, path, materialID, alpha, isReplaceBackground);
                nResetInterruptStatue(nativeHandle());
                if (string != null) {
                    string.complete(ret, "");
                }
            }
        });
    }

    /**
     * 清除AI美体数据
     * */
    public void clearBodyLinesEffect() {
        // Synchronous, so callers can query canClearBodyLinesEffect right after and see the
        // cleared state.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearBodyLinesEffect(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 统一AI基础接口, 是否有缓存
     * */
    public boolean hasCommonRequestCache(long materialID, float alpha, int faceID) {
        // Uses the runSync overload without a manager context argument, unlike the other
        // synchronous reads in this class. Defaults to false.
        boolean[] ret = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nHasCommonRequestCache(nativeHandle(), materialID, alpha, faceID);
            }
        });
        return ret[0];
    }

    /**
     * 曲腿是否有底图缓存
     *
     * */
    public boolean hasBackgroundCacheForStraightLegs(int alpha) {
        // alpha is an int here, while the common request variant takes a float.
        boolean[] ret = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nHasBackgroundCacheForStraightLegs(nativeHandle(), alpha);
            }
        }, getManagerContext());
        return ret[0];
    }

    public boolean hasBackgroundCacheForCommonRequest(float alpha) {
        // Defaults to false.
        boolean[] ret = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nHasBackgroundCacheForCommonRequest(nativeHandle(), alpha);
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 是否有底图数据
     *
     * */
    public boolean hasBackgroundCache() {
        // The long argument selects the private hasBackgroundCache(long) overload, so this is not
        // a recursive call to the public method.
        boolean[] ret = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = hasBackgroundCache(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 后台异步计算底图接口
     *
     * @param cwiRet 结果回调
     * */
    public void backgroundRequest(MTIKComplete.completeWithInt cwiRet) {
        // Unlike the other worker requests, the callback runs before the second interrupt reset,
        // so it sees the state from before that reset.
        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                nResetInterruptStatue(nativeHandle());
                int ret = nBackgroundRequest(nativeHandle());
                if (cwiRet != null) {
                    cwiRet.complete(ret);
                }
                nResetInterruptStatue(nativeHandle());
            }
        });
    }

    /**
     * 中断后台异步计算底图
     * */
    public void cancelBackground() {
        // Direct call with no `lock` or manager context, so it can be issued while
        // backgroundRequest holds the lock.
        nCancelBackground(nativeHandle());
    }

    /**
     * 设置统一AI效果的强度
     *
     * @param alpha 强度
     * */
    public void setCommonEffectAlpha(float alpha) {
        // Async setter; the new strength applies once the queued task runs.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCommonEffectAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    /**
     * 统一AI基础接口：后台计算底图
     *
     * @param alpha 强度
     * @param cwi 结果回调
     * */
    public void applyCommonRequestBackgroundRequest(float alpha, MTIKComplete.completeWithInt cwi) {
        // Worker thread under `lock`, with interrupt resets on both sides of the call and the
        // callback invoked after the second reset.
        MTExecutors.executeWork(() -> {
            int ret;
            synchronized (lock) {
                nResetInterruptStatue(nativeHandle());
                ret = nApplyCommonRequestBackgroundRequest(nativeHandle(), alpha);
                nResetInterruptStatue(nativeHandle());
                if (cwi != null) {
                    cwi.complete(ret);
                }
            }
        });
    }

    /**
     * 手动 : 开启动画
     *
     * */
    public void startSmearFlashAnimation() {
        // Synchronous on the manager context.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nStartSmearFlashAnimation(nativeHandle());
            }
        }, getManagerContext());
    }

    /******************************** 手动 ********************************/

    /**
     * 丢弃涂抹操作
     */
    public void discardSmear() {
        // Synchronous, so canUndo, canRedo and the smear queries made afterwards reflect the
        // discard.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nDiscardSmear(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 手动 : 当前涂抹是否有效
     *
     * */
    public boolean getCurSmearIsValid() {
        // Returns false if the slot is not written.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetCurSmearIsValid(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * Queries the temporary smear redo state, kept separate from canRedo.
     */
    public boolean canSmearRedoTemp() {
        boolean[] result = new boolean[] {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanSmearRedoTemp(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * Queries the temporary smear undo state, kept separate from canUndo.
     */
    public boolean canSmearUndoTemp() {
        boolean[] result = new boolean[] {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanSmearUndoTemp(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 是否可以Redo
     *
     * */
    public boolean canRedo() {
        // Defaults to false.
        boolean[] result = new boolean[] {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanRedo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 是否可以Undo
     *
     * */
    public boolean canUndo() {
        // Defaults to false.
        boolean[] result = new boolean[] {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * Undo操作，完成后刷新渲染
     * */
    public void undo(OnCompleteListener completeListener) {
        // Native undo, re-render and listener all run inside one runSync task, in that order. The
        // listener is therefore called on the manager context after the new frame is requested and
        // before undo returns.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                processRender(true);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * Redo操作，完成后刷新渲染
     * */
    public void redo(OnCompleteListener completeListener) {
        // Same order as undo: native redo, then processRender(true), then the listener.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                processRender(true);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    public void setMaxUndoCount(int count) {
        // Direct call on the caller's thread, not through the manager context.
        nSetMaxUndoCount(nativeHandle(), count);
    }

    public void addUndoReoWithChangeLineModeID(boolean enable) {
        // Async. The boolean is forwarded to a native parameter named reset.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nAddUndoReoWithChangeLineModeID(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    /**
     * 设置手动美体类型
     *
     * @param shapeType 手动美体类型
     * */
    public void setBodyShapeManualType(MTIKBodyShapeManualType shapeType) {
        // Sends getId(), the value that getCurrentManualBodyStepType maps back with fromId.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBodyShapeManualType(nativeHandle(), shapeType.getId());
            }
        }, getManagerContext());
    }

    /**
     * 手动 : 获取当前美体特效类型
     *
     * */
    public MTIKBodyShapeManualType getCurrentManualBodyStepType() {
        // Starts at Other's id 0, so an unset slot and an unknown native id both end up as Other.
        AtomicInteger type = new AtomicInteger(MTIKBodyShapeManualType.Other.getId());
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                type.set(nGetCurrentManualBodyStepType(nativeHandle()));
            }
        }, getManagerContext());
        return MTIKBodyShapeManualType.fromId(type.get());
    }

    public void clearVipFastOperation() {
        // Async; queued on the manager context.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearVipFastOperation(nativeHandle());
            }
        }, getManagerContext());
    }

    public void setIsVip(boolean isVip) {
        // Direct call on the caller's thread.
        nSetIsVip(nativeHandle(), isVip);
    }

    /**
     * 确认当前手动美体效果
     *
     */
    public void confirmCurrentManualBodyEffect() {
        // Synchronous on the manager context.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nConfirmCurrentManualBodyEffect(nativeHandle());
            }
        }, getManagerContext());
    }

    public void confirmCurrentBodyShapeEffect(OnCompleteListener completeListener) {
        // Async. The listener runs on the manager context only after the native confirm returns,
        // not when this method returns.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nConfirmCurrentBodyShapeEffect(nativeHandle());
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 确认效果
     *
     * */
    public void confirmEffect(OnCompleteListener completeListener) {
        // Delegates with isDisplayCamera false.
        confirmEffect(false, completeListener);
    }

    /**
     * 确认效果
     *
     * */
    public void confirmEffect(boolean isDisplayCamera, OnCompleteListener completeListener) {
        // The listener is called after nConfirmEffect inside the queued task.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nConfirmEffect(nativeHandle(), isDisplayCamera);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 手动 : 获取Redo操作的类型
     * */
    public int getRedoStepType() {
        // -1 marks a slot the runnable did not write.
        final int[] stepType = {-1};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                stepType[0] = nGetRedoStepType(nativeHandle());
            }
        }, getManagerContext());
        return stepType[0];
    }

    /**
     * 手动 : 获取Undo操作的类型
     * */
    public int getUndoStepType() {
        // Same -1 default as getRedoStepType.
        final int[] stepType = {-1};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                stepType[0] = nGetUndoStepType(nativeHandle());
            }
        }, getManagerContext());
        return stepType[0];
    }

    /**
     * 手动 : 设置是否合并涂抹步骤
     *
     * @param mergeSmearStep true 合并
     * */
    public void setMergeSmearStep(boolean mergeSmearStep) {
        // Sets a mode flag. mergeSmearStep below performs a merge immediately instead.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMergeSmearStep(nativeHandle(), mergeSmearStep);
            }
        }, getManagerContext());
    }

    public void mergeSmearStep() {
        // Synchronous merge of the pending smear steps.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nMergeSmearStep(nativeHandle());
            }
        }, getManagerContext());
    }

    public void setRadius(float radius) {
        // Direct call on the caller's thread.
        nSetRadius(nativeHandle(), radius);
    }

    public void setStrength(float strength) {
        // Direct call on the caller's thread.
        nSetStrength(nativeHandle(), strength);
    }

    public void setShowBodyPoints(boolean show) {
        // Synchronous toggle.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetShowBodyPoints(nativeHandle(), show);
            }
        }, getManagerContext());
    }

    public void setShowSmearMask(boolean show) {
        // Synchronous toggle.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetShowSmearMask(nativeHandle(), show);
            }
        }, getManagerContext());
    }

    public void setSmearMaskColor(MTIKColor color) {
        // The four components are sent as separate floats in red, green, blue, alpha order. A null
        // color throws before native is reached.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSmearMaskColor(nativeHandle(), color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
            }
        }, getManagerContext());
    }

    public static void setBodyInOneExp(boolean isUseing) {
        // Static, so the flag is process-wide rather than tied to one filter handle.
        nSetBodyInOneExp(isUseing);
    }

    /********************************脸型********************************/

    /**
     * 脸型 : 保护区设置强度
     *
     * @param alpha 透明度
     * */
    public void setProtectAlpha(float alpha) {
        // Async. A re-render is requested in the same task right after the new strength is set.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetProtectAlpha(nativeHandle(), alpha);
                processRender(true);
            }
        }, getManagerContext());
    }

    /**
     * 脸型 : 设置是否启动面部保护
     *
     * */
    public void protectFace(boolean enable) {
        // Async, followed by a re-render in the same task.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nProtectFace(nativeHandle(), enable);
                processRender(true);
            }
        }, getManagerContext());
    }

    /**
     * 脸型 : 设置启用背景修补
     *
     * */
    public void setBackgroundRepair(boolean isRepair) {
        // Synchronous and without a re-render. enableBackGroudRepair below goes through a
        // different native entry and does re-render.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBackgroundRepair(nativeHandle(), isRepair);
            }
        }, getManagerContext());
    }

    public void enableBackGroudRepair(boolean enable) {
        // Async, and it re-renders after the native toggle.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableBackGroundRepair(nativeHandle(), enable);
                processRender(true);
            }
        }, getManagerContext());
    }

    public boolean getEnableBackgroundRepair() {
        // Defaults to false.
        boolean[] result = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetEnableBackgroundRepair(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public void enableHeightenUndoRedo(boolean enable) {
        // Async; queued on the manager context.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableHeightenUndoRedo(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    /**
     * 脸型 : 获取默认增高区域
     *
     * @return 增高区域
     * */
    public MTIKBodyHeightenArea getDefaultBodyHeightenArea() {
        // Native supplies two heights: index 0 for the upper line and index 1 for the lower one.
        // Both lines span x from 0 to 1. For example [0.3, 0.6] gives (0,0.3)-(1,0.3) and
        // (0,0.6)-(1,0.6). A null reply keeps zero points.
        final MTIKBodyHeightenArea area = new MTIKBodyHeightenArea();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] defaultArea = nGetDefaultBodyHeightenArea(nativeHandle());
                if (defaultArea != null) {
                    area.upLineStartPoint.x = 0.0F;
                    area.upLineStartPoint.y = defaultArea[0];
                    area.upLineEndPoint.x = 1.0F;
                    area.upLineEndPoint.y = defaultArea[0];

                    area.downLineStartPoint.x = 0.0F;
                    area.downLineStartPoint.y = defaultArea[1];
                    area.downLineEndPoint.x = 1.0F;
                    area.downLineEndPoint.y = defaultArea[1];
                }

                // Assigned even when the line data is null, so the default empty map is replaced
                // and can become null.
                area.protectAreas = nGetDefaultProtectArea(nativeHandle());

            }
        }, getManagerContext());
        return area;
    }

    /**
     * 获取受限的增高区域
     *
     * @return 增高区域
     * */
    public MTIKBodyHeightenArea getLimitedBodyHeightenArea() {
        // Same two-height layout as the default area. Protect areas are not fetched, so the map
        // stays the empty one from the constructor.
        final MTIKBodyHeightenArea area = new MTIKBodyHeightenArea();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] limitedArea = nGetLimitedBodyHeightenArea(nativeHandle());
                if (limitedArea != null) {
                    area.upLineStartPoint.x = 0.0F;
                    area.upLineStartPoint.y = limitedArea[0];
                    area.upLineEndPoint.x = 1.0F;
                    area.upLineEndPoint.y = limitedArea[0];

                    area.downLineStartPoint.x = 0.0F;
                    area.downLineStartPoint.y = limitedArea[1];
                    area.downLineEndPoint.x = 1.0F;
                    area.downLineEndPoint.y = limitedArea[1];
                }
            }
        }, getManagerContext());
        return area;
    }

    /**
     * 脸型 : 设置是否限制增高长度
     *
     * @param limit 是否限制
     * */
    public void setLimitHeightenLength(boolean limit) {
        // Direct call on the caller's thread.
        nSetLimitHeightenLength(nativeHandle(), limit);
    }

    /**
     * 脸型 : 应用增高区域
     *
     * @param bodyHeightenArea 增高区域
     * */
    public void applyBodyHeightenArea(MTIKBodyHeightenArea bodyHeightenArea) {
        // The fields are read inside the async task, not at call time. Edits made to
        // bodyHeightenArea before the task runs are what get sent, and a null area or point throws
        // on the manager context.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Layout: upper start x,y; upper end x,y; lower start x,y; lower end x,y. This is
                // the same order getCurrentBodyHeightenArea reads back.
                float[] data = new float[8];
                data[0] = bodyHeightenArea.upLineStartPoint.x;
                data[1] = bodyHeightenArea.upLineStartPoint.y;
                data[2] = bodyHeightenArea.upLineEndPoint.x;
                data[3] = bodyHeightenArea.upLineEndPoint.y;
                data[4] = bodyHeightenArea.downLineStartPoint.x;
                data[5] = bodyHeightenArea.downLineStartPoint.y;
                data[6] = bodyHeightenArea.downLineEndPoint.x;
                data[7] = bodyHeightenArea.downLineEndPoint.y;

                nApplyBodyHeightenArea(nativeHandle(), data);
            }
        }, getManagerContext());
    }

    public ArrayList<PointF> changeToHeightenArea(float line1, float line2, PointF center, int angle) {
        // Raw array holder. The returned list comes straight from native and may be null.
        ArrayList[] result = new ArrayList[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nChangeToHeightenArea(nativeHandle(), line1, line2, center.x, center.y, angle);
            }
        }, getManagerContext());
        return result[0];
    }

    public ArrayList<Float> changeToLineParam(MTIKBodyHeightenArea bodyHeightenArea, PointF center, int angle) {
        // On a null center, an empty list is returned and native is never asked.
        ArrayList<Float> result = new ArrayList<>();
        if (center == null) {
            return result;
        }
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The first eight slots follow the applyBodyHeightenArea layout, followed by
                // center x, center y and the angle converted to float. For example, angle 90
                // becomes 90.0.
                float[] data = new float[11];
                data[0] = bodyHeightenArea.upLineStartPoint.x;
                data[1] = bodyHeightenArea.upLineStartPoint.y;
                data[2] = bodyHeightenArea.upLineEndPoint.x;
                data[3] = bodyHeightenArea.upLineEndPoint.y;
                data[4] = bodyHeightenArea.downLineStartPoint.x;
                data[5] = bodyHeightenArea.downLineStartPoint.y;
                data[6] = bodyHeightenArea.downLineEndPoint.x;
                data[7] = bodyHeightenArea.downLineEndPoint.y;
                data[8] = center.x;
                data[9] = center.y;
                data[10] = angle;

                float[] lineParam = nChangeToLineParam(nativeHandle(), data);
                // Only the first two values are kept. A null reply or one with fewer than two
                // values is logged and leaves the list empty.
                if (lineParam != null && lineParam.length >= 2) {
                    result.add(lineParam[0]);
                    result.add(lineParam[1]);
                    return;
                }
                MTIKLog.e(TAG, "result is null.");
            }
        }, getManagerContext());
        return result;
    }

    /**
     * 将纹理坐标下的保护区转换为视图坐标
     * */
    public MTIKBodyProtectArea changeToViewLoacteArea(MTIKBodyProtectArea area) {
        // Runs on the caller's thread and rebuilds the view status for each conversion. The circle
        // centre is converted as a point, and each radius is converted as a distance.
        MTIKBodyProtectArea viewArea = new MTIKBodyProtectArea();
        PointF protectPoint = MTIKDisplayView.convertTexPoint2ViewPoint(getMTIKManager().getDisplayView().getViewLocateStatus(),
                area.protectPoint);
        PointF radiuPoint = MTIKDisplayView.convertTexPoint2ViewPoint(getMTIKManager().getDisplayView().getViewLocateStatus(),
                new PointF(area.protectRadiu, 0.0F));
        PointF radiuMaxPoint = MTIKDisplayView.convertTexPoint2ViewPoint(getMTIKManager().getDisplayView().getViewLocateStatus(),
                new PointF(area.protectRadiuMax, 0.0F));
        PointF radiuMinPoint = MTIKDisplayView.convertTexPoint2ViewPoint(getMTIKManager().getDisplayView().getViewLocateStatus(),
                new PointF(area.protectRadiuMin, 0.0F));
        // For example, if the view mapped texture x to 800x + 100, radius 0.1 converts to 180 and
        // the origin to 100, giving 80. The offset cancels, leaving only the scale.
        PointF originPoint = MTIKDisplayView.convertTexPoint2ViewPoint(getMTIKManager().getDisplayView().getViewLocateStatus(),
                new PointF(0.0F, 0.0F));
        viewArea.protectPoint = protectPoint;
        // 半径按视图中相对原点的横向距离换算
        viewArea.protectRadiu = radiuPoint.x - originPoint.x;
        // Min and max go through the same origin subtraction, so they keep their ratio to the
        // current radius.
        viewArea.protectRadiuMax = radiuMaxPoint.x - originPoint.x;
        viewArea.protectRadiuMin = radiuMinPoint.x - originPoint.x;
        return viewArea;
    }

    /**
     * 脸型 : 获取保护区的开关状态
     *
     * @return 保护区的开关状态
     * */
    public HashMap<Integer, Boolean> getProtectEnable() {
        // Raw map holder; the result may be null.
        HashMap[] result = new HashMap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetProtectEnable(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 脸型 : 获取当前增高区域
     *
     * */
    public MTIKBodyHeightenArea getCurrentBodyHeightenArea() {
        // Reads the eight floats in the order applyBodyHeightenArea writes them, so the two
        // round-trip. A null reply keeps zero points.
        MTIKBodyHeightenArea area = new MTIKBodyHeightenArea();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] lines = nGetCurrentBodyHeightenArea(nativeHandle());
                if (lines != null) {
                    area.upLineStartPoint.x = lines[0];
                    area.upLineStartPoint.y = lines[1];
                    area.upLineEndPoint.x = lines[2];
                    area.upLineEndPoint.y = lines[3];
                    area.downLineStartPoint.x = lines[4];
                    area.downLineStartPoint.y = lines[5];
                    area.downLineEndPoint.x = lines[6];
                    area.downLineEndPoint.y = lines[7];
                }

                // Replaces the constructor's empty map even when the line data was null, so it may
                // end up null.
                area.protectAreas = nGetCurProtectArea(nativeHandle());
            }
        }, getManagerContext());
        return area;
    }

    /**
     * 脸型 : 中断计算
     *
     * */
    public void interrupt3DEffectData(ArrayList<MTIKBodyShapeType> bodyShapeTypes) {
        // Direct call without `lock` or the manager context, so it can run while
        // prepare3DEffectData is working on a worker thread.
        nInterrupt3DEffectData(nativeHandle());
    }

    /**
     * 脸型 : 数据准备
     * */
    public void parepreData(OnCompleteListener completeListener) {
        // Async. The listener is called on the manager context after nPrepareData returns.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nPrepareData(nativeHandle());
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 脸型 : 准备效果数据
     *
     * @param types     美体类型
     * @param mtikCompleteCallBack 返回数据
     * */
    public void prepare3DEffectData(ArrayList<MTIKBodyShapeType> types, MTIKComplete.completeWithInt mtikCompleteCallBack) {
        MTExecutors.executeWork(() -> {
            // Converts to ordinals. An empty list sends an empty array, and a null list throws on
            // the worker thread before the callback.
            int[] typeArray = new int[types.size()];
            for (int i = 0 ; i < types.size() ; i++) {
                typeArray[i] = types.get(i).ordinal();
            }
            // This path takes neither `lock` nor runSync. It calls native directly on the worker
            // with an empty cache path.
            nResetInterruptStatue(nativeHandle());
            int ret = nPrepare3DEffectData(nativeHandle(), typeArray, "");
            nResetInterruptStatue(nativeHandle());
            if (mtikCompleteCallBack != null)
                mtikCompleteCallBack.complete(ret);
        });
    }

    /**
     * 脸型 : 准备效果数据
     *
     * @param type     美体类型
     * @param cachePath 缓存路径
     * @param mtikCompleteCallBack 返回数据
     * */
    public void prepare3DEffectData(MTIKBodyShapeType type, String cachePath, MTIKComplete.completeWithInt mtikCompleteCallBack) {
        MTExecutors.executeWork(() -> {
            // Here the reset comes before building the single-element array. The native call and
            // the later reset follow the list overload.
            nResetInterruptStatue(nativeHandle());
            int[] typeArray = new int[1];
            typeArray[0] = type.ordinal();
            int ret = nPrepare3DEffectData(nativeHandle(), typeArray, cachePath);
            nResetInterruptStatue(nativeHandle());
            if (mtikCompleteCallBack != null)
                mtikCompleteCallBack.complete(ret);
        });
    }

    /**
     * 脸型 : 判断当前美体类型数据是否已经准备
     *
     * @param type     美体类型
     * */
    public boolean hasPrepareEffectData(MTIKBodyShapeType type) {
        // Defaults to false.
        boolean[] hasPrepare = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                hasPrepare[0] = nHasPrepareEffectData(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
        return hasPrepare[0];
    }

    public void setEffectTypeRate(MTIKBodyShapeType type, float effectRate) {
        // Sends the type's ordinal with the rate, asynchronously.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEffectTypeRate(nativeHandle(), type.ordinal(), effectRate);
            }
        }, getManagerContext());
    }

    public void setFaceID(int faceID) {
        // Synchronous, so face-specific calls made after it see the new face index.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFaceID(nativeHandle(), faceID);
            }
        }, getManagerContext());
    }

    public void setIsUseFBA(boolean isUseFBA) {
        // Synchronous toggle.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetIsUseFBA(nativeHandle(), isUseFBA);
            }
        }, getManagerContext());
    }

    public void setScaleLen(boolean enable, int scaleLen) {
        // Async. The enable flag and length are sent together.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetScaleLen(nativeHandle(), enable, scaleLen);
            }
        }, getManagerContext());
    }

    /**
     * 脸型 : 是否已经进行了经典效果
     *
     * */
    public boolean hasDoClassicEffect() {
        // Defaults to false.
        boolean[] ret = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nHasDoClassicEffect(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 脸型 : 是否已经进行了扭转
     *
     * */
    public boolean hasDoTwistEffect() {
        // Defaults to false.
        boolean[] ret = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nHasDoTwistEffect(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 脸型 : 设置液化效果
     *
     * */
    public void setLiquifyEffect(boolean reset) {
        // Async; the boolean is the native reset flag.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetLiquifyEffect(nativeHandle(), reset);
            }
        }, getManagerContext());
    }

    /**
     * 脸型 : 是否有液化效果
     *
     * */
    public boolean hasLiquifyEffect() {
        // Defaults to false.
        boolean[] result = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasLiquifyEffect(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public void setMultiLiquifyFaceAlpha(int faceID, float alpha) {
        // Async per-face strength.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMultiLiquifyFaceAlpha(nativeHandle(), faceID, alpha);
            }
        }, getManagerContext());
    }

    public void setReuseMultiParams(boolean isUse) {
        // Synchronous, so getReuseMultiParams right after returns the new value.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetReuseMultiParams(nativeHandle(), isUse);
            }
        }, getManagerContext());
    }

    public boolean getReuseMultiParams() {
        // Defaults to false.
        boolean[] result = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetReuseMultiParams(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 手动头身比
     *
     * */
    public void applyBodyManualHeadScale(MTIKHeadScaleFilter.MTIKHeadScaleManualParam param) {
        // Reads the param's fields on the manager context. A null param or center throws there.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyBodyManualHeadScale(nativeHandle(), param.ID, param.alpha, param.center.x, param.center.y, param.innerRadius, param.outerRadius);
            }
        }, getManagerContext());
    }

    /**
     * 手动瘦身，左右两侧模型，缺省时使用空模型
     *
     * */
    public void applyBodyManualSlimEffect(MTIKBodyManualSlimModel leftModel, MTIKBodyManualSlimModel rightModel) {
        // Native always receives exactly two models: left at index 0 and right at index 1. A null
        // side becomes a zeroed model with alpha 0.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ArrayList<MTIKBodyManualSlimModel> models = new ArrayList<>();
                if (leftModel != null) {
                    models.add(leftModel);
                } else {
                    models.add(new MTIKBodyManualSlimModel());
                }
                if (rightModel != null) {
                    models.add(rightModel);
                } else {
                    models.add(new MTIKBodyManualSlimModel());
                }
                nApplyBodyManualSlimEffect(nativeHandle(), models);
            }
        }, getManagerContext());
    }

    /**
     * Raw map holder; the result may be null.
     */
    public HashMap<Integer, MTIKRectF> getAllBodyRect() {
        HashMap[] map = new HashMap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                map[0] = nGetAllBodyRect(nativeHandle());
            }
        }, getManagerContext());
        return map[0];
    }

    public ArrayList<MTIKBodyShapeModel.MTIKBodyShapeBaseData> getAllUndoSteps() {
        // The initial empty list is replaced by the native result, which may be null.
        final ArrayList[] result = new ArrayList[]{new ArrayList<MTIKBodyShapeModel.MTIKBodyShapeBaseData>()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetAllUndoSteps(nativeHandle());
            }
        }, getManagerContext());
        return result[0] ;
    }

    public Bitmap getScaleResultBitmap(int maxLength) {
        // Returns null if native supplies no bitmap.
        final Bitmap[] bitmap = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmap[0] = nGetScaleResultBitmap(nativeHandle(), maxLength);
            }
        }, getManagerContext());
        return bitmap[0];
    }

    /*********************************************************************************/

    /**
     * 美型 : 获取美型滤镜数据
     *
     * @return 美型滤镜数据
     * */
    @Override
    public MTIKFilterDataModel filterToModel() {
        // Calls a static native with this instance's handle. The result may be null.
        return nGetBodyShapeFilterModel(nativeHandle());
    }

    /**
     * Wraps an existing native handle; nCreate is not called on this path.
     */
    public MTIKBodyShapeFilter(long handle) {
        super(handle);
    }

    /**
     * Returns 0, so the default constructor leaves mNativeInstance at 0.
     */
    private long nCreate() { return 0; }

    /**
     * Static entry behind setBodyInOneExp.
     */
    public static void nSetBodyInOneExp(boolean isUseing) { }

    /**
     * 判定是否有美体滤镜效果
     *
     * */
    public boolean nGetBodyStatus(long nativeHandle, int type) { return false; }
    /**
     * Face-indexed counterpart of nGetBodyStatus; returns false.
     */
    public boolean nGetFaceIDBodyStatus(long nativeHandle, int type, int faceID) { return false; }

    private void nProtectFace(long nativeHandle, boolean enable) { }
    private void nApplyBodyShapeEffect(long nativeHandle, int type, float alpha, int faceID) { }
    /**
     * Receives the MTIKBodyLRType ordinal as typeLR.
     */
    private void nApplyBodyShapeEffectWithLR(long nativeHandle, int type, float alpha, int typeLR) { }
    private int nApplyAutoBodyEffect(long nativeHandle, MTIKBodyShapeModel model) { return 0; }
    private int nApplyAutoBodyEffect(long nativeHandle, MTIKBodyShapeModel model, int faceID) { return 0; }
    private int nApplyAutoBodyEffectWithModelJsonDir(long nativeHandle, String modelJsonDir, float alpha) { return 0; }
    private int nApplyAutoBodyEffectWithModelJsonDir(long nativeHandle, String modelJsonDir, float alpha, int faceID) { return 0; }
    private void nSetCommonEffectAlpha(long nativeHandle, float alpha) { }
    private float nGetBodyShapeEffect(long nativeHandle, int type) { return 0; }
    private float nGetBodyShapeEffect(long nativeHandle, int type, int faceID) { return 0; }
    private ArrayList<MTIKBodyManualStatistics> nGetBodyManualStatistics(long nativeHandle) { return null; }
    /**
     * Public, returns 0.
     */
    public int nGetBodyCount(long nativeHandle) { return 0; }
    public int nGetBodyCountForAILines(long nativeHandle) { return 0; }
    private MTIKRectF nGetBodyRect(long nativeHandle) { return null; }
    private ArrayList<PointF> nGetBodyWaistPoint(long nativeHandle) { return null; }
    private float[] nGetBreastPoint(long nativeHandle, int faceID, int lrType) { return null; }
    private boolean nHasLoadBreastVideo(long nativeHandle) { return false; }
    private void nSetProtectAlpha(long nativeHandle, float alpha) { }

    /**
     * Returns null, which getBodyLineStatistics passes on unchanged.
     */
    private ArrayList<MTIKBodyLineStatistics> nGetBodyLineStatistics(long nativeHandle) { return null; }
    private int nApplyAIBodyLinesEffectNew(long nativeHandle, String path, long materialID, float alpha, int faceID) { return 0; }
    private void nApplyAIBodyLinesEffectNewAsync(long nativeHandle, String path, long materialID, float alpha, int faceID, MTIKComplete.completeWithInt cwi) { }
    private int nApplyAIBodyLinesEffect(long nativeHandle, int materialID, float alpha) { return 0; }
    private void nInterruptAIBodyLinesRequest(long nativeHandle) { }
    private void nResetAIBodyLinesCache(long nativeHandle, String path) { }
    private boolean nHasAIBodyLinesEffectCache(long nativeHandle, int templateType, float alpha) { return false; }
    private boolean nHasAIBodyLinesEffectCacheByFaceID(long nativeHandle, int templateType, float alpha, int faceID) { return false; }
    private void nSaveImageWithoutBodyLines(long nativeHandle) { }
    private void nSetAIBodyLineEraser(long nativeHandle, boolean enable, boolean recover, boolean touchUpRender) { }
    /**
     * Called in pairs around every worker-thread request in this class.
     */
    private void nResetInterruptStatue(long nativeHandle) { }
    private void nClearBodyLinesEffect(long nativeHandle) { }
    private int nApplyCommonRequest(long nativeHandle, int type, String path, long materialID, float alpha, boolean isReplaceBackground) { return 0; }
    private boolean nHasCommonRequestCache(long nativeHandle, long materialID, float alpha, int faceID) { return false; }
    private boolean nHasBackgroundCacheForStraightLegs(long nativeHandle, int alpha) { return false; }
    private boolean nHasBackgroundCacheForCommonRequest(long nativeHandle, float alpha) { return false; }
    /**
     * Private overload selected by the long argument from the public hasBackgroundCache().
     */
    private boolean hasBackgroundCache(long nativeHandle) { return false; }
    private int nBackgroundRequest(long nativeHandle) { return 0; }
    private void nCancelBackground(long nativeHandle) { }
    private int nApplyCommonRequestBackgroundRequest(long nativeHandle, float alpha) { return 0; }
    private void nStartSmearFlashAnimation(long nativeHandle) { }
    private void nDiscardSmear(long nativeHandle) { }
    private boolean nGetCurSmearIsValid(long nativeHandle) { return false; }
    private boolean nCanSmearRedoTemp(long nativeHandle) { return false; }
    private boolean nCanSmearUndoTemp(long nativeHandle) { return false; }
    private boolean nCanRedo(long nativeHandle) { return false; }
    private boolean nCanUndo(long nativeHandle) { return false; }
    private void nUndo(long nativeHandle) { }
    private void nRedo(long nativeHandle) { }
    private int nGetRedoStepType(long nativeHandle) { return 0; }
    private int nGetUndoStepType(long nativeHandle) { return 0; }
    private boolean nHasPrepareEffectData(long nativeHandle, int type) { return false; }
    private void nClearVipFastOperation(long nativeHandle) { }
    private void nMergeSmearStep(long nativeHandle) { }
    private void nSetMergeSmearStep(long nativeHandle, boolean mergeSmearStep) { }
    private void nPrepareData(long nativeHandle) { }
    /**
     * types holds MTIKBodyShapeType ordinals; cachePath is empty for the list overload.
     */
    private int nPrepare3DEffectData(long nativeHandle, int[] types, String cachePath) { return 0; }
    private void nInterrupt3DEffectData(long nativeHandle) { }
    private boolean nHasDoClassicEffect(long nativeHandle) { return false; }
    private boolean nHasDoTwistEffect(long nativeHandle) { return false; }
    private void nConfirmCurrentManualBodyEffect(long nativeHandle) { }
    /**
     * Static, yet filterToModel passes it this instance's handle.
     */
    public static MTIKBodyShapeModel nGetBodyShapeFilterModel(long nativeHandle) { return null; }
    private void nEnableBackGroundRepair(long nativeHandle, boolean enable) { }
    private boolean nGetEnableBackgroundRepair(long nativeHandle) { return false; }
    private void nSetBackgroundRepair(long nativeHandle, boolean repair) { }

    private HashMap<Integer, Boolean> nGetProtectEnable(long nativeHandle) { return null; }
    private HashMap<Integer, MTIKBodyProtectArea> nGetCurProtectArea(long nativeHandle) { return null; }
    private void nSetLimitHeightenLength(long nativeHandle, boolean limit) { }
    private void nApplyBodyHeightenArea(long nativeHandle, float[] data) { }
    /**
     * Returns null, so getDefaultBodyHeightenArea keeps its zero points.
     */
    private float[] nGetDefaultBodyHeightenArea(long nativeHandle) { return null; }
    private float[] nGetLimitedBodyHeightenArea(long nativeHandle) { return null; }
    private HashMap<Integer, MTIKBodyProtectArea> nGetDefaultProtectArea(long nativeHandle) { return null; }
    private float[] nGetCurrentBodyHeightenArea(long nativeHandle) { return null; }
    private void nSetLiquifyEffect(long obj, boolean reset) { }
    private boolean nHasLiquifyEffect(long nativeHandle) { return false; }
    /**
     * lrType is an MTIKBodyLRType ordinal.
     */
    private HashMap<Integer, HashMap<MTIKBodyShapeType, Float>> nGetBodyAllAlpha(long nativeHandle, int lrType) { return null; }

    //检测美体状态
    public static MTIKBodyStatusResult nGetBodyAllStatus(Bitmap bitmap, long facesHandle) { return null; }

    //应用美体轮廓
    public static void nApplyBodyLineEffect(long nativeHandle, ArrayList<MTIKBodyLineModel> bodyLineModels) { }

    /**
     * Returns null, which getBodyStatus() passes on.
     */
    private HashMap<Integer, HashMap<Integer, Boolean>> nGetFaceBodyStatus(long handle) { return null; }
    /**
     * Receives MTIKBodyShapeManualType.getId(), not the ordinal.
     */
    private void nSetBodyShapeManualType(long handle, int shapeType) { }
    private void nEnableHeightenUndoRedo(long handle, boolean enable) { }

    private void nSetCachePath(long handle, String cachePath) { }

    private void nSetEffectTypeRate(long handle, int type, float effectRate) { }

    private void nApplyBodyManualHeadScale(long handle, int ID, float alpha, float centerX, float centerY, float innerRadius, float outerRadius) { }

    private void nApplyBodyManualSlimEffect(long handle, ArrayList<MTIKBodyManualSlimModel> models) { }

    private int nGetCurrentManualBodyStepType(long handle) { return 0; }
    private boolean nCanClearBodyLinesEffect(long handle) { return false; }
    private void nSetFaceID(long handle, int faceId) { }

    /**
     * Expects the eleven-float layout built by changeToLineParam.
     */
    private float[] nChangeToLineParam(long handle, float[] p) { return null; }

    /**
     * Receives the two line values, the centre coordinates and the angle from
     * changeToHeightenArea.
     */
    private ArrayList<PointF> nChangeToHeightenArea(long handle, float leftK, float rightK, float mx, float my, int angle) { return null; }

    private HashMap<Integer, MTIKRectF> nGetAllBodyRect(long handle) { return null; }

    private ArrayList nGetAllUndoSteps(long handle) { return null; }
    private Bitmap nGetScaleResultBitmap(long handle, int maxLength) { return null; }

    /**
     * A return of 0 makes getFacesWithOffset return null.
     */
    public static long nGetFacesWithOffset(long handle) { return 0; }

    /**
     * A return of 0 makes getFaceResultOnView return null.
     */
    public static long nGetFaceResultOnView(long handle) { return 0; }

    public static void nConfirmCurrentBodyShapeEffect(long handle) { }

    public static void nConfirmEffect(long handle, boolean isDisplayCamera) { }

    /**
     * AI直腿请求
     *
     * @param path AI数据路径
     * @param string 结果回调
     * */
    public void applyAIStraightLegsRequest(String path, MTIKComplete.completeWithIntAndString string) {
        // Worker thread under `lock`, with the native call made directly. The callback's string is
        // empty and it runs after the second reset.
        MTExecutors.executeWork(() -> {
            int ret;
            synchronized (lock) {
                nResetInterruptStatue(nativeHandle());
                ret = nApplyAIStraightLegsRequest(nativeHandle(), path);
                nResetInterruptStatue(nativeHandle());
                if (string != null) {
                    string.complete(ret, "");
                }
            }
        });
    }

    private int nApplyAIStraightLegsRequest(long nativeHandle, String path) { return 0; }

    /**
     * AI直腿后台计算底图
     *
     * @param selectCurrentLoc 当前选择位置
     * @param string 结果回调
     * */
    public void applyAIStraightLegsBackgroundRequest(int selectCurrentLoc, MTIKComplete.completeWithIntAndString string) {
        // Same locking and reset order as applyAIStraightLegsRequest, but it sends the selected
        // location index instead of a path.
        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                nResetInterruptStatue(nativeHandle());

                int ret = nApplyAIStraightLegsBackgroundRequest(nativeHandle(), selectCurrentLoc);
                nResetInterruptStatue(nativeHandle());
                if (string != null) {
                    string.complete(ret, "");
                }
            }
        });
    }

    private int nApplyAIStraightLegsBackgroundRequest(long nativeHandle, int selectCurrentLoc) { return 0; }

    /**
     * 检测当前是否有直腿效果
     *
     * @return true 有生成
     * */
    public boolean hasAIStraightLegsEffect(int alpha) {
        // Defaults to false.
        boolean[] result = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasAIStraightLegsEffect(nativeHandle(), alpha);
            }
        }, getManagerContext());
        return result[0];
    }

    public void setAIStraightLegsEffect(int alpha) {
        // Synchronous setter; alpha is an int on this path.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAIStraightLegsEffect(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    private boolean nHasAIStraightLegsEffect(long nativeHandle, int alpha) { return false; }

    private void nSetAIStraightLegsEffect(long nativeHandle, int alpha) { }

    private void nSetMultiLiquifyFaceAlpha(long nativeHandle, int faceID, float alpha) { }

    private void nSetReuseMultiParams(long nativeHandle, boolean isUse) { }

    private boolean nGetReuseMultiParams(long nativeHandle) { return false; }

    private void nSetIsVip(long nativeHandle, boolean isVip) { }

    private void nSetIsUseFBA(long nativeHandle, boolean isUseFBA) { }

    /**
     * isUseScaleLen and length come from setScaleLen.
     */
    private void nSetScaleLen(long nativeHandle, boolean isUseScaleLen, int length) { }

    private void nSetMaxUndoCount(long nativeHandle, int count) { }

    private void nSetRadius(long nativeHandle, float size) { }

    private void nSetStrength(long nativeHandle, float strength) { }

    private void nSetShowBodyPoints(long nativeHandle, boolean show) { }

    private void nSetShowSmearMask(long nativeHandle, boolean show) { }

    /**
     * Receives the color components in red, green, blue, alpha order.
     */
    private void nSetSmearMaskColor(long nativeHandle, float r, float g, float b, float a) { }

    /**
     * Backs addUndoReoWithChangeLineModeID.
     */
    private void nAddUndoReoWithChangeLineModeID(long nativeHandle, boolean reset) { }
}
