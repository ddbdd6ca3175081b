// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.ARKernel;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;

/**
 * Forwards AR config paths, a body mask and Lua parameters to a native handle. Each public setter
 * wraps its native call in an MTIKRunnable handed to MTIKFunc.runAsync on the manager context.
 */
public class MTIKARKernelFilter extends MTIKFilter {
    public enum MTIKARKernelRequireType {
        /**
         * The native side receives code 21, not the ordinal, which is 0.
         */
        MTIKARKernelRequireTypeBodySegment(21);

        private int value;

        MTIKARKernelRequireType(int value) {
            this.value = value;
        }
    }

    /**
     * Obtains its own instance through nCreate. The handle constructor below passes managerObj to
     * MTIKFilter instead and never calls nCreate.
     */
    public MTIKARKernelFilter() {
        mNativeInstance = nCreate();
    }

    public MTIKARKernelFilter(long managerObj) {
        super(managerObj);
    }

    /**
     * The arguments are captured as finals and nativeHandle() is read inside the task, so the
     * handle used is the one current when the task runs.
     */
    public void applyConfig(final String filePath, final String layerName) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyConfig(nativeHandle(), filePath, layerName);
            }
        }, getManagerContext());
    }

    /**
     * A null configPath returns without queuing anything, whereas applyConfig queues its call for
     * any arguments.
     */
    public void appyAREffect(final String configPath) {
        if (null != configPath) {
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    nAppyAREffect(nativeHandle(), configPath);
                }
            }, getManagerContext());
        }
    }

    /**
     * The Bitmap reference is captured and read only when the queued task runs, not when this
     * method returns.
     */
    public void setBodySegmentMask(final Bitmap bitmap) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBodySegmentMask(nativeHandle(), bitmap);
            }
        }, getManagerContext());
    }

    public void setLuaParam(final String paramName, final int paramValue) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetLuaParam(nativeHandle(), paramName, paramValue);
            }
        }, getManagerContext());
    }

    /**
     * requireType is dereferenced inside the task, so a null argument fails on the manager context
     * rather than in this method.
     */
    public void setLuaUserRequire(final MTIKARKernelRequireType requireType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetLuaUserRequire(nativeHandle(), requireType.value);
            }
        }, getManagerContext());
    }

    private long nCreate() { return 0; }

    private void nSetBodySegmentMask(long nativeHandle, Bitmap bitmap) { }

    private void nSetLuaParam(long nativeHandle, String paramName, int paramValue) { }

    private void nSetLuaUserRequire(long nativeHandle, int requireType) { }

    private void nApplyConfig(long nativeHandle, String filePath, String layerName) { }

    private void nAppyAREffect(long nativeHandle, String configPahh) { }

}
