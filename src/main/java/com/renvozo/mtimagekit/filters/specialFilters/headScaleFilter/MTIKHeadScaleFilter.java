// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.headScaleFilter;

import android.graphics.PointF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKHeadScaleModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.util.MTExecutors;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Drives a head-scale engine addressed by nativeHandle(). Edits such as apply, undo, redo and the
 * repair switches are handed to MTIKFunc.runAsync on the manager context. Queries go through
 * MTIKFunc.runSync and copy their result out through a holder. getStatistic, filterToModel and
 * interruptAIBackgroundRepair call the engine directly on the caller's thread.
 */
@Keep
public class MTIKHeadScaleFilter extends MTIKFilter {

    /**
     * Only prepareAIBackgroundRepair takes this lock, so overlapping prepare calls run one after
     * another; no other method waits on it.
     */
    private Object lock = new Object();

    public static class MTIKHeadScaleManualParam implements Cloneable {
        public int ID;
        public float alpha;
        public PointF center;
        public float innerRadius;
        public float outerRadius;

        @Override
        public String toString() {
            return "MTIKHeadScaleManualParam{" +
                    "ID=" + ID +
                    ", alpha=" + alpha +
                    ", center=" + center +
                    ", innerRadius=" + innerRadius +
                    ", outerRadius=" + outerRadius +
                    '}';
        }
    }

    public static class MTIKHeadScaleStatistics implements Cloneable {
        public boolean hasAuto;
        public boolean hasManual;

        @Override
        public String toString() {
            return "MTIKHeadScaleStatistics{" +
                    "hasAuto=" + hasAuto +
                    ", hasManual=" + hasManual +
                    '}';
        }
    }

    public MTIKHeadScaleFilter() {
        // Stores the handle returned by nCreate, which is 0 in the method shown below.
        mNativeInstance = nCreate();
    }

    public MTIKHeadScaleFilter(long nativeInstance) {
        // Wraps a handle that already exists instead of creating a new engine instance.
        super(nativeInstance);
    }

    /**
     * 应用自动头部缩放
     */
    public void applyAutoHeadScale(final int faceID, final float alpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The caller does not wait for this call and gets no result back from it.
                nApplyAutoHeadScale(nativeHandle(), faceID, alpha);
            }
        }, getManagerContext());
    }

    /**
     * 应用自动头部缩放（多脸），faceIDs为空时不执行
     */
    public void applyAutoHeadScale(final float alpha, final int[] faceIDs) {
        // A null or empty array returns before anything is queued, so no native call is made.
        if (faceIDs == null || faceIDs.length == 0) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyAutoHeadScaleForFaceIDs(nativeHandle(), faceIDs, alpha);
            }
        }, getManagerContext());
    }

    /**
     * 应用手动头部缩放
     */
    public void applyManualHeadScale(final MTIKHeadScaleManualParam param) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // param and param.center are first read inside the runnable, so a null param or
                // center fails when the task runs, not at this call.
                nApplyManualHeadScale(nativeHandle(), param.ID, param.alpha, param.center.x, param.center.y, param.innerRadius, param.outerRadius);
            }
        }, getManagerContext());
    }

    /**
     * 是否可以执行重做
     */
    public boolean canRedo() {
        // The holder starts at false, and that false is returned unless the runnable has set it by
        // the time runSync returns; nCanRedo returns false.
        final AtomicBoolean result = new AtomicBoolean(false);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result.set(nCanRedo(nativeHandle()));
            }
        }, getManagerContext());
        return result.get();
    }

    /**
     * 是否可以执行撤销
     */
    public boolean canUndo() {
        final AtomicBoolean result = new AtomicBoolean(false);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result.set(nCanUndo(nativeHandle()));
            }
        }, getManagerContext());
        return result.get();
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        // Calls the engine on the caller's thread without going through MTIKFunc, and returns
        // whatever nGetHeadScaleFilterModel gives, which is null as shown.
        return nGetHeadScaleFilterModel(nativeHandle());
    }

    /**
     * 获取指定人脸的自动头部缩放参数
     */
    public float getAutoParamAtFaceID(final int faceID) {
        // The holder is boxed and starts at 0.0f, which is also what nGetAutoParamAtFaceID
        // returns.
        final AtomicReference<Float> alpha = new AtomicReference<>(0.0f);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                alpha.set(nGetAutoParamAtFaceID(nativeHandle(), faceID));
            }
        }, getManagerContext());
        return alpha.get();
    }

    /**
     * 获取MTIKHeadScaleFilter手动头部缩放编辑参数
     */
    public MTIKHeadScaleManualParam getManualParam() {
        final MTIKHeadScaleManualParam param = new MTIKHeadScaleManualParam();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The array must have six entries in this order: ID, alpha, center x, center y,
                // inner radius, outer radius. The ID is truncated when cast, so 2.9 becomes 2. A
                // null array leaves the fresh param with ID 0, alpha 0 and a null center.
                float[] paramData = nGetManualParam(nativeHandle());
                if (paramData != null) {
                    param.ID = (int) paramData[0];
                    param.alpha = paramData[1];
                    param.center = new PointF(paramData[2], paramData[3]);
                    param.innerRadius = paramData[4];
                    param.outerRadius = paramData[5];
                }
            }
        }, getManagerContext());
        return param;
    }

    /**
     * 获取特效推荐的参数
     */
    public HashMap<Integer, Float> getRteRecommendedParam() {
        // A one-element array is used as a holder because the anonymous runnable cannot assign a
        // local variable. The method returns null when nGetRteRecommendedParam does, as it does
        // here.
        final HashMap<Integer, Float>[] result = new HashMap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetRteRecommendedParam(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 获取统计信息
     */
    public MTIKHeadScaleStatistics getStatistic() {
        MTIKHeadScaleStatistics information = new MTIKHeadScaleStatistics();
        // Runs on the caller's thread without MTIKFunc. out[0] is read as hasAuto and out[1] as
        // hasManual. Because nGetStatistic returns null, this method returns null rather than an
        // all-false object, so callers must check for null.
        boolean[] out = nGetStatistic(nativeHandle());
        if (out != null) {
            information.hasAuto = out[0];
            information.hasManual = out[1];
        } else {
            return null;
        }
        return information;
    }

    /**
     * 中断背景补齐
     */
    public void interruptAIBackgroundRepair() {
        // This is called directly rather than queued, so it can reach the engine while a prepare
        // task is still running under the lock.
        nInterruptAIBackgroundRepair(nativeHandle());
    }

    /**
     * 准备AI背景补齐，结果码通过cwi回调
     */
    public void prepareAIBackgroundRepair(MTIKComplete.completeWithInt cwi) {
        // Runs on an MTExecutors worker. The callback is invoked on that worker while the lock is
        // still held. With a null cwi the result code is dropped; nPrepareAIBackgroundRepair
        // returns 0 here.
        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                int ret = nPrepareAIBackgroundRepair(nativeHandle());
                if (cwi != null) {
                    cwi.complete(ret);
                }
            }
        });
    }

    /**
     * 执行重做
     */
    public void redo() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 设置是否使用AI背景补齐
     */
    public void setAIBackgroundRepair(final boolean aiBackgroundRepair) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAIBackgroundRepair(nativeHandle(), aiBackgroundRepair);
            }
        }, getManagerContext());
    }

    /**
     * 设置是否使用背景补齐
     */
    public void setBackgroundRepair(final boolean backgroundRepair) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBackgroundRepair(nativeHandle(), backgroundRepair);
            }
        }, getManagerContext());
    }

    /**
     * 设置缓存路径
     */
    public void setCachePath(final String path) {
        // Unlike the other setters, this uses runSync, so the path goes through the synchronous
        // route before the method returns.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /**
     * 执行撤销
     */
    public void undo() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Each native entry point below returns 0, false or null, or does nothing, so the wrappers
     * above yield false, 0, null or a param left at its defaults.
     */
    private long nCreate() { return 0; }


    private void nApplyAutoHeadScale(long handle, int faceID, float alpha) { }


    private void nApplyAutoHeadScaleForFaceIDs(long handle, int[] faceIDs, float alpha) { }


    private void nApplyManualHeadScale(long handle, int id, float alpha, float x, float y, float innerRadius, float outerRadius) { }


    private boolean nCanRedo(long handle) { return false; }


    private boolean nCanUndo(long handle) { return false; }


    public float nGetAutoParamAtFaceID(long handle, int id) { return 0; }


    public MTIKHeadScaleModel nGetHeadScaleFilterModel(long handle) { return null; }


    public float[] nGetManualParam(long handle) { return null; }


    private HashMap<Integer, Float> nGetRteRecommendedParam(long handle) { return null; }


    public boolean[] nGetStatistic(long handle) { return null; }


    public void nInterruptAIBackgroundRepair(long handle) { }


    public int nPrepareAIBackgroundRepair(long handle) { return 0; }


    private void nRedo(long handle) { }


    public void nSetAIBackgroundRepair(long handle, boolean isOn) { }


    private void nSetBackgroundRepair(long handle, boolean isOn) { }

    private void nSetCachePath(long handle, String cachePath) { }

    private void nUndo(long handle) { }
}
