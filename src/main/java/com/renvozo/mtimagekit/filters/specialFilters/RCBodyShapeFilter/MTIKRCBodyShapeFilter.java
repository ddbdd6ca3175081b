// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.RCBodyShapeFilter;

import android.graphics.PointF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.util.MTExecutors;
import com.renvozo.mtimagekit.util.MTIKRectF;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a body-reshaping engine that is reached through nativeHandle(). Reads that need a value go
 * through MTIKFunc.runSync with the manager context and copy the result out through a holder.
 * Settings and effects go through MTIKFunc.runAsync. Requests, documented as network requests, run
 * on an MTExecutors worker one at a time, gated by mIsRunning and serialized by lock, and report
 * an int result through their callback.
 */
@Keep
public class MTIKRCBodyShapeFilter extends MTIKFilter {
    private static final String TAG = "MTIKRCBodyShapeFilter";

    /**
     * A circle around protectPoint whose radius, protectRadiu, is set from a 0–100 progress
     * between protectRadiuMin and protectRadiuMax; nothing else in this class reads these fields.
     */
    @Keep
    public static class MTIKRCBodyProtectArea {
        public PointF protectPoint = new PointF(0f, 0f);
        public float protectRadiu = 0f;
        public float protectRadiuMin = 0f;
        public float protectRadiuMax = 0f;

        /**
         * Maps progress linearly to a radius, dividing by 100.0f so the division is done in float
         * rather than integer arithmetic. With min 10 and max 30, progress 50 gives 0.5 × 20 + 10
         * = 20, progress 0 gives the min and 100 gives the max. Progress outside 0..100 is not
         * clamped, so 150 gives 40. Set min and max before calling, since they are read only at
         * this moment.
         */
        public void setProtectProgress(int protectProgress) {
            protectRadiu = (protectProgress / 100.0f) * (protectRadiuMax - protectRadiuMin) + protectRadiuMin;
        }
    }

    /**
     * Two line segments, up and down, each given by a start and an end point.
     * getCurrentBodyHeightenArea and applyBodyHeightenArea pack them as eight floats in the order
     * up start, up end, down start, down end, with x before y.
     */
    @Keep
    public static class MTIKRCBodyHeightenArea {
        public PointF upLineStartPoint;
        public PointF upLineEndPoint;
        public PointF downLineStartPoint;
        public PointF downLineEndPoint;
        /**
         * Gives every point its own PointF at (0,0), so the getters can write coordinates in place
         * and an engine reply of null leaves an all-zero area.
         */
        public MTIKRCBodyHeightenArea() {
            upLineStartPoint = new PointF(0f, 0f);
            upLineEndPoint = new PointF(0f, 0f);
            downLineStartPoint = new PointF(0f, 0f);
            downLineEndPoint = new PointF(0f, 0f);
        }

        /**
         * Stores the given PointF objects without copying them, so later changes the caller makes
         * to those points show through this area.
         */
        public MTIKRCBodyHeightenArea(PointF upLineStartPoint, PointF upLineEndPoint, PointF downLineStartPoint, PointF downLineEndPoint) {
            this.upLineStartPoint = upLineStartPoint;
            this.upLineEndPoint = upLineEndPoint;
            this.downLineStartPoint = downLineStartPoint;
            this.downLineEndPoint = downLineEndPoint;
        }
    }

    /*变形类型*/
    @Keep
    public enum MTIKRCBodyShapeType {
        UnKnow      (0),
        Slim        (1),
        Height      (2),
        Head        (3),
        NeckWidth   (4),
        NeckLength  (5),
        Neck        (6),
        SquareShoulders(7),
        Shoulders   (8),
        BreastLite  (9),
        Breast      (10),
        BreastsPlus (11),
        Tummy       (12),
        Waist       (13),
        Hourglass   (14),
        Arm         (15),
        Buttock     (16),
        Hips        (17),
        Legs        (18),
        LegLength   (19),
        Num         (20);

        private final int id;
        MTIKRCBodyShapeType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /*手动变形类型*/
    @Keep
    public enum MTIKRCBodyShapeManualType {
        Other   (0),
        Height  (1),
        Shape   (2),
        Breast  (3),
        Waist   (4),
        Num     (5);

        private final int id;
        MTIKRCBodyShapeManualType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    @Keep
    public enum MTIKRCBodyShapeSmearType {
        Other (0),
        Smear (1),
        Erase (2),
        Num   (3);

        private final int id;
        MTIKRCBodyShapeSmearType(int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }
    }

    /**
     * Each request worker holds this for its whole body, from the first interrupt-status reset to
     * the callback. Request bodies therefore never overlap on the engine, even when a callback
     * starts the next request before its own worker body has finished.
     */
    private Object lock = new Object();
    /**
     * True from a successful tryStartRequest until the worker clears it, just before calling back.
     * It is volatile so the next caller's check sees the worker's write.
     */
    private volatile boolean mIsRunning = false;

    /**
     * A synchronized test-and-set, so when two threads call at once only one gets true. A false
     * answer means a request is still running, and the caller then reports -1 instead of queueing.
     */
    private synchronized boolean tryStartRequest() {
        if (mIsRunning) {
            return false;
        }
        mIsRunning = true;
        return true;
    }

    /**
     * nCreate runs on the calling thread, and its result becomes the handle that every later call
     * passes through nativeHandle().
     */
    public MTIKRCBodyShapeFilter() {
        mNativeInstance = nCreate();
        mIsRunning = false;
    }


    /**
     * 获取身体区域
     *
     * @return 身体区域，获取失败时返回空区域
     */
    public MTIKRectF getBodyRect() {
        // A one-element array lets the anonymous runnable store the result; it is read after
        // runSync returns.
        MTIKRectF[] result = new MTIKRectF[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetBodyRect(nativeHandle());
            }
        }, getManagerContext());

        // A null from the engine is replaced by a zero-sized rect, so this method never returns
        // null.
        if (result[0] != null) {
            return result[0];
        }

        return new MTIKRectF(0f,0f, 0f, 0f);
    }

    /**
     * 发起背景网络请求
     *
     * @param complete 完成回调
     */
    public void backgroundRequest(final MTIKComplete.completeWithInt complete) {
        // When another request holds the flag, the callback gets -1 at once on the calling thread,
        // and the running request is left alone.
        if (!tryStartRequest()) {
            MTIKLog.e(TAG, "net task is running");
            if (complete != null) {
                complete.complete(-1);
            }
            return;
        }

        // This body runs on an MTExecutors worker, not on the manager context that the apply and
        // get methods use.
        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                nResetInterruptStatue(nativeHandle());
                int result = nBackgroundRequest(nativeHandle());

                // The flag is cleared before the callback, so the callback may start another
                // request. That request's worker then waits on lock until the reset below has run.
                mIsRunning = false;
                if (complete != null) {
                    complete.complete(result);
                }

                // Here the interrupt status is reset before the request and again after its
                // callback. The other requests also reset it before starting.
                nResetInterruptStatue(nativeHandle());
            }
        });
    }

    /**
     * 发起S曲线网络请求
     *
     * @param complete 完成回调
     */
    public void scurveRequest(MTIKComplete.completeWithInt complete) {
        if (!tryStartRequest()) {
            MTIKLog.e(TAG, "net task is running");
            if (complete != null) {
                complete.complete(-1);
            }
            return;
        }

        // Follows the same order as breastPlusRequest, breastRequest and effect3DRequest: reset,
        // request, reset, then clear mIsRunning and call back, all while lock is held.
        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                nResetInterruptStatue(nativeHandle());
                int result = nScurveRequest(nativeHandle());
                nResetInterruptStatue(nativeHandle());

                mIsRunning = false;
                if (complete != null) {
                    complete.complete(result);
                }
            }
        });
    }

    /**
     * 胸部智能变型
     *
     * @param iStrength 变化强度
     * @param complete 完成回调
     */
    public void breastPlusRequest(int iStrength, MTIKComplete.completeWithInt complete) {
        // Uses the same gate as the other requests; a rejected call never reaches the engine.
        if (!tryStartRequest()) {
            MTIKLog.e(TAG, "net task is running");
            if (complete != null) {
                complete.complete(-1);
            }
            return;
        }

        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                nResetInterruptStatue(nativeHandle());
                // iStrength is captured from the call and sent unchanged; no range is checked
                // here.
                int result = nBreastPlusRequest(nativeHandle(), iStrength);
                nResetInterruptStatue(nativeHandle());

                mIsRunning = false;
                if (complete != null) {
                    complete.complete(result);
                }
            }
        });
    }

    /**
     * 胸部变型网络请求，完成后刷新效果
     *
     * @param strength 变化强度
     * @param complete 完成回调
     */
    public void breastRequest(float strength, MTIKComplete.completeWithInt complete) {
        if (!tryStartRequest()) {
            MTIKLog.e(TAG, "net task is running");
            if (complete != null) {
                complete.complete(-1);
            }
            return;
        }

        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                nResetInterruptStatue(nativeHandle());
                int result = nBreastRequest(nativeHandle(), strength);
                nResetInterruptStatue(nativeHandle());

                mIsRunning = false;
                if (complete != null) {
                    complete.complete(result);
                }
                // Runs after the callback, still on the worker thread and while lock is held. This
                // is the only request method that calls processEffect.
                mManager.processEffect();
            }
        });
    }

    /**
     * 设置胸部智能变型等级
     *
     * @param level 变化等级
     */
    public void applyBreastPlusLevel(int level) {
        // Handed to MTIKFunc.runAsync with the manager context; no result comes back to the
        // caller, and level is sent unchanged.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyBreastPlusLevel(nativeHandle(), level);
            }
        }, getManagerContext());
    }

    /**
     * 应用S曲线变型效果
     */
    public void applyScurveEffect() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyScurveEffect(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 设置胸部变型强度
     *
     * @param alpha 变化强度
     */
    public void applyBreastEffect(final float alpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyBreastEffect(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    /**
     * 查询指定强度下的胸部请求状态
     *
     * @param alpha 变化强度
     * @return 查询结果
     */
    public boolean hasBreastRequest(final float alpha) {
        // Starts at true, so true is returned if the runnable never sets it. The deprecated
        // getBodyStatus uses the same default, while canUndo and canRedo default to false.
        final AtomicBoolean result = new AtomicBoolean(true);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result.set(nHasBreastRequest(nativeHandle(), alpha));
            }
        }, getManagerContext());

        return result.get();
    }

    /**
     * 确认胸部变型
     */
    public void confirmBreastEffect() {
        // Calls the same nConfirmSubEffect as confirmWaistEffect, so the two methods do the same
        // thing.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nConfirmSubEffect(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 确认腰部变型
     */
    public void confirmWaistEffect() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nConfirmSubEffect(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 确认变型效果
     *
     * @param callback 完成回调
     */
    public void confirmEffect(OnCompleteListener callback) {
        // Passes false for isStariiHeighten.
        confirmEffect(false, callback);
    }

    /**
     * 确认变型效果
     *
     * @param callback 完成回调
     */
    public void confirmEffect(final boolean isStariiHeighten, OnCompleteListener callback) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The callback runs in the same runnable right after nConfirmEffect returns.
                // Unlike redo and undo, this method does not call processEffect.
                nConfirmEffect(nativeHandle(), isStariiHeighten);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 身体部位变型
     *
     * @param type 变型类型
     * @param alpha 变化强度
     */
    public void applyBodyShapeEffect(final MTIKRCBodyShapeType type, final float alpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // type is read inside the runnable, so a null type fails there rather than in the
                // caller.
                nApplyBodyShapeEffect(nativeHandle(), type.ordinal(), alpha);
            }
        }, getManagerContext());
    }

    /**
     * 发起身体部位3D变型网络请求
     *
     * @param type 变型类型
     * @param complete 完成回调
     */
    public void effect3DRequest(MTIKRCBodyShapeType type ,MTIKComplete.completeWithInt complete) {
        // Rejected the same way as the other requests when one is already running.
        if (!tryStartRequest()) {
            MTIKLog.e(TAG, "net task is running");
            if (complete != null) {
                complete.complete(-1);
            }
            return;
        }

        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                nResetInterruptStatue(nativeHandle());
                // The shape type is sent as its ordinal; Waist, for example, is sent as 13.
                int result = nEffect3DRequest(nativeHandle(), type.ordinal());
                nResetInterruptStatue(nativeHandle());

                mIsRunning = false;
                if (complete != null) {
                    complete.complete(result);
                }
            }
        });
    }

    /**
     * 中断请求
     *
     */
    public void interruptRequest() {
        // Called directly on the caller's thread, without lock and outside the manager context, so
        // it can reach the engine while a request worker holds lock. Each request calls
        // nResetInterruptStatue before it starts.
        nInterruptRequest(nativeHandle());
    }

    /**
     * 设置身体变型类型
     *
     * @param manualType 身体变型类型{@link MTIKRCBodyShapeManualType}
     */
    public void setBodyShapeManualType(final MTIKRCBodyShapeManualType manualType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The ordinal is sent first, and then processEffect is called in the same
                // runnable.
                nSetBodyShapeManualType(nativeHandle(), manualType.ordinal());
                MTIKRCBodyShapeFilter.this.mManager.processEffect();
            }
        }, getManagerContext());
    }

    /**
     * 获取当前身体修型变形范围
     *
     * @return 变形范围
     */
    public MTIKRCBodyHeightenArea getCurrentBodyHeightenArea() {
        // Starts as an all-zero area; it stays that way if the engine returns null.
        final MTIKRCBodyHeightenArea magicPoints = new MTIKRCBodyHeightenArea();

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Expects at least eight floats, in the packing order of MTIKRCBodyHeightenArea; a
                // null leaves every point at (0,0).
                float[] points = nGetCurrentBodyHeightenArea(nativeHandle());
                if (points != null) {
                    magicPoints.upLineStartPoint.x = points[0];
                    magicPoints.upLineStartPoint.y = points[1];

                    magicPoints.upLineEndPoint.x = points[2];
                    magicPoints.upLineEndPoint.y = points[3];

                    magicPoints.downLineStartPoint.x = points[4];
                    magicPoints.downLineStartPoint.y = points[5];

                    magicPoints.downLineEndPoint.x = points[6];
                    magicPoints.downLineEndPoint.y = points[7];
                }
            }
        }, getManagerContext());

        return magicPoints;
    }

    /**
     * 改变蒙板显隐状态
     *
     * @param isShow 是否显示
     */
    public void changeShowMaskStatus(final boolean isShow, final int animatorTime, final MTIKComplete.completeWithInt callback) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The callback goes to the engine along with the other arguments and is not called
                // here; animatorTime is passed unchanged.
                nChangeShowMaskStatus(nativeHandle(), isShow, animatorTime, callback);
            }
        }, getManagerContext());
    }

    /**
     * 获取修型最大可变形范围
     *
     * @return 变形范围
     */
    public MTIKRCBodyHeightenArea getLimitedBodyHeightenArea() {
        final MTIKRCBodyHeightenArea magicPoints = new MTIKRCBodyHeightenArea();

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Here only two floats are used: points[0] is the y of the up line and points[1]
                // is the y of the down line, while x runs from 0 to 1, so both lines are
                // horizontal. With {0.2, 0.8}, the up line runs from (0,0.2) to (1,0.2) and the
                // down line from (0,0.8) to (1,0.8).
                float[] points = nGetLimitedBodyHeightenArea(nativeHandle());
                if (points != null) {
                    magicPoints.upLineStartPoint.x = 0.0f;
                    magicPoints.upLineStartPoint.y = points[0];

                    magicPoints.upLineEndPoint.x = 1.0f;
                    magicPoints.upLineEndPoint.y = points[0];

                    magicPoints.downLineStartPoint.x = 0.0f;
                    magicPoints.downLineStartPoint.y = points[1];

                    magicPoints.downLineEndPoint.x = 1.0f;
                    magicPoints.downLineEndPoint.y = points[1];
                }
            }
        }, getManagerContext());

        return magicPoints;
    }

    /**
     * 应用身体修型变形范围
     *
     * @param area 变形范围
     */
    public void applyBodyHeightenArea(final MTIKRCBodyHeightenArea area) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Packs the area in the same order that getCurrentBodyHeightenArea unpacks it.
                // area is read when the runnable runs, not when the method is called, so changes
                // made to its points before then are the ones sent, and a null area fails inside
                // the runnable.
                float[] points = {
                        area.upLineStartPoint.x, area.upLineStartPoint.y,
                        area.upLineEndPoint.x, area.upLineEndPoint.y,
                        area.downLineStartPoint.x, area.downLineStartPoint.y,
                        area.downLineEndPoint.x, area.downLineEndPoint.y};
                nApplyBodyHeightenArea(nativeHandle(), points);
            }
        }, getManagerContext());
    }

    /**
     * Forwards the five values unchanged through MTIKFunc.runAsync; no range is checked here.
     */
    public void setSmearParams(float flow, float hardness, float edgeAvoidcance, float alpha, boolean isSmear) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSmearParams(nativeHandle(), flow, hardness, edgeAvoidcance, alpha, isSmear);
            }
        }, getManagerContext());
    }

    /**
     * 设置局部微整型涂抹类型
     *
     * @param type 涂抹类型{@link MTIKRCBodyShapeSmearType}
     */
    public void setSmearType(MTIKRCBodyShapeSmearType type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // type.ordinal() is evaluated inside the runnable, so a null type fails there.
                nSetSmearType(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
    }

    /**
     * 是否可以重做塑型历史
     *
     * @return 是否可以重做
     */
    public boolean canRedo() {
        // Starts at false, which is the answer if the runnable does not set it.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanRedo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 是否可以撤销塑型历史
     *
     * @return 是否可以撤销
     */
    public boolean canUndo() {
        // Has the same false default as canRedo.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 重做塑型历史
     *
     * @param callback 完成回调
     */
    public void redo(OnCompleteListener callback) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The callback is called only after nRedo and processEffect have both returned in
                // this runnable.
                nRedo(nativeHandle());
                MTIKRCBodyShapeFilter.this.mManager.processEffect();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 撤销塑型历史
     *
     * @param callback 完成回调
     */
    public void undo(OnCompleteListener callback) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Follows the same order as redo: nUndo, then processEffect, then the callback.
                nUndo(nativeHandle());
                MTIKRCBodyShapeFilter.this.mManager.processEffect();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 确认涂抹效果
     */
    public void confirmSmearEffect() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // This method, confirmBreastEffect and confirmWaistEffect take no callback, unlike
                // confirmEffect.
                nConfirmSmearEffect(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Each engine method takes the handle as its first argument. With the bodies shown,
     * getBodyRect returns a zero rect, both height-area getters return all-zero areas, canUndo,
     * canRedo and hasBreastRequest return false, each request reports 0, and getAllBodyStatus
     * returns null.
     */
    private int nScurveRequest(long nativePtr) { return 0; }
    private int nBackgroundRequest(long nativePtr) { return 0; }
    private int nBreastPlusRequest(long nativePtr, int level) { return 0; }
    private int nBreastRequest(long nativePtr, float level) { return 0; }
    private void nApplyBreastPlusLevel(long nativePtr, int level) { }
    private void nApplyScurveEffect(long nativePtr) { }
    private void nApplyBreastEffect(long nativePtr, float level) { }
    private void nConfirmSubEffect(long nativePtr) { }
    private void nInterruptRequest(long nativePtr) { }
    private void nResetInterruptStatue(long nativePtr) { }
    private void nApplyBodyShapeEffect(long nativePtr, int type, float level) { }
    private int nEffect3DRequest(long nativePtr, int type) { return 0; }
    private void nSetBodyShapeManualType(long nativePtr, int manualType) { }
    private float[] nGetCurrentBodyHeightenArea(long nativePtr) { return null; }
    private void nChangeShowMaskStatus(long nativePtr, boolean isShow, int animatorTime, MTIKComplete.completeWithInt callback) { }
    private float[] nGetLimitedBodyHeightenArea(long nativePtr) { return null; }
    private void nApplyBodyHeightenArea(long nativePtr, float[] points) { }
    public void nSetSmearParams(long nativePtr, float flow, float hardness, float edgeAvoidcance, float alpha, boolean isSmear) { }
    public void nSetSmearType(long nativePtr, int type) { }
    private void nRedo(long nativePtr) { }
    private void nUndo(long nativePtr) { }
    private void nConfirmSmearEffect(long nativePtr) { }
    private long nCreate() { return 0; }
    private void nSetCachePath(long nativePtr, String cachePath) { }
    private void nSetFaceID(long nativePtr, int faceID) { }
    private HashMap<MTIKRCBodyShapeType, Boolean> nGetAllBodyStatus(long nativePtr, int faceID) { return null; }
    public boolean nGetBodyStatus(long nativePtr, int type, int faceID) { return false; }
    private void nSetMaxUndoCount(long nativePtr, int maxUndoCount) { }
    private boolean nCanUndo(long nativePtr) { return false; }
    private boolean nCanRedo(long nativePtr) { return false; }
    private void nShowTouchPictureCenter(long nativePtr, boolean isShow) { }
    private void nSetShowBodyPoints(long nativePtr, boolean isShow) { }
    /**
     * Static, unlike the others, yet it still takes the handle.
     */
    public static void nConfirmEffect(long nativePtr, boolean isStariiHeighten) { }
    private void nSetARRenderConfig(long nativePtr, String publicConfig, String plistConfig) { }
    private void nSetARMultiBodyConfig(long nativePtr, String publicConfig, String plistConfig) { }
    private void nEnableBGFreeze(long nativePtr, boolean isEnable) { }


    private boolean nHasBreastRequest(long nativePtr, float level) { return false; }
    private MTIKRectF nGetBodyRect(long nativePtr) { return null; }

    /**
     * 设置当前处理的人脸ID
     *
     * @param faceID 人脸ID
     */
    public void setFaceID(final int faceID) {
        // Called directly on the caller's thread rather than through MTIKFunc, unlike most of the
        // setters.
        nSetFaceID(nativeHandle(), faceID);
    }

    /**
     * @deprecated 默认FaceID=0，请使用{@link #getAllBodyStatus(MTIKComplete.completeWithHashMap)}
     * 获取各个变型是否应该加载的状态
     *
     * @return 应该加载的变型类型{@link MTIKRCBodyShapeType}
     */
    @Deprecated
    public HashMap<MTIKRCBodyShapeType, Boolean> getAllBodyStatus() {
        // Uses face 0.
        return getAllBodyStatus(0);
    }

    /**
     * @deprecated 默认FaceID=0，请使用{@link #getBodyStatus(MTIKRCBodyShapeType, MTIKComplete.completeWithBoolean)}
     * 获取指定变型是否应该加载的状态
     *
     * @return 是否需要添加此项变型
     */
    @Deprecated
    public boolean getBodyStatus(MTIKRCBodyShapeType type) {
        // Uses face 0 and keeps the default of true described in the two-argument form.
        return getBodyStatus(type, 0);
    }

    /**
     * @deprecated 请使用{@link #getAllBodyStatus(int, MTIKComplete.completeWithHashMap)}
     * 获取各个变型是否应该加载的状态
     *
     * @return 应该加载的变型类型{@link MTIKRCBodyShapeType}
     */
    @Deprecated
    public HashMap<MTIKRCBodyShapeType, Boolean> getAllBodyStatus(final int faceID) {
        // Uses a raw HashMap array as the holder. The engine's map is returned as is, so the
        // result can be null.
        final HashMap[] allBodyShape = new HashMap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                allBodyShape[0] = nGetAllBodyStatus(nativeHandle(), faceID);
            }
        }, getManagerContext());
        return allBodyShape[0];
    }

    /**
     * @deprecated 请使用{@link #getBodyStatus(MTIKRCBodyShapeFilter.MTIKRCBodyShapeType, int, MTIKComplete.completeWithBoolean)}
     * 获取指定变型是否应该加载的状态
     *
     * @param type 变型类型
     * @return 是否需要添加此项变型
     */
    @Deprecated
    public boolean getBodyStatus(final MTIKRCBodyShapeType type, final int faceID) {
        // Starts at true, which is returned if the runnable never sets it.
        final AtomicBoolean status = new AtomicBoolean(true);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                status.set(nGetBodyStatus(nativeHandle(), type.ordinal(), faceID));
            }
        }, getManagerContext());
        return status.get();
    }

    /**
     * 获取各个变型是否应该加载的状态，默认FaceID=0
     *
     * @param complete 结果回调
     */
    public void getAllBodyStatus(MTIKComplete.completeWithHashMap complete) {
        getAllBodyStatus(0, complete);
    }

    /**
     * 获取各个变型是否应该加载的状态
     *
     * @param complete 结果回调
     */
    public void getAllBodyStatus(int faceID, MTIKComplete.completeWithHashMap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The callback receives the engine's map as is, which can be null, and it runs
                // inside the runnable.
                HashMap result =  nGetAllBodyStatus(nativeHandle(), faceID);
                if (complete != null) {
                    complete.complete(result);
                }
            }
        }, getManagerContext());
    }

    /**
     * 获取指定变型是否应该加载的状态，默认FaceID=0
     *
     * @param type 变型类型
     * @param complete 结果回调
     */
    public void getBodyStatus(MTIKRCBodyShapeType type,MTIKComplete.completeWithBoolean complete) {
        getBodyStatus(type, 0, complete);
    }

    /**
     * 获取指定变型是否应该加载的状态
     *
     * @param type 变型类型
     * @param complete 结果回调
     */
    public void getBodyStatus(MTIKRCBodyShapeType type, int faceID, MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // type.ordinal() is taken inside the runnable, so a null type fails there.
                boolean status = nGetBodyStatus(nativeHandle(), type.ordinal(), faceID);
                if (complete != null) {
                    complete.complete(status);
                }
            }
        }, getManagerContext());
    }


    /**
     * 设置塑型历史最大步数
     * @param maxUndoCount   最大步数
     */
    public void setMaxUndoCount(final int maxUndoCount) {
        // A direct call on the caller's thread, like setFaceID and interruptRequest.
        nSetMaxUndoCount(nativeHandle(), maxUndoCount);
    }

    /**
     * 设置身体关键点显隐
     * @param isShow   是否显示
     */
    public void setShowBodyPoints(final boolean isShow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Only forwards the flag through MTIKFunc.runAsync.
                nSetShowBodyPoints(nativeHandle(), isShow);
            }
        }, getManagerContext());
    }

    /**
     * 是否显示点击位置
     *
     * @param isShow 是否显示
     */
    public void showTouchPictureCenter(final boolean isShow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nShowTouchPictureCenter(nativeHandle(), isShow);
            }
        }, getManagerContext());
    }

    /**
     * 设置AR渲染配置
     *
     * @param publicConfig 公共配置
     * @param plistConfig plist配置
     *
     * @param callback 完成回调
     */
    public void setARRenderConfig(String publicConfig, String plistConfig, OnCompleteListener callback) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The callback runs in the same runnable right after the config strings are
                // passed; neither string is checked here.
                nSetARRenderConfig(nativeHandle(), publicConfig, plistConfig);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 设置AR多人身体配置
     *
     * @param publicConfig 公共配置
     * @param plistConfig plist配置
     *
     * @param callback 完成回调
     */
    public void setARMultiBodyConfig(String publicConfig, String plistConfig, OnCompleteListener callback) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Follows the same order as setARRenderConfig: first the configs, then the
                // callback.
                nSetARMultiBodyConfig(nativeHandle(), publicConfig, plistConfig);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 设置算法缓存路径
     *
     * @param cachePath 缓存路径
     */
    public void setCachePath(String cachePath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // cachePath is forwarded unchanged; this code does not check that the path exists.
                nSetCachePath(nativeHandle(), cachePath);
            }
        }, (getManagerContext()));
    }

    /**
     * 开启背景冻结
     *
     * @param isEnable 是否开启
     */
    public void enableBGFreeze(boolean isEnable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Only forwards the flag through MTIKFunc.runAsync.
                nEnableBGFreeze(nativeHandle(), isEnable);
            }
        }, (getManagerContext()));
    }
}
