// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.scanEdit;

import android.graphics.PointF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKScanEditParams;
import com.renvozo.mtimagekit.util.MTExecutors;

import java.util.ArrayList;

// 文档扫描滤镜
@Keep
public class MTIKScanEditFilter extends MTIKFilter {

    /**
     * Only the worker task in setParams takes this lock, so overlapping setParams calls reach the
     * native side one at a time. No other method here uses it.
     */
    private final Object lockObject = new Object();

    private long nCreate() { return 0; }

    /**
     * Stores the handle from nCreate in the inherited mNativeInstance field.
     */
    public MTIKScanEditFilter() {
        mNativeInstance = nCreate();
    }

    // 取文档扫描的自动角点位置
    private ArrayList<PointF> nGetAutoCorrectPosition(long nativeInstance) { return null; }

    // 取文档扫描的当前角点位置
    private ArrayList<PointF> nGetCurrentCorrectPosition(long nativeInstance) { return null; }

    private MTIKScanEditParams nGetParams(long nativeInstance) { return null; }

    private void nInterruptAIGCProcess(long nativeInstance) { }

    /**
     * 恢复上一步缓存的自动角点和当前的角点
     */
    private void nRecoverLastStatus(long nativeInstance) { }

    private void nSetAutoCorrectPosition(long nativeInstance, ArrayList<PointF> autoCorrectPosition) { }

    /**
     * 传入图片显示框的宽度比例信息
     */
    private void nSetClickFrameInformation(long nativeInstance, float frameWidthPercentOfScreen, float frameWidthPercentOfView) { }

    private void nSetCurrentCorrectPosition(long nativeInstance, ArrayList<PointF> currentCorrectPosition) { }

    // Native 设置是否应用矫正
    private void nSetIsApplyCorrect(long nativeInstance, boolean isApplyCorrect) { }

    private int nSetParams(long nativeInstance, MTIKScanEditParams params, MTIKComplete.completeWithVoid cwv) { return 0; }

    private boolean nDoRotateAnimation(long nativeInstance, float radians, long millisSecond, Runnable r) { return false; }

    /**
     * Wraps an existing native filter handle through the superclass constructor instead of
     * creating a new one with nCreate.
     */
    public MTIKScanEditFilter(long nativeFilter) {
        super(nativeFilter);
    }

    /**
     * Calls straight into the native side on the caller's thread, without runSync or lockObject.
     * The boolean is the native answer, and r is handed over as given.
     */
    public boolean doRotateAnimation(final float radians, final long millisSecond, final Runnable r) {
        return nDoRotateAnimation(nativeHandle(), radians, millisSecond, r);
    }

    public ArrayList<PointF> getAutoCorrectPosition() {
        // The one-element list carries the result out of the anonymous runnable, since a local
        // variable can't be reassigned from inside it.
        final ArrayList<ArrayList<PointF>> autoCorrectPosition = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ArrayList<PointF> data = nGetAutoCorrectPosition(nativeHandle());
                autoCorrectPosition.add(data);
            }
        }, getManagerContext());

        // get(0) relies on run() having added its entry by the time runSync returns. The entry is
        // whatever the native call gave, null included.
        return autoCorrectPosition.get(0);
    }

    public ArrayList<PointF> getCurrentCorrectPosition() {
        final ArrayList<ArrayList<PointF>> currentCorrectPosition = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ArrayList<PointF> data = nGetCurrentCorrectPosition(nativeHandle());
                currentCorrectPosition.add(data);
            }
        }, getManagerContext());

        // Same pattern as getAutoCorrectPosition: the list from the native call comes back as is,
        // and may be null.
        return currentCorrectPosition.get(0);
    }

    /**
     * Unlike the position getters, this reads the params on the caller's thread with no runSync
     * wrapper.
     */
    public MTIKScanEditParams getParams() {
        return nGetParams(nativeHandle());
    }

    /**
     * Not routed through runSync or lockObject, so it does not wait behind a setParams task that
     * holds the lock.
     */
    public void interruptAIGCProcess() {
        nInterruptAIGCProcess(nativeHandle());
    }

    public void recoverLastStatus() {
        // Here and in the setters below, runSync is called without getManagerContext(), unlike in
        // the two position getters.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRecoverLastStatus(nativeHandle());
            }
        });
    }

    public void setAutoCorrectPosition(final ArrayList<PointF> autoCorrectPosition) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAutoCorrectPosition(nativeHandle(), autoCorrectPosition);
            }
        });
    }

    public void setClickFrameInformation(final float frameWidthPercentOfScreen, final float frameWidthPercentOfView) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetClickFrameInformation(nativeHandle(), frameWidthPercentOfScreen, frameWidthPercentOfView);
            }
        });
    }

    public void setCurrentCorrectPosition(final ArrayList<PointF> currentCorrectPosition) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCurrentCorrectPosition(nativeHandle(), currentCorrectPosition);
            }
        });
    }

    /**
     * The anonymous class can capture isApplyCorrect without it being declared final because the
     * parameter is never reassigned.
     */
    public void setIsApplyCorrect(boolean isApplyCorrect) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetIsApplyCorrect(nativeHandle(), isApplyCorrect);
            }
        });
    }

    public void setParams(final MTIKScanEditParams params, MTIKComplete.completeWithVoid cwv, MTIKComplete.completeWithInt cwi) {

        // setParams returns at once and the work runs on MTExecutors. Inside lockObject, cwv goes
        // to the native call untouched and the native error code goes to cwi.
        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                int error = nSetParams(nativeHandle(), params, cwv);
                // cwi is optional; when it is null, the error code is dropped.
                if (cwi != null) cwi.complete(error);
            }
        });
    }
}
