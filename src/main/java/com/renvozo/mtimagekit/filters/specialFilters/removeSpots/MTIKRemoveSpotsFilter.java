// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.removeSpots;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKRemoveSpotsModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.util.MTExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * desc   : 去斑、去瑕疵滤镜
 * </pre>
 */
public class MTIKRemoveSpotsFilter extends MTIKFilter {

    /**
     * Monitor held by the worker-thread branches of removeSpotRequest, so only one background spot
     * request, together with the interrupt reset that follows it, runs on this filter at a time.
     */
    private Object lock = new Object();

    /**
     * Creates a new engine-side filter and stores the handle returned by nCreate in the inherited
     * mNativeInstance field.
     */
    public MTIKRemoveSpotsFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * Wraps an engine-side filter that already exists by passing its reference to the parent
     * constructor, so nCreate is not called.
     */
    public MTIKRemoveSpotsFilter(long nativeRef) {
        super(nativeRef);
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        // Reads the model directly on the caller's thread, not through runSync on the manager
        // context.
        return nGetFilterModel(nativeHandle());
    }

    /**
     * 清除vip使用步骤
     */
    public void clearVipSteps() {
        // Posted through runAsync on the manager context with no callback, so the caller gets no
        // signal of when the steps have been cleared.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearVipSteps(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 是否存在手动去斑步骤
     */
    public boolean hasManual() {
        // The one-element array lets the anonymous runnable hand back a value, since captured
        // locals must be effectively final; the answer stays false unless the runnable has run by
        // the time runSync returns.
        final boolean[] has = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                has[0] = nHasManual(nativeHandle());
            }
        }, getManagerContext());
        return has[0];
    }


    /**
     * 设置模式
     *
     * @param isAutoRemoveSpots 是否是自动去斑
     */
    public void setMode(final boolean isAutoRemoveSpots) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The boolean returned by nSetMode is discarded.
                nSetMode(nativeHandle(), isAutoRemoveSpots);
            }
        }, getManagerContext());
    }

    /**
     * 获取自动去斑区域和处理的交互
     */
    public MTIKRemoveSpotsModel.MTIKSpotsEffectType getAutoRemoveSpots(final int index) {
        // The engine's int is used directly as an index into MTIKSpotsEffectType.values(), so it
        // must be a valid ordinal; for example 0 selects the first constant. Unlike most getters
        // here, this call runs on the caller's thread without runSync.
        int result = nGetAutoRemoveSpots(nativeHandle(), index);
        return MTIKRemoveSpotsModel.MTIKSpotsEffectType.values()[result];
    }

    public void setAutoRemoveSpots(final boolean remove, final int faceID, final OnCompleteListener complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The listener is called inside the same runnable, after nSetAutoRemoveSpots
                // returns, so it runs wherever the manager context runs its tasks. The engine's
                // boolean result is dropped.
                nSetAutoRemoveSpots(nativeHandle(), remove, faceID);
                if (complete != null) {
                    complete.onComplete();
                }
            }
        }, getManagerContext());
    }

    public void setAutoRemoveSpotsAlpha(final float alpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAutoRemoveSpotsAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    public void setCurFaceID(final int faceID) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCurFaceID(nativeHandle(), faceID);
            }
        }, getManagerContext());
    }

    public List<MTIKRemoveSpotsModel.MTIKReportData> getReportData() {
        // A list serves as the result holder: the runnable adds exactly one element, which may be
        // null, and get(0) relies on the runnable having run before runSync returns.
        final List<ArrayList<MTIKRemoveSpotsModel.MTIKReportData>> result = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ArrayList<MTIKRemoveSpotsModel.MTIKReportData> dataList = nGetReportData(nativeHandle());
                result.add(dataList);
            }
        }, getManagerContext());
        return result.get(0);
    }

    public boolean hasRequestCache(final int faceID) {
        // The result stays false unless the runnable sets it before runSync returns.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasRequestCache(nativeHandle(), faceID);
            }
        }, getManagerContext());
        return result[0];
    }

    public void removeSpotRequest(final boolean fastModel, final int faceID, final boolean isVip, final MTIKComplete.completeWithInt complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The branch depends on two engine checks. Experiment on a low machine uses the
                // common AI effect on a worker thread. Experiment on another machine renders
                // inline in this task. Without the experiment, the older request runs on a worker
                // thread.
                if (nIsRemoveSpotExperiment(nativeHandle())) {
                    if (nIsLowMachine()) {
                        // The work leaves the manager context's task through MTExecutors and holds
                        // lock, so two worker requests on one filter never overlap.
                        MTExecutors.executeWork(() -> {
                            synchronized (lock) {
                                // "removeSpot" is passed as the algorithm name, and fastModel
                                // fills the parameter declared as enableRemove.
                                int result = nApplyCommonAiEffect(nativeHandle(), faceID, "removeSpot", fastModel);
                                if (complete != null) {
                                    complete.complete(result);
                                }
                                // Clearing the interrupt after each finished request means a
                                // cancelRequest aimed at this run does not carry over into the
                                // next one.
                                nSetInterrupt(nativeHandle(), false);
                            }
                        });
                    } else {
                        // This inline path runs in the async task without taking lock. fastModel
                        // goes to removeManual, isAuto is fixed at false, and isVip goes to the
                        // parameter declared as isManual.
                        int result = nApplyFleckFlawClearRender(nativeHandle(), fastModel, false, faceID, isVip);
                        if (complete != null) {
                            complete.complete(result);
                        }
                        nSetInterrupt(nativeHandle(), false);
                    }
                } else {
                    MTExecutors.executeWork(() -> {
                        synchronized (lock) {
                            int result = nRemoveSpotRequest(nativeHandle(), fastModel, faceID);
                            if (complete != null) {
                                complete.complete(result);
                            }
                            nSetInterrupt(nativeHandle(), false);
                        }
                    });
                }
            }
        }, getManagerContext());
    }


    public void cancelRequest() {
        // The flag is set directly on the caller's thread, not through the manager context.
        // removeSpotRequest resets it to false after each request completes.
        nSetInterrupt(nativeHandle(), true);
    }

    public int getStepConsumingTime() {
        // Runs on the caller's thread without runSync.
        return nGetStepConsumingTime(nativeHandle());
    }

    public boolean canUndo() {
        return nCanUndo(nativeHandle());
    }

    public void undo(final OnCompleteListener completeListener) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                // Re-renders after the engine has restored the previous step, so the listener
                // fires only once the undone state has been drawn.
                processRender(true);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    public boolean canRedo() {
        return nCanRedo(nativeHandle());
    }

    public void redo(final OnCompleteListener completeListener) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                // Same order as undo: the engine redoes the step, the filter re-renders, and then
                // the listener is called.
                processRender(true);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    public void setCacheDir(final String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCacheDir(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /**
     * 运行在低配机器上
     */
    public static boolean isLowMachine() {
        // Static, so callers can check this before creating a filter. It is the same check
        // removeSpotRequest uses to choose its path.
        return nIsLowMachine();
    }


    private void nSetCurFaceID(long nativeRef, int faceID) { }

    private void nSetAutoRemoveSpotsAlpha(long nativeRef, float alpha) { }

    private boolean nSetMode(long nativeRef, boolean isAutoRemoveSpots) { return false; }

    private int nGetAutoRemoveSpots(long nativeRef, int index) { return 0; }

    private ArrayList<MTIKRemoveSpotsModel.MTIKReportData> nGetReportData(long nativeRef) { return null; }

    private boolean nSetAutoRemoveSpots(long nativeRef, boolean fastModel, int faceID) { return false; }

    private boolean nHasRequestCache(long nativeRef, int faceID) { return false; }

    private int nRemoveSpotRequest(long nativeRef, boolean fastModel, int faceID) { return 0; }

    private boolean nSetCacheDir(long nativeRef, String path) { return false; }

    private boolean nCanUndo(long nativeRef) { return false; }

    private void nUndo(long nativeRef) { }

    private boolean nCanRedo(long nativeRef) { return false; }

    private long nCreate() { return 0; }

    private void nRedo(long nativeRef) { }

    private void nClearVipSteps(long nativeRef) { }

    private int nGetStepConsumingTime(long nativeRef) { return 0; }

    private void nSetInterrupt(long nativeRef, boolean interrupt) { }

    private int nApplyCommonAiEffect(long nativeRef, int faceId, String algoName, boolean enableRemove) { return 0; }

    private int nApplyFleckFlawClearRender(long nativeRef,
                                                  boolean removeManual,
                                                  boolean isAuto,
                                                  int faceId,
                                                  boolean isManual) { return 0; }

    private boolean nIsRemoveSpotExperiment(long nativeRef) { return false; }

    private boolean nHasManual(long nativeRef) { return false; }

    private MTIKRemoveSpotsModel nGetFilterModel(long filterPtr) { return null; }

    private static boolean nIsLowMachine() { return false; }
}
