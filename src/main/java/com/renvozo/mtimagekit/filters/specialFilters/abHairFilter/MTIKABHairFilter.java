// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.abHairFilter;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.util.MTExecutors;

import java.util.ArrayList;

/**
 * Wraps one native hair-effect handle. Queries and setters go through MTIKFunc.runSync on the
 * manager context; each result is read from a one-element array after runSync returns, so the
 * default in the array is returned if the runnable has not written it by then. Smear, undo and
 * redo work is queued with runAsync, and most such tasks then call processRender.
 * setHairEffectMaterial and clearHairEnrichEffect run on an MTExecutors worker instead, under a
 * lock.
 */
@Keep
public class MTIKABHairFilter extends MTIKFilter {

    /**
     * Immutable result of getHairEffectMaterialConfigInfo. Its private constructor can be reached
     * only from the enclosing class, so instances come from that decoder alone.
     */
    @Keep
    public static final class HairEffectMaterialConfigInfo {
        /**
         * 是否传统染发素材
         */
        public final boolean isTraditionHairDyeMaterial;
        /**
         * 素材支持的多脸ID数量
         */
        public final int multiFaceSupport;
        /**
         * 素材是否依赖aigc请求
         */
        public final boolean needsAigcRequest;
        /**
         * 素材是否是渐变效果 固定slider等级的不是渐变效果
         */
        public final boolean hasHairFadeEffect;
        /**
         * 是否需要耗时渲染 如果true，建议降级输出分辨率
         */
        public final boolean isLongRenderTime;
        /**
         * 素材固定slider等级数（aigc），-1：不是固定等级
         */
        public final int fixedSliderLevelCount;

        private HairEffectMaterialConfigInfo(boolean isTraditionHairDyeMaterial, int multiFaceSupport, boolean needsAigcRequest, boolean hasHairFadeEffect, boolean isLongRenderTime, int fixedSliderLevelCount) {
            this.isTraditionHairDyeMaterial = isTraditionHairDyeMaterial;
            this.multiFaceSupport = multiFaceSupport;
            this.needsAigcRequest = needsAigcRequest;
            this.hasHairFadeEffect = hasHairFadeEffect;
            this.isLongRenderTime = isLongRenderTime;
            this.fixedSliderLevelCount = fixedSliderLevelCount;
        }
    }

    /**
     * Guards only nClearHairEnrichEffect and nSetHairEffectMaterial, so these two worker-thread
     * calls never overlap on one instance. The calls routed through MTIKFunc do not take this
     * lock.
     */
    private final Object lock = new Object();

    public MTIKABHairFilter() {
        super();
        // Stores the handle that nCreate returns in the inherited field, so later nativeHandle()
        // calls can reach the engine object.
        mNativeInstance = nCreate();
    }

    /**
     * Adopts an existing handle; nCreate is not called on this path.
     */
    public MTIKABHairFilter(long nativeHandle) {
        super(nativeHandle);
    }


    /**
     * 获取素材信息。该方法会耗时解析素材。
     */
    public static HairEffectMaterialConfigInfo getHairEffectMaterialConfigInfo(String materialPath) {
        // Maps a null path to an empty string, so the native side never receives null.
        if (materialPath == null) {
            materialPath = "";
        }
        // The slots are decoded in order: dye flag, multi-face count, AIGC flag, fade flag,
        // long-render flag and fixed level count. A slot the native call leaves untouched keeps
        // its default: false, 0, or -1 for the level count, meaning not a fixed level.
        int[] statusArray = new int[]{0,0,0,0,0,-1};
        nGetHairEffectMaterialConfigInfo(materialPath, statusArray);
        // Any nonzero flag slot means true. For example {1,2,0,1,0,-1} gives a traditional dye
        // that supports 2 faces, needs no AIGC request, fades, is not slow and has no fixed level.
        return new HairEffectMaterialConfigInfo(statusArray[0] != 0, statusArray[1], statusArray[2] != 0, statusArray[3] != 0, statusArray[4] != 0, statusArray[5]);
    }

    /**
     * AB发遮罩方案，下刷子前方法调用逻辑放在MTIKFunc的异步队列
     */
    public void beginSmear() {
        // The native begin call and processRender(true) run in that order inside one queued task,
        // so the render always follows the state change.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nBeginSmear(nativeHandle());
                processRender(true);
            }
        }, getManagerContext());
    }

    /**
     * 查询是否可重做
     */
    public boolean canRedo() {
        // A one-element array is used because the anonymous runnable can capture only effectively
        // final locals. Its false default is what callers get if the runnable never writes it.
        boolean[] ret = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nCanRedo(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 是否可以重做刷子
     */
    public boolean canSmearRedo() {
        boolean[] ret = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nCanSmearRedo(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 是否可以继续撤销刷子
     */
    public boolean canSmearUndo() {
        // Reports only the brush history, which smearUndo acts on, not the step history behind
        // canUndo.
        boolean[] ret = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nCanSmearUndo(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 查询是否可撤销
     */
    public boolean canUndo() {
        boolean[] ret = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 下刷子，结束滑动，直到下一次滑动之前调用，目的是恢复原样
     */
    public void cancelSmearMaskHighlight() {
        // Like startSmearMaskHighlight, this passes false to processRender, while the
        // step-changing calls pass true.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nCancelSmearMaskHighlight(nativeHandle());
                processRender(false);
            }
        }, getManagerContext());
    }

    /**
     * 判断刘海是否可用
     */
    public boolean checkAddBangsAvailable(int faceID) {
        // The faceID is passed through unchanged and is not checked here; the result is false
        // unless the native call reports true.
        boolean[] ret = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nCheckAddBangsAvailable(nativeHandle(), faceID);
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 判断发线是否可用
     */
    public boolean checkHairLineAvailable(int faceID) {
        boolean[] ret = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nCheckHairLineAvailable(nativeHandle(), faceID);
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 判断人体发丝遮罩是否可用
     */
    public boolean checkHairMaskAvailable(int faceID) {
        boolean[] ret = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nCheckHairMaskAvailable(nativeHandle(), faceID);
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 人体发丝遮罩是否可用，线粒度
     */
    public boolean checkHairPartAvailable(int faceID) {
        boolean[] ret = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nCheckHairPartAvailable(nativeHandle(), faceID);
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 清除指定faceID的发际线或者发丝遮罩效果
     */
    public void clearHairEnrichEffect(int faceID, MTIKComplete.completeWithInt callback) {
        // Runs on an MTExecutors worker rather than the manager context. The -1 initializer is
        // replaced whenever the native call returns. If that call throws, the callback is never
        // invoked.
        MTExecutors.executeWork(() -> {
            int result = -1;
            synchronized (lock) {
                result = nClearHairEnrichEffect(nativeHandle(), faceID);
            }
            // The callback runs after the lock is released, on the thread that ran this task, and
            // is skipped when null.
            if (callback != null) {
                callback.complete(result);
            }
        });
    }

    /**
     * 退出AB发，退出刷子方式
     * @param isSave 是保存，还是放弃
     */
    public void exitSmear(boolean isSave) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // isSave is passed through as given. Either choice is then followed by
                // processRender(true).
                nExitSmear(nativeHandle(), isSave);
                processRender(true);
            }
        }, getManagerContext());
    }

    /**
     * 获取数据栈
     */
    public ArrayList<MTIKABHairModel> getAllStep() {
        // Results are copied into a fresh list, and a null from the native side leaves it empty.
        // The caller therefore never gets null and owns the returned list.
        ArrayList<MTIKABHairModel> ret = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ArrayList<MTIKABHairModel> list = nGetAllStep(nativeHandle());
                if (list != null) {
                    ret.addAll(list);
                }
            }
        }, getManagerContext());
        return ret;
    }

    /**
     * 获取当前效果的faceID，默认-1
     */
    public int getHairEffectFaceID() {
        // Starts at -1, the documented default, and is returned unchanged if the runnable does not
        // write it.
        int[] ret = new int[]{-1};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetHairEffectFaceID(nativeHandle());
            }
        },getManagerContext());
        return ret[0];
    }

    /**
     * 染发dyeAmount
     */
    public float getHairEffectIntensity() {
        float[] ret = new float[]{0.0f};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetHairEffectIntensity(nativeHandle());
            }
        },getManagerContext());

        return ret[0];
    }

    /**
     * 获取染发素材id字符串
     */
    public String getHairEffectMaterialID() {
        String[] ret = new String[]{null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetHairEffectMaterialID(nativeHandle());
            }
        },getManagerContext());
        // Null and an empty string both become null, so callers need only a null check; for
        // example "" returns null.
        return (ret[0] == null || ret[0].isEmpty()) ? null : ret[0];
    }

    /**
     * 获取染发素材路径字符串
     */
    public String getHairEffectMaterialPath() {
        String[] ret = new String[]{null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetHairEffectMaterialPath(nativeHandle());
            }
        },getManagerContext());
        // Uses the same null-or-empty to null rule as getHairEffectMaterialID.
        return (ret[0] == null || ret[0].isEmpty()) ? null : ret[0];
    }

    /**
     * 染发Shine
     */
    public float getHairEffectShine() {
        float[] ret = new float[]{0.0f};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetHairEffectShine(nativeHandle());
            }
        },getManagerContext());
        return ret[0];
    }


    /**
     * 重做计数
     */
    public int getRedoCount() {
        int[] ret = new int[]{0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetRedoCount(nativeHandle());
            }
        },getManagerContext());
        return ret[0];
    }

    /**
     * Mirrors getRedoCount for the undo side and yields 0 unless the native call writes a count.
     */
    public int getUndoCount() {
        int[] ret = new int[]{0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetUndoCount(nativeHandle());
            }
        },getManagerContext());
        return ret[0];
    }

    /**
     * 指定slider等级，判断当前aigc素材是否有缓存
     */
    public boolean hasFixedLevelAIGCCache(String materialPath, String materialID, int faceID, int sliderValue) {
        boolean[] ret = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Null parameters are replaced through local copies, because the captured
                // parameters are final inside the runnable.
                String path = materialPath;
                String id = materialID;

                if (path == null) {
                    path = "";
                }
                if (id == null) {
                    id = "";
                }
                ret[0] = nHasFixedLevelAIGCCache(nativeHandle(), path, id, faceID, sliderValue);
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * aigc素材是否有缓存，如果有了缓存，不需要进行AIGC请求
     */
    public boolean hasHairEffectAIGCCache(String materialPath, String materialID, int faceID) {
        boolean[] ret = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Uses the same null-to-empty replacement as hasFixedLevelAIGCCache, without the
                // slider level.
                String path = materialPath;
                String id = materialID;

                if (path == null) {
                    path = "";
                }
                if (id == null) {
                    id = "";
                }
                ret[0] = nHasHairEffectAIGCCache(nativeHandle(), path, id, faceID);
            }
        }, getManagerContext());
        return ret[0];
    }


    /**
     * 预处理model，可能会有耗时操作，耗时操作在操作完之前，不能开始刷子功能。
     * 同步操作，需要放在工作线程
     */
    public boolean prepareEffect() {
        boolean[] ret = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Returns false unless the native preparation reports success.
                ret[0] = nPrepareEffect(nativeHandle());
            }
        }, getManagerContext());

        return ret[0];
    }

    /**
     * 重做
     */
    public void redo(MTIKComplete.completeWithVoid completion) {
        // Delegates with forRender true, so a render always follows the redo.
        redo(completion, true);
    }

    /**
     * 设置染发dyeAmount
     * @param isRender 是否渲染
     * @param outTouchType 是哪个阶段
     */
    public void setHairEffectIntensity(float value, boolean isRender, MTIKOutTouchType outTouchType) {
        // A null stage is treated as MTIKOutTouchTypeUp.
        if (outTouchType == null) {
            outTouchType = MTIKOutTouchType.MTIKOutTouchTypeUp;
        }
        // Makes a final copy because outTouchType was reassigned and the runnable cannot capture
        // it otherwise.
        MTIKOutTouchType finalOutTouchType = outTouchType;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetHairEffectIntensity(nativeHandle(), value);
            }
        }, getManagerContext());
        // Runs after runSync returns, on the caller's thread rather than inside the runnable, so
        // the render decision comes after the new value is set.
        processRenderDependStatus(isRender, finalOutTouchType);
    }

    /**
     * 设置染发素材
     */
    public void setHairEffectMaterial(String materialPath, String materialID, MTIKABHairMaterialType materialType, int faceID, float dyeAmount, MTIKComplete.completeWithInt completion) {
        MTExecutors.executeWork(() -> {
            int ret = -1;
            synchronized (lock) {
                // A null type is sent as -1; otherwise the enum code is sent, for example
                // HairEnrich sends 1. Null path and ID become empty strings.
                int type = materialType == null ? -1 : materialType.getValue();
                ret = nSetHairEffectMaterial(nativeHandle(), materialPath == null ? "" : materialPath,  materialID == null ? "" : materialID, type, faceID, dyeAmount);
            }
            // The completion gets the native result after the lock is released and is skipped when
            // null.
            if (completion != null) {
                completion.complete(ret);
            }
        });
    }

    /**
     * 设置下刷子的颜色，放在异步队列
     */
    public void setSmearMaskColor(float red, float green, float blue, float alpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // No processRender call follows here, unlike the other queued smear tasks.
                nSetSmearMaskColor(nativeHandle(), red, green, blue, alpha);
            }
        }, getManagerContext());
    }

    /**
     * 切换刷子模式：笔刷&橡皮擦
     */
    public void setSmearMode(MTIKABHairSmearMode smearMode) {
        // A null mode is ignored and nothing is queued.
        if (smearMode == null) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Sends the enum code: Brush 0, Eraser 1.
                nSetSmearMode(nativeHandle(), smearMode.getValue());
            }
        }, getManagerContext());
    }

    /**
     * 设置trandition effect强度，高光强度
     * @param dyeAmount 强度
     * @param shine 高光强度
     */
    public void setTraditionHairDyeIntensityAndShine(float dyeAmount, float shine, boolean isRender, MTIKOutTouchType outTouchType) {

        if (outTouchType == null) {
            outTouchType = MTIKOutTouchType.MTIKOutTouchTypeUp;
        }
        // Uses the same null-to-Up default and final copy as setHairEffectIntensity; dyeAmount and
        // shine go to the native side in a single call.
        MTIKOutTouchType finalOutTouchType = outTouchType;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTraditionHairDyeIntensityAndShine(nativeHandle(), dyeAmount, shine);
            }
        }, getManagerContext());
        processRenderDependStatus(isRender, finalOutTouchType);
    }

    /**
     * 下刷子，继续重做，直到下一次滑动之前调用
     */
    public void smearRedo(MTIKComplete.completeWithVoid completion) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The order is native redo, then processRender(true), then completion, so the
                // completion runs after the render call has returned.
                nSmearRedo(nativeHandle());
                processRender(true);
                if (completion != null) {
                    completion.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 下刷子，继续撤销，直到下一次滑动之前调用
     */
    public void smearUndo(MTIKComplete.completeWithVoid completion) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Follows the same order as smearRedo: state change, render, then completion.
                nSmearUndo(nativeHandle());
                processRender(true);
                if (completion != null) {
                    completion.complete();
                }
            }
        }, getManagerContext());

    }

    /**
     * 下刷子，开始滑动的时候调用
     */
    public void startSmearMaskHighlight() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nStartSmearMaskHighlight(nativeHandle());
                // Passes false, as cancelSmearMaskHighlight does.
                processRender(false);
            }
        }, getManagerContext());
    }


    /**
     * 撤销
     * @param completion 异步撤回结束回调
     */
    public void undo(MTIKComplete.completeWithVoid completion) {
        // Delegates with forRender true, so the undo is always followed by a render.
        undo(completion, true);
    }

    /**
     * @param completion 异步重做结束回调
     * @param forRender 是否重新渲染
     */
    public void redo(MTIKComplete.completeWithVoid completion, boolean forRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                // When forRender is false the render is skipped, but the completion is still
                // called.
                if (forRender) {
                    processRender(true);
                }
                if (completion != null) {
                    completion.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * @param completion 异步撤回结束回调
     * @param forRender 是否重新渲染
     */
    public void undo(MTIKComplete.completeWithVoid completion, boolean forRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                // Same as redo: the render depends on forRender, and the completion runs either
                // way.
                if (forRender) {
                    processRender(true);
                }
                if (completion != null) {
                    completion.complete();
                }
            }
        }, getManagerContext());
    }


    // ****** native ****** //


    private int nClearHairEnrichEffect(long ptr, int faceID) { return 0; }

    private int nSetHairEffectMaterial(long nativePtr, String materialPath, String materialID, int materialType, int faceID, float dyeAmount) { return 0; }

    private float nGetHairEffectIntensity(long nativePtr) { return 0; }

    private void nSetHairEffectIntensity(long nativePtr, float dyeAmount) { }

    /**
     * Returns 0, which replaces the -1 default that getHairEffectFaceID sets up.
     */
    private int nGetHairEffectFaceID(long nativePtr) { return 0; }

    private float nGetHairEffectShine(long nativePtr) { return 0; }

    private void nSetTraditionHairDyeIntensityAndShine(long nativePtr, float dyeAmount, float shine) { }

    private String nGetHairEffectMaterialID(long nativePtr) { return null; }

    private String nGetHairEffectMaterialPath(long nativePtr) { return null; }

    private boolean nPrepareEffect(long nativePtr) { return false; }

    private long nCreate() { return 0; }

    private boolean nHasHairEffectAIGCCache(long nativePtr, String materialPath, String materialID, int faceID) { return false; }

    private boolean nHasFixedLevelAIGCCache(long nativePtr, String materialPath, String materialID, int faceID, int sliderValue) { return false; }

    private void nSetSmearMaskColor(long nativePtr, float red, float green, float blue, float alpha) { }

    private void nBeginSmear(long nativePtr) { }

    private void nStartSmearMaskHighlight(long nativePtr) { }

    private void nCancelSmearMaskHighlight(long nativePtr) { }

    private boolean nCheckHairLineAvailable(long nativePtr, int faceID) { return false; }

    private boolean nCheckHairMaskAvailable(long nativePtr, int faceID) { return false; }

    private boolean nCheckHairPartAvailable(long nativePtr, int faceID) { return false; }

    private boolean nCheckAddBangsAvailable(long nativePtr, int faceID) { return false; }

    private void nSetSmearMode(long nativePtr, int smearMode) { }

    private void nUndo(long nativePtr) { }

    private void nRedo(long nativePtr) { }

    private void nSmearUndo(long nativePtr) { }

    private void nSmearRedo(long nativePtr) { }

    private boolean nCanUndo(long nativePtr) { return false; }

    private boolean nCanRedo(long nativePtr) { return false; }

    private boolean nCanSmearUndo(long nativePtr) { return false; }

    private boolean nCanSmearRedo(long nativePtr) { return false; }

    private void nExitSmear(long nativePtr, boolean isSave) { }

    private int nGetUndoCount(long nativePtr) { return 0; }

    private int nGetRedoCount(long nativePtr) { return 0; }

    /**
     * Returns null, which getAllStep turns into an empty list.
     */
    private ArrayList<MTIKABHairModel> nGetAllStep(long nativePtr) { return null; }

    /**
     * Static, because it reads only the material file, not an instance. It writes into statusArray
     * in place, and any slot it leaves alone keeps the default its caller prefilled.
     */
    private static void nGetHairEffectMaterialConfigInfo(String materialPath, int[] statusArray) { }
}
