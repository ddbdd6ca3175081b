// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.inOut;

import com.renvozo.mtimagekit.MTIKFilterChain;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.MTIKManagerInner;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.param.MTIKAlignLine;
import com.renvozo.mtimagekit.param.MTIKAlignLineOrientation;
import com.renvozo.mtimagekit.param.MTIKViewVibrationCapabilityPosition;

import java.util.ArrayList;

public class MTIKAlignment extends NativeBaseClass {
    private static final String TAG = "MTIKAlignment";

    private MTIKManager mManager = null;
    private MTIKManagerInner mManagerInner = null;
    private MTIKFilterChain mFilterChain = null;//记录滤镜链

    public MTIKAlignment() {
    }
    /**
     * Maps the engine's integer codes to orientations: 0 Left, 1 VCenter, 2 Right, 3 Top, 4
     * HCenter, 5 Bottom. Any other value, such as -1 or 6, gives None.
     */
    private MTIKAlignLineOrientation convertAlignLineOrientation(int nAlignTypeValue) {
        switch (nAlignTypeValue) {
            case 0: {
                return MTIKAlignLineOrientation.MTIKAlignLineOrientation_Left;
            }
            case 1: {
                return MTIKAlignLineOrientation.MTIKAlignLineOrientation_VCenter;
            }
            case 2: {
                return MTIKAlignLineOrientation.MTIKAlignLineOrientation_Right;
            }
            case 3: {
                return MTIKAlignLineOrientation.MTIKAlignLineOrientation_Top;
            }
            case 4: {
                return MTIKAlignLineOrientation.MTIKAlignLineOrientation_HCenter;
            }
            case 5: {
                return MTIKAlignLineOrientation.MTIKAlignLineOrientation_Bottom;
            }
            default:
                break;
        }
        return MTIKAlignLineOrientation.MTIKAlignLineOrientation_None;
    }
    /**
     * 设置MTIKManager
     * @param mManager MTIKManager类
     */
    public void setManager(MTIKManager mManager) {
        // Passing the current manager again changes nothing. Otherwise all three fields are
        // cleared first, so a failed setup leaves them all null.
        if (mManager != this.mManager) {
            this.mManager = null;
            this.mFilterChain = null;
            this.mManagerInner = null;
            // The manager is kept only when initJudge() reports it initialised; a null or
            // uninitialised manager leaves all three fields null.
            if (mManager != null && mManager.initJudge()) {//判断mManager是否初始化
                this.mManager = mManager;
                this.mFilterChain = this.mManager.getFilterChain();
                this.mManagerInner = this.mManager.getManagerInner();
                // Without an inner manager, the manager and chain are dropped as well, so the
                // three fields are either all set or all null.
                if (this.mManagerInner == null) {
                    MTIKLog.e(TAG,"get video manager error: should not be null.");
                    this.mManager = null;
                    this.mFilterChain = null;
                }
            }
        }
    }
    /**
     * 设置震动提醒
     * @param index 位置
     * @param vCapacity 是否开启
     */
    public void setAlignVibrationCapability(MTIKViewVibrationCapabilityPosition index, boolean vCapacity) {
        // mManager must be set before this call, because its private context is read at call time.
        // mManagerInner is read only when the task runs, so a manager cleared in the meantime
        // turns the task into a no-op.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKManagerInner managerInner = mManagerInner;
                if (managerInner == null) {
                    return;
                }
                managerInner.setAlignVibrationCapability(index, vCapacity);
            }
        }, this.mManager.getPrivateContext());
    }
    /**
     * 重置震动提醒
     */
    public void resetAlignVibrationCapability() { //重置震动能力
        // Same pattern as above: queued on the manager's context, and skipped if no inner manager
        // is set by the time it runs.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKManagerInner managerInner = mManagerInner;
                if (managerInner == null) {
                    return;
                }
                managerInner.resetAlignVibrationCapability();
            }
        }, this.mManager.getPrivateContext());
    }

    /**
     * 关闭震动提醒
     */
    public void closeAlignVibrationCapability() { //关闭震动提醒
        // Same queued pattern; mManager must be non-null when this is called.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKManagerInner managerInner = mManagerInner;
                if (managerInner == null) {
                    return;
                }
                managerInner.closeAlignVibrationCapability();
            }
        }, this.mManager.getPrivateContext());
    }

    /**
     * 获取辅助线
     * @return ArrayList<MTIKAlignLine> 返回数组
     */
    public ArrayList<MTIKAlignLine> getAlignment() {//获取辅助线
        ArrayList<MTIKAlignLine> aResult = new ArrayList<>();
        // Needs a manager set, because mManager is dereferenced here; with no display view an
        // empty list comes back.
        if (this.mManager.getDisplayView() == null) {
            return aResult;
        }
        // A line count of zero returns the empty list before any of the arrays are fetched. As
        // written here, nGetLineSize returns 0, so this is always the path taken.
        final int nLineSize = this.nGetLineSize( this.mManagerInner.getNativeInstance() );
        if (nLineSize == 0) {
            return aResult;
        }

        final float[] pStartEndPoints = this.nGetLineStartEndPoints( this.mManagerInner.getNativeInstance() );
        final long[]  pFilterUUIDs    = this.nGetLineFilterUUIDs( this.mManagerInner.getNativeInstance() );
        final int[]   pShowTypes      = this.nGetLineTypes( this.mManagerInner.getNativeInstance() );
        MTIKDisplayView mDisplayView = this.mManager.getDisplayView();
        for (int nIndex = 0; nIndex < nLineSize; ++nIndex) {
            MTIKAlignLine aLine = new MTIKAlignLine();
            // getPointFOnView converts the engine-space coordinates into view coordinates.
            aLine.mStartPoint = mDisplayView.getPointFOnView(pStartEndPoints[nIndex * 4],pStartEndPoints[nIndex * 4 + 1]);
            aLine.mEndPoint = mDisplayView.getPointFOnView(pStartEndPoints[nIndex * 4 + 2], pStartEndPoints[nIndex * 4 + 3]);
            // Filters are looked up by UUID in the chain captured in setManager.
            aLine.mSelectFilter = mFilterChain.getFilter(pFilterUUIDs[nIndex * 2]);
            aLine.mAlignFilter = mFilterChain.getFilter(pFilterUUIDs[nIndex * 2 + 1]);
            aLine.mSelectFilterOrientation = convertAlignLineOrientation(pShowTypes[nIndex * 2]);
            aLine.mAlignFilterOrientation = convertAlignLineOrientation(pShowTypes[nIndex * 2 + 1]);
            aResult.add(aLine);
        }
        return aResult;
    }
    private int nGetLineSize(long nManager) { return 0; }
    private float[] nGetLineStartEndPoints(long nManager) { return null; }
    private long[] nGetLineFilterUUIDs(long nManager) { return null; }
    private int[] nGetLineTypes(long nManager) { return null; }
}
