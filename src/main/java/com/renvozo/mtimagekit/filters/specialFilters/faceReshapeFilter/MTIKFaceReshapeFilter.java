// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.faceReshapeFilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.util.MTExecutors;

/**
 * 美型滤镜
 */
public class MTIKFaceReshapeFilter extends MTIKFilter {

    /**
     * The int carried by each constant is what crosses to the native calls. The values are 0 to 3,
     * and NONE (0) is also the fallback for null or unknown input.
     */
    public enum AIGCEffectType {
        NONE(0),
        DOUBLE_CHIN_PRO(1),
        FACE_LIFT_PRO(2),
        BONE_3D(3);

        private final int value;

        AIGCEffectType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * This does a linear scan over values(). For example, 2 gives FACE_LIFT_PRO and 7 gives
         * NONE, so callers never receive null.
         */
        public static AIGCEffectType fromValue(int value) {
            for (AIGCEffectType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NONE;
        }
    }

    /**
     * Every worker task from the three request methods holds this lock around its reset, request
     * and reset sequence and its callback. A task that starts while another holds the lock waits
     * for it.
     */
    private final Object lock = new Object();
    /**
     * This lock guards mApplyTaskScheduled, mPendingParams and mPendingFaceId. Callers' threads
     * and the async apply loop share these fields.
     */
    private final Object mApplyLock = new Object();
    /**
     * tryStartRequest sets this flag while holding the object's monitor. A worker clears it while
     * holding lock instead, so volatile is what makes the cleared value visible to the next
     * tryStartRequest.
     */
    private volatile boolean mIsRunning = false;

    /**
     * The check and the set happen together under the object's monitor. Of two calls that race,
     * only one gets true; the other's caller completes with -1.
     */
    private synchronized boolean tryStartRequest() {
        if (mIsRunning) {
            return false;
        }
        mIsRunning = true;
        return true;
    }

    /**
     * This flag is true from the moment a caller queues the apply loop until the loop finds
     * nothing left to apply. While it is true, later callers only replace the pending values and
     * queue no new task.
     */
    private boolean mApplyTaskScheduled = false;
    /**
     * This holds the newest copy not yet applied, and null means nothing is waiting. Each new call
     * overwrites it, so values that were never picked up are dropped.
     */
    private MTIKFaceReshapeParams mPendingParams = null;
    /**
     * This is always written together with mPendingParams under mApplyLock, so the loop reads a
     * matching pair.
     */
    private int mPendingFaceId = 0;


    public MTIKFaceReshapeFilter() {
        super();
        // mNativeInstance is the inherited handle that the nativeHandle() calls below pass to
        // every native method.
        mNativeInstance = nCreate();
    }
    private static long nCreate() { return 0; } // 创建美型滤镜的 native 实例

    /**
     * This wraps a handle that already exists instead of creating a new native instance.
     */
    public MTIKFaceReshapeFilter(long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * 应用美型参数
     * @param faceReshapeParams 美型参数，直接传递全部美型参数，为 null 时不处理
     * @param isRenderImage 是否立即渲染当前帧图像
     * @param touchType 触摸事件
     */
    public void applyFaceReshapeParams(MTIKFaceReshapeParams faceReshapeParams , boolean isRenderImage , MTIKOutTouchType touchType){
        // This applies the values to face index 0.
        applyFaceReshapeParams(faceReshapeParams , 0 , isRenderImage , touchType);
    }
    
    /**
     * 应用美型参数
     * @param faceReshapeParams 美型参数，直接传递全部美型参数，为 null 时不处理
     * @param faceIndex 人脸编号
     * @param isRenderImage 是否立即渲染当前帧图像
     * @param touchType 触摸事件
     */
    public void applyFaceReshapeParams(MTIKFaceReshapeParams faceReshapeParams , int faceIndex, boolean isRenderImage , MTIKOutTouchType touchType){
        // A null argument returns before processRenderDependStatus, so nothing is rendered either.
        if (faceReshapeParams == null) {
            return;
        }
        // The copy is taken on the caller's thread. Changes the caller later makes to its own
        // object therefore do not reach the async apply.
        MTIKFaceReshapeParams params = copyParams(faceReshapeParams);
        boolean shouldScheduleTask = false;
        synchronized (mApplyLock) {
            mPendingParams = params;
            mPendingFaceId = faceIndex;
            // Only the caller that sees the flag false queues a task. For example, calls A, B and
            // C arriving before the loop's first read give one task, which applies C only.
            if (!mApplyTaskScheduled) {
                shouldScheduleTask = true;
                mApplyTaskScheduled = true;
            }
        }
        if (shouldScheduleTask) {
            // 只保留最新一次的参数，异步任务循环应用直到没有待处理的参数
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    // Each pass takes the pending values and clears them under the lock. The
                    // native apply runs outside the lock so callers are not blocked meanwhile. The
                    // final check and the reset of the flag share one lock region, so a caller
                    // either sees true and is picked up by the next pass, or sees false and queues
                    // a new task.
                    while (true) {
                        MTIKFaceReshapeParams currentParams;
                        int currentFaceId;
                        synchronized (mApplyLock) {
                            currentParams = mPendingParams;
                            currentFaceId = mPendingFaceId;
                            mPendingParams = null;
                        }
                        if (currentParams != null) {
                            nApplyFaceReshapeParams(nativeHandle(), currentParams, currentFaceId);
                        }
                        synchronized (mApplyLock) {
                            if (mPendingParams == null) {
                                mApplyTaskScheduled = false;
                                return;
                            }
                        }
                    }
                }
            }, getManagerContext());
        }
        
        // This runs on the caller's thread straight after the values are queued. It does not wait
        // for the async native apply to finish.
        processRenderDependStatus(isRenderImage, touchType);
    }

    /**
     * This builds a fresh object with its own groups and copies every field of
     * MTIKFaceReshapeParams across one by one. A field missing here would reach the native side as
     * its default 0.
     */
    private static MTIKFaceReshapeParams copyParams(MTIKFaceReshapeParams source) {
        MTIKFaceReshapeParams copy = new MTIKFaceReshapeParams();

        copy.head.horizontal = source.head.horizontal;
        copy.head.vertical = source.head.vertical;
        copy.head.size = source.head.size;
        copy.aigcEffect = source.aigcEffect;

        copy.face.widthLeft = source.face.widthLeft;
        copy.face.widthRight = source.face.widthRight;
        copy.face.forehead = source.face.forehead;
        copy.face.cheekboneLeft = source.face.cheekboneLeft;
        copy.face.cheekboneRight = source.face.cheekboneRight;
        copy.face.templeLeft = source.face.templeLeft;
        copy.face.templeRight = source.face.templeRight;
        copy.face.lift = source.face.lift;
        copy.face.top = source.face.top;
        copy.face.midface = source.face.midface;
        copy.face.hairline = source.face.hairline;
        copy.face.sizeLeft = source.face.sizeLeft;
        copy.face.sizeRight = source.face.sizeRight;
        copy.face.shortFace = source.face.shortFace;
        copy.face.lowerFace = source.face.lowerFace;
        copy.face.philtrum = source.face.philtrum;

        copy.jaw.chin = source.jaw.chin;
        copy.jaw.doubleChin = source.jaw.doubleChin;
        copy.jaw.angleLeft = source.jaw.angleLeft;
        copy.jaw.angleRight = source.jaw.angleRight;
        copy.jaw.jawline = source.jaw.jawline;
        copy.jaw.length = source.jaw.length;
        copy.jaw.shapeLeft = source.jaw.shapeLeft;
        copy.jaw.shapeRight = source.jaw.shapeRight;
        copy.jaw.jawLower = source.jaw.jawLower;

        copy.eye.sizeLeft = source.eye.sizeLeft;
        copy.eye.sizeRight = source.eye.sizeRight;
        copy.eye.stretchLeft = source.eye.stretchLeft;
        copy.eye.stretchRight = source.eye.stretchRight;
        copy.eye.positionLeft = source.eye.positionLeft;
        copy.eye.positionRight = source.eye.positionRight;
        copy.eye.distanceLeft = source.eye.distanceLeft;
        copy.eye.distanceRight = source.eye.distanceRight;
        copy.eye.lengthLeft = source.eye.lengthLeft;
        copy.eye.lengthRight = source.eye.lengthRight;
        copy.eye.angleLeft = source.eye.angleLeft;
        copy.eye.angleRight = source.eye.angleRight;
        copy.eye.pupil = source.eye.pupil;
        copy.eye.brighten = source.eye.brighten;
        copy.eye.darkCircles = source.eye.darkCircles;
        copy.eye.redEyes = source.eye.redEyes;
        copy.eye.outerLeft = source.eye.outerLeft;
        copy.eye.outerRight = source.eye.outerRight;
        copy.eye.innerLeft = source.eye.innerLeft;
        copy.eye.innerRight = source.eye.innerRight;
        copy.eye.eyelidLeft = source.eye.eyelidLeft;
        copy.eye.eyelidRight = source.eye.eyelidRight;
        copy.eye.tailLeft = source.eye.tailLeft;
        copy.eye.tailRight = source.eye.tailRight;

        copy.nose.size = source.nose.size;
        copy.nose.length = source.nose.length;
        copy.nose.widthLeft = source.nose.widthLeft;
        copy.nose.widthRight = source.nose.widthRight;
        copy.nose.root = source.nose.root;
        copy.nose.bridge = source.nose.bridge;
        copy.nose.tip = source.nose.tip;

        copy.mouth.smile = source.mouth.smile;
        copy.mouth.size = source.mouth.size;
        copy.mouth.position = source.mouth.position;
        copy.mouth.upper = source.mouth.upper;
        copy.mouth.lower = source.mouth.lower;
        copy.mouth.widthLeft = source.mouth.widthLeft;
        copy.mouth.widthRight = source.mouth.widthRight;
        copy.mouth.teethWhiten = source.mouth.teethWhiten;
        copy.mouth.mShape = source.mouth.mShape;

        copy.eyebrows.liftLeft = source.eyebrows.liftLeft;
        copy.eyebrows.liftRight = source.eyebrows.liftRight;
        copy.eyebrows.distanceLeft = source.eyebrows.distanceLeft;
        copy.eyebrows.distanceRight = source.eyebrows.distanceRight;
        copy.eyebrows.tiltLeft = source.eyebrows.tiltLeft;
        copy.eyebrows.tiltRight = source.eyebrows.tiltRight;
        copy.eyebrows.volumeLeft = source.eyebrows.volumeLeft;
        copy.eyebrows.volumeRight = source.eyebrows.volumeRight;
        copy.eyebrows.shapeLeft = source.eyebrows.shapeLeft;
        copy.eyebrows.shapeRight = source.eyebrows.shapeRight;
        copy.eyebrows.lengthLeft = source.eyebrows.lengthLeft;
        copy.eyebrows.lengthRight = source.eyebrows.lengthRight;

        return copy;
    }

    private static void nApplyFaceReshapeParams(long nativeInstance , MTIKFaceReshapeParams faceReshapeParams , int faceIndex) { }

    /**
     * AI 美型特效请求的后台接口，异步执行
     * @param block 回调 AI 特效后，需要强制刷新的回调
     */
    public void backgroundRequest(MTIKComplete.completeWithInt block) {
        // When another request is still running, the block receives -1 straight away on the
        // caller's thread and nothing is queued.
        if (!tryStartRequest()) {
            if(block != null) {
                block.complete(-1);
            }
            return;
        }

        MTExecutors.executeWork (() -> {
            synchronized (lock){
                // The reset calls sit on both sides of the native request, inside lock, so no
                // other request's reset or work can fall between them.
                nResetInterruptStatue(nativeHandle());

                int result = nBackgroundRequest(nativeHandle()) ;

                nResetInterruptStatue(nativeHandle());

                // The flag is cleared before the callback runs, so the block may start a new
                // request at once. That request's task then waits on lock until this callback
                // returns.
                mIsRunning = false;

                if(block != null) {
                    block.complete(result);
                }
            }
        });
    }

    private static int nBackgroundRequest(long nativeInstance) { return 0; }

    /**
     * 判断 AI美型特效 是否需要天加进 AI 检测项
     * @return true:需要天加到人脸检测项
     */
    public boolean hasFaceReshapeAIGCRequest(AIGCEffectType effectType) {
        return hasFaceReshapeAIGCRequest(effectType, 0);
    }

    /**
     * 判断 AI美型特效 是否需要天加进 AI 检测项
     * @param effectType 指定检测的 AIGC 类型
     * @param faceIndex 人脸编号
     * @return true:需要天加到人脸检测项
     */
    public boolean hasFaceReshapeAIGCRequest(AIGCEffectType effectType, int faceIndex) {
        // A null effectType is sent as NONE's value 0.
        return nHasFaceReshapeAIGCRequest(nativeHandle() , (effectType == null ? AIGCEffectType.NONE : effectType).getValue(), faceIndex);
    }

    private static boolean nHasFaceReshapeAIGCRequest(long nativeInstance , int effectType, int faceIndex) { return false; }

    /**
     * AI 美型特效请求接口
     * @param effectType 指定检测的 AIGC 类型
     * @param block 回调 AI 特效后，需要强制刷新的回调
     */
    public void requestFaceReshapeAIGC(AIGCEffectType effectType, MTIKComplete.completeWithInt block)
    {
        // This requests for face index 0.
        requestFaceReshapeAIGC(effectType, 0, block);
    }

    /**
     * AI 美型特效请求接口
     * @param effectType 指定检测的 AIGC 类型
     * @param faceIndex 人脸编号
     * @param block 回调 AI 特效后，需要强制刷新的回调
     */
    public void requestFaceReshapeAIGC(AIGCEffectType effectType, int faceIndex, MTIKComplete.completeWithInt block) {
        // All three request methods share the same gate, so a running backgroundRequest also makes
        // this call complete with -1.
        if (!tryStartRequest()) {
            if(block != null) {
                block.complete(-1);
            }
            return;
        }

        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                nResetInterruptStatue(nativeHandle());
                int result = nRequestFaceReshapeAIGC(nativeHandle(), (effectType == null ? AIGCEffectType.NONE : effectType).getValue(), faceIndex);
                nResetInterruptStatue(nativeHandle());
                mIsRunning = false;
                if (block != null) {
                    block.complete(result);
                }
            }
        });
    }

    private static int nRequestFaceReshapeAIGC(long nativeInstance , int effectType , int faceIndex) { return 0; }

    /**
     * 主动停止当前的 AI 检测请求
     */
    public void interruptRequest() {
        // This is not gated by mIsRunning or lock, so it reaches the native instance while a
        // worker is still inside its request.
        nInterruptRequest(nativeHandle());
    }

    private static void nInterruptRequest(long nativeInstance) { }

    private static void nResetInterruptStatue(long nativeInstance) { }

    /**
     * 修改区域蒙层的显示状态
     * @param isShow 是否显示区域蒙层
     * @param needAnimator 是否需要动画
     * @param animatorTime 动画时长
     * @param callback 完成回调
     */
    public void changeShowAreaMaskStatus(boolean isShow, boolean needAnimator, int animatorTime, Runnable callback) {
        // The native call runs later through MTIKFunc.runAsync on the manager context. The
        // callback is passed on as is, so when it runs depends on the native call.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nChangeShowAreaMaskStatus(nativeHandle(), isShow, needAnimator, animatorTime, callback);
            }
        }, getManagerContext());
    }

    private static void nChangeShowAreaMaskStatus(long nativeInstance , boolean isShow , boolean needAnimator, int animatorTime, Runnable callback) { }

    /**
     * 修改背景冻结状态开关
     * @param isEnable 是否冻结背景
     */
    public void enableBGFreeze(boolean isEnable) {
        // Like the mask change, this takes effect asynchronously on the manager context, not
        // before the method returns.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableBGFreeze(nativeHandle(), isEnable);
            }
        }, getManagerContext());
    }

    private static void nEnableBGFreeze(long nativeInstance , boolean isEnable) { }

    /**
     * 设置MTIKFaceReshapeFilter滤镜使用过程中所需用到的资源路径
     * @param resourcePaths 资源路径的集合对象，为 null 时不处理
     */
    public void setResourcePaths(MTIKFaceReshapeResourcePaths resourcePaths) {
        // Unlike the mask and background-freeze setters, this runs the native call synchronously
        // on the caller's thread.
        if (resourcePaths == null) {
            return;
        }

        nSetResourcePaths(nativeHandle(), resourcePaths);
    }

    private static void nSetResourcePaths(long nativeInstance , MTIKFaceReshapeResourcePaths resourcePaths) { }

    /**
     * 判断 AI 瘦脸特效 是否需要天加进 AI 检测项
     * @return true:需要天加到人脸检测项
     */
    public boolean hasFaceLiftProAIGCRequest(int faceIndex, int maxLevel) {
        return nHasFaceLiftProAIGCRequest(nativeHandle(), faceIndex, maxLevel);
    }

    private static boolean nHasFaceLiftProAIGCRequest(long nativeInstance , int faceIndex, int maxLevel) { return false; }

    /**
     * AI 瘦脸特效请求接口
     * @param faceIndex 人脸编号
     * @param handler 回调 AI 特效后，需要强制刷新的回调
     */
    public void requestFaceLiftProAIGC(int faceIndex, int maxLevel, MTIKComplete.completeWithInt handler)
    {
        // This shares the single in-flight gate and the lock with the other request methods. The
        // handler receives -1 when the gate is busy.
        if (!tryStartRequest()) {
            if (handler != null) {
                handler.complete(-1);
            }
            return;
        }

        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                nResetInterruptStatue(nativeHandle());

                int result = nRequestFaceLiftProAIGC(nativeHandle(), faceIndex, maxLevel);

                nResetInterruptStatue(nativeHandle());

                mIsRunning = false;

                if (handler != null) {
                    handler.complete(result);
                }
            }
        });
    }

    private static int nRequestFaceLiftProAIGC(long nativeInstance , int faceIndex, int maxLevel) { return 0; }

    /**
     * 设置 AI 瘦脸特效的值，成功时立即渲染
     * @param level AI 特效的美型强度
     * @param faceIndex 人脸编号
     * @return 0 表示成功
     */
    public int applyFaceLiftProAIGC(int level, int faceIndex)
    {
        // This runs synchronously. Only a result of 0 triggers a render with touch type Up; any
        // other code is returned without rendering.
        int result = nApplyFaceLiftProAIGC(nativeHandle(), level, faceIndex);

        if (result == 0)
        {
            processRenderDependStatus(true, MTIKOutTouchType.MTIKOutTouchTypeUp);
        }

        return result;
    }

    private static int nApplyFaceLiftProAIGC(long nativeInstance , int level, int faceIndex) { return 0; }

    /**
     * 获取当前 AIGC 特效类型
     * @param faceIndex 人脸编号
     * @return 当前 AIGC 特效类型，未知值时为 NONE
     */
    public AIGCEffectType currentFaceReshapeAIGCEffect(int faceIndex) {
        // An unknown native value comes back as NONE through fromValue, never as null.
        return AIGCEffectType.fromValue(nCurrentFaceReshapeAIGCEffect(nativeHandle(), faceIndex));
    }

    private static int nCurrentFaceReshapeAIGCEffect(long nativeInstance , int faceIndex) { return 0; }
}
