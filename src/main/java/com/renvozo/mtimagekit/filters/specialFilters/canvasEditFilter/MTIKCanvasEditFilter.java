// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.canvasEditFilter;

import android.util.Size;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKCanvasEditParams;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

/**
 * 画布编辑effect
 */
public class MTIKCanvasEditFilter extends MTIKFilter {

    /**
     * Log tag passed to every MTIKLog.e call in this class.
     */
    private String TAG = "MTIKCanvasEditFilter";
    /**
     * Cache for the start parameters: getStartCanvasEditParams copies each non-null engine result
     * into it and returns it only when the engine answers null, so it holds the last good value
     * or, before any, a default-constructed object.
     */
    private final MTIKCanvasEditParams mCanvasEditParamas = new MTIKCanvasEditParams();
    /**
     * Same cache role as mCanvasEditParamas, but filled and returned by
     * getCurrentCanvasEditParams.
     */
    private final MTIKCanvasEditParams mCurrentCanvasEditParamas = new MTIKCanvasEditParams();
    /**
     * 创建
     */
    public MTIKCanvasEditFilter() {
        // The handle from nCreate goes into the inherited mNativeInstance field; every engine call
        // below is made with nativeHandle() rather than this raw value.
        mNativeInstance = nCreate();
    }

    /**
     * 判断当前的 MTIKCanvasEditParams 是否发生了改变
     * @return 是否发生改变
     */
    public boolean canvasEditParamsIsChange() {
        // Queried directly on the caller's thread, not through MTIKFunc, and returned as the
        // engine gives it.
        return nCanvasEditParamsIsChange(nativeHandle());
    }

    /**
     * 结束旋转
     * @param type       结束类型的触摸事件
     * @param renderDepend 是否立刻刷新
     */
    public void endRotation(final MTIKOutTouchType type, boolean renderDepend) {
        // Pattern shared by most edit methods: the engine call is wrapped in a task for runAsync
        // on the manager context, and processRenderDependStatus then runs on the caller's thread
        // right after the task is handed over, without waiting for it.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEndRotation(nativeHandle());
            }
        }, getManagerContext());
        // Receives renderDepend and the touch type, which is used only here and never reaches the
        // engine.
        processRenderDependStatus(renderDepend, type);
    }

    /**
     * 获取算法返回的当前输出 size
     * @return 当前输出的 size
     */
    public Size getCurOutPutSize() {
        // The engine returns width and height as the first two ints; a null answer is logged and
        // becomes Size(0, 0).
        int[] size = nGetCurOutPutSize(nativeHandle());
        if (size == null) {
            MTIKLog.e(TAG, "getCurOutPutSize error.");
            return new Size(0, 0);
        }
        Size outPutSize = new Size(size[0], size[1]);
        // A non-positive side is logged but the size is still returned as read, e.g. {0, 720}
        // gives Size(0, 720) rather than Size(0, 0).
        if (outPutSize.getWidth() > 0 && outPutSize.getHeight() > 0) {
            return outPutSize;
        }
        MTIKLog.e(TAG, "getCurOutPutSize error.");
        return outPutSize;
    }

    /**
     * 获取算法返回的当前 size
     * @return 当前的 size
     */
    public Size getCurSize() {
        // Same null and non-positive handling as getCurOutPutSize, for the engine's current size.
        int[] size = nGetCurSize(nativeHandle());
        if (size == null) {
            MTIKLog.e(TAG, "getCurSize error.");
            return new Size(0, 0);
        }
        Size outPutSize = new Size(size[0], size[1]);
        if (outPutSize.getWidth() > 0 && outPutSize.getHeight() > 0) {
            return outPutSize;
        }
        MTIKLog.e(TAG, "getCurSize error.");
        return outPutSize;
    }

    /**
     * 获取当前的 MTIKCanvasEditParams 的值
     * @return 当前的 MTIKCanvasEditParams 的值
     */
    public MTIKCanvasEditParams getCurrentCanvasEditParams() {
        // Read synchronously on the caller's thread; a null answer is logged and the cached object
        // comes back instead.
        MTIKCanvasEditParams paramsNative = nGetCurrentCanvasEditParams(nativeHandle());
        if (paramsNative == null) {
            MTIKLog.e(TAG, "getCurrentCanvasEditParams error.");
            return mCurrentCanvasEditParamas;
        }
        // On success the cache is refreshed, yet the engine's own object is returned, so callers
        // get different instances on the success and failure paths, and changes made to a returned
        // cache object show up in later fallbacks.
        mCurrentCanvasEditParamas.copy(paramsNative);
        return paramsNative;
    }

    /**
     * 获取算法返回的输出 size
     * @return 输出的 size
     */
    public Size getOutPutSize() {
        // Same pattern as getCurOutPutSize, reading nGetOutPutSize.
        int[] size = nGetOutPutSize(nativeHandle());
        if (size == null) {
            MTIKLog.e(TAG, "getOutPutSize error.");
            return new Size(0, 0);
        }
        Size outPutSize = new Size(size[0], size[1]);
        if (outPutSize.getWidth() > 0 && outPutSize.getHeight() > 0) {
            return outPutSize;
        }
        MTIKLog.e(TAG, "getOutPutSize error.");
        return outPutSize;
    }

    /**
     * 获取当前开始编辑的 MTIKCanvasEditParams 的值
     * @return 当前开始编辑的 MTIKCanvasEditParams 的值
     */
    public MTIKCanvasEditParams getStartCanvasEditParams() {
        // Mirror of getCurrentCanvasEditParams for the start parameters, using mCanvasEditParamas
        // as the cache.
        MTIKCanvasEditParams paramsNative = nGetStartCanvasEditParams(nativeHandle());
        if (paramsNative == null) {
            MTIKLog.e(TAG, "getStartCanvasEditParams error.");
            return mCanvasEditParamas;
        }
        mCanvasEditParamas.copy(paramsNative);
        return paramsNative;
    }

    /**
     * 水平翻转
     * @param type       结束类型的触摸事件
     * @param renderDepend 是否立刻刷新
     */
    public void horizonFlip(final MTIKOutTouchType type, boolean renderDepend) {
        // Queued through runAsync like endRotation; the flip takes no arguments, and the render
        // step follows at once on the caller's thread.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nHorizonFlip(nativeHandle());
            }
        }, getManagerContext());
        processRenderDependStatus(renderDepend, type);
    }

    /**
     * 将状态回退为编辑之前
     * @param type       结束类型的触摸事件
     * @param renderDepend 是否立刻刷新
     */
    public void resetStatus(final MTIKOutTouchType type, boolean renderDepend) {
        // Queued through runAsync; processRenderDependStatus at the end does not wait for the
        // reset to run.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetStatus(nativeHandle());
            }
        }, getManagerContext());
        processRenderDependStatus(renderDepend, type);
    }

    /**
     * 旋转
     * @param rotate       旋转角度
     * @param type       结束类型的触摸事件
     * @param renderDepend 是否立刻刷新
     */
    public void rotate(final float rotate, final MTIKOutTouchType type, boolean renderDepend) {
        // rotate is captured by the task and passed to the engine unchanged; no range check or
        // unit conversion happens on this side.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRotate(nativeHandle(), rotate);
            }
        }, getManagerContext());
        processRenderDependStatus(renderDepend, type);
    }

    /**
     *  向左旋转90°
     */
    public void rotateLeftFor90(final MTIKOutTouchType type, boolean renderDepend) {
        // Takes no angle: the engine call has only the handle, unlike rotate.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRotateLeftFor90(nativeHandle());
            }
        }, getManagerContext());
        processRenderDependStatus(renderDepend, type);
    }

    /**
     *  向右旋转90°
     */
    public void rotateRightFor90(final MTIKOutTouchType type, boolean renderDepend) {
        // Counterpart of rotateLeftFor90 with the same queued call and render step.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRotateRightFor90(nativeHandle());
            }
        }, getManagerContext());
        processRenderDependStatus(renderDepend, type);
    }

    /**
     * 设置背景纯色
     * @param color RGBA 值
     */
    public void setBackgroundColor(final MTIKColor color) {
        // Dispatched with runSync instead of runAsync, and no processRenderDependStatus call
        // follows; the MTIKColor object is passed as is, not split into floats as in
        // startCanvasCutMode.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBackgroundColor(nativeHandle(), color);
            }
        }, getManagerContext());
    }

    /**
     * 设置背景图片路径
     * @param path 图片路径
     */
    public void setBackgroundPath(final String path) {
        // Queued with runAsync but, unlike the edit methods, takes no touch type and triggers no
        // render-depend step.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBackgroundPath(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /**
     * 更新当前编辑的参数状态
     * @param params       编辑参数
     * @param type       结束类型的触摸事件
     * @param renderDepend 是否立刻刷新
     */
    public void setCurrentCanvasEditParams(final MTIKCanvasEditParams params, final MTIKOutTouchType type, boolean renderDepend) {
        // The params reference is captured by the task and reaches the engine only when the task
        // runs.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCurrentCanvasEditParams(nativeHandle(), params);
            }
        }, getManagerContext());
        processRenderDependStatus(renderDepend, type);
    }

    /**
     * 设置是否固定切边框比例
     * @param fixed 是否固定比例
     * @param type 结束类型的触摸事件
     * @param renderDepend 是否立刻刷新
     */
    public  void setFixedCutFrameRatio(final boolean fixed,final MTIKOutTouchType type, boolean renderDepend) {
        // Called directly on the caller's thread, with no MTIKFunc dispatch, before
        // processRenderDependStatus.
        nSetFixedCutFrameRatio(nativeHandle(), fixed);
        processRenderDependStatus(renderDepend, type);
    }

    /**
     *  设置宽高
     * @param maxWidth 宽度
     * @param maxHeight 高度
     * @param isEnableSzieCut 是否启用尺寸切边
     */
    public void setPropWidth(final float maxWidth, final float maxHeight, final boolean isEnableSzieCut,final MTIKOutTouchType type, boolean renderDepend) {
        // maxWidth, maxHeight and isEnableSzieCut are passed through in that order with no checks
        // on this side.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPropWidth(nativeHandle(), maxWidth, maxHeight, isEnableSzieCut);
            }
        }, getManagerContext());
        processRenderDependStatus(renderDepend, type);
    }

    /**
     * 重新设置基准状态
     * @param params       编辑参数
     * @param type       结束类型的触摸事件
     * @param renderDepend 是否立刻刷新
     */
    public void setStartCanvasEditParams(final MTIKCanvasEditParams params, final MTIKOutTouchType type, boolean renderDepend) {
        // MTIKCanvasEditInfoEditor.apply calls this with MTIKOutTouchTypeUp and renderDepend true.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetStartCanvasEditParams(nativeHandle(), params);
            }
        }, getManagerContext());
        processRenderDependStatus(renderDepend, type);
    }

    /**
     * 开启画布切边模式
     * @param mtikColor 颜色
     */
    public void startCanvasCutMode(final MTIKColor mtikColor) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The channels are read from mtikColor inside the task, so the values used are
                // those at the time the task runs; indexes 0 to 3 hold red, green, blue and alpha.
                float[] rgba = new float[4];
                rgba[0] = mtikColor.getRed();
                rgba[1] = mtikColor.getGreen();
                rgba[2] = mtikColor.getBlue();
                rgba[3] = mtikColor.getAlpha();
                nStartCanvasCutMode(nativeHandle(), rgba);
            }
        }, getManagerContext());
    }

    /**
     * 开始旋转
     * @param type 结束类型的触摸事件
     * @param renderDepend 是否立刻刷新
     */
    public void startRotation(final MTIKOutTouchType type, boolean renderDepend) {
        // Same queued pattern as endRotation, here with nStartRotation.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nStartRotation(nativeHandle());
            }
        }, getManagerContext());
        processRenderDependStatus(renderDepend, type);
    }

    /**
     * 停止画布切边模式
     * @param isSave 是否保留编辑
     */
    public void stopCanvasCutMode(final boolean isSave) {
        // Uses runSync like setBackgroundColor; isSave is passed to the engine unchanged and no
        // render step follows.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nStopCanvasCutMode(nativeHandle(), isSave);
            }
        }, getManagerContext());
    }

    /**
     * 垂直翻转
     * @param type 结束类型的触摸事件
     * @param renderDepend 是否立刻刷新
     */
    public void verticalFlip(final MTIKOutTouchType type, boolean renderDepend) {
        // Same queued pattern as horizonFlip, with the vertical engine call.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nVerticalFlip(nativeHandle());
            }
        }, getManagerContext());
        processRenderDependStatus(renderDepend, type);
    }

    /**
     * 仅供实现方使用
     * @param nativeHandle 引擎对象的指针地址
     */
    public MTIKCanvasEditFilter(long nativeHandle) {
        // Wraps an existing engine handle through the superclass instead of calling nCreate; the
        // two cache fields are still set by their field initializers.
        super(nativeHandle);
    }

    /**
     * Engine bridge: each n method takes the handle as its first argument; the size getters answer
     * with an int array read as width then height, and nCreate answers the handle stored by the
     * no-argument constructor.
     */
    private long nCreate() { return 0; }
    private boolean nCanvasEditParamsIsChange(long nativeHandle) { return false; }
    private void nEndRotation(long nativeHandle) { }
    private int[] nGetCurOutPutSize(long nativeHandle) { return null; }
    private int[] nGetCurSize(long nativeHandle) { return null; }
    private MTIKCanvasEditParams nGetCurrentCanvasEditParams(long nativeHandle) { return null; }
    private int[] nGetOutPutSize(long nativeHandle) { return null; }
    private MTIKCanvasEditParams nGetStartCanvasEditParams(long nativeHandle) { return null; }
    private void nHorizonFlip(long nativeHandle) { }
    private void nResetStatus(long nativeHandle) { }
    private void nRotate(long nativeHandle, float rotate) { }
    private void nRotateLeftFor90(long nativeHandle) { }
    private void nRotateRightFor90(long nativeHandle) { }
    private void nSetBackgroundColor(long nativeHandle, MTIKColor color) { }
    private void nSetBackgroundPath(long nativeHandle, String path) { }
    private void nSetCurrentCanvasEditParams(long nativeHandle, MTIKCanvasEditParams param) { }
    private void nSetFixedCutFrameRatio(long nativeHandle, boolean fixed) { }
    private void nSetPropWidth(long nativeHandle, float maxWidth, float maxHeight, boolean isEnableSzieCut) { }
    private void nSetStartCanvasEditParams(long nativeHandle, MTIKCanvasEditParams param) { }
    private void nStartCanvasCutMode(long nativeHandle, float[] rgba) { }
    private void nStartRotation(long nativeHandle) { }
    private void nStopCanvasCutMode(long nativeHandle, boolean isSave) { }
    private void nVerticalFlip(long nativeHandle) { }
}
