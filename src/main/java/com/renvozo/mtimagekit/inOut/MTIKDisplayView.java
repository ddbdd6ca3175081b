// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.inOut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKFilterChain;
import com.renvozo.mtimagekit.MTIKGlobalInterface;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.aiFill.MTIKAiFillFilter;
import com.renvozo.mtimagekit.filters.specialFilters.enhanceFilter.MTIKEnhanceFilter;
import com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter.MTIKPuzzleFilter;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextFilter;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.MTIKDisplayViewListener;
import com.renvozo.mtimagekit.listener.MTIKManagerListener;
import com.renvozo.mtimagekit.listener.view.OnDoubleTapListener;
import com.renvozo.mtimagekit.listener.view.OnGestureListener;
import com.renvozo.mtimagekit.listener.view.OnLongPressListener;
import com.renvozo.mtimagekit.listener.view.OnLongPressPointListener;
import com.renvozo.mtimagekit.param.MTIKClickInfo;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKCompareOption;
import com.renvozo.mtimagekit.param.MTIKControlEventEnum;
import com.renvozo.mtimagekit.param.MTIKCrossScreenCanvasBoardGridAction;
import com.renvozo.mtimagekit.param.MTIKDisplayViewDefine;
import com.renvozo.mtimagekit.param.MTIKError;
import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterSelectMode;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKLayerRectStruct;
import com.renvozo.mtimagekit.param.MTIKMaskSmearMode;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKProduceMasksEventData;
import com.renvozo.mtimagekit.param.MTIKProduceMasksEventType;
import com.renvozo.mtimagekit.param.MTIKProjectType;
import com.renvozo.mtimagekit.param.MTIKPuzzleText;
import com.renvozo.mtimagekit.param.MTIKSmartSelectionClickEventData;
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo;
import com.renvozo.mtimagekit.param.MTIKStickerStretchType;
import com.renvozo.mtimagekit.param.MTIKUndoRedoCacheInfo;
import com.renvozo.mtimagekit.param.MTIKViewLocateStatus;
import com.renvozo.mtimagekit.util.MTIKContext;
import com.renvozo.mtimagekit.util.MTIKConvertUtils;
import com.renvozo.mtimagekit.util.MTIKInterpolatorModel;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;
import com.renvozo.vldp.native_data.face_data.NativeFaceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Surface-backed view that gives its Android surface, size and touch stream to a native view
 * object identified by mViewAddress, and turns native callbacks (jniViewCallBack and the other jni
 * methods) into calls on the attached MTIKManager, its listener or its filter chain. A background
 * thread paces redraws through the manager. Most setters forward to native either directly on the
 * calling thread or through MTIKFunc tasks run in the private context taken from the manager.
 */
public class MTIKDisplayView extends SurfaceView implements SurfaceHolder.Callback2 {
    /**
     * Built in init and again in initOpaqueSurface from the hosting Context's simple class name
     * and this view's hash in hex, for example MTIKDisplayView_MainActivity@1a2b3c, so log lines
     * from several views can be told apart.
     */
    protected String TAG = null;

    /**
     * Manager this view draws for. setManager writes it under this view's lock, the refresh loop
     * reads it under the same lock, and the dispose task clears it. Many callback branches
     * dereference it once jniViewCallBack has checked it.
     */
    protected MTIKManager mManager = null;
    /**
     * Copied from the manager in setManager and handed to MTIKFunc tasks, so work queued from this
     * view runs in that manager's context; finalize clears it after its own synchronous dispose
     * call.
     */
    private MTIKContext mPrivateContext = null;
    /**
     * Handle of the native view created in init; native calls receive it, and nativeInput returns
     * it. dispose sets it to 0 before queuing teardown, so calls made afterwards pass 0.
     */
    private long mViewAddress = 0;
    /**
     * Receives the surface-ready, surface-changed, surface-destroyed and swap-to-screen notices;
     * the dispose task sets it to null.
     */
    MTIKDisplayViewListener mViewListener = null;
    private boolean mIsPaused = false;
    /**
     * True between surfaceCreated and surfaceDestroyed; it gates touch forwarding to native, the
     * refresh loop and the EGL binding decision.
     */
    private boolean mIsHaveSurface = false;
    /**
     * True only after refreshStateIfNeeded has handed the holder's surface to native; the refresh
     * loop draws only while this and mIsHaveSurface are both set.
     */
    private boolean mIsHaveEGLSurface = false;
    /**
     * Keeps onDisplaySurfaceViewReady to one firing per view, unless setListener is called with
     * doReadyCallBack set to ask for a repeat.
     */
    private boolean mHasCalledDisplaySurfaceViewReady = false;
    /**
     * Checked first in onTouchEvent; when false the event is refused, so gesture listeners, the
     * native view and the gesture detector all miss it.
     */
    private boolean mEnableTouch = true;
    /**
     * Cached copy of the native placement: view size, texture size, fitted inside size, texture
     * centre in -1..1, scale, angle and flips. It is final and refilled in place by
     * reloadViewLocateStatus, so the object handed out by getViewLocateStatus shows later reloads.
     */
    private final MTIKViewLocateStatus mViewLocateStatus = new MTIKViewLocateStatus();
    /**
     * Last press state from the sticker-cut or filter callbacks; the cutout callback reuses it
     * when it reports a parameter change as the finger lifts.
     */
    private boolean mDownStatus = false;
    /**
     * Gesture listeners fed by onTouchEvent in insertion order; a listener added twice is called
     * twice per event.
     */
    private final List<OnGestureListener> mListeners = new ArrayList<>();
    /**
     * Target redraws per second for the refresh loop. setViewRefreshFrequency keeps it within
     * 5..200, so the loop's 1000 / frequency division never sees zero.
     */
    private long mViewRefreshFrequency = 30;
    /**
     * Set by exitViewRefreshThread; the loop tests it before each pass and again before sleeping,
     * so the thread ends once its current pass is over.
     */
    private boolean mExitViewRefreshThread = false;
    /**
     * Holds the refresh thread after initViewRefreshThread starts it; a non-null value makes a
     * second start request return at once.
     */
    private Thread mViewRefreshThread = null;
    /**
     * When true, surfaceChanged tells the listener directly on the calling thread instead of
     * queuing the native relayout-and-notify task.
     */
    private boolean mIsOutSideDrawOnView = false;
    //布局刷新事件接收标识
    boolean mNeedReceiveSurfaceChangedEvent = false;
    //操作具体对应的回调
    OnDoubleTapListener onDoubleTapListener = null;
    OnLongPressListener onLongPressListener = null;
    public OnLongPressPointListener onLongPressPointListener = null;
    /**
     * Set by the gesture detector's long press and cleared on the next up or cancel in
     * onTouchEvent, which is where the false end-of-press notice goes out.
     */
    private boolean mIsLongPress = false;

    /**
     * Fed last in onTouchEvent, after the listeners and native; only the double-tap and long-press
     * hooks are overridden, so other gestures keep the SimpleOnGestureListener defaults.
     */
    private final GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

        /**
         * 检测到双击时触发
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // The listener is optional; the super call keeps the default return value of
            // SimpleOnGestureListener.
            if (onDoubleTapListener != null){
                onDoubleTapListener.onDoubleTap(event);
            }
            return super.onDoubleTap(event);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // GestureDetector passes the gesture's initial down event to onLongPress, so this test
            // picks out the press that started the gesture; the matching false notice is sent from
            // onTouchEvent when that gesture ends.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mIsLongPress = true;
                if (onLongPressListener != null) {
                    onLongPressListener.onLongPress(true);
                }
                if (onLongPressPointListener != null) {
                    onLongPressPointListener.onLongPress(true, e);
                }
            }
        }
    });

    /**
     * Both the code constructor and the layout constructor end in init, so either way a native
     * view is created and the refresh thread started.
     */
    public MTIKDisplayView(Context context) {
        super(context);
        init();
    }

    public MTIKDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Static helper that maps a texture-space point into view coordinates for a given placement
     * without needing a view instance; it returns null when native gives no result, and otherwise
     * reads the first two floats as x and y.
     */
    public static PointF convertTexPoint2ViewPoint(MTIKViewLocateStatus status, PointF point) {
        // 确保 native 库已加载
        NativeBaseClass.trySyncRunNativeMethod(() -> {
        });
        // The placement reaches native as nine floats in this fixed order: view width and height,
        // texture width and height, inside width and height, texture centre x and y, then scale;
        // angle and flips are not sent.
        float[] result = nConvertTexPoint2ViewPoint(new float[]{status.mViewWidth, status.mViewHeight, status.mTexWidth,
                status.mTexHeight, status.mInsideWidth, status.mInsideHeight, status.mTexCenterX, status.mTexCenterY,
                status.mScale}, new float[]{point.x, point.y});
        if (result != null) {
            return new PointF(result[0], result[1]);
        }
        return null;
    }

    /**
     * Reverse of convertTexPoint2ViewPoint: maps a view point into texture space for the same
     * placement, with null returned when native gives nothing back.
     */
    public static PointF convertViewPoint2TexPoint(MTIKViewLocateStatus status, PointF point) {
        // 确保 native 库已加载
        NativeBaseClass.trySyncRunNativeMethod(() -> {
        });
        // Uses the same nine-float layout as the texture-to-view converter, so both directions
        // read the placement identically.
        float[] result = nConvertViewPoint2TexPoint(new float[]{status.mViewWidth, status.mViewHeight, status.mTexWidth,
                status.mTexHeight, status.mInsideWidth, status.mInsideHeight, status.mTexCenterX, status.mTexCenterY,
                status.mScale}, new float[]{point.x, point.y});
        if (result != null) {
            return new PointF(result[0], result[1]);
        }
        return null;
    }

    private MTIKContext getPrivateContext() {
        return mPrivateContext;
    }

    private void init() {
        // Same tag formula as initOpaqueSurface, computed before anything in this view logs.
        TAG = "MTIKDisplayView_" + getContext().getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());

        // The transparent format lets content behind the surface show wherever the engine draws
        // nothing; initOpaqueSurface switches the holder to opaque instead.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        // Registering here means surfaceCreated, surfaceChanged, surfaceDestroyed and
        // surfaceRedrawNeeded drive all binding state in this class.
        getHolder().addCallback(this);
        // The native view and the refresh thread are set up in one call inside the same wrapper
        // the static converters use to get the native library ready, so the thread starts right
        // after nInitNativeView has returned.
        NativeBaseClass.trySyncRunNativeMethod(() -> {
            mViewAddress = nInitNativeView();
            initViewRefreshThread();
        });
    }

    private void initViewRefreshThread() {
        // A second call finds the thread already stored and returns without starting another.
        if (mViewRefreshThread != null) {
            return;
        }
        // Named thread so it can be picked out in thread dumps; it runs runViewRefreshLoop until
        // mExitViewRefreshThread is set.
        mViewRefreshThread = new Thread(this::runViewRefreshLoop,"mtik.jRefresh");
        mViewRefreshThread.start();
    }

    private void exitViewRefreshThread() {
        if (mViewRefreshThread == null) {
            return;
        }

        // Only raises the flag; the thread is not joined, so dispose carries on while the loop
        // finishes its current pass.
        mExitViewRefreshThread = true;
    }

    /**
     * Paces redraws: each pass asks the manager to refresh when a surface is bound, then sleeps
     * off what is left of the frame budget. Example at the default 30 per second: budget 1000 / 30
     * = 33 ms, so a 10 ms pass sleeps 23 ms and a pass of 33 ms or more does not sleep at all.
     */
    private void runViewRefreshLoop() {

    while (!mExitViewRefreshThread) {
        try {
            final long startTime = System.currentTimeMillis();
            // Holding the view's lock keeps setManager from swapping or detaching the manager in
            // the middle of viewFresh.
            synchronized (this) {
                if (mIsHaveSurface && mIsHaveEGLSurface) {
                    // initJudge keeps a manager whose native side is not ready from being asked to
                    // draw; no drawing happens until both surface flags are set.
                    if (mManager != null && mManager.initJudge()) {
                        mManager.getManagerInner().viewFresh();
                    }
                }
            }
            // Read on every pass, so a new rate from setViewRefreshFrequency applies from the next
            // frame; while an animator runs the budget becomes 1000 / 60 = 16 ms instead.
            final long r = mViewRefreshFrequency;
            final long mFreshFrequency = (mManager != null && mManager.initJudge() && mManager.getManagerInner().existAnimator()) ? 60L : r; // 针对使用动画的渲染需求特殊处理 提升频率至60fps
            final long endTime = System.currentTimeMillis();
            final long s = 1000 / mFreshFrequency;
            final long sleepTime = s - (endTime - startTime);
            // Skipping the sleep once the exit flag is up lets the thread end without waiting out
            // the rest of the frame.
            if (sleepTime > 0L && !mExitViewRefreshThread) {
                Thread.sleep(sleepTime);
            }
        } catch (Throwable throwable) {
             MTIKLog.e(TAG, "error stack: %s.", throwable.toString());
        }
    }
}

    /**
     * True only when the manager reports a GPU renderer name containing one exact text, in which
     * case refreshStateIfNeeded keeps the surface bound where it would otherwise detach it; with
     * no manager the check is false.
     */
    private boolean isBugSamsung() {
        MTIKManager manager = getManager();
        if (manager == null) {
            return false;
        }
        // 特定 GPU 渲染器下不解除 surface 绑定
        String renderer = manager.gpuRenderer();
        return renderer != null && renderer.contains("ANGLE (Samsung Xclipse 920) on Vulkan 1.1.179");
    }

    /**
     * Decides whether the native view should own the holder's surface. Trace: surfaceCreated sets
     * mIsHaveSurface, so with no EGL surface yet the surface is attached, pixel density sent and
     * the ready notice fired once; surfaceDestroyed clears mIsHaveSurface, so the else branch
     * passes null to detach. Calling it again while already bound also lands in the else branch
     * and detaches.
     */
    private void refreshStateIfNeeded() {
        final boolean needEGLSurface = mIsHaveSurface && !mIsPaused && !mIsHaveEGLSurface;
        if (needEGLSurface) {
            replaceSurface(mViewAddress, getHolder().getSurface());
            // Density is sent each time a surface is attached, taken from the current resources'
            // display metrics.
            nSetPixelDensity(mViewAddress, getContext().getResources().getDisplayMetrics().density);
            // Fires the ready notice only once per view; a listener set later gets its notice from
            // setListener instead.
            if (!mHasCalledDisplaySurfaceViewReady && mViewListener != null) {
                mViewListener.onDisplaySurfaceViewReady(this);
                mHasCalledDisplaySurfaceViewReady = true;
            }
        } else if (!isBugSamsung()) {
            replaceSurface(mViewAddress, null);
        }
        // Records the decision so the flag follows what was just passed to replaceSurface, apart
        // from the renderer case above.
        mIsHaveEGLSurface = needEGLSurface;
    }

    /**
     * Queues the new size to native in the private context, capturing the handle at call time, so
     * a later dispose zeroing mViewAddress does not change what this task sends.
     */
    private void viewDidLayout(final long viewAddress, final int width, final int height) {
        MTIKLog.i("mtik", TAG + " viewDidLayout(" + width + "*" + height + ")");
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nViewDidLayout(viewAddress, width, height);
            }
        }, getPrivateContext());
    }

    /**
     * Garbage-collection hook: if dispose has not yet zeroed the handle, it runs dispose
     * synchronously in the private context before dropping the context reference.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (mViewAddress != 0) {
            final MTIKDisplayView v = this;
            MTIKFunc.runSync(new MTIKRunnable () {
                @Override
                public void run() {
                    v.dispose();
                }
            }, getPrivateContext());
        }
        // Cleared last, because the runSync above still needs the context.
        mPrivateContext = null;
    }

    /**
     * Tears down in two stages: on the calling thread it zeroes the handle and stops both refresh
     * threads, then a queued task resets the flags, detaches from the manager and destroys the
     * native view with the captured handle. Nothing happens until global GL init is done, and a
     * second call finds the handle already 0 and does nothing.
     */
    public void dispose() {
        MTIKLog.i(TAG, "goto view dispose.");
        if (MTIKGlobalInterface.isGLInitDone()) {
            // The handle is captured and mViewAddress zeroed first, so calls made after this point
            // pass 0 while the queued task still destroys the right native view.
            final long viewAddress = mViewAddress;
            if (viewAddress != 0) {
                mViewAddress = 0;
                // Both the Java refresh loop and the native thread are told to stop before the
                // teardown task is queued; the flag check keeps a repeat request from reaching
                // nExitThread.
                if (!mExitViewRefreshThread) {
                    exitViewRefreshThread();
                    nExitThread(viewAddress);
                }
                MTIKFunc.runAsync(new MTIKRunnable() {
                    @Override
                    public void run() {
                        MTIKLog.i(TAG, "view dispose start.");
                        mIsPaused = false;
                        mIsHaveSurface = false;
                        mIsHaveEGLSurface = false;
                        mViewListener = null;
                        final MTIKManager m = mManager;
                        if (m != null) {
                            // The manager forgets its display view only if it still points at this
                            // view, so disposing an old view does not unhook a newer one the
                            // manager now shows.
                            if (m.getDisplayView() == MTIKDisplayView.this) {
                                mManager.setDisplayView(null, false);
                            }
                            mManager = null;
                        }
                        // destroy receives the captured handle, because mViewAddress is already 0
                        // by the time this task runs.
                        destroy(viewAddress);
                        MTIKLog.i(TAG, "view dispose end.");
                    }
                }, getPrivateContext());
            }
        }
    }

    /**
     * Same as setListener(listener, false): the ready notice is sent only if it has not been sent
     * before.
     */
    public void setListener(MTIKDisplayViewListener listener) {
        setListener(listener, false);
    }

    /**
     * Stores the listener at once and, when a surface exists, queues the ready notice;
     * doReadyCallBack true sends it even when it was sent before. Passing null clears the listener
     * and queues nothing.
     */
    public void setListener(final MTIKDisplayViewListener listener, boolean doReadyCallBack) {
        mViewListener = listener;
        if (listener == null) {
             MTIKLog.i(TAG, "setListener set null.");
            return;
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Tested inside the task, because the surface or the listener may have changed
                // between queuing and running.
                if (mIsHaveSurface && mViewListener != null && (doReadyCallBack || (!mHasCalledDisplaySurfaceViewReady))) {
                    mViewListener.onDisplaySurfaceViewReady(MTIKDisplayView.this);
                    mHasCalledDisplaySurfaceViewReady = true;
                }
            }
        }, getPrivateContext());
    }
    /**
     * Binds a manager to this view and to its native view. The private context is picked up first
     * so the synchronous task runs in that manager's context; then, under the view's lock, the old
     * manager is detached if it showed this view, the native view gets the new manager's native
     * handle, and the new manager is pointed at this view.
     */
    public void setManager(final MTIKManager manager) {
        if (manager != null) {
            mPrivateContext = manager.getPrivateContext();
            // A manager with a private context is logged as an offscreen one, and that error line
            // is written ten times in a row.
            if (mPrivateContext != null) {
                for (int i = 0; i < 10; ++i) {
                     MTIKLog.e(TAG, "set a offscreen manager(%s) to view.", manager.getSignTag());
                }
            }
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                final MTIKDisplayView v = MTIKDisplayView.this;
                synchronized (v) {
                    final MTIKManager m = v.mManager;
                    boolean needSetDisplayView = false;
                    // The assignment sits inside the comparison: the field takes the new manager
                    // while m keeps the old one. Example: switching from manager A to B detaches A
                    // if A showed this view, then B is attached below.
                    if (m != (v.mManager = manager)) {
                        if (null != m && m.getDisplayView() == v) {
                            m.setDisplayView(null, false);
                        }
                        needSetDisplayView = true;
                    } else if (null != m && m.getDisplayView() != v) {
                        m.setDisplayView(null, false);
                        needSetDisplayView = true;
                    }
                    // 0 tells native there is no manager, used both for null and for a manager
                    // whose initJudge fails.
                    long nativeManager = 0;
                    if (null != manager && manager.initJudge()) {
                        nativeManager = manager.getManagerInner().getNativeInstance();
                    }
                    v.setMTIKManager(v.mViewAddress, nativeManager);
                    // setDisplayView runs only when something changed, so passing the same manager
                    // twice does not attach it again.
                    if (null != v.mManager && needSetDisplayView) {
                        v.mManager.setDisplayView(v, false);
                    }
                }
            }
        }, getPrivateContext());
    }

    public MTIKManager getManager() {
        return mManager;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
         MTIKLog.i(TAG, "surfaceCreated.");
        this.mIsHaveSurface = true;
        // Binds the new surface to native and, if a listener is set, fires the first ready notice.
        this.refreshStateIfNeeded();
        // For this one project type a layout pass is requested now and again 50 ms later if the
        // surface is still bound; surfaceChanged and surfaceRedrawNeeded use the same pair.
        if (MTIKGlobalInterface.getMTIKProjectType() == MTIKProjectType.MTIKProjectType_BEAUTYPLUS) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mIsHaveSurface && mIsHaveEGLSurface) {
                        requestLayout();
                    }
                }
            }, 50);
        }
        // Resumes video that surfaceDestroyed paused; initJudge and the null check cover managers
        // without a ready video manager.
        if (mManager != null && mManager.initJudge() && mManager.getVideoManager() != null) {
            mManager.getVideoManager().shouldPauseVideoDueToApp(false);
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
         MTIKLog.d(TAG, "surfaceChanged -> wh %d %d.", width, height);
        if (MTIKGlobalInterface.getMTIKProjectType() == MTIKProjectType.MTIKProjectType_BEAUTYPLUS) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mIsHaveSurface && mIsHaveEGLSurface) {
                        requestLayout();
                    }
                }
            }, 50);
        }
        // Skipped once the view is disposed and the handle is 0.
        if (mViewAddress != 0) {
            // Sends the size once through viewDidLayout; in the inside-drawing branch below the
            // task sends it again together with the listener notice.
            viewDidLayout(mViewAddress, width, height);

            if (!mIsOutSideDrawOnView) {
                // The notice runs after nViewDidLayout inside one task, so the listener hears of
                // the change after native has the new size; this task reads mViewAddress when it
                // runs, not when queued.
                MTIKFunc.runAsync(new MTIKRunnable() {
                    @Override
                    public void run() {
                        final int w = width;
                        final int h = height;
                        final MTIKDisplayView v = MTIKDisplayView.this;
                        nViewDidLayout(v.mViewAddress, w, h);
                        if (v.mViewListener != null) {
                            v.mViewListener.onDisplayViewSurfaceChanged(v);
                        }
                    }
                }, getPrivateContext());
            } else {
                // With outside drawing the listener is told at once, on the thread that delivered
                // surfaceChanged.
                if (mViewListener != null) {
                    mViewListener.onDisplayViewSurfaceChanged(this);
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
         MTIKLog.i(TAG, "surfaceDestroyed start.");
        // The listener hears first, while the surface is still bound to native.
        if (mViewListener != null) {
            mViewListener.onDisplayViewSurfaceDestroyed(this);
        }

        this.mIsHaveSurface = false;
        // With mIsHaveSurface now false this detaches the surface, subject to the renderer check
        // in refreshStateIfNeeded.
        refreshStateIfNeeded();
        // Video is paused only when the manager's display view is this one, so destroying some
        // other view's surface leaves its video running.
        if (mManager != null && mManager.initJudge() && mManager.getDisplayView() == this && mManager.getVideoManager() != null) {
            mManager.getVideoManager().shouldPauseVideoDueToApp(true);
        }
        // motionEventToNative stops forwarding once mIsHaveSurface is false, so this cancel with
        // no points closes whatever touch native was tracking.
        touchEvent(mViewAddress, MotionEvent.ACTION_CANCEL, null);
         MTIKLog.i(TAG, "surfaceDestroyed end.");
    }

    @Override
    public void surfaceRedrawNeeded(@NonNull SurfaceHolder holder) {
         MTIKLog.i(TAG, "surfaceRedrawNeeded.");
        if (MTIKGlobalInterface.getMTIKProjectType() == MTIKProjectType.MTIKProjectType_BEAUTYPLUS) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mIsHaveSurface && mIsHaveEGLSurface) {
                        requestLayout();
                    }
                }
            }, 50);
        }
        // Forces one frame even when rendering to the view is switched off: the flag is turned on,
        // processEffect(false) runs, then the earlier value is put back, all inside one queued
        // task.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final MTIKManager m = mManager;
                if (m == null) {
                    return;
                }

                boolean oldValue = m.getEnableRenderToView();
                m.enableRenderToView(true, false);
                m.processEffect(false);
                m.enableRenderToView(oldValue, false);
            }
        }, getPrivateContext());
    }

    @Override
    public void setBackgroundColor(int color) {
        // Splits an ARGB int into channels and gives them as four ints to the private overload,
        // which repeats them in both halves of the eight-value call. Example: 0x80FF0000 gives
        // 255, 0, 0, 128.
        setBackgroundColor(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
    }

    public void setBackgroundColor(int colorStart, int colorEnd) {
        // Sends two colours as eight channel values, start first and end second, straight to
        // native on the calling thread.
        setBackgroundColor(nativeInput(), Color.red(colorStart), Color.green(colorStart), Color.blue(colorStart), Color.alpha(colorStart),
                Color.red(colorEnd), Color.green(colorEnd), Color.blue(colorEnd), Color.alpha(colorEnd));
    }

    private void setBackgroundColor(int color_start, int color_end, int new_color_start, int new_color_end) {
        // Duplicates its four values into both halves of the eight-value overload.
        setBackgroundColor(color_start, color_end, new_color_start, new_color_end,
                color_start, color_end, new_color_start, new_color_end);
    }

    public void setBackgroundColor(int colorStart, int colorEnd, int newColorStart, int newColorEnd,
                                   int newSrcColorStart, int newSrcColorEnd, int newNewColorStart, int newNewColorEnd) {
        // Raw eight-int form; the values go to native in the given order on the calling thread.
        setBackgroundColor(mViewAddress, colorStart, colorEnd, newColorStart, newColorEnd,
                newSrcColorStart, newSrcColorEnd, newNewColorStart, newNewColorEnd);
    }

    public void setBackgroundInfo(final MTIKStickerFixInfo fixInfo) {
        // Sets the normal background; setSrcBackgroundInfo reaches the same method with the source
        // flag set.
        setBackgroundInfo(fixInfo, false);
    }

    /**
     * Picks one background source and sends it to native synchronously: an image path wins over a
     * start and end colour pair, and with neither, zero colours go out along with the colours list
     * and weights. A null fixInfo is ignored.
     */
    public void setBackgroundInfo(final MTIKStickerFixInfo fixInfo, final boolean isSrcBgInfo) {
        if (fixInfo == null) {
            return;
        }
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Returns without calling native when no source is usable: no full colour pair, no
                // non-empty colours list with weights, and no image with a real stretch type.
                // Example: only mImagePath set with stretch type MTIKStickerStretchTypeNum counts
                // as no source at all.
                if ((fixInfo.mColorStart == null || fixInfo.mColorEnd == null) &&
                        ((fixInfo.mColors == null || fixInfo.mColorsWeight == null) ||
                                fixInfo.mColors.isEmpty() || fixInfo.mColorsWeight.length <= 0) &&
                        (fixInfo.mImagePath == null || fixInfo.mStretchType == MTIKStickerStretchType.MTIKStickerStretchTypeNum)) {
                    return;
                }

                final float[] bgColorStart = {0.0f, 0.0f, 0.0f, 0.0f};
                final float[] bgColorEnd = {0.0f, 0.0f, 0.0f, 0.0f};
                String bgImagePath = null;
                // The ordinal of MTIKStickerStretchTypeNum marks the case where no image stretch
                // type is sent.
                int bgStretchType = MTIKStickerStretchType.MTIKStickerStretchTypeNum.ordinal();
                if (fixInfo.mImagePath != null) {
                    bgImagePath = fixInfo.mImagePath;
                    bgStretchType = fixInfo.mStretchType.ordinal();
                } else if (fixInfo.mColorStart != null && fixInfo.mColorEnd != null) {
                    // Colours are copied channel by channel as MTIKColor's getters return them; an
                    // unused array keeps its zero values.
                    bgColorStart[0] = fixInfo.mColorStart.getRed();
                    bgColorStart[1] = fixInfo.mColorStart.getGreen();
                    bgColorStart[2] = fixInfo.mColorStart.getBlue();
                    bgColorStart[3] = fixInfo.mColorStart.getAlpha();

                    bgColorEnd[0] = fixInfo.mColorEnd.getRed();
                    bgColorEnd[1] = fixInfo.mColorEnd.getGreen();
                    bgColorEnd[2] = fixInfo.mColorEnd.getBlue();
                    bgColorEnd[3] = fixInfo.mColorEnd.getAlpha();
                }

                // Both buffer arguments are passed as 0, and the colours list and weights go
                // through unchanged in every branch.
                nSetBackgroundInfo(nativeInput(), 0, 0, bgColorStart, bgColorEnd, fixInfo.mRotate, bgImagePath, bgStretchType, fixInfo.mColors, fixInfo.mColorsWeight, isSrcBgInfo);
            }
        }, getPrivateContext());
    }

    public void setSrcBackgroundInfo(final MTIKStickerFixInfo fixInfo) {
        setBackgroundInfo(fixInfo, true);
    }

    public void clearBackgroundInfoFBO() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Runs inside a synchronous task, unlike clearSmearData, which queues its clear.
                nClearBackgroundInfoFBO(nativeInput());
            }
        }, getPrivateContext());
    }

    public void clearSmearData() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Queued asynchronously, so the clear may run after this call returns.
                nClearSmearData(nativeInput());
            }
        }, getPrivateContext());
    }

    public void setBackgroundColortransition(int colorStart, int colorEnd, int newColorStart, int newColorEnd) {
        // Sends the current start and end pair first, then the new pair through
        // setBackgroundColorNew, both on the calling thread; each int is split into red, green,
        // blue and alpha.
        setBackgroundColor(nativeInput(), Color.red(colorStart), Color.green(colorStart), Color.blue(colorStart), Color.alpha(colorStart),
                Color.red(colorEnd), Color.green(colorEnd), Color.blue(colorEnd), Color.alpha(colorEnd));

        setBackgroundColorNew(nativeInput(), Color.red(newColorStart), Color.green(newColorStart), Color.blue(newColorStart), Color.alpha(newColorStart),
                Color.red(newColorEnd), Color.green(newColorEnd), Color.blue(newColorEnd), Color.alpha(newColorEnd));
    }

    public void setEnableTouch(boolean enable) {
        mEnableTouch = enable;
    }

    public void refreshViewSelectFilter() {
        // Passes the current handle to the private overload, whose body is empty.
        refreshViewSelectFilter(mViewAddress);
    }

    private void refreshViewSelectFilter(long view) { }

    @Keep
    public void displayViewSwapToScreen() {
        // Forwards the swap notice to the listener; without a listener it only logs.
        if (mViewListener != null) {
            mViewListener.onDisplayViewSwapToScreenDone(this);
        }else{
             MTIKLog.i(TAG, "displayViewSwapToScreen listener is null.");
        }
    }

    public void initOpaqueSurface() {
        // Rebuilds the tag with the init formula, switches the holder to an opaque format and
        // keeps the surface below the window rather than on top.
        TAG = "MTIKDisplayView_" + getContext().getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
        getHolder().setFormat(PixelFormat.OPAQUE);
        setZOrderOnTop(false);
    }

    public void setIsOutSideDrawOnView(boolean isOutSideDrawOnView) {
        // Read by surfaceChanged to pick between the queued relayout-and-notify task and an
        // immediate listener notice.
        mIsOutSideDrawOnView = isOutSideDrawOnView;
    }

    public void setNeedReceiveSurfaceChangedEvent(boolean needReceiveSurfaceChangedEvent) {
        mNeedReceiveSurfaceChangedEvent = needReceiveSurfaceChangedEvent;
    }

    /**
     * Converts a filter placement given relative to the texture into one relative to the view,
     * using the cached placement; a status already in view terms, or null, comes back unchanged.
     * Example: view 1000x800, texture centre (0,0), inside 600x400 at scale 1 gives an image
     * 600x400 centred at (500,400); a filter with mCenterX 0 lands at x 500, so res.mCenterX =
     * (500 - 300) / 1000 = 0.2.
     */
    public MTIKFilterLocateStatus getFilterLocateStatusOnView(MTIKFilterLocateStatus status) {
        if (status == null || mViewLocateStatus == null) {
            return status;
        }

        if (status.mBaseTexOrView) {
            // Works on a clone, so the caller's status object stays as it was.
            MTIKFilterLocateStatus res = status.clone();

            // 映射到左下角坐标
            final float centerX = (mViewLocateStatus.mTexCenterX + 1.0f) / 2.0f * mViewLocateStatus.mViewWidth;
            final float centerY = (mViewLocateStatus.mTexCenterY + 1.0f) / 2.0f * mViewLocateStatus.mViewHeight;

            // Displayed image size in view pixels: the fitted inside size times the current scale.
            final float width = mViewLocateStatus.mInsideWidth * mViewLocateStatus.mScale;
            final float height = mViewLocateStatus.mInsideHeight * mViewLocateStatus.mScale;

            final float x = status.mCenterX * width + centerX;
            final float y = status.mCenterY * height + centerY;
            final float w = status.mWidthRatio * width;

            // Positions are measured from the image's lower-left corner and divided by the view
            // size; mWidthRatio becomes a fraction of the view width, and the result is marked as
            // view-based.
            res.mCenterX = (x - width / 2) / mViewLocateStatus.mViewWidth;
            res.mCenterY = (y - height / 2) / mViewLocateStatus.mViewHeight;
            res.mWidthRatio = w / mViewLocateStatus.mViewWidth;
            res.mBaseTexOrView = false;
            return res;
        }

        return status;
    }

    /**
     * Maps the four corners of a border from texture pixels to view pixels in place and returns
     * the same object, so the caller's border is changed and must not be null. Example: a texture
     * 2000 wide shown 800 wide centred at x 500 puts a corner at x 1000 at 1000 / 2000 * 800 + 500
     * - 400 = 500.
     */
    public MTIKLayerRectStruct.FEBorder getFEBorderOnView(MTIKLayerRectStruct.FEBorder border) {
        if (mViewLocateStatus == null) {
            return border;
        }
        // 映射到左下角坐标
        final float centerX = (mViewLocateStatus.mTexCenterX + 1.0f) / 2.0f * mViewLocateStatus.mViewWidth;
        final float centerY = (mViewLocateStatus.mTexCenterY + 1.0f) / 2.0f * mViewLocateStatus.mViewHeight;

        final float width = mViewLocateStatus.mInsideWidth * mViewLocateStatus.mScale;
        final float height = mViewLocateStatus.mInsideHeight * mViewLocateStatus.mScale;

        border.topLeftRatio.x = (border.topLeftRatio.x / mViewLocateStatus.mTexWidth) * width + centerX - width / 2;
        border.topLeftRatio.y = (border.topLeftRatio.y / mViewLocateStatus.mTexHeight) * height + centerY - height / 2;
        border.topRightRatio.x = (border.topRightRatio.x / mViewLocateStatus.mTexWidth) * width + centerX - width / 2;
        border.topRightRatio.y = (border.topRightRatio.y / mViewLocateStatus.mTexHeight) * height + centerY - height / 2;
        border.bottomRightRatio.x = (border.bottomRightRatio.x / mViewLocateStatus.mTexWidth) * width + centerX - width / 2;
        border.bottomRightRatio.y = (border.bottomRightRatio.y / mViewLocateStatus.mTexHeight) * height + centerY - height / 2;
        border.bottomLeftRatio.x = (border.bottomLeftRatio.x / mViewLocateStatus.mTexWidth) * width + centerX - width / 2;
        border.bottomLeftRatio.y = (border.bottomLeftRatio.y / mViewLocateStatus.mTexHeight) * height + centerY - height / 2;

        return border;
    }

    /**
     * Returns the live cached object, not a copy; reloadViewLocateStatus overwrites its fields.
     */
    public final MTIKViewLocateStatus getViewLocateStatus() {
        return mViewLocateStatus;
    }

    /**
     * Maps one texture-pixel point to view pixels with the same formula as getFEBorderOnView,
     * returning a new point. Example: a 2000x1000 texture shown as 800x400 centred in a 1000x600
     * view puts (1000,500) at (500,300).
     */
    public PointF getPointFOnView(float x, float y) {
        // 映射到左下角坐标
        final float centerX = (mViewLocateStatus.mTexCenterX + 1.0f) / 2.0f * mViewLocateStatus.mViewWidth;
        final float centerY = (mViewLocateStatus.mTexCenterY + 1.0f) / 2.0f * mViewLocateStatus.mViewHeight;

        final float insideWidth = mViewLocateStatus.mInsideWidth * mViewLocateStatus.mScale;
        final float insideHeight = mViewLocateStatus.mInsideHeight * mViewLocateStatus.mScale;

        final float x1 = x / mViewLocateStatus.mTexWidth * insideWidth + centerX - insideWidth / 2.0f;
        final float y1 = y / mViewLocateStatus.mTexHeight * insideHeight + centerY - insideHeight / 2.0f;

        return new PointF(x1, y1);
    }

    /**
     * 重新加载视图位置状态
     */
    public void reloadViewLocateStatus() {
        // Native reports the placement as a flat float array; when it is null or holds fewer than
        // 12 entries the cache keeps its old values and an error is logged.
        float[] status = getViewLocateStatus(mViewAddress);
        if (null != status && status.length >= 12) {
            mViewLocateStatus.mViewWidth = status[0];
            mViewLocateStatus.mViewHeight = status[1];
            mViewLocateStatus.mTexWidth = status[2];
            mViewLocateStatus.mTexHeight = status[3];
            mViewLocateStatus.mInsideWidth = status[4];
            mViewLocateStatus.mInsideHeight = status[5];
            mViewLocateStatus.mTexCenterX = status[6];
            mViewLocateStatus.mTexCenterY = status[7];
            mViewLocateStatus.mScale = status[8];
            mViewLocateStatus.mAngle = status[9];
            // Flips arrive as floats, where any non-zero value means flipped.
            mViewLocateStatus.mFlipHorizon = status[10] != 0;
            mViewLocateStatus.mFlipVerticality = status[11] != 0;
        } else {
             MTIKLog.e(TAG, "reloadViewLocateStatus get param error.");
        }
    }

    public RectF texRectInDisplayView() {
        // Native gives x, y, width and height while RectF needs right and bottom, so [10, 20, 100,
        // 50] becomes (10, 20, 110, 70). There is no null check, so the native array needs at
        // least four entries.
        final float[] rect = nTexRectInDisplayView(nativeInput());
        return new RectF(rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3]);
    }

    /**
     * Returns the canvas's four corners in view coordinates, read from eight floats as x0, y0 up
     * to x3, y3, or null when native gives fewer; originOrCurrent selects which canvas native
     * measures. Unlike most synchronous calls here, no private context is passed to runSync.
     */
    public PointF[] canvasPositionInDisplayViewSync(final boolean originOrCurrent) {
        final PointF[][] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] points = nCanvasPositionInDisplayView(nativeInput(), originOrCurrent);
                if (points != null && points.length >= 8) {
                    PointF[] corners = new PointF[4];
                    for (int i = 0; i < 4; i++) {
                        final int offset = i * 2;
                        corners[i] = new PointF(points[offset], points[offset + 1]);
                    }
                    result[0] = corners;
                } else {
                    MTIKLog.e(TAG, "error: return fail points.");
                }
            }
        });
        return result[0];
    }

    public void setShowViewLocate(RectF rect, float scale, boolean forceUpdate, boolean direct, boolean isMainThread) {
        // Sends the rectangle as left, top, right, bottom plus scale and the three flags to native
        // on the calling thread.
        setShowViewLocate(nativeInput(), rect.left, rect.top, rect.right, rect.bottom, scale, forceUpdate, direct, isMainThread);
    }

    @Deprecated
    public void showInCenter(boolean direct) {
        showInCenter(direct, true);
    }

    public void showInCenter(boolean direct, boolean isMainThread) {
        // Asks native to show the unit rectangle 0..1 at scale 1 on the calling thread;
        // showInCenterSync runs the same call in a synchronous task with its second flag true
        // instead of false.
        setShowViewLocate(nativeInput(), 0, 0, 1, 1, 1, direct, false, isMainThread);
    }

    @Deprecated
    public void showInCenterSync(final boolean direct) {
        showInCenterSync(direct, true);
    }

    public void showInCenterSync(final boolean direct, final boolean isMainThread) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                setShowViewLocate(nativeInput(), 0, 0, 1, 1, 1, direct, true, isMainThread);
            }
        }, getPrivateContext());
    }

    /**
     * Runs the native query in a synchronous task and returns what it produced, which may be null.
     */
    public Matrix getDefaultMatrix() {
        final Matrix[] r = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                r[0] = nGetDefaultMatrix(mViewAddress);
            }
        }, getPrivateContext());
        return r[0];
    }

    public float getFilterMaxScale() {
        // The filter and view scale getters and setters below call native directly on the calling
        // thread, with no task.
        return nGetFilterMaxScale(nativeInput());
    }

    public void setFilterMaxScale(float maxScale) {
        setFilterMaxScale(nativeInput(), maxScale);
    }

    public float getFilterMinScale() {
        return nGetFilterMinScale(nativeInput());
    }

    public void setFilterMinScale(float minScale) {
        setFilterMinScale(nativeInput(), minScale);
    }

    public void setViewMaxScale(float maxScale) {
        setViewMaxScale(nativeInput(), maxScale);
    }

    public void setViewMinScale(float minScale) {
        setViewMinScale(nativeInput(), minScale);
    }

    /**
     * Returns (0, 0) when native gives no size; otherwise the array is read as width then height.
     */
    public PointF getInsideSizeInPixel() {
        final PointF size = new PointF();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                final float[] r = nGetInsideSizeInPixel(nativeInput());
                if (r == null) {
                    return;
                }
                size.x = r[0];
                size.y = r[1];
            }
        }, getPrivateContext());
        return size;
    }

    /**
     * Clamps the rate to 5..200 per second and logs an error when the value had to change.
     * Example: 1000 becomes 200, a 5 ms frame budget, and 0 becomes 5, a 200 ms budget.
     */
    public void setViewRefreshFrequency(long frequency) {
        MTIKLog.i(TAG, "set view refresh frequency %d -> %d.", mViewRefreshFrequency, frequency);
        mViewRefreshFrequency = frequency;
        if (mViewRefreshFrequency < 5) mViewRefreshFrequency = 5;
        if (mViewRefreshFrequency > 200) mViewRefreshFrequency = 200;
        if (mViewRefreshFrequency != frequency) {
            MTIKLog.e(TAG, "end set view refresh frequency to %d, want %d.", mViewRefreshFrequency, frequency);
        }
    }

    /**
     * Dispatches on the runtime type; any other type, including null, clears the origin face
     * result.
     */
    @Deprecated
    public void setOriginFaceResult(@Nullable Object faceResult) {
        if (faceResult instanceof MTFaceResult) {
            setOriginFaceResult((MTFaceResult) faceResult);
        } else if (faceResult instanceof NativeFaceResult) {
            setOriginFaceResult((NativeFaceResult) faceResult);
        } else { // 其他类型时将faceresult传空
            setOriginFaceResult((MTIKFaceResult) null);
        }
    }

    public void setOriginFaceResult(MTFaceResult faceResult) {
        // Wraps the face result in an MTIKFaceResult, or passes null on so native gets handle 0.
        setOriginFaceResult(faceResult != null ? new MTIKFaceResult(faceResult) : null);
    }

    public void setOriginFaceResult(NativeFaceResult faceResult) {
        setOriginFaceResult(faceResult != null ? new MTIKFaceResult(faceResult) : null);
    }
    public void setOriginFaceResult(MTIKFaceResult faceResult) {
        // The wrapper's native instance handle is what native receives; null sends 0.
        if (faceResult != null) {
            nSetOriginFaceResult(nativeInput(), faceResult.getMTIKCppImpl().getNativeInstance()); // MTIK内部结构到MTIK jni层结构的转换
        } else {
            nSetOriginFaceResult(nativeInput(), 0);
        }
    }

    public MTIKFaceResult getCurSelectFaces() {
        // Queried on the calling thread, without a task.
        return nGetCurSelectFaces(nativeInput());
    }

    /**
     * 进入无法检测人脸的选择交互
     */
    public void enterChooseNotDetectView(final int[] defaultSelectedFaceIds) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Runs synchronously in the private context; the id array is passed to native as
                // it is.
                nEnterChooseNotDetectView(nativeInput(), defaultSelectedFaceIds);
            }
        }, getPrivateContext());
    }

    /**
     * 进入人脸选择界面交互
     * @param allFacesInImage 图片识别处理结果
     * @param facesWithEffect 作用过效果的人脸信息
     * @param lastSelectFaces 上一次人脸选择的结果
     * @param maxFaceCount 最大人脸个数
     * @param isDebug 调试显示
     */
    public void enterFaceSelectView(final MTIKFaceResult allFacesInImage,
                                    final MTIKFaceResult facesWithEffect,
                                    final MTIKFaceResult lastSelectFaces,
                                    final int maxFaceCount,
                                    final boolean isDebug) {
        // All three face results must be non-null, since their native handles are read inside the
        // task without a check.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnterFaceSelectView(nativeInput(),
                        allFacesInImage.getMTIKCppImpl().getNativeInstance(),
                        facesWithEffect.getMTIKCppImpl().getNativeInstance(),
                        lastSelectFaces.getMTIKCppImpl().getNativeInstance(),
                        maxFaceCount,
                        isDebug);
            }
        }, getPrivateContext());
    }

    /**
     * 退出人脸选择模式
     */
    public MTIKFaceResult exitFaceSelectView(final boolean getFaceResult) {
        // The one-element array carries the result out of the task, so the value is returned only
        // after runSync has run it.
        final MTIKFaceResult[] faceResults = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                faceResults[0] = nExitFaceSelectView(nativeInput(), getFaceResult);
            }
        }, getPrivateContext());
        return faceResults[0];
    }

    /**
     * 退出无法检测到人脸的选择模式
     */
    public MTIKFaceResult exitChooseNotDetectView(final boolean getFaceResult) {
        // Same holder pattern as exitFaceSelectView, for the no-face selection mode.
        final MTIKFaceResult[] faceResults = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                faceResults[0] = nExitChooseNotDetectView(nativeInput(), getFaceResult);
            }
        }, getPrivateContext());
        return faceResults[0];
    }

    /**
     * 人脸是否被选中
     */
    public boolean getFaceIsSelect(int faceId) {
        return nGetFaceIsSelect(nativeInput(), faceId);
    }

    /**
     * 设置默认选择面部ID
     */
    public void setSelectedFaceRect(final int faceId, final boolean forceUpdate) {
        // Both face-rect selectors and setShowFaceRect run synchronously in the private context.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSelectedFaceRect(nativeInput(), faceId, forceUpdate);
            }
        }, getPrivateContext());
    }

    /**
     * 设置默认选择面部IDS
     */
    public void setSelectedFaceRects(final int[] faceIds, final boolean forceUpdate) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSelectedFaceRects(nativeInput(), faceIds, forceUpdate);
            }
        }, getPrivateContext());
    }

    /**
     * 设置显示人脸框
     */
    public void setShowFaceRect(final boolean show, final boolean forceUpdate) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetShowFaceRect(nativeInput(), show, forceUpdate);
            }
        }, getPrivateContext());
    }

    /**
     * 获取是否显示人脸框
     */
    public boolean getShowFaceRect() {
        // AtomicBoolean serves as a holder the task can write; false comes back if the task sets
        // nothing.
        final AtomicBoolean show = new AtomicBoolean(false);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                show.set(nGetShowFaceRect(nativeInput()));
            }
        }, getPrivateContext());
        return show.get();
    }

    /**
     * 面部框的颜色
     */
    public void setSelectedFaceRectColor(final MTIKColor color) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSelectedFaceRectColor(nativeInput(), color);
            }
        }, mPrivateContext);
    }

    /**
     * 获取当前人脸是否可以取消选择
     */
    public boolean canUnSelect(int faceId) {
        return nCanUnSelect(nativeInput(), faceId);
    }

    /**
     * 设置面部矩形框放大比例
     */
    public void setFaceRectExpandScale(float expandScale) {
        this.nSetFaceRectExpandScale(nativeInput(), expandScale);
    }

    public boolean isForbidTouch() {
        // Asked on every touch and by several callbacks; true makes onTouchEvent skip gesture
        // listeners, and makes the eliminate, magic pen, cutout and mask smear callbacks return
        // before notifying.
        return nIsForbidTouch(nativeInput());
    }

    /**
     * Passes an event with its press flag to the manager's filter chain; without a manager or
     * chain it only logs.
     */
    private void doViewCallBack(MTIKEventType.MTIK_EVENT_TYPE eventType, boolean filterType) {
        if (this.mManager != null
                && this.mManager.getFilterChain() != null
           ) {
            this.mManager.getFilterChain().processFilterCallback(eventType, filterType);
        } else {
             MTIKLog.e(TAG, "error: no chain.");
        }
    }

    /**
     * Acts only in multiple-select mode, doing nothing in other modes; a missing manager, chain or
     * inner manager is logged.
     */
    private void doSelectFiltersChange(MTIKOutTouchType touchType) {
        if (this.mManager != null
                && this.mManager.getFilterChain() != null
                && this.mManager.getManagerInner() != null) {
            if (this.mManager.getManagerInner().getFilterSelectMode() == MTIKFilterSelectMode.MultipleSelect) {
                this.mManager.getFilterChain().selectFiltersChange(touchType);
            }
        } else {
             MTIKLog.e(TAG, "error: no chain.");
        }
    }

    /**
     * Entry point for native view events: the event type is checked against the callback enum,
     * then each case decodes the three long arguments its own way (filter id, touch phase, native
     * pointer or packed numbers) and calls the manager's listener or filter chain. It returns
     * early for unknown types, for a missing manager except on a status refresh, and for a missing
     * listener except on the two refresh events.
     */
    @Keep
    public void jniViewCallBack(final long eventType, final long fUandle, final long value, final long value2) {
        // Range check before fromValue: the Num entry gives the count, so with a Num value of N
        // only 0 to N - 1 pass.
        if (eventType < 0 || eventType >= MTIKEventType.MTIK_View_Callback.MTIK_View_Callback_Num.getValue()) {
             MTIKLog.e(TAG, "error view call back type: %d", eventType);
            return;
        }
        final MTIKEventType.MTIK_View_Callback viewCall = MTIKEventType.MTIK_View_Callback.fromValue(eventType);
        if (viewCall == null) {
             MTIKLog.e(TAG, "error view call back type: %d", eventType);
            return;
        }
        MTIKManagerListener listener = null;
        // Only the status refresh may run without a manager, since that case touches nothing but
        // this view's cached placement.
        if (mManager == null) {
            if (viewCall != MTIKEventType.MTIK_View_Callback.MTIK_View_Callback_Refresh_View_Status) {
                 MTIKLog.e(TAG, "manager is null. error view call back type: %d.", eventType);
                return;
            }
        } else {
            listener = mManager.getListener();
            // Both refresh cases pass without a listener because neither uses one; other cases may
            // call the listener directly.
            if (listener == null ) {
                switch (viewCall) {
                    case MTIK_View_Callback_Refresh_View_Status:
                    case MTIK_View_Callback_Refresh_View:
                        // allow continue.
                        break;
                    default:{
                        MTIKLog.e(TAG, "call back type: %d, listener is null.", eventType);
                        return;
                    }
                }
            }
        }

        boolean isDown;
        switch (viewCall) {
            case MTIK_View_Callback_Smear:
                // fUandle carries the touch phase here: 1 is up, 0 is down, anything else is a
                // refresh.
                if (1 == fUandle) {
                    listener.onLiquifyFilterEvent(MTIKEventType.MTIK_LIQUIFY_EVENT.MTIK_LIQUIFY_EVENT__TOUCH_UP);
                } else if (0 == fUandle) {
                    listener.onLiquifyFilterEvent(MTIKEventType.MTIK_LIQUIFY_EVENT.MTIK_LIQUIFY_EVENT__TOUCH_DOWN);
                } else {
                    listener.onLiquifyFilterEvent(MTIKEventType.MTIK_LIQUIFY_EVENT.MTIK_LIQUIFY_EVENT__REFRESH_VIEW);
                }
                break;
            case MTIK_View_Callback_Refresh_View: {
                // A non-zero fUandle means a press is in progress, which processEffect receives.
                isDown = fUandle != 0;
                mManager.processEffect(isDown);
            }
            break;
            case MTIK_View_Callback_Click:
                try {
                     // Here value is the press flag and fUandle the clicked filter id; a click on
                     // a puzzle reports the puzzle's selected inner filter instead of the puzzle
                     // itself.
                     isDown = value != 0;
                    MTIKFilter clickFilter = getFinalFilter(fUandle);
                    boolean isClickOnPuzzle =
                            clickFilter != null &&
                            clickFilter.getFilterType() == MTIKFilterType.MTIKFilterTypePuzzle;
                    listener.clickUpOnView(isClickOnPuzzle ? ((MTIKPuzzleFilter) clickFilter).getSelectFilter() : clickFilter, isDown);
                } catch (Throwable error) {
                     MTIKLog.e(TAG, error.getMessage());
                    break;
                }
                break;
            case MTIK_View_Callback_Click_With_ClickInfo:
                try {
                    MTIKClickInfo clickInfo = new MTIKClickInfo();
                    // fUandle is the native click-info pointer, read into a new MTIKClickInfo
                    // before the listener sees it.
                    clickInfo.convertFromCpp(fUandle, mManager);
                    listener.clickUpOnView(clickInfo);
                } catch (Throwable error) {
                    MTIKLog.e(TAG, error.getMessage());
                }
                break;
            case MTIK_View_Callback_Click_On_Face:
                // fUandle holds the face id, narrowed to int.
                listener.clickUpOnFace((int) fUandle);
                break;
            case MTIK_View_Callback_ColorStraw_Event:
                // A non-zero value2 is a native colour, reported with true; otherwise null is
                // reported with the press state, where fUandle 1 means released.
                isDown = fUandle != 1;

                if (value2 != 0) {
                    listener.onMTIKColorStrawEvent(MTIKConvertUtils.cpp2Color(value2), true);
                } else {
                    listener.onMTIKColorStrawEvent(null, isDown);
                }
                break;
            case MTIK_View_Callback_Sticker_Cut:
                isDown = value != 0;
                // Saved for the cutout case, which reports a parameter change with this state when
                // the finger lifts.
                mDownStatus = isDown;
                doViewCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_CUT_WORKING, isDown);
                break;
            case MTIK_View_Callback_ABSmear:
                // Phase mapping on fUandle: 1 up, 0 down, 2 move, 5 second finger down, 6 second
                // finger up, anything else refresh.
                listener.onABSmearEvent(1 == fUandle
                        ? MTIKEventType.MTIK_ABSMEAR_EVENT.MTIK_ABSMEAR_EVENT_TOUCH_UP : 0 == fUandle
                        ? MTIKEventType.MTIK_ABSMEAR_EVENT.MTIK_ABSMEAR_EVENT_TOUCH_DOWN : 2 == fUandle
                        ? MTIKEventType.MTIK_ABSMEAR_EVENT.MTIK_ABSMEAR_EVENT_TOUCH_MOVE : 5 == fUandle
                        ? MTIKEventType.MTIK_ABSMEAR_EVENT.MTIK_ABSMEAR_EVENT_TOUCH_POINT_DOWN : 6 == fUandle
                        ? MTIKEventType.MTIK_ABSMEAR_EVENT.MTIK_ABSMEAR_EVENT_TOUCH_POINT_UP : MTIKEventType.MTIK_ABSMEAR_EVENT.MTIK_ABSMEAR_EVENT_REFRESH_VIEW);
                break;
            case MTIK_View_Callback_Text_Smear: {
                // Only text filters are reported; value is compared with MTIK_TouchType ordinals,
                // and values outside the three groups below send nothing.
                MTIKFilter filter = getFinalFilter(fUandle);
                if (!(filter instanceof MTIKTextFilter)) {
                    break;
                }
                MTIKTextFilter textFilter = (MTIKTextFilter) filter;
                MTIKEventType.MTIK_TEXT_SMEAR_EVENT textEvent = null;
                // Up, cancel and every second-finger event end the smear; move continues it and
                // down starts it.
                if (MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Up.ordinal() == value ||
                        MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Cancel.ordinal() == value ||
                        MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Point_Up.ordinal() == value ||
                        MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Point_Down.ordinal() == value ||
                        MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Point_Move.ordinal() == value) {
                    textEvent = MTIKEventType.MTIK_TEXT_SMEAR_EVENT.TOUCH_END_SMEAR;
                } else if (MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Move.ordinal() == value) {
                    textEvent = MTIKEventType.MTIK_TEXT_SMEAR_EVENT.TOUCH_SMEARING;
                } else if (MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Down.ordinal() == value) {
                    textEvent = MTIKEventType.MTIK_TEXT_SMEAR_EVENT.TOUCH_BEGIN_SMEAR;
                }
                if (textEvent != null) {
                    listener.onTextFilterSmearEvent(textFilter, textEvent);
                }
            }
            break;
            case MTIK_View_Callback_Sticker_Color_Change:
                doViewCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_COLOR_CHANGE, true);
                break;
            case MTIK_View_Callback_Sticker_Smear: {
                // The Num entry marks 'no event'. Up, second-finger down and cancel map to end of
                // smear, move to smearing and pre-up to the pre-end event; other values send
                // nothing.
                MTIKEventType.MTIK_STICKER_EVENT msg_type = MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_TYPE_NUM;
                if (MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Up.ordinal() == value) {
                    msg_type = MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_TOUCH_END_SMEAR;
                } else if (MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Move.ordinal() == value) {
                    msg_type = MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_TOUCH_SMEARING;
                } else if (MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Point_Down.ordinal() == value) {
                    msg_type = MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_TOUCH_END_SMEAR;
                } else if (MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Cancel.ordinal() == value) {
                    msg_type = MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_TOUCH_END_SMEAR;
                } else if (MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Pre_Up.ordinal() == value) {
                    msg_type = MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_PRE_TOUCH_END_SMEAR;
                }
                if (msg_type != MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_TYPE_NUM) {
                    listener.onStickerFilterSmearEvent(msg_type);
                }
            }
            break;
            case MTIK_View_Callback_Eliminate_Smear:
                // These touch-driven cases send nothing while native forbids touch.
                if (isForbidTouch()) {
                    break;
                }
                // Phase mapping on fUandle: 6 second finger up, 1 up, 0 down, 2 move, 3 cancel, 5
                // second finger down, anything else refresh.
                listener.eliminateRunEvent(6L == fUandle ? MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Points_Up
                        : 1L == fUandle ? MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Touch_Up
                        : 0L == fUandle ? MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Touch_Down
                        : 2L == fUandle ? MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Touch_Move
                        : 3L == fUandle ? MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Cancel
                        : 5L == fUandle ? MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Points_Down
                        : MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Refresh_View);
                break;
            case MTIK_View_Callback_Magic_Pen_Smear:
                if (isForbidTouch()) {
                    break;
                }
                // Same mapping as the eliminate case, but the phase comes from value instead of
                // fUandle.
                listener.magicPenRunEvent(6L == value ? MTIKEventType.MTIK_MAGIC_PEN_EVENT.MTIK_MAGIC_PEN_Event_Points_Up
                        : 1L == value ? MTIKEventType.MTIK_MAGIC_PEN_EVENT.MTIK_MAGIC_PEN_Event_Touch_Up
                        : 0L == value ? MTIKEventType.MTIK_MAGIC_PEN_EVENT.MTIK_MAGIC_PEN_Event_Touch_Down
                        : 2L == value ? MTIKEventType.MTIK_MAGIC_PEN_EVENT.MTIK_MAGIC_PEN_Event_Touch_Move
                        : 3L == value ? MTIKEventType.MTIK_MAGIC_PEN_EVENT.MTIK_MAGIC_PEN_Event_Cancel
                        : 5L == value ? MTIKEventType.MTIK_MAGIC_PEN_EVENT.MTIK_MAGIC_PEN_Event_Points_Down
                        : MTIKEventType.MTIK_MAGIC_PEN_EVENT.MTIK_MAGIC_PEN_Event_Refresh_View);
                break;
            case MTIK_View_Callback_Cutout:
                // On up (1) or second-finger up (6) the parameter-change event goes out before the
                // forbid check, so it is sent even while touch is forbidden, with the press state
                // saved by the sticker-cut case.
                if (1 == fUandle || 6 == fUandle) {
                    doViewCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE, mDownStatus);
                }
                if (isForbidTouch()) {
                    break;
                }
                // Same phase mapping on fUandle as the eliminate case.
                listener.stickerFilterCutoutEvent(6L == fUandle ? MTIKEventType.MTIK_STICKER_CUTOUT_EVENT.MTIK_STICKER_CUTOUT_Event_Points_Up
                        : 1L == fUandle ? MTIKEventType.MTIK_STICKER_CUTOUT_EVENT.MTIK_STICKER_CUTOUT_Event_Touch_Up
                        : 0L == fUandle ? MTIKEventType.MTIK_STICKER_CUTOUT_EVENT.MTIK_STICKER_CUTOUT_Event_Touch_Down
                        : 2L == fUandle ? MTIKEventType.MTIK_STICKER_CUTOUT_EVENT.MTIK_STICKER_CUTOUT_Event_Touch_Move
                        : 3L == fUandle ? MTIKEventType.MTIK_STICKER_CUTOUT_EVENT.MTIK_STICKER_CUTOUT_Event_Cancel
                        : 5L == fUandle ? MTIKEventType.MTIK_STICKER_CUTOUT_EVENT.MTIK_STICKER_CUTOUT_Event_Points_Down
                        : MTIKEventType.MTIK_STICKER_CUTOUT_EVENT.MTIK_STICKER_CUTOUT_Event_Refresh_View);
                break;
            case MTIK_View_Callback_Text_Edit_Enter_Animation_Start:
            case MTIK_View_Callback_Text_Edit_Enter_Animation_End:
            case MTIK_View_Callback_Text_Edit_Exit_Animation_Start:
            case MTIK_View_Callback_Text_Edit_Exit_Animation_End:
                // The callback type itself tells the listener which text-edit animation step took
                // place.
                listener.editAnimationDuration(viewCall);
                break;
            case MTIK_View_Callback_Render_Time:
                listener.onRenderTime(mManager.getMTIKTimeConsumingInfo());
                break;
            case MTIK_View_Callback_Puzzle: {
                // In multiple-select mode value is a touch-type ordinal, accepted from Down
                // through Num inclusive; otherwise fUandle is the touch type and value picks the
                // event, 1 for swap end, 2 for layout adjust end, anything else a filter
                // selection.
                if (mManager.getManagerInner().getFilterSelectMode() == MTIKFilterSelectMode.MultipleSelect) {
                    if (value < MTIKOutTouchType.MTIKOutTouchTypeDown.ordinal() || value > MTIKOutTouchType.MTIKOutTouchTypeNum.ordinal()) {
                        break;
                    }
                    doSelectFiltersChange(MTIKOutTouchType.values()[(int) value]);
                    break;
                }
                // This branch has no range check, so fUandle must be a valid MTIKOutTouchType
                // ordinal.
                MTIKOutTouchType touchType = MTIKOutTouchType.values()[(int) fUandle];
                MTIKEventType.MTIK_EVENT_TYPE puzzleEventType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__VIEW_SELECT_FILTER;
                if (value == 1) {
                    // this event is the end of puzzle template swap.
                    puzzleEventType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__PUZZLE_TEMPLATE_SWAP_END;
                } else if (value == 2) {
                    // this event is the end of puzzle template layout adjust.
                    puzzleEventType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__PUZZLE_TEMPLATE_LAYOUT_ADJUST_END;
                }
                mManager.getFilterChain().processPuzzleCallback(touchType, puzzleEventType);
            }
            break;
            case MTIK_View_Callback_View_Hide_Touch:
                listener.onHideTouchPainter();
                break;
            case MTIK_View_Callback_Filter_Render_Progress:
                // fUandle is a percentage turned into a fraction, so 45 gives 0.45; value goes
                // through as an int.
                listener.onFiltersRenderProgress(fUandle / 100.0f, (int) value);
                break;
            case MTIK_View_Callback_Filter:
                // value is the press flag for the single-select path and, in multiple-select mode,
                // also the touch-type ordinal.
                mDownStatus = value != 0;
                if (mManager.getManagerInner().getFilterSelectMode() == MTIKFilterSelectMode.MultipleSelect) {
                    doSelectFiltersChange(MTIKOutTouchType.values()[(int) value]);
                } else {
                    doViewCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__VIEW_SELECT_FILTER, mDownStatus);
                }
                break;
            case MTIK_View_Callback_Mask_Smear_Sticker:
                listener.onMTIKMaskSmearUpFilterEvent(fUandle);
                break;
            case MTIK_View_Callback_Mask_SmearText_Sticker:
                listener.onMTIKMaskSmearTextFilterEvent(fUandle);
                break;
            case MTIK_View_Callback_Ai_Fill_Select_Over: {
                // An empty rectangle is reported when no filter is found; a found filter is cast
                // to MTIKAiFillFilter.
                RectF rect = new RectF(0, 0, 0, 0);
                MTIKAiFillFilter aiFillFilter = (MTIKAiFillFilter) getFinalFilter(fUandle);
                if (aiFillFilter != null) {
                    rect = aiFillFilter.getSelectFrame();
                }
                listener.onMTIKAiFillSelectOver(rect);
            }
            break;
            case MTIK_View_Callback_Ai_Fill_Expand_Over: {
                // Nothing is reported when no filter is found.
                MTIKAiFillFilter aiFillFilter = (MTIKAiFillFilter) getFinalFilter(fUandle);
                if (aiFillFilter != null) {
                    listener.onMTIKAiFillExpandOver(aiFillFilter.getCurExpandRatio());
                }
            }
            break;
            case MTIK_View_Callback_Ai_Eliminate_Finish:
                // This and the following eliminate cases each forward one fixed event with no
                // arguments.
                listener.eliminateRunEvent(MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Ai_Finish);
                break;
            case MTIK_View_Callback_Clone_Stamp_Render_Position:
                listener.eliminateRunEvent(MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Clone_Stamp_Render_Position);
                break;
            case MTIK_View_Callback_Eliminate_Pen_Begin:
                listener.eliminateRunEvent(MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Pen_Begin);
                break;
            case MTIK_View_Callback_Eliminate_Pen_Finish:
                listener.eliminateRunEvent(MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Pen_Finish);
                break;
            case MTIK_View_Callback_Eliminate_Pen_Finish_Fail:
                listener.eliminateRunEvent(MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Pen_Finish_Fail);
                break;
            case MTIK_View_Callback_Eliminate_Ai_Build_Mask_Begin:
                listener.eliminateRunEvent(MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Ai_Build_Mask_Begin);
                break;
            case MTIK_View_Callback_Eliminate_Ai_Build_Mask_End:
                listener.eliminateRunEvent(MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Ai_Build_Mask_End);
                break;
            case MTIK_View_Callback_Eliminate_Ai_Mask_Count_Change:
                listener.eliminateRunEvent(MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Ai_Mask_Count_Change);
                break;
            case MTIK_View_Callback_Eliminate_Ai_Mask_Count_Reach_Limit:
			listener.eliminateRunEvent(MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Ai_Mask_Count_Reach_Limit);
                break;
            case MTIK_View_Callback_End_Long_Press:
                listener.onFEImageViewLongPress(false);
                break;
            case MTIK_View_Callback_Start_Long_Press:
                listener.onFEImageViewLongPress(true);
                break;
            case MTIK_View_Callback_Register_Font: {
                // value points to a native string holding the font path; the listener's yes or no
                // is written back through value2.
                String path = MTIKConvertUtils.cpp2string(value);
                boolean apply = listener.onRegisterFont(path);
                MTIKConvertUtils.bool2cpp(apply, value2);
            }
            break;
            case MTIK_View_Callback_AI_Engine_Process:
                listener.onAIEngineProcess(fUandle != 0);
                break;
            case MTIK_View_Callback_Puzzle_Splice_Swap:
                listener.onPuzzleSpliceSwap(fUandle != 0);
                break;
            case MTIK_View_Callback_Puzzle_Splice_Swap_Will_Start:
                // fUandle 0 means no filter, otherwise a filter wrapper with a weak native
                // reference is built; the listener's answer goes back through value2.
                MTIKConvertUtils.bool2cpp(listener.onPuzzleSpliceSwapWillStart(fUandle == 0 ? null : MTIKFilter.newSpecialFilterWithWeakNative(fUandle, mManager)), value2);
                break;
            case MTIK_View_Callback_Puzzle_Swap_User:
                listener.onPuzzleSwapDone((int) fUandle, (int) value);
                break;
            case MTIK_View_Callback_Puzzle_Text: {
                // value is read into a puzzle text, fUandle becomes its filter id, and the path
                // the listener returns is written back through value2.
                MTIKPuzzleText puzzleText = new MTIKPuzzleText();
                puzzleText.fromNative(value);
                puzzleText.mFilterID = fUandle;
                String callBackPath = listener.onProcessPuzzleText(puzzleText);
                MTIKConvertUtils.string2cpp(callBackPath, value2);
            }
            break;
            case MTIK_View_Callback_Puzzle_CrossScreen_Slide_Board:
                // fUandle's low 32 bits are the bits of a float, so 0x3F000000 gives 0.5; value's
                // low 32 bits are the board index.
                listener.onPuzzleCrossScreenSlideBoardIndexChanged(Float.intBitsToFloat((int) (fUandle & 0xffffffffL)), (int) (value & 0xffffffffL));
                break;
            case MTIK_View_Callback_Puzzle_CrossScreen_CanvasBoard_Grid_Action: {
                // Packed arguments: action id from fUandle's low 32 bits, board index from value's
                // high 32 bits, cell index from its low 32 bits. Example: value 0x0000000300000005
                // gives board 3 and cell 5; action ids outside the enum send nothing.
                int actionId = (int) (fUandle & 0xffffffffL);
                int boardIndex = (int) (value >> 32);
                int idx = (int) (value & 0xffffffffL);
                MTIKCrossScreenCanvasBoardGridAction m[] = MTIKCrossScreenCanvasBoardGridAction.values();
                if (actionId >= 0 && actionId < m.length) {
                    listener.onPuzzleCrossScreenCanvasBoardGridAction(m[actionId], boardIndex, idx);
                }
            }
            break;
            case MTIK_View_Callback_Puzzle_Click_layer_Control:
                try {
                    // The three layer-control cases wrap the listener call so an error is logged
                    // rather than thrown out of this method.
                    listener.onPuzzleClickLayerControl(getFinalFilter(fUandle));
                } catch (Throwable error) {
                     MTIKLog.e(TAG, error.getMessage());
                }
                break;
            case MTIK_View_Callback_Puzzle_Click_layer_Copy:
                try {
                    listener.onPuzzleClickLayerCopy(getFinalFilter(fUandle));
                } catch (Throwable error) {
                     MTIKLog.e(TAG, error.getMessage());
                }
                break;
            case MTIK_View_Callback_Puzzle_Click_layer_Delete:
                try {
                    listener.onPuzzleClickLayerDelete(getFinalFilter(fUandle));
                } catch (Throwable error) {
                     MTIKLog.e(TAG, error.getMessage());
                }
                break;
            case MTIK_View_Callback_Request_Filter_Path: {
                String keyPath = MTIKConvertUtils.cpp2string(value);
                // The typed lookup is tried first and an empty answer falls back to the untyped
                // one; the result goes back through value2, and the first answer must not be null.
                String path = listener.onRequestFilterPath(keyPath, (int) fUandle);
                if (path.isEmpty()) {
                    path = listener.onRequestFilterPath(keyPath);
                }
                MTIKConvertUtils.string2cpp(path, value2);
            }
            break;
            case MTIK_View_Callback_Watermark_Click:
                listener.onMTIKClickWatermark();
                break;
            case MTIK_View_Callback_Request_Process:
                listener.onMTIKRequestProcessEvent((int)fUandle, (int)value);
                break;
            case MTIK_View_Callback_Mask_SmearButtonDelete:
                listener.onMTIKMaskSmearButtonDeleteFilterEvent(fUandle, (int)value);
                break;
            case MTIK_View_Callback_Request_Url:
                // No URL is passed; only value goes through, narrowed to int.
                listener.onMTIKRequestUrlEvent(null, (int)value);
                break;
            case MTIK_View_Callback_Mask_Smear: {
                if (isForbidTouch()) {
                    break;
                }
                // value is an MTIK_MASK_SMEAR_EVENT ordinal, and any event not listed below is
                // reported as a refresh.
                MTIKEventType.MTIK_MASK_SMEAR_EVENT event = MTIKEventType.MTIK_MASK_SMEAR_EVENT.values()[(int)value];
                MTIKFilter filter = getFinalFilter(fUandle);
                switch (event) {
                    case MTIK_MASK_SMEAR_EVENT_Touch_Down:
                    case MTIK_MASK_SMEAR_EVENT_Touch_Move:
                    case MTIK_MASK_SMEAR_EVENT_Touch_Up:
                    case MTIK_MASK_SMEAR_EVENT_Points_Down:
                    case MTIK_MASK_SMEAR_EVENT_Points_Up:
                    case MTIK_MASK_SMEAR_EVENT_Cancel:
                    case MTIK_MASK_SMEAR_EVENT_Smear_Start:
                    case MTIK_MASK_SMEAR_EVENT_Smear_Stop:
                    case MTIK_MASK_SMEAR_EVENT_Smear_Finish:
                    case MTIK_MASK_SMEAR_EVENT_Smear_PROTECT:
                        break;
                    default:
                        event = MTIKEventType.MTIK_MASK_SMEAR_EVENT.MTIK_MASK_SMEAR_EVENT_Refresh_View;
                        break;
                }
                listener.onMTIKMaskSmearFilterEvent(filter, event);
            }
            break;
            case MTIK_View_Callback_Vibration:
                try {
                    listener.onVibration();
                } catch (Throwable error) {
                     MTIKLog.e(TAG, error.getMessage());
                }
                break;
            case MTIK_View_Callback_View_Animator_Event:
                // value is progress in hundredths, so 50 gives 0.5, sent with the canvas corners
                // read synchronously.
                listener.onDisplayViewAnimatorEvent(value/100.0f,canvasPositionInDisplayViewSync(false));
                break;
            case MTIK_View_Callback_View_Enable:
                try {
                    listener.onEnableView(fUandle == 1);
                } catch (Throwable error) {
                    MTIKLog.e(TAG, error.getMessage());
                }
                break;
            case MTIK_View_Callback_Video_Progress:
                // Sent only when a video manager exists, together with its saving state.
                if (mManager.getVideoManager() != null) {
                    listener.onVideoPlayProgress(fUandle, value, mManager.getVideoManager().getIsSaving());
                }
                break;
            case MTIK_View_Callback_Video_Save_Result:
                // fUandle is an MTIKError code, reported both as success or failure and as the
                // error entry at that index.
                listener.onVideoSaveResult(MTIKError.isSuccess((int)fUandle));
                listener.onVideoSaveResult2(MTIKError.values()[(int)fUandle]);
                break;
            case MTIK_View_Callback_Refresh_View_Status:
                // Refreshes the cached placement; the only case allowed to run without a manager.
                reloadViewLocateStatus();
                break;
            case MTIK_View_Callback_Recover_View:
                listener.onMTIKRecoverView();
                break;
            // These two types are accepted and ignored.
            case MTIK_View_Callback_Snapshot_Done:
            case MTIK_View_Callback_Text_Edit:
                break;
             case MTIK_View_Callback_External_Operator:
                // A non-zero fUandle means down; in multiple-select mode it first becomes a Down
                // or Up touch type, and the extend-filter event follows in every mode.
                isDown = fUandle != 0;
                if (mManager.getManagerInner().getFilterSelectMode() == MTIKFilterSelectMode.MultipleSelect) {
                    doSelectFiltersChange(isDown ? MTIKOutTouchType.MTIKOutTouchTypeDown : MTIKOutTouchType.MTIKOutTouchTypeUp);
                }
                doViewCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__VIEW_EXTEND_FILTER, isDown);
                break;
            case MTIK_View_Callback_Request_Process_Render:
                listener.onRequestProcessRender(getFinalFilter(fUandle));
                break;
            case MTIK_View_Callback_Will_Select:
                // value2 is where the answer goes, so without it the listener is not asked; either
                // filter may be absent, passed as 0.
                if (value2 != 0) {
                    boolean apply  = listener.onWillSelect(fUandle == 0 ? null : MTIKFilter.newSpecialFilterWithWeakNative(fUandle,mManager),
                            value == 0 ? null : MTIKFilter.newSpecialFilterWithWeakNative(value,mManager));
                    MTIKConvertUtils.bool2cpp(apply, value2);
                }
                break;
            case MTIK_View_Callback_UndoRedo_Cache_Event:
                // fUandle is a native pointer to the cache info; 0 sends nothing.
                if (fUandle != 0) {
                    MTIKUndoRedoCacheInfo info = new MTIKUndoRedoCacheInfo();
                    info.convertFromCpp(fUandle);
                    listener.onMTIKUndoRedoCacheEvent(info);
                }
                break;
            case MTIK_View_Callback_Control_Refresh_Event:
                // Both the control-refresh and the visibility cases need a non-zero filter id; for
                // visibility, value is the shown flag.
                if (fUandle != 0) {
                    listener.onMTIKControlRefreshEvent(getFinalFilter(fUandle));
                }
                break;
            case MTIK_View_Callback_Selection_Control_Visible_Change:
                if (fUandle != 0) {
                    isDown = value != 0;
                    listener.onMTIKSelectionControlVisibleChanged(getFinalFilter(fUandle), isDown);
                }
                break;
            case MTIK_View_Callback_Forbid_Select_Event:
                listener.onMTIKClickUnselectableImage();
                break;
	        case MTIK_View_Callback_Mark_Filter: {
                // value : 0 绘制完成  1 移动完成  2 操作完成
                MTIKFilter resultFilter = getFinalFilter(fUandle);
                // Values other than 0, 1 and 2 send nothing.
                if (value == 0) {
                    listener.markRunEvent(resultFilter, MTIKEventType.MTIK_MARK_EVENT.MTIK_Mark_Event_Draw_Finsh);
                } else if (value == 1) {
                    listener.markRunEvent(resultFilter, MTIKEventType.MTIK_MARK_EVENT.MTIK_Mark_Event_Move_Finsh);
                } else if (value == 2) {
                    listener.markRunEvent(resultFilter, MTIKEventType.MTIK_MARK_EVENT.MTIK_Mark_Event_Operate_Finsh);
                }
            }
            break;
            case MTIK_View_Callback_CanvasEdit_Event:
                listener.onMTIKCanvasEditFilterEvent();
                break;
            case MTIK_View_Callback_SVGMark_Event:
                listener.onMTIKSVGMarkFilterEvent(fUandle != 0);
		        break;
            case MTIK_View_Callback_Enhance_Filter: {
                // value: 0 choose, 1 add a new point, 2 move, 3 move end, 4 move failed,
                //        5 click out, 6 long press start, 7 long press end, 8 choose mask, 9 touch down.
                // when value == 1, the added point position is read from the filter by getAddPartEnhancePoint.
                if (value == 0) {
                    listener.enhanceRunEvent((int)fUandle, new PointF(0, 0), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_Choose);
                } else if (value == 1) {
                    MTIKEnhanceFilter ep = (MTIKEnhanceFilter)getFinalFilter(fUandle);
                    if (ep != null) {
                        PointF pointF = ep.getAddPartEnhancePoint();
                        // The added point has no id yet, so -1 is sent together with the point
                        // read from the filter.
                        listener.enhanceRunEvent(-1, new PointF(pointF.x, pointF.y), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_Add);
                    }
                } else if (value == 2) {
                    listener.enhanceRunEvent((int)fUandle, new PointF(0, 0), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_Move);
                } else if (value == 3) {
                    listener.enhanceRunEvent((int)fUandle, new PointF(0, 0), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_MoveEnd);
                } else if (value == 4) {
                    listener.enhanceRunEvent((int)fUandle, new PointF(0, 0), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_MoveFail);
                } else if (value == 5) {
                    listener.enhanceRunEvent((int)fUandle, new PointF(0, 0), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_ClickOut);
                } else if (value == 6) {
                    listener.enhanceRunEvent((int)fUandle, new PointF(0, 0), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_LongPressStart);
                } else if (value == 7) {
                    listener.enhanceRunEvent((int)fUandle, new PointF(0, 0), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_LongPressEnd);
                } else if (value == 8) {
                    listener.enhanceRunEvent((int)fUandle, new PointF(0, 0), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_Choose_Mask);
                } else if (value == 9) {
                    listener.enhanceRunEvent((int)fUandle, new PointF(0, 0), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_Touch_Down);
                }
                break;
            }

            case MTIK_View_Callback_Produce_Masks_Event: {
                MTIKProduceMasksEventData eData = new MTIKProduceMasksEventData();
                // fUandle is the event type and value the mask index; for Add, -1 flags too many
                // masks and -2 an area that is too large.
                eData.mEventType = MTIKProduceMasksEventType.fromValue((int)fUandle);
                eData.mDoAddMask = eData.mEventType == MTIKProduceMasksEventType.Add;
                eData.mMoveMask = eData.mEventType == MTIKProduceMasksEventType.Move;
                eData.mMaskIndex = (int)value;
                if (eData.mEventType == MTIKProduceMasksEventType.Add) {
                    if (eData.mMaskIndex == -1) {
                        eData.mExceedMax = true;
                    }
                    if (eData.mMaskIndex == -2) {
                        eData.mExceedArea = true;
                    }
                }
                listener.onMTIKProduceMasksFilterEvent(eData);
                break;
            }
            case MTIK_View_Callback_Smart_Selection_Click_Event: {
                MTIKSmartSelectionClickEventData eData = new MTIKSmartSelectionClickEventData();
                // value2 is the native event data; without it the listener receives default data.
                if (value2 != 0) {
                    eData.convertFromCpp(value2);
                } else {
                    MTIKLog.e(TAG, "smart selection click event data is null.");
                }
                listener.onMTIKSmartSelectionClickEvent(eData);
                break;
            }
            case MTIK_View_Callback_Smart_Selection_Click_Pre_Event: {
                MTIKSmartSelectionClickEventData eData = new MTIKSmartSelectionClickEventData();
                if (value2 != 0) {
                    eData.convertFromCpp(value2);
                } else {
                    MTIKLog.e(TAG, "smart selection click event data is null.");
                }
                // The listener's answer is stored in the data and copied back to native only when
                // value2 exists.
                eData.mAllowClickWork = listener.onMTIKSmartSelectionClickPreEvent(eData);
                if (value2 != 0) {
                    eData.convertToCpp(value2);
                }
            }
                break;
            case MTIK_View_Callback_Smart_Selection_Click_After_Event: {
                MTIKSmartSelectionClickEventData eData = new MTIKSmartSelectionClickEventData();
                if (value2 != 0) {
                    eData.convertFromCpp(value2);
                } else {
                    MTIKLog.e(TAG, "smart selection click after event data is null.");
                }
                listener.onMTIKSmartSelectionClickAfterEvent(eData);
                break;
            }
            case MTIK_View_Callback_ScanEdit_ControlPoint_Change:
                listener.onMTIKScanEditEvent(MTIKEventType.MTIK_SCANEDIT_EVENT.MTIK_SCANEDIT_EVENT_Control_Point_change,fUandle != 0);
		        break;
            case MTIK_View_Callback_TouchType_Event:
                // fUandle is an ordinal into the touch-type event enum.
                listener.onMTIKTouchTypeEvent(MTIKEventType.MTIK_TOUCHTYEP_EVENT.values()[(int)fUandle]);
                break;
            case MTIK_View_Callback_EffectPushStack_Event:
                listener.onMTIKEffectPushStackEvent();
                break;
            case MTIK_View_Callback_EffectStart_Event:
                listener.onMTIKEffectStartEvent();
                break;
            case MTIK_View_Callback_EffectEnd_Event:
                listener.onMTIKEffectEndEvent();
                break;
            default:
                 // Types within range but without a case here are only logged.
                 MTIKLog.d(TAG, "unknown type: %d.", eventType);
                break;
        }
    }

    @Keep
    public void jniMagnifierViewPosCallback(boolean show, Rect magnifierPos) {
        if (mManager == null) {
            return;
        }
        if (magnifierPos != null) {
            mManager.getListener().onMTIKMagnifierViewPosEvent(show, magnifierPos);
        }
    }

    @Keep
    public void jniControlEventCallback(long typeAddress, long eventType, long value, float x, float y) {
        if (mManager == null) {
            return;
        }
        MTIKControlEventEnum eventEnum[] = MTIKControlEventEnum.values();
        int eventEnumLen = eventEnum.length;
        int eventIndex = (int) eventType;
        if (eventIndex >= 0 && eventIndex < eventEnumLen) {
            mManager.getListener().onMTIKControlEvent((int) typeAddress, eventEnum[eventIndex], (int) value, x, y);
        }
    }

    @Keep
    public void jniTransformMatrixCallback(Matrix matrix) {
        if (mManager == null) {
            return;
        }
        if (matrix != null && mManager.getListener() != null) {
            mManager.getListener().onMTIKTransformMatrixEvent(matrix);
        }
    }

    @Keep
    public void jniTouchEventCallback(int motionEvent, PointF[] points) {
        if (mManager == null) {
            return;
        }
        if (points != null) {
            mManager.getListener().onMTIKTouchEvent(motionEvent, points);
        }
    }

    /**
     * Finds the filter a callback refers to. Negative ids, no manager or no chain give null. In
     * puzzle mode the chain's selected filter is returned whatever the id; otherwise the id is
     * looked up in the chain and, when absent, inside a selected puzzle filter.
     */
    private MTIKFilter getFinalFilter(long filterUuid) {
        if (filterUuid < 0 || mManager == null) {
            return null;
        }
        MTIKFilterChain chain = mManager.getFilterChain();
        if (chain == null) {
            return null;
        }
        MTIKFilter filter = null;
        if (mManager.getPuzzleManager().use()) {
            filter = chain.getSelectFilter();
        } else {
            filter = chain.getFilter(filterUuid);
            if (filter == null) {
                // maybe the filter is inside the selected puzzle.
                MTIKFilter selectFilter = chain.getSelectFilter();
                if (selectFilter != null && selectFilter.getFilterType() == MTIKFilterType.MTIKFilterTypePuzzle) {
                    filter = ((MTIKPuzzleFilter) selectFilter).getFilter(filterUuid);
                }
            }
        }
        return filter;

    }

    public void setEnableMipMap(boolean enable) {
        // The mipmap, cutout and mask setters here call native directly on the calling thread.
        nSetEnableMipMap(nativeInput(), enable);
    }

    public boolean getEnableMipMap() {
        return nGetEnableMipMap(nativeInput());
    }

    public void setPaintCutout(boolean paint) {
        nSetPaintCutout(nativeInput(), paint);
    }

    public void setMaskColor(float r, float g, float b, float a) {
        nSetMaskColor(nativeInput(), r, g, b, a);
    }

    public void setMaskSmearMode(final MTIKMaskSmearMode mode) {
        // Queued in the private context, unlike the neighbouring mask setters.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaskSmearMode(nativeInput(), mode.getValue());
            }
        }, getPrivateContext());
    }

    public void setPaintMasWithType(MTIKDisplayViewDefine.MTIKMaskViewSmearType type) {
        // The smear type reaches native as its enum ordinal.
        nSetPaintMaskWithType(nativeInput(), type.ordinal());
    }

    public void setPaintMask(boolean paint) {
        nSetPaintMask(nativeInput(), paint);
    }

    public void setMaskViewOnlyDrawInside(boolean set) {
        nSetMaskViewOnlyDrawInside(nativeInput(), set);
    }

    public void setNeedRollAngle(boolean needRollAngle) {
        nSetNeedRollAngle(nativeInput(), needRollAngle);
    }

    public void setRenderToScreen(boolean toScreen) {
        nSetRenderToScreen(nativeInput(), toScreen);
    }

    public void setHardness(float hardness) {
        nSetHardness(nativeInput(), hardness);
    }

    public void setShowMagnifier(boolean show) {
        // Queued in the private context; the flag is captured by the task.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                setShowMagnifier(nativeInput(), show);
            }
        }, getPrivateContext());
    }

    /**
     * The native change is queued, but without animation a redraw is requested at once from the
     * calling thread, so it may run before the queued change.
     */
    public void setMagnifierShowStatus(final boolean show, final boolean animate, final int time) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMagnifierShowStatus(mViewAddress, show, animate, time);
            }
        }, getPrivateContext());
        if (!animate) {
            mManager.processEffect(false);
        }
    }

    public void setMagnifierRadius(float radius) {
        // The magnifier radius, position, timing and border setters call native directly on the
        // calling thread.
        setMagnifierRadius(nativeInput(), radius);
    }

    public void setMagnifierShowPos(int x, int y, int type) {
        setMagnifierShowPos(nativeInput(), x, y, type);
    }

    public void setMagnifierAnimationTime(float animationTime) {
        setMagnifierAnimationTime(nativeInput(), animationTime);
    }

    public void setMagnifierBorderSize(float borderSize) {
        setMagnifierBorderSize(nativeInput(), borderSize);
    }

    public void setMagnifierBorderColor(float r, float g, float b, float a) {
        setMagnifierBorderColor(nativeInput(), r, g, b, a);
    }

    public void setMagnifierBorderColor(int color) {
        // Channels are scaled to 0..1, so 0xFF808080 gives about 0.502 for red, green and blue and
        // 1 for alpha.
        setMagnifierBorderColor(nativeInput(), Color.red(color) / 255.0f, Color.green(color) / 255.0f,
                Color.blue(color) / 255.0f, Color.alpha(color) / 255.0f);
    }

    @Deprecated
    public void setMagnifierBorderMask(String mask) {
        setMagnifierBorderMask(nativeInput(), mask);
    }

    public void setMagnifierPicture(final Bitmap maskTex) {
        // The bitmap is handed to native from the queued task, not from this call.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                setMagnifierPicture(nativeInput(), maskTex);
            }
        }, getPrivateContext());
    }

    public void resetMagnifierToLeft() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetMagnifierToLeft(mViewAddress);
            }
        }, getPrivateContext());
    }

    public void setTouchSize(final float touchSize) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                setTouchSize(nativeInput(), touchSize);
            }
        }, getPrivateContext());
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        // Read by the gesture detector; a new call replaces the previous listener.
        onDoubleTapListener = listener;
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        onLongPressListener = listener;
    }

    public void addGestureListener(OnGestureListener listener) {
        // Appended to the list that onTouchEvent walks in order.
        mListeners.add(listener);
    }

    public void removeGestureListener() {
        // Removes all gesture listeners; the one-argument form removes only the first occurrence
        // of the given listener.
        mListeners.clear();
    }

    public void removeGestureListener(OnGestureListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Feeds each touch to three consumers in order: gesture listeners unless native forbids touch,
     * then the native view, then the gesture detector. It returns true to keep receiving the rest
     * of the gesture, or false without doing anything when touch is disabled.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableTouch) {
            return false;
        }
        // Masking the action strips the pointer index bits so second-finger down and up reach
        // their own cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!isForbidTouch()) {
                    for (OnGestureListener listener : mListeners) {
                        listener.onActionDown(event);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isForbidTouch()) {
                    for (OnGestureListener listener : mListeners) {
                        listener.onActionMove(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isForbidTouch()) {
                    for (OnGestureListener listener : mListeners) {
                        listener.onActionUp(event);
                    }
                }
                // The long-press end is sent on up or cancel even while touch is forbidden, so a
                // started press is always closed.
                if (mIsLongPress) {
                    if (onLongPressListener != null) {
                        onLongPressListener.onLongPress(false);
                    }
                    if (onLongPressPointListener != null) {
                        onLongPressPointListener.onLongPress(false, event);
                    }
                    mIsLongPress = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!isForbidTouch()) {
                    for (OnGestureListener listener : mListeners) {
                        listener.onActionPointerDown(event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (!isForbidTouch()) {
                    for (OnGestureListener listener : mListeners) {
                        listener.onActionPointerUp(event);
                    }
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            default:
                break;
        }
        // Native gets the event after the listeners and before the gesture detector.
        motionEventToNative(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Flattens all pointers into x, y pairs, so two fingers give [x0, y0, x1, y1], and sends them
     * with the masked action. Other action kinds are dropped, as are all events while no surface
     * exists.
     */
    private void motionEventToNative(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP &&
                action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_CANCEL &&
                action != MotionEvent.ACTION_POINTER_DOWN && action != MotionEvent.ACTION_POINTER_UP) {
            return;
        }

        final int pointCount = event.getPointerCount();
        final float[] pointData = new float[pointCount * 2];
        for (int i = 0; i < pointCount; i++) {
            final int offset = i * 2;
            pointData[offset] = event.getX(i);
            pointData[offset + 1] = event.getY(i);
        }

        if (mIsHaveSurface) {
            touchEvent(mViewAddress, action, pointData);
        }
    }

    /**
     * Builds a Matrix that maps texture pixels to view pixels from the cached placement: fit the
     * texture to the view's limiting side, apply mScale, then shift so its centre sits at the
     * stored centre; angle and flips are left out. Example: a 2000x1000 texture in a 1000x800 view
     * at scale 1 and centre (0,0) limits on width, so s = 1000 / 2000 = 0.5, tx = 500 - 500 = 0,
     * ty = 400 - 250 = 150.
     */
    public Matrix getCurMatrix() {

        MTIKViewLocateStatus viewLocateStatus = getViewLocateStatus();

        float mTexWidth = viewLocateStatus.mTexWidth;
        float mTexHeight = viewLocateStatus.mTexHeight;
        float tw = mTexWidth / mTexHeight;
        float mViewWidth = viewLocateStatus.mViewWidth;
        float mViewHeight = viewLocateStatus.mViewHeight;
        float vw = mViewWidth / mViewHeight;
        float px = (viewLocateStatus.mTexCenterX + 1.0f) / 2.0f * mViewWidth;
        float py = (viewLocateStatus.mTexCenterY + 1.0f) / 2.0f * mViewHeight;
        float tx,ty,s;
        // Comparing aspect ratios picks the side that fills the view: tw greater than vw means the
        // texture is wider than the view, so width limits.
        if (tw > vw) {
            s = viewLocateStatus.mScale * mViewWidth / mTexWidth;
            tx = px - viewLocateStatus.mScale * mViewWidth / 2.0f;
            ty = py - viewLocateStatus.mScale * mViewWidth * mTexHeight / mTexWidth / 2.0f;
        } else {
            s = viewLocateStatus.mScale * mViewHeight / mTexHeight;
            tx = px - viewLocateStatus.mScale * mViewHeight * tw / 2.0f;
            ty = py - viewLocateStatus.mScale * mViewHeight / 2.0f;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(s, s);
        matrix.postTranslate(tx, ty);
        Log.d(TAG, "getCurMatrix:" + matrix);
        return matrix;
    }

    /**
     * Turns a matrix in getCurMatrix's form back into a view-relative scale: texture size times
     * the matrix scale, over the view's limiting side. Continuing getCurMatrix's example, 2000 *
     * 0.5 / 1000 = 1. Only MSCALE_X and the translation are read, so skew, rotation and a separate
     * y scale are ignored.
     */
    private Matrix translate(Matrix matrix) {
        MTIKViewLocateStatus viewLocateStatus = getViewLocateStatus();
        float tw = viewLocateStatus.mTexWidth / viewLocateStatus.mTexHeight;
        float vw = viewLocateStatus.mViewWidth / viewLocateStatus.mViewHeight;
        float v[] = new float[9];
        matrix.getValues(v);
        float scale = v[Matrix.MSCALE_X];

        Matrix resutlMatrix = new Matrix();
        float s;
        if (tw > vw) {
            s = viewLocateStatus.mTexWidth * scale / viewLocateStatus.mViewWidth;
        } else {
            s = viewLocateStatus.mTexHeight * scale / viewLocateStatus.mViewHeight;
        }
        resutlMatrix.postScale(s, s);
        resutlMatrix.postTranslate(v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]);
        return resutlMatrix;
    }

    /**
     * Applies a matrix in getCurMatrix's form: it recovers the displayed rectangle, turns its
     * centre into -1..1 coordinates and its scale into mScale, and only when something differs
     * sends them to native, reloads the cache and redraws. A null matrix is ignored.
     */
    public void setViewLocateStatus(Matrix matrix) {
        if (matrix == null) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Matrix resutlMatrix = translate(matrix);
                Log.d(TAG, "getViewLocateStatus(new):" + resutlMatrix);

                float tw = mViewLocateStatus.mTexWidth / mViewLocateStatus.mTexHeight;
                float vw = mViewLocateStatus.mViewWidth / mViewLocateStatus.mViewHeight;
                float v[] = new float[9];
                resutlMatrix.getValues(v);
                float scale = v[Matrix.MSCALE_X];
                PointF start = new PointF(v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]);
                PointF end = new PointF();
                if (tw > vw) {
                    // end is the far corner of the displayed image. With getCurMatrix's example
                    // matrix, start (0,150) at scale 1 gives end (1000,650), centre (500,400) and
                    // texture centre (0,0), the placement the matrix came from.
                    end.x = start.x + mViewLocateStatus.mViewWidth * scale;
                    end.y = start.y + mViewLocateStatus.mViewWidth * scale * mViewLocateStatus.mTexHeight / mViewLocateStatus.mTexWidth;
                } else {
                    end.y = start.y + mViewLocateStatus.mViewHeight * scale;
                    end.x = start.x + (mViewLocateStatus.mViewHeight * scale * tw);
                }
                PointF center = new PointF((end.x + start.x) / 2.0f, (end.y + start.y) / 2.0f);

                MTIKViewLocateStatus status = new MTIKViewLocateStatus();
                status.copy(mViewLocateStatus);
                status.mScale = scale;
                status.mTexCenterX = center.x / status.mViewWidth * 2.0f - 1.0f;
                status.mTexCenterY = center.y / status.mViewHeight * 2.0f - 1.0f;

                Log.d(TAG, "" + status.mTexCenterX + ", " + status.mTexCenterY + ", " + status.mScale);
                if (status.mTexCenterX != mViewLocateStatus.mTexCenterX
                        || status.mTexCenterY != mViewLocateStatus.mTexCenterY
                        || status.mScale != mViewLocateStatus.mScale
                        || status.mAngle != mViewLocateStatus.mAngle) {
                    setViewLocateStatus(mViewAddress, status.mTexCenterX, status.mTexCenterY, status.mScale);
                    reloadViewLocateStatus();
                    if (mManager != null) {
                        mManager.processEffect();
                    }
                }
            }
        }, getPrivateContext());
    }

    /**
     * Same decoding as setViewLocateStatus(Matrix), but the result goes to the recover call with
     * the cached angle and flips and the direct and needLimit flags; when centre and scale are
     * unchanged the task returns and callback is not called.
     */
    public void setRecoverViewLocate(final Matrix matrix, final boolean direct, final boolean needLimit,
                                     final MTIKComplete.completeWithInt callback) {
        if (matrix == null) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Matrix resutlMatrix = translate(matrix);
                Log.d(TAG, "getViewLocateStatus(new):" + resutlMatrix);

                float tw = mViewLocateStatus.mTexWidth / mViewLocateStatus.mTexHeight;
                float vw = mViewLocateStatus.mViewWidth / mViewLocateStatus.mViewHeight;
                float v[] = new float[9];
                resutlMatrix.getValues(v);
                float scale = v[Matrix.MSCALE_X];
                PointF start = new PointF(v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]);
                PointF end = new PointF();
                if (tw > vw) {
                    end.x = start.x + mViewLocateStatus.mViewWidth * scale;
                    end.y = start.y + mViewLocateStatus.mViewWidth * scale * mViewLocateStatus.mTexHeight / mViewLocateStatus.mTexWidth;
                } else {
                    end.y = start.y + mViewLocateStatus.mViewHeight * scale;
                    end.x = start.x + (mViewLocateStatus.mViewHeight * scale * tw);
                }
                PointF center = new PointF((end.x + start.x) / 2.0f, (end.y + start.y) / 2.0f);

                MTIKViewLocateStatus status = new MTIKViewLocateStatus();
                status.copy(mViewLocateStatus);
                status.mScale = scale;
                status.mTexCenterX = center.x / status.mViewWidth * 2.0f - 1.0f;
                status.mTexCenterY = center.y / status.mViewHeight * 2.0f - 1.0f;

                Log.d(TAG, "" + status.mTexCenterX + ", " + status.mTexCenterY + ", " + status.mScale);
                if (status.mTexCenterX == mViewLocateStatus.mTexCenterX
                        && status.mTexCenterY == mViewLocateStatus.mTexCenterY
                        && status.mScale == mViewLocateStatus.mScale) {
                    return;
                }
                setRecoverViewLocate(mViewAddress, status.mTexCenterX, status.mTexCenterY, status.mScale,
                        status.mAngle, status.mFlipHorizon, status.mFlipVerticality, direct, needLimit, callback);
            }
        }, getPrivateContext());
    }

    /**
     * Sends a whole placement to the recover call, skipping it when all six fields match the
     * cache; needLimit is fixed to true and no callback is given.
     */
    public void setRecoverViewLocate(final MTIKViewLocateStatus newStatus, final boolean direct) {
        if (newStatus == null) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (newStatus.mTexCenterX == mViewLocateStatus.mTexCenterX
                        && newStatus.mTexCenterY == mViewLocateStatus.mTexCenterY
                        && newStatus.mScale == mViewLocateStatus.mScale
                        && newStatus.mAngle == mViewLocateStatus.mAngle
                        && newStatus.mFlipHorizon == mViewLocateStatus.mFlipHorizon
                        && newStatus.mFlipVerticality == mViewLocateStatus.mFlipVerticality) {
                    return;
                }
                setRecoverViewLocate(mViewAddress, newStatus.mTexCenterX, newStatus.mTexCenterY, newStatus.mScale,
                        newStatus.mAngle, newStatus.mFlipHorizon, newStatus.mFlipVerticality, direct, true, null);
            }
        }, getPrivateContext());
    }

    /**
     * Keeps the cached centre and scale and changes only rotation and flips; when nothing changes,
     * native is not called and the callback is not run.
     */
    public void setRecoverViewLocateRotate(final float angle, final boolean flipHorizon, final boolean flipVerticality,
                                           final boolean direct, final boolean needLimit,
                                           final MTIKComplete.completeWithInt callback) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKViewLocateStatus status = new MTIKViewLocateStatus();
                status.copy(mViewLocateStatus);
                status.mAngle = angle;
                status.mFlipHorizon = flipHorizon;
                status.mFlipVerticality = flipVerticality;
                if (status.mAngle == mViewLocateStatus.mAngle
                        && status.mFlipHorizon == mViewLocateStatus.mFlipHorizon
                        && status.mFlipVerticality == mViewLocateStatus.mFlipVerticality) {
                    return;
                }
                setRecoverViewLocate(mViewAddress, status.mTexCenterX, status.mTexCenterY, status.mScale,
                        status.mAngle, status.mFlipHorizon, status.mFlipVerticality, direct, needLimit, callback);
            }
        }, getPrivateContext());
    }

    public void recoverOriginalView(boolean direct) {
        recoverOriginalView(direct, null);
    }

    public void recoverOriginalView(boolean direct, MTIKComplete.completeWithInt callback) {
        // Both shorter overloads end here with animAddress 0.
        recoverOriginalView(direct, 0L, callback);
    }

    public void recoverOriginalView(final boolean direct, final long animAddress, final MTIKComplete.completeWithInt callback) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRecoverOriginalView(nativeInput(), direct, animAddress, callback);
            }
        }, getPrivateContext());
    }

    /**
     * Like setViewLocateWithMatrix and setViewLimitScale, this task is queued without the private
     * context.
     */
    public void recoverOriginViewAnimatorByMatrix() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRecoverOriginViewAnimatorByMatrix(mViewAddress);
            }
        });
    }

    /**
     * Applies the matrix in native and then redraws; unlike setViewLocateStatus it does not reload
     * the cached placement.
     */
    public void setViewLocateWithMatrix(Matrix matrix) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetViewLocateWithMatrix(mViewAddress,matrix);

                if (mManager != null) {
                    mManager.processEffect();
                }
            }
        });
    }

    public void setViewLocateStatus(final MTIKViewLocateStatus status) {
        setViewLocateStatus(status, false);
    }

    /**
     * force sends the placement even when all six fields match; afterwards the cache is reloaded
     * from native and a redraw requested. Angle takes part in the comparison but
     * setViewLocateStatusWithFlip does not receive it.
     */
    public void setViewLocateStatus(final MTIKViewLocateStatus status, final boolean force) {
        if (status != null) {
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    if (status.mTexCenterX != mViewLocateStatus.mTexCenterX
                            || status.mTexCenterY != mViewLocateStatus.mTexCenterY
                            || status.mScale != mViewLocateStatus.mScale
                            || status.mAngle != mViewLocateStatus.mAngle
                            || status.mFlipHorizon != mViewLocateStatus.mFlipHorizon
                            || status.mFlipVerticality != mViewLocateStatus.mFlipVerticality
                            || force) {
                        setViewLocateStatusWithFlip(mViewAddress, status.mTexCenterX, status.mTexCenterY,
                               status.mScale, status.mFlipHorizon, status.mFlipVerticality);
                        reloadViewLocateStatus();
                        if (mManager != null) {
                            mManager.processEffect();
                        }
                    }
                }
            }, getPrivateContext());
        }
    }

    /**
     * Applies every compare option in one synchronous task: images first, then width ratios,
     * limits, label margins and the swap flag. A null image is skipped with a log, and a null
     * option does nothing.
     */
    public void setCompareOption(final MTIKCompareOption option) {
        if (option == null) {
            MTIKLog.e(TAG, "option null");
            return;
        }
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                setCompareController(option.mController, option.mRecycleController);
                setCompareLabelA(option.mLabelA, option.mRecycleLabelA);
                setCompareLabelB(option.mLabelB, option.mRecycleLabelB);
                setCompareControllerWidthRatio(option.mControllerWidthRatio);
                setCompareLabelAWidthRatio(option.mLabelAWidthRatio);
                setCompareLabelBWidthRatio(option.mLabelBWidthRatio);
                setCompareLabelLimit(option.mLimitLeft, option.mLimitRight, option.mLimitTop, option.mLimitBottom);
                nSetCompareLabelMargin(nativeInput(), option.mLabelMarginLeft, option.mLabelMarginRight,
                        option.mLabelMarginTop, option.mLabelMarginBottom);
                nSetSwapCompareImg(nativeInput(), option.mSwapImage);
            }
        }, getPrivateContext());
    }

    public void setCompareControllerPosition(final PointF position) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // position must not be null, since its fields are read inside the task.
                nSetCompareControllerPosition(nativeInput(), position.x, position.y);
            }
        }, getPrivateContext());
    }

    /**
     * Returns (0, 0) when native gives fewer than two values.
     */
    public PointF getCompareControllerPosition() {
        final PointF position = new PointF();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] result = nGetCompareControllerPosition(nativeInput());
                if (result != null && result.length >= 2) {
                    position.x = result[0];
                    position.y = result[1];
                    return;
                }
                MTIKLog.e(TAG, "error: position is null(%d).", result == null);
            }
        }, getPrivateContext());
        return position;
    }

    /**
     * The null check runs before the task is queued, so nothing reaches native for a missing
     * image; release lets this method recycle the bitmap after hand-off.
     */
    private void setCompareController(final NativeBitmap controller, boolean release) {
        if (controller == null) {
             MTIKLog.e(TAG, "image null");
            return;
        }
        final MTIKDisplayView v = this;

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                v.nSetCompareController(v.nativeInput(), controller.nativeInstance());
                // 需要手动释放 否则NativeBitmap无 释放时机
                if (release && !controller.isRecycled()) {
                    controller.recycle();
                }
            }
        }, getPrivateContext());
    }

    /**
     * Same hand-off and optional recycle as setCompareController, for label A.
     */
    private void setCompareLabelA(final NativeBitmap labelA, boolean release) {
        if (labelA == null) {
             MTIKLog.e(TAG, "image null");
            return;
        }
        final MTIKDisplayView v = this;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                v.nSetCompareLabelA(v.nativeInput(), labelA.nativeInstance());
                // 需要手动释放 否则NativeBitmap无 释放时机
                if (release && !labelA.isRecycled()) {
                    labelA.recycle();
                }
            }
        }, getPrivateContext());
    }

    /**
     * Same hand-off and optional recycle as setCompareController, for label B.
     */
    private void setCompareLabelB(final NativeBitmap labelB, boolean release) {
        if (labelB == null) {
             MTIKLog.e(TAG, "image null");
            return;
        }
        final MTIKDisplayView v = this;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                v.nSetCompareLabelB(v.nativeInput(), labelB.nativeInstance());
                // 需要手动释放 否则NativeBitmap无 释放时机
                if (release && !labelB.isRecycled()) {
                    labelB.recycle();
                }
            }
        }, getPrivateContext());
    }

    /**
     * The three width-ratio setters and the limit setter each run their own synchronous task.
     */
    private void setCompareControllerWidthRatio(final float ratio) {
        final MTIKDisplayView v = this;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                v.nSetCompareControllerWidthRatio(v.nativeInput(), ratio);
            }
        }, getPrivateContext());
    }

    private void setCompareLabelAWidthRatio(final float ratio) {
        final MTIKDisplayView v = this;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                v.nSetCompareLabelAWidthRatio(v.nativeInput(), ratio);
            }
        }, getPrivateContext());
    }

    private void setCompareLabelBWidthRatio(final float ratio) {
        final MTIKDisplayView v = this;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                v.nSetCompareLabelBWidthRatio(v.nativeInput(), ratio);
            }
        }, getPrivateContext());
    }

    private void setCompareLabelLimit(final int left, final int right, final int top, final int bottom) {
        final MTIKDisplayView v = this;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                v.nSetCompareLabelLimit(v.nativeInput(), left, right, top, bottom);
            }
        }, getPrivateContext());
    }


    /**
     * Queued in the private context, like setTouchSize.
     */
    public void setMagnifierTouchSize(final float touchSize) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                setMagnifierTouchSize(nativeInput(), touchSize);
            }
        }, getPrivateContext());
    }

    /**
     * Queued in the private context; needReFreshPos is passed through to native.
     */
    public void setMargin(final float left, final float right, final float top, final float bottom, final boolean needReFreshPos) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMargin(nativeInput(), left, right, top, bottom, needReFreshPos);
            }
        }, getPrivateContext());
    }

    /**
     * Returns four values in native array order, defaulting to zeros when native gives none or
     * fewer than four.
     */
    public ArrayList<Float> getMargin() {
        final Float[] margin = {0.f, 0.f, 0.f, 0.f};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] resultMargin = nGetMargin(mViewAddress);
                if (resultMargin != null && resultMargin.length >= 4) {
                    for (int i = 0; i < 4; i++) {
                        margin[i] = resultMargin[i];
                    }
                }
            }
        }, getPrivateContext());
        ArrayList<Float> resultMargin = new ArrayList<>();
        resultMargin.add(margin[0]);
        resultMargin.add(margin[1]);
        resultMargin.add(margin[2]);
        resultMargin.add(margin[3]);
        return resultMargin;
    }

    public void setBgMoveLimitBorderType(final int type) {
        // The border, edge, interpolator and animation-time setters below call native directly on
        // the calling thread.
        nSetBgMoveLimitBorderType(nativeInput(), type);
    }

    public void setBgMoveLimitBorderWidth(final float width) {
        nSetBgMoveLimitBorderWidth(nativeInput(), width);
    }

    public void setLimitEdgeEmbedLength(final float left, final float right, final float top, final float bottom) {
        setLimitEdgeEmbedLength(nativeInput(), left, right, top, bottom);
    }

    public void setInterpolatorMode(final MTIKInterpolatorModel.MTIKInterpolator interpolator) {
        // The interpolator's native handle is passed, so the interpolator must not be null.
        nSetInterpolatorModel(nativeInput(), interpolator.nativeInterpolator);
    }

    public void setAnimationTime(int animationTime) {
        nSetAnimationTime(nativeInput(), animationTime);
    }

    /**
     * 快速设置视图的最大最小缩放范围
     * @param minScale 最小缩放范围
     * @param maxScale 最大缩放范围
     */
    public void setViewLimitScale(final float minScale, final float maxScale) {
        // Queued without the private context, like setViewLocateWithMatrix.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetViewLimitScale(mViewAddress, minScale, maxScale);
            }
        });
    }

    public void updateRecoverView(final boolean needRecover, final boolean needUpdate) {
        nUpdateRecoverView(nativeInput(), needRecover, needUpdate);
    }

    /**
     * Binds the current surface to native again, only while a surface is bound and the view is not
     * disposed; the binding flags are not changed.
     */
    public void activeViewToContext() {
        if (mIsHaveSurface && mIsHaveEGLSurface && mViewAddress != 0) {
            replaceSurface(mViewAddress, getHolder().getSurface());
        }
    }

    public void exitColorStrawMode() {
        // Queued in the private context, while the color straw setters below run synchronously,
        // except setColorStrawBorderSize, which calls native directly.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nExitColorStrawMode(mViewAddress);
            }
        }, getPrivateContext());
    }

    public void setColorStrawBorderSize(float left, float right) {
        nSetColorStrawBorderSize(mViewAddress, left, right);
    }

    public void setColorStrawMagnifierResetPos(final boolean need) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetColorStrawMagnifierResetPos(mViewAddress, need);
            }
        }, getPrivateContext());
    }

    public void setColorStrawNeedCompleteWhenOut(final boolean need) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetColorStrawNeedCompleteWhenOut(mViewAddress, need);
            }
        }, getPrivateContext());
    }

    public void setDefaultColorStrawPoint(final float x, final float y) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetDefaultColorStrawPoint(mViewAddress, x, y);
            }
        }, getPrivateContext());
    }

    public void setIsOutSideRefesh(final boolean isOutSideRefesh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetIsOutSideRefesh(mViewAddress, isOutSideRefesh);
            }
        }, getPrivateContext());
    }

    public void setSolidGridColor(int fc, int sc) {
        // Sends two colours as 0..255 channel values, the first colour then the second.
        nSetSolidGridColor(mViewAddress, Color.red(fc), Color.green(fc), Color.blue(fc), Color.alpha(fc), Color.red(sc), Color.green(sc), Color.blue(sc), Color.alpha(sc));
    }

    /**
     * 获取颜色
     */
    public int[] getSolidGridColor() {
        // Native reports eight floats in 0..1, RGBA for each colour, and each is scaled and
        // rounded, so 0.5 gives 128; any other length, or null, gives two white colours.
        float[] solidGridColors = nGetSolidGridColor(mViewAddress);
        if (solidGridColors != null && solidGridColors.length == 8) {
            return new int[]{Color.argb(Math.round(solidGridColors[3] * 255), Math.round(solidGridColors[0] * 255), Math.round(solidGridColors[1] * 255), Math.round(solidGridColors[2] * 255)),
                    Color.argb(Math.round(solidGridColors[7] * 255), Math.round(solidGridColors[4] * 255), Math.round(solidGridColors[5] * 255), Math.round(solidGridColors[6] * 255))};
        }
        return new int[]{Color.WHITE, Color.WHITE};
    }

    /**
     * 获取网格尺寸
     */
    public int getSolidGridLength() {
        return nGetSolidGridLength(mViewAddress);
    }

    public void setBackgroundGradientStyle(MTIKDisplayViewDefine.MTIKBackgroundGradientStyle style) {
        // The style reaches native as its enum ordinal.
        nSetBackgroundGradientStyle(mViewAddress, style.ordinal());
    }

    /**
     * Current native handle, 0 after dispose; passed to most native calls in this class.
     */
    public long nativeInput() {
        return mViewAddress;
    }

   /**
    * Its result becomes mViewAddress in init.
    */
   private long nInitNativeView() { return 0; }

   /**
    * Receives 0 as the manager handle when there is no manager or it is not initialised.
    */
   private void setMTIKManager(long viewAddress, long manager) { }
   /**
    * point holds x, y pairs, or null for the cancel sent when the surface is destroyed.
    */
   private void touchEvent(long viewAddress, int action, float[] point) { }
   /**
    * Array read by reloadViewLocateStatus: view size, texture size, inside size, centre, scale,
    * angle and two flip flags, twelve values in all.
    */
   private float[] getViewLocateStatus(long viewAddress) { return null; }

   /**
    * inputStatus is the nine-float placement built by the static converters; the second array is a
    * single x, y pair.
    */
   private static float[] nConvertViewPoint2TexPoint(float[] inputStatus, float[] camCoord) { return null; }

   private static float[] nConvertTexPoint2ViewPoint(float[] inputStatus, float[] systemCoord) { return null; }

   private void destroy(long viewAddress) { }
   private void nExitThread(long viewAddress) { }
   /**
    * A null surface detaches; refreshStateIfNeeded and activeViewToContext pass the holder's
    * surface to bind it.
    */
   private void replaceSurface(long viewAddress, Object surface) { }
   private void setBackgroundColor(long viewAddress, int red, int green, int blue, int alpha, int new_red, int new_green, int new_blue, int new_alpha) { }
   private void setBackgroundColorNew(long viewAddress, int red, int green, int blue, int alpha, int new_red, int new_green, int new_blue, int new_alpha) { }
   /**
    * dstBuffer and tagBuffer receive 0 from setBackgroundInfo.
    */
   private void nSetBackgroundInfo(long viewAddress, int dstBuffer, int tagBuffer, float[] colorStart, float[] colorEnd, float rotate, String imagePath, int stretchType, ArrayList<MTIKColor> colors, float[] colorWeight, boolean isSrc) { }
   private void nSetSolidGridColor(long viewAddress, int f_red, int f_green, int f_blue, int f_alpha, int l_red, int l_green, int l_blue, int l_alpha) { }
   private float[] nGetSolidGridColor(long viewAddress) { return null; }
   private int nGetSolidGridLength(long viewAddress) { return 0; }
   private void nSetBackgroundGradientStyle(long viewAddress, int style) { }
   private void nSetPixelDensity(long viewAddress, float pixelDensity) { }

   private void setFilterMaxScale(long viewAddress, float scale) { }
   private void setFilterMinScale(long viewAddress, float scale) { }
   private float nGetFilterMaxScale(long viewAddress) { return 0; }
   private float nGetFilterMinScale(long viewAddress) { return 0; }
   private void setViewMaxScale(long viewAddress, float scale) { }
   private void setViewMinScale(long viewAddress, float scale) { }
   private void nSetOriginFaceResult(long viewAddress, long originFaceResult) { }
   private static void nSetPaintCutout(long viewAddress, boolean paint) { }
   private static void nSetMaskColor(long viewAddress, float r, float g, float b, float a) { }
   private static void nSetMaskSmearMode(long viewAddress, int mode) { }
   private static void nSetPaintMaskWithType(long viewAddress, int type) { }
   private static void nSetPaintMask(long viewAddress, boolean paint) { }
   private static void nSetMaskViewOnlyDrawInside(long viewAddress, boolean set) { }
   private static void nSetRenderToScreen(long viewAddress, boolean toScreen) { }

   private void setMagnifierRadius(long viewAddress, float radius) { }
   private void setShowMagnifier(long viewAddress, boolean show) { }
   private void nSetMagnifierShowStatus(long viewAddress, boolean show, boolean animate, int time) { }
   private void setMagnifierShowPos(long viewAddress, int x, int y, int type) { }
   private void setMagnifierAnimationTime(long viewAddress, float animationTime) { }
   private void setMagnifierBorderSize(long viewAddress, float borderSize) { }
   private void setMagnifierBorderColor(long viewAddress, float r, float g, float b, float a) { }

   private void setMagnifierBorderMask(long viewAddress, String mask) { }
   private void setMagnifierPicture(long viewAddress, Bitmap maskTex) { }
   private void setTouchSize(long viewAddress, float touchSize) { }
   private void setMagnifierTouchSize(long viewAddress, float touchSize) { }

   private void nSetNeedRollAngle(long viewAddress, boolean needRollAngle) { }
   /**
    * Callers fill the three flags from their own arguments: setShowViewLocate passes forceUpdate,
    * direct and isMainThread in that order.
    */
   private void setShowViewLocate(long viewAddress, float a, float b, float c, float d, float e, boolean isAdd, boolean direct, boolean isExecuteRecover) { }
   private void setViewLocateStatus(long viewAddress, float centerX, float centerY, float scale) { }
   private void setViewLocateStatusWithFlip(long viewAddress, float centerX, float centerY, float scale, boolean flipHorizon, boolean flipVerticality) { }

   private void nSetViewLocateWithMatrix(long viewAddress, Matrix matrix) { }

   /**
    * isExecuteRecover is fed from needLimit by the recover callers, and from true by the status
    * overload.
    */
   private void setRecoverViewLocate(long viewAddress, float centerX, float centerY, float scale, float angle,
                                            boolean flipHorizon, boolean flipVerticality, boolean direct,
                                            boolean isExecuteRecover,
                                            MTIKComplete.completeWithInt completeWithInt) { }

   private Matrix nGetDefaultMatrix(long viewAddress) { return null; }

   private void nSetFaceRectExpandScale(long viewAddress, float expandScale) { }
   private void nViewDidLayout(long viewAddress, int width, int height) { }
   private void nSetViewLimitScale(long viewAddress, float minScale, float maxScale) { }
   private MTIKFaceResult nGetCurSelectFaces(long viewAddress) { return null; }
   private void nSetDefaultColorStrawPoint(long viewAddress, float x, float y) { }
   private void nEnterChooseNotDetectView(long viewAddress, int[] defaultSelectedFaceIds) { }
   private void nEnterFaceSelectView(long viewAddress, long allFacesInImage, long facesWithEffect, long lastSelectFaces, int maxFaceCount, boolean isDebug) { }
   private MTIKFaceResult nExitChooseNotDetectView(long viewAddress, boolean getFaceResult) { return null; }
   private MTIKFaceResult nExitFaceSelectView(long viewAddress, boolean getFaceResult) { return null; }
   private void nSetSelectedFaceRect(long viewAddress, int faceId, boolean forceUpdated) { }
   private void nSetSelectedFaceRects(long viewAddress, int[] faceId, boolean forceUpdated) { }
   private void nSetBgMoveLimitBorderType(long viewAddress, int type) { }
   private void nSetBgMoveLimitBorderWidth(long viewAddress, float width) { }
   private void setLimitEdgeEmbedLength(long viewAddress, float left, float right, float top, float bottom) { }
   private void nSetInterpolatorModel(long viewAddress, long interpolatorModel) { }
   private void nSetInterpolatorType(long viewAddress, int interpolatorType) { }
   private void nSetAnimationTime(long viewAddress, int animationTime) { }
   private void nExitColorStrawMode(long viewAddress) { }
   private void nSetShowFaceRect(long viewAddress, boolean show, boolean forceUpdated) { }
   private boolean nGetShowFaceRect(long viewAddress) { return false; }
   private void nSetSelectedFaceRectColor(long viewAddress, MTIKColor color) { }
   private float[] nGetMargin(long viewAddress) { return null; }
   private void nSetHardness(long viewAddress, float hardness) { }

   private void nSetColorStrawNeedCompleteWhenOut(long viewAddress, boolean need) { }
   private void nSetIsOutSideRefesh(long viewAddress, boolean isOutSideRefesh) { }
   /**
    * Read as eight floats, four corners as x, y pairs, by canvasPositionInDisplayViewSync.
    */
   private float[] nCanvasPositionInDisplayView(long viewAddress, boolean originOrCurrent) { return null; }

   private void nSetMargin(long viewAddress, float left, float right, float top, float bottom, boolean needReFreshPos) { }

   private void nSetEnableMipMap(long viewAddress, boolean enableMipmap) { }

   private boolean nGetEnableMipMap(long viewAddress) { return false; }

   private void nSetColorStrawBorderSize(long viewAddress, float left, float right) { }

   private void nSetColorStrawMagnifierResetPos(long viewAddress, boolean need) { }

   private void nSetCompareController(long viewAddress, long controller) { }
   private void nSetCompareLabelA(long viewAddress, long labelA) { }
   private void nSetCompareLabelB(long viewAddress, long labelB) { }
   private void nSetCompareControllerWidthRatio(long viewAddress, float controller) { }
   private void nSetCompareLabelAWidthRatio(long viewAddress, float labelAWidthRatio) { }
   private void nSetCompareLabelBWidthRatio(long viewAddress, float labelBWidthRatio) { }
   private void nSetCompareLabelLimit(long viewAddress, int left, int right, int top, int bottom) { }
   private void nSetCompareLabelMargin(long viewAddress, int left, int right, int top, int bottom) { }
   private void nSetSwapCompareImg(long viewAddress, boolean swapCompareImg) { }
   private boolean nIsForbidTouch(long viewAddress) { return false; }
   private boolean nGetFaceIsSelect(long viewAddress, int indexId) { return false; }
   private boolean nCanUnSelect(long viewAddress, int indexId) { return false; }

   /**
    * Returns a four-element array of zeros, so texRectInDisplayView yields an empty rectangle at
    * the origin.
    */
   private float[] nTexRectInDisplayView(long viewAddress) { return new float[4]; }

   private void nUpdateRecoverView(long viewAddress, boolean needRecover, boolean needUpdate) { }
   private void nRecoverOriginViewAnimatorByMatrix(long viewAddress) { }
   /**
    * functionAddress receives animAddress from recoverOriginalView.
    */
   private void nRecoverOriginalView(long viewAddress, boolean direct, long functionAddress, MTIKComplete.completeWithInt completeWithInt) { }

   private float[] nGetCompareControllerPosition(long viewAddress) { return null; }

   private float[] nGetInsideSizeInPixel(long viewAddress) { return null; }

   private void nSetCompareControllerPosition(long viewAddress, float x, float y) { }

   /**
    * Static, taking the view handle as their only view state.
    */
   private static void nClearBackgroundInfoFBO(long nNativeDisplayView) { }
   private static void nClearSmearData(long nNativeDisplayView) { }

   private void nResetMagnifierToLeft(long viewAddress) { }

}
