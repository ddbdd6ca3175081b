/*
 * Acts as the Java front end of an image-editing engine. It owns one MTIKManagerInner, which holds
 * the native state, plus a fixed set of helper managers and filter chains. initialize wires these
 * helpers to this object and uninitialized unwires them. Almost every public method wraps its work
 * in an MTIKRunnable handed to MTIKFunc.runAsync or runSync together with the optional private
 * MTIKContext, and inside that block first checks initJudge, so calls made before initialization
 * or after teardown are dropped or return a default. Synchronous getters pass their results out of
 * the block through one-element arrays. Source images, the display view and render requests all
 * meet in MTIKManagerInner, and the source-setting methods reload the view's locate status before
 * an optional render.
 */
package com.renvozo.mtimagekit;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.util.SizeF;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager;
import com.renvozo.mtimagekit.config.MTIKCommonConfig;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKAlignment;
import com.renvozo.mtimagekit.inOut.MTIKDisplayView;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.MTIKManagerListener;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKButtonCapabilityType;
import com.renvozo.mtimagekit.param.MTIKCapabilityType;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKControlEventEnum;
import com.renvozo.mtimagekit.param.MTIKControlPositionEnum;
import com.renvozo.mtimagekit.param.MTIKFilterButtonConfig;
import com.renvozo.mtimagekit.param.MTIKFilterGetResultOption;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKGLPushType;
import com.renvozo.mtimagekit.param.MTIKManagerMode;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKSrcImageType;
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo;
import com.renvozo.mtimagekit.param.MTIKTextEditMode;
import com.renvozo.mtimagekit.param.MTIKTimeConsumingInfo;
import com.renvozo.mtimagekit.param.MTIKTransitionInfo;
import com.renvozo.mtimagekit.param.MTIKViewCapabilityType;
import com.renvozo.mtimagekit.param.MTIKViewLocateStatus;
import com.renvozo.mtimagekit.util.MTIKContext;

import cpp.bmp.kit.BitmapKit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class MTIKManager extends NativeBaseClass {

    private static final String TAG = "MTIKManager";

    /**
     * Captured from the constructor and cleared by uninitialized and finalize; once it is null,
     * isGLES20Supported returns false.
     */
    private Context mContext = null;
    private String mSignTag = null;
    /**
     * True only after MTIKManagerInner.initialize succeeded; initJudge also requires mManagerInner
     * to be non-null, and uninitialized resets both.
     */
    private boolean mInitialize = false;
    private MTIKManagerInner mManagerInner = null;
    private MTIKDisplayView mDisplayView = null;
    /**
     * Stays null unless the constructor was given debugEnable and the global GL setup had already
     * finished; it is passed along with every task handed to MTIKFunc and given to
     * MTIKManagerInner during initialize.
     */
    private MTIKContext mPrivateContext = null;
    /**
     * The helper managers and chains exist from construction but get their manager reference only
     * when initialize calls setManager(this) on each; uninitialized sets them back to null.
     */
    private final MTIKFilterChain mFilterChain = new MTIKFilterChain();
    /**
     * Returned by getFilterChain instead of mFilterChain whenever the puzzle manager reports
     * use().
     */
    private final MTIKPuzzleFilterChain mPzFilterChain = new MTIKPuzzleFilterChain();
    private final MTIKVideoManager mVideoManager = new MTIKVideoManager();
    private final MTIKPuzzleManager mPuzzleManager = new MTIKPuzzleManager();
    private final MTIKCompareManager mCompareManager = new MTIKCompareManager();
    private final MTIKAlignment mAlignment = new MTIKAlignment();
    private final MTIKAiEngineManager mAiEngineManager = new MTIKAiEngineManager();
    private final MTIKDoubleBufferManager mDoubleBufferManager = new MTIKDoubleBufferManager();
    private final MTIKSmartSelectionManager mSmartSelectionManager = new MTIKSmartSelectionManager();
    /**
     * Java-side copy of the mode, written by setFEMode when initialized and refreshed from native
     * by getFEMode.
     */
    private MTIKManagerMode.MTIK_MODE_TYPE mFEMode = MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_MAIN;
    private MTIKManagerListener mListener = null;
    /**
     * Static, so shared by every manager in the process; the GPU strings stay "unknown" until an
     * initialize task reads them on a device reporting OpenGL ES 2.0, and any later such task
     * overwrites them.
     */
    private static String GPU_VENDOR = "unknown";
    private static String GPU_RENDERER = "unknown";
    private static String GPU_VERSION = "unknown";

    /**
     * An empty tag is used when none is given, and debug mode stays off for this constructor and
     * the tag-only one.
     */
    public MTIKManager(Context context) {
        this(context, "");
    }

    public MTIKManager(Context context, boolean debugEnable) {
        this(context, "", debugEnable);
    }

    public MTIKManager(Context context, String tag) {
        this(context, tag,false);
    }

    /**
     * Order matters here: the private context must be created before initialize, because
     * initialize hands mPrivateContext to the new MTIKManagerInner. A failed initialize is only
     * logged, which leaves an object whose initJudge rejects every later call.
     */
    public MTIKManager(Context context, String tag, boolean debugEnable) {

        mSignTag = tag;
        mContext = context;
        // A null tag only skips this creation log; later log calls still concatenate it as "null".
        if (mSignTag != null) {
            MTIKLog.i(TAG, "mtikManager " + mSignTag + " create");
        }
        if (debugEnable){
            initContext();
        }

        if (!initialize()) {
            MTIKLog.e(TAG, "Error: new MTIKManager error.");
        }
        // BitmapKit is set up at most once per process from the application context, and the cast
        // needs getApplicationContext to return an Application.
        if (!BitmapKit.isInitialized()) {
            BitmapKit.init((Application) context.getApplicationContext());
        }
    }

    /**
     * Creates the private MTIKContext only when global GL setup has finished and no context exists
     * yet, so a second call keeps the first one; without GL setup the manager runs with a null
     * private context.
     */
    private void initContext() {
        if (!MTIKGlobalInterface.isGLInitDone()) {
            MTIKLog.e(TAG, "Error: gl context no init.");
            return;
        }
        if (mPrivateContext != null) {
            return;
        }
        mPrivateContext = new MTIKContext();
        MTIKLog.i(TAG, "mtikmanager(%s) set private context(%s).", this.toString(), mPrivateContext.toString());
    }

    /**
     * Returns false with no side effects when already initialized. Otherwise it builds a fresh
     * MTIKManagerInner, and only if that object's initialize succeeds are the helpers pointed at
     * this manager and the GPU strings queried.
     */
    private boolean initialize() {

        if (mInitialize) {
            MTIKLog.e(TAG, "mtikmanager(%s) has already init.", this.toString());
            return false;
        }
        MTIKLog.i(TAG, "mtikmanager(%s) " + mSignTag + " initialize start.", this.toString());

        // The inner object receives the private context before its own initialize runs.
        mManagerInner = new MTIKManagerInner(this);
        mManagerInner.setPrivateContext(mPrivateContext);
        mInitialize = mManagerInner.initialize();
        if (!mInitialize) {
            MTIKLog.e(TAG, "mtikmanager(%s) has already init.", this.toString());
            return false;
        }

        mFilterChain.setManager(this);
        mVideoManager.setManager(this);
        mAlignment.setManager(this);
        mAiEngineManager.setManager(this);
        mPuzzleManager.setManager(this);
        mPzFilterChain.setManager(this);
        mCompareManager.setManager(this);
        mDoubleBufferManager.setManager(this);
        mSmartSelectionManager.setManager(this);

        // glGetString needs a current GL context, so the reads are done inside a task run through
        // MTIKFunc with the private context; isGLES20Supported guards them using the device's
        // reported OpenGL ES version.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (isGLES20Supported()) {
                    MTIKManager.GPU_VENDOR = GLES20.glGetString(GLES20.GL_VENDOR);
                    MTIKManager.GPU_RENDERER = GLES20.glGetString(GLES20.GL_RENDERER);
                    MTIKManager.GPU_VERSION = GLES20.glGetString(GLES20.GL_VERSION);
                } else {
                    MTIKLog.e(TAG, "not support GLES20");
                }
            }
        }, getPrivateContext());
        MTIKLog.i(TAG, "mtikmanager(%s) " + mSignTag + " initialize end. ", this.toString());

        return true;
    }

    /**
     * Makes no call on the MTIKContext object; the field is simply set to null, after a log when
     * it held a context.
     */
    private void uninitContext() {
        if (mPrivateContext != null) {
            MTIKLog.i(TAG, "mtikmanager(%s) set private context(%s) to null.", this.toString(), mPrivateContext.toString());
        }
        mPrivateContext = null;
    }

    /**
     * Returns true whether or not the manager was initialized; all teardown happens in a task
     * handed to MTIKFunc.runAsync. When initJudge passes inside that task, it optionally clears
     * filters and the source image, detaches the display view, unwires every helper, uninitializes
     * the inner object and resets the listener, context and flag, in that order.
     */
    public boolean uninitialized() {

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    MTIKLog.i(TAG, "mtikmanager(%s) " + mSignTag + " uninitialized start.", this.toString());

                    // The backend switch decides whether all filters are removed and the source
                    // image is reset before the rest of teardown; without it, those steps are
                    // skipped.
                    if (MTIKGlobalInterface.getBackendSwitchConfiguration("imagekit_android_uninitial_flag")) {
                        mFilterChain.removeFilter(MTIKFilter.REMOVE_ALL_FILTERS,false);
                        mManagerInner.setSrcImage("");
                    }

                    // The view is unbound only if it still points at this manager, so a view
                    // already handed to another manager keeps that binding; the reference held
                    // here is dropped in both cases.
                    if (mDisplayView != null) {
                        if (mDisplayView.getManager() == MTIKManager.this) {
                            mDisplayView.setManager(null);
                        }
                        mDisplayView = null;
                    }

                    mFilterChain.setManager(null);
                    mVideoManager.setManager(null);
                    mPzFilterChain.setManager(null);
                    mPuzzleManager.setManager(null);
                    mCompareManager.setManager(null);
                    mAlignment.setManager(null);
                    mAiEngineManager.setManager(null);
                    mDoubleBufferManager.setManager(null);
                    mSmartSelectionManager.setManager(null);

                    // From here on mManagerInner is null, so initJudge fails for every later call
                    // on this object.
                    if (mManagerInner != null) {
                        mManagerInner.uninitialized();
                        mManagerInner = null;
                    }

                    mListener = null;
                    mContext = null;
                    mInitialize = false;

                    MTIKLog.i(TAG, "mtikmanager(%s) " + mSignTag + " uninitialized end.", this.toString());

                    // getPrivateContext is read again at this point; when a context exists,
                    // uninitContext runs through CompletableFuture.runAsync on the common pool
                    // rather than inside this task.
                    if (getPrivateContext() != null) {
                        CompletableFuture.runAsync(() -> uninitContext());
                    }
                }
            }
        }, getPrivateContext());


        return true;
    }

    /**
     * When the object is collected while still initialized, teardown is requested from here;
     * uninitialized only hands its work to MTIKFunc, while the context and field clearing below
     * run directly on the finalizer thread.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        MTIKLog.i(TAG, "mtikmanager(%s) " + mSignTag + " finalizing.", this.toString());
        if (mInitialize) {
            MTIKLog.e(TAG, "mtikmanager(%s) uninitialized in finalize.", this.toString());
            uninitialized();
            MTIKLog.e(TAG, "mtikmanager(%s) uninitialized in finalize end.", this.toString());
        }

        uninitContext();

        mContext = null;
        MTIKLog.i(TAG, "mtikmanager(%s) " + mSignTag + " finalized.", this.toString());
    }

    /**
     * Gate used by nearly every public method: true only when initialize succeeded and teardown
     * has not since cleared the inner object. Each false result is logged, with the tag when one
     * is set.
     */
    public boolean initJudge() {
        if ((mInitialize == false) || (mManagerInner == null)) {
            MTIKLog.e(TAG, "not init.");
            if (mSignTag != null) {
                MTIKLog.e(TAG, "mtikmanager(%s) " + mSignTag + " not init(%b).", this.toString(), mInitialize);
            }
            return false;
        }

        return true;
    }

    /**
     * Runs on the calling thread, not through MTIKFunc. Each native filter id from
     * MTIKManagerInner is wrapped in an MTIKFilter built with a weak native reference bound to
     * this manager; the list is empty when not initialized.
     */
    public ArrayList<MTIKFilter> getAllFilters() {
        ArrayList<MTIKFilter> filters = new ArrayList<>();
        if (initJudge()) {
            long[] filtersArray = mManagerInner.getAllFilters();
            for (long filterId : filtersArray) {
                filters.add(MTIKFilter.newSpecialFilterWithWeakNative(filterId, this));
            }
        }
        return filters;
    }

    /**
     * Reads the device configuration through ActivityManager and returns false when the context
     * has been cleared by teardown or when either system object is unavailable.
     */
    public boolean isGLES20Supported() {
        Context context = mContext;
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        if (configurationInfo == null) {
            return false;
        }
        // 0x20000 stands for OpenGL ES 2.0
        return configurationInfo.reqGlEsVersion >= 0x20000;
    }

    /**
     * The three GPU getters return the static strings, so they read "unknown" until an initialize
     * task has run on an OpenGL ES 2.0 device.
     */
    public String gpuRenderer() {
        return GPU_RENDERER;
    }

    public String gpuVendor() {
        return GPU_VENDOR;
    }

    public String gpuVersion() {
        return GPU_VERSION;
    }

    /**
     * Lets callers queue their own work through MTIKFunc with this manager's private context, the
     * same way the manager's internal tasks are queued.
     */
    public void runAsync(MTIKRunnable runnable) {
        MTIKFunc.runAsync(runnable, getPrivateContext());
    }

    public void runSync(MTIKRunnable runnable) {
        MTIKFunc.runSync(runnable, false, getPrivateContext());
    }

    /**
     * Both the cancel and the callback run in the queued task; when the manager is not initialized
     * at that moment, complete is never called.
     */
    public void cancelAllAnimations(boolean forceComplete, MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.cancelAllAnimations(forceComplete);
                    if (complete != null) {
                        complete.complete();
                    }
                }
            }
        }, getPrivateContext());
    }

    /**
     * The one-element array carries the task's answer out to the caller after runSync returns; it
     * keeps false when the manager is not initialized.
     */
    public boolean currentResultHasTransparent() {
        Boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    result[0] = mManagerInner.currentResultHasTransparent();
                }
            }
        }, true, getPrivateContext());
        return result[0];
    }

    public void doTransitionAnimator(MTIKTransitionInfo info) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.doTransitionAnimator(info);
                }
            }
        }, getPrivateContext());
    }

    /**
     * The global dump switch and initialization are both checked inside the task, not when
     * dumpData is called.
     */
    public void dumpData() {

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (MTIKCommonConfig.isDumpEnabled()) {
                    if (initJudge()) {
                        mManagerInner.dumpData();
                    }
                }

            }
        }, getPrivateContext());
    }

    /**
     * The callback always receives a list, even when dumping is disabled or the manager is not
     * initialized, in which case the list is empty. Null arrays and null entries from native are
     * skipped; for example, native paths {"a", null, "b"} yield a list of two.
     */
    public void dumpDataReturnPaths(OnDumpDataReturnPathsCallback cb) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {

                List<String> pathsList = new ArrayList<>();
                if (MTIKCommonConfig.isDumpEnabled()) {
                    if (initJudge()) {
                        String[] pathsArray = mManagerInner.dumpDataReturnPaths();
                        if (pathsArray != null) {
                            for (String pth : pathsArray) {
                                if (pth != null) {
                                    pathsList.add(pth);
                                }
                            }
                        }
                    }
                }

                if (cb != null) {
                    cb.onResult(pathsList);
                }
            }
        }, getPrivateContext());
    }

    /**
     * Setters from here on share one pattern: the argument is captured by the task, forwarded to
     * MTIKManagerInner when the task runs, and silently dropped if the manager is not initialized
     * at that moment.
     */
    public void setEnableMoveRenderControl(boolean enableMoveRenderControl) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setEnableMoveRenderControl(enableMoveRenderControl);
                }
            }
        }, getPrivateContext());
    }

    /**
     * The size goes to native unchanged, with no range check here.
     */
    public void setMinSrcLength(int size) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setMinSrcLength(size);
                }
            }
        }, getPrivateContext());
    }

    /**
     * Like setMinSrcLength, the length is forwarded as given without any check against the
     * minimum.
     */
    public void setAppMaxLength(int length) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setAppMaxLength(length);
                }
            }
        }, getPrivateContext());
    }

    public void setGLPushType(MTIKGLPushType type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setGLPushType(type);
                }
            }
        }, getPrivateContext());
    }

    public void setIsOutSideRenderToA(boolean isOutSideRenderToA) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setIsOutSideRenderToA(isOutSideRenderToA);
                }
            }
        }, getPrivateContext());
    }

    public void setArPublicParamsPlist(String plPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setArPublicParamsPlist(plPath);
                }
            }
        }, getPrivateContext());
    }

    public void setDefaultMaterialPath(String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setDefaultMaterialPath(path);
                }
            }
        }, getPrivateContext());
    }

    public void setAlignMinRotate(float minRotate) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setAlignMinRotate(minRotate);
                }
            }
        }, getPrivateContext());
    }

    /**
     * min and max are passed in that order, and nothing here checks that min is at most max.
     */
    public void setTextSizeLimitRatio(float min, float max) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setTextSizeLimitRatio(min, max);
                }
            }
        }, getPrivateContext());
    }

    /**
     * The array is captured by reference, so changing its contents after the call but before the
     * task runs changes what native receives.
     */
    public void setControlGridAlignmentColor(float[] color) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setControlGridAlignmentColor(color);
                }
            }
        }, getPrivateContext());
    }

    public void setControlAlignmentColor(float[] color) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setControlAlignmentColor(color);
                }
            }
        }, getPrivateContext());
    }

    /**
     * Both thresholds travel in one task, so native receives them together.
     */
    public void setDisableButtonThreshold(float disableButtonThreshold, float stopButtonThreshold) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setDisableButtonThreshold(disableButtonThreshold, stopButtonThreshold);
                }
            }
        }, getPrivateContext());
    }

    public void setPreBufferState(boolean enable, boolean createPre) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setPreBufferState(enable, createPre);
                }
            }
        }, getPrivateContext());
    }

    /**
     * Debug panel and dump switches live in the static MTIKCommonConfig, so they apply to every
     * manager in the process and take effect on the calling thread instead of through the task
     * queue.
     */
    public void enableDebugPanel(boolean enableDebugPanel) {
        MTIKCommonConfig.enableDebugPanel(enableDebugPanel);
    }

    public boolean isDebugPanelEnabled() {
        return MTIKCommonConfig.isDebugPanelEnabled();
    }

    public void enableDump(boolean enableDump) {
        MTIKCommonConfig.enableDump(enableDump);
    }

    public boolean isEnableDump() {
        return MTIKCommonConfig.isDumpEnabled();
    }

    /**
     * Returns false when not initialized, otherwise whatever MTIKManagerInner.replaceSrcWithFBA
     * reports.
     */
    public boolean replaceSrcWithFBA(boolean popOutput, boolean enableReleaseSourceTexture) {
        Boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {

                    result[0] = mManagerInner.replaceSrcWithFBA(popOutput, enableReleaseSourceTexture);
                }
            }
        }, getPrivateContext());

        return result[0];
    }

    public void setCurrentFBForSrc(float config) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setCurrentFBForSrc(config);
                }
            }
        }, getPrivateContext());
    }

    /**
     * The native call runs in a task, async or sync depending on asyn, but listener.onComplete is
     * invoked on the calling thread after the hand-off and regardless of initialization, so it is
     * not tied to the outcome of the native call.
     */
    public void setCreateFBPre(boolean asyn, OnCompleteListener listener) {
        if (asyn) {
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    if (initJudge()) {
                        mManagerInner.setCreateFBPre();
                    }
                }
            }, getPrivateContext());
        } else {
            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
                    if (initJudge()) {
                        mManagerInner.setCreateFBPre();
                    }
                }
            }, getPrivateContext());
        }

        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Color components are forwarded as given; no clamping happens here.
     */
    public void setFrameColor(float r, float g, float b, float a) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setFrameColor(r, g, b, a);
                }
            }
        }, getPrivateContext());
    }

    public void setFrameDashColor(float r, float g, float b, float a) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setFrameDashColor(r, g, b, a);
                }
            }
        }, getPrivateContext());
    }

    public void setFrameWidthScale(float scale) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setFrameWidthScale(scale);
                }
            }
        }, getPrivateContext());
    }

    public void resetFrameWidthScale() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.resetFrameWidthScale();
                }
            }
        }, getPrivateContext());
    }

    /**
     * defaultRatio, minRatio and maxRatio are forwarded per filterType without checking that min,
     * default and max are ordered.
     */
    public void setFilterSizeLimit(MTIKFilterType filterType, float defaultRatio, float minRatio, float maxRatio) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setFilterSizeLimit(filterType, defaultRatio, minRatio, maxRatio);
                }
            }
        }, getPrivateContext());
    }

    public void setFilterClickLimit(MTIKFilterType filterType, float ratio) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setFilterClickLimit(filterType, ratio);
                }
            }
        }, getPrivateContext());
    }

    /**
     * The callback is passed to MTIKManagerInner; this manager keeps no Java reference to it.
     */
    public void setFilterRenderResultCb(MTIKComplete.completeWithBitmapAndTag complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setFilterRenderResultCb(complete);
                }
            }
        }, getPrivateContext());
    }

    /**
     * Every deprecated button-config overload below builds an MTIKFilterButtonConfig and funnels
     * into this method, so it is the one place where button settings reach MTIKManagerInner.
     */
    public void setFilterButtonConfig(final MTIKFilterButtonConfig filterButtonConfig) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setFilterButtonConfig(filterButtonConfig);
                }
            }
        }, getPrivateContext());
    }

    /**
     * Fields not assigned here, such as mButtonSize and mClickButton, keep the values of a fresh
     * MTIKFilterButtonConfig.
     */
    @Deprecated
    public void setFilterButtonConfig(final MTIKFilterType mFilterType, final MTIKControlPositionEnum mButtonPosition, final MTIKControlEventEnum mEventType, final int mEventId, final String mPath, final boolean mEdgeDetectionEnable, final boolean mFollowRotation) {
        MTIKFilterButtonConfig filterButtonConfig = new MTIKFilterButtonConfig();
        filterButtonConfig.mFilterType = mFilterType;
        filterButtonConfig.mButtonPosition = mButtonPosition;
        filterButtonConfig.mEventType = mEventType;
        filterButtonConfig.mEventId = mEventId;
        filterButtonConfig.mPath = mPath;
        filterButtonConfig.mEdgeDetectionEnable = mEdgeDetectionEnable;
        filterButtonConfig.mFollowRotation = mFollowRotation;
        setFilterButtonConfig(filterButtonConfig);
    }

    /**
     * Unlike the overload above, mFollowRotation is not set, so it keeps the fresh config's value.
     */
    @Deprecated
    public void setFEFilterButtonConfig(final MTIKFilterType mFilterType, final MTIKControlPositionEnum mButtonPosition, final MTIKControlEventEnum mEventType,final int mEventId, final String mPath, final boolean mEdgeDetectionEnable) {
        MTIKFilterButtonConfig filterButtonConfig = new MTIKFilterButtonConfig();
        filterButtonConfig.mFilterType = mFilterType;
        filterButtonConfig.mButtonPosition = mButtonPosition;
        filterButtonConfig.mEventType = mEventType;
        filterButtonConfig.mEventId = mEventId;
        filterButtonConfig.mPath = mPath;
        filterButtonConfig.mEdgeDetectionEnable = mEdgeDetectionEnable;
        setFilterButtonConfig(filterButtonConfig);
    }

    /**
     * The fixed width and height become a SizeF in mButtonSize; the rest matches the
     * seven-argument overload.
     */
    @Deprecated
    public void setFilterButtonConfigAndWH(final MTIKFilterType mFilterType, final MTIKControlPositionEnum mButtonPosition, final MTIKControlEventEnum mEventType, final int mEventId, final String mPath, final boolean mEdgeDetectionEnable, final boolean mFollowRotation, float mFixWidth, float mFixHeight) {
        MTIKFilterButtonConfig filterButtonConfig = new MTIKFilterButtonConfig();
        filterButtonConfig.mFilterType = mFilterType;
        filterButtonConfig.mButtonPosition = mButtonPosition;
        filterButtonConfig.mEventType = mEventType;
        filterButtonConfig.mEventId = mEventId;
        filterButtonConfig.mPath = mPath;
        filterButtonConfig.mEdgeDetectionEnable = mEdgeDetectionEnable;
        filterButtonConfig.mFollowRotation = mFollowRotation;
        filterButtonConfig.mButtonSize = new SizeF(mFixWidth, mFixHeight);
        setFilterButtonConfig(filterButtonConfig);
    }

    /**
     * Widest of the deprecated overloads: on top of size and rotation it also fills mClickButton,
     * mInUp and mDismissPosition.
     */
    @Deprecated
    public void setFilterButtonTypeConfig(final MTIKFilterType mFilterType, final MTIKControlPositionEnum mButtonPosition,
                                                final MTIKControlEventEnum mEventType, final int mEventId, final String mPath,
                                                final boolean mEdgeDetectionEnable, final boolean mFollowRotation,
                                                float mFixWidth, float mFixHeight, boolean mClickButton, boolean mInUp,
                                                MTIKControlPositionEnum mDismissPosition) {
        MTIKFilterButtonConfig filterButtonConfig = new MTIKFilterButtonConfig();
        filterButtonConfig.mFilterType = mFilterType;
        filterButtonConfig.mButtonPosition = mButtonPosition;
        filterButtonConfig.mEventType = mEventType;
        filterButtonConfig.mEventId = mEventId;
        filterButtonConfig.mPath = mPath;
        filterButtonConfig.mEdgeDetectionEnable = mEdgeDetectionEnable;
        filterButtonConfig.mFollowRotation = mFollowRotation;
        filterButtonConfig.mButtonSize = new SizeF(mFixWidth,mFixHeight);

        filterButtonConfig.mClickButton = mClickButton;
        filterButtonConfig.mInUp = mInUp;
        filterButtonConfig.mDismissPosition = mDismissPosition;
        setFilterButtonConfig(filterButtonConfig);
    }

    public void setRotateButtonOffset(float dd) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setRotateButtonOffset(dd);
                }
            }
        }, getPrivateContext());
    }

    public void setRotateButtonDistance(float dd) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setRotateButtonDistance(dd);
                }
            }
        }, getPrivateContext());
    }

    /**
     * As with the other color setters, the array is captured by reference until the task runs.
     */
    public void setTextAxisMidLineHighlightColor(float[] dd) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setTextAxisMidLineHighlightColor(dd);
                }
            }
        }, getPrivateContext());
    }

    public void setEnableRenderAlignmentOtherFilter(boolean dd) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setEnableRenderAlignmentOtherFilter(dd);
                }
            }
        }, getPrivateContext());
    }

    public void setButtonMoveToView(boolean dd) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setButtonMoveToView(dd);
                }
            }
        }, getPrivateContext());
    }

    public void setEnableMosaicDynamicState(boolean dd) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setEnableMosaicDynamicState(dd);
                }
            }
        }, getPrivateContext());
    }

    public void setEnablebuttonAnimator(boolean dd) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setEnablebuttonAnimator(dd);
                }
            }
        }, getPrivateContext());
    }

    public void setButtonChildMode(boolean isShow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setButtonChildMode(isShow);
                }
            }
        }, getPrivateContext());
    }

    public void setEnableExternButtonScale(boolean dd) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setEnableExternButtonScale(dd);
                }
            }
        }, getPrivateContext());
    }

    public void setControlMargin(float top, float bottom, float left, float right, boolean hide) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setControlMargin(top, bottom, left, right, hide);
                }
            }
        }, getPrivateContext());
    }

    public void resetAllFilterButtonConfigs() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.resetAllFilterButtonConfigs();
                }
            }
        }, getPrivateContext());
    }

    /**
     * The refresh task is submitted first and processEffect(false) second, both through
     * MTIKFunc.runAsync; with doProcessEffect false this behaves like
     * tryRefreshCurSelectedFilterButtonConfig.
     */
    public void tryRefreshCurSelectedFilterButtonConfigAndRender(boolean doProcessEffect) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.tryRefreshCurSelectedFilterButtonConfig();
                }
            }
        }, getPrivateContext());

        if (doProcessEffect) {
            processEffect(false);
        }
    }

    public void tryRefreshCurSelectedFilterButtonConfig() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.tryRefreshCurSelectedFilterButtonConfig();
                }
            }
        }, getPrivateContext());
    }

    public void resetFilterButtonConfig(MTIKFilterType filterType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.resetFilterButtonConfig(filterType);
                }
            }
        }, getPrivateContext());
    }

    /**
     * The FE-named reset methods are aliases that forward to the plain reset methods.
     */
    @Deprecated
    public void resetFEFilterButtonConfig(MTIKFilterType filterType) {
        resetFilterButtonConfig(filterType);
    }

    @Deprecated
    public void resetFEAllFilterButtonConfigs() {
        resetAllFilterButtonConfigs();
    }

    public void setFEViewCapability(MTIKViewCapabilityType type, boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setFEViewCapability(type, enable);
                }
            }
        }, getPrivateContext());
    }

    public void resetFEViewCapability() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.resetFEViewCapability();
                }
            }
        }, getPrivateContext());
    }

    /**
     * mFEMode is updated only inside the task and only when initialized, so a call on an
     * uninitialized manager leaves both the cached and native mode unchanged.
     */
    public void setFEMode(MTIKManagerMode.MTIK_MODE_TYPE mtik_modeType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mFEMode = mtik_modeType;
                    mManagerInner.setFEMode(mtik_modeType);
                }
            }
        }, getPrivateContext());
    }

    /**
     * The path is handed to initFace3DInterface; nothing is stored on the Java side.
     */
    @Deprecated
    public void setFace3DModelPath(final String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.initFace3DInterface(path);
                }
            }
        }, getPrivateContext());
    }

    /**
     * Uses the context passed in, not mContext, for initMTAiEngine.
     */
    @Deprecated
    public void setAiModelPath(final Context context, final String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.initMTAiEngine(context, path);
                }
            }
        }, getPrivateContext());
    }

    public void setFETextEditMode(MTIKTextEditMode textEditMode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setFETextEditMode(textEditMode);
                }
            }
        }, getPrivateContext());
    }

    /**
     * The int value is forwarded per type with no validation here.
     */
    public void setCapability(MTIKCapabilityType type, int value) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setCapability(type, value);
                }
            }
        }, getPrivateContext());
    }

    public void setButtonCapability(MTIKButtonCapabilityType type, int value) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setButtonCapability(type, value);
                }
            }
        }, getPrivateContext());
    }

    public void resetCapability() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.resetCapability();
                }
            }
        }, getPrivateContext());
    }

    public void resetButtonCapability() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.resetButtonCapability();
                }
            }
        }, getPrivateContext());
    }

    /**
     * Returns 0 when not initialized, which a caller cannot tell apart from a native value of 0.
     */
    public int getCapability(MTIKCapabilityType type) {
        int[] value = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    value[0] = mManagerInner.getCapability(type);
                }
            }
        }, getPrivateContext());
        return value[0];
    }

    public int getButtonCapability(MTIKButtonCapabilityType type) {
        int[] value = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    value[0] = mManagerInner.getButtonCapability(type);
                }
            }
        }, getPrivateContext());
        return value[0];
    }

    /**
     * Defaults to MTIKTextEditModeView when not initialized.
     */
    public MTIKTextEditMode getFETextEditMode() {
        MTIKTextEditMode[] textEditModes = {MTIKTextEditMode.MTIKTextEditModeView};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    textEditModes[0] = mManagerInner.getFETextEditMode();
                }
            }
        }, getPrivateContext());
        return textEditModes[0];
    }

    /**
     * Besides returning the native mode, the task refreshes the mFEMode cache; when not
     * initialized it returns MTIK_MODE_MAIN and leaves the cache alone.
     */
    public MTIKManagerMode.MTIK_MODE_TYPE getFEMode() {
        MTIKManagerMode.MTIK_MODE_TYPE[] modeTypes = {MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_MAIN};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mFEMode = mManagerInner.getFEMode();
                    modeTypes[0] = mFEMode;
                }
            }
        }, getPrivateContext());
        return modeTypes[0];
    }

    public boolean getFEViewCapability(MTIKViewCapabilityType type) {
        boolean[] value = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    value[0] = mManagerInner.getFEViewCapability(type);
                }
            }
        }, getPrivateContext());

        return value[0];
    }

    /**
     * The native int is used as an ordinal into MTIKSrcImageType.values(), so it must lie within
     * the enum's range; for example, 0 maps to the first declared constant. MTIKSrcImageTypeNum is
     * returned when not initialized.
     */
    public MTIKSrcImageType getSrcImageType() {
        MTIKSrcImageType[] srcImageTypes = {MTIKSrcImageType.MTIKSrcImageTypeNum};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    int srcImageType = mManagerInner.getSrcImageType();
                    srcImageTypes[0] = MTIKSrcImageType.values()[srcImageType];
                }
            }
        }, getPrivateContext());
        return srcImageTypes[0];
    }

    public void setABCreateStatus(boolean a, boolean b) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.setABCreateStatus(a, b);
                }
            }
        }, getPrivateContext());
    }

    /**
     * Only changes the tag used in log messages; nothing is forwarded to native.
     */
    public void setSignTag(String signTag) {
        mSignTag = signTag;
    }

    /**
     * Runs on the calling thread without MTIKFunc; returns a fresh {0, 0} when not initialized,
     * otherwise the array from MTIKManagerInner.
     */
    public int[] getResultBitmapWH() {
        int[] size = {0, 0};

        if (initJudge() == false) {
            return size;
        }

        return mManagerInner.getResultBitmapWH();
    }

    /**
     * Returns true immediately; the binding happens in a queued task and only when initialized.
     * Native always receives the new view, but the Java-side binding and locate reload happen only
     * when something changed. Example: passing the view already stored here while it points at
     * another manager unbinds it, then rebinds it to this manager and reloads; passing the same
     * view already bound here only updates native and optionally redraws.
     */
    public boolean setDisplayView(final MTIKDisplayView displayView,final boolean redraw) {

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {

                    MTIKLog.i(TAG, "mtikmanager " + mSignTag + " SetDisplayView start.");

                    boolean changeSet = false;
                    MTIKDisplayView oldDisplayView = mDisplayView;
                    mDisplayView = displayView;

                    // A different view, or null, replaces the old one, and the old view is unbound
                    // only if it still points at this manager.
                    if (oldDisplayView != mDisplayView) {
                        changeSet = true;
                        if (oldDisplayView != null) {
                            if (oldDisplayView.getManager() == MTIKManager.this) {
                                oldDisplayView.setManager(null);
                            }
                        }
                    } else {
                        if (oldDisplayView != null && oldDisplayView.getManager() != MTIKManager.this) {
                            oldDisplayView.setManager(null);
                            changeSet = true;
                        }
                    }
                    // Called in every case, including when the new view is null.
                    mManagerInner.nativeSetDisplayView(displayView);

                    if (mDisplayView != null && changeSet) {
                        mDisplayView.setManager(MTIKManager.this);
                        mDisplayView.reloadViewLocateStatus();
                    }
                    // redraw renders even when nothing changed.
                    if (redraw){
                        mManagerInner.processRender();
                    }
                }
            }
        }, getPrivateContext());

        return true;
    }

    /**
     * Read without MTIKFunc, so it reflects the last setDisplayView task that has run rather than
     * the last call made.
     */
    public MTIKDisplayView getDisplayView() {
        return mDisplayView;
    }

    /**
     * Calls MTIKManagerInner on the calling thread with the view currently stored here.
     */
    public MTIKFilterLocateStatus getSelectFilterLocate() {
        return mManagerInner.getSelectFilterLocate(mDisplayView);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The puzzle filter chain is returned whenever the puzzle manager reports use(), so the chain
     * returned can differ between calls.
     */
    public MTIKFilterChain getFilterChain() {
        if (mPuzzleManager.use()) {
            return mPzFilterChain;
        }
        return mFilterChain;
    }

    public MTIKVideoManager getVideoManager() {
        return mVideoManager;
    }

    public MTIKPuzzleManager getPuzzleManager() {
        return mPuzzleManager;
    }

    public MTIKCompareManager getCompareManager() {
        return mCompareManager;
    }

    public MTIKAlignment getAlignment() {
        return mAlignment;
    }

    public MTIKAiEngineManager getAiEngineManager() {
        return mAiEngineManager;
    }

    public String getSignTag() {
         return mSignTag;
    }

    public MTIKDoubleBufferManager getDoubleBufferManager() {
        return mDoubleBufferManager;
    }

    public MTIKSmartSelectionManager getSmartSelectionManager() {
        return mSmartSelectionManager;
    }

    /**
     * The inner object is null before a successful initialize and after teardown.
     */
    public MTIKManagerInner getManagerInner() {
        return mManagerInner;
    }

    public MTIKManagerListener getListener() {
        return mListener;
    }

    /**
     * uninitialized clears the listener again.
     */
    public void setListener(MTIKManagerListener listener) {
        mListener = listener;
    }


    //**************ImageKit Function List start ******************//

    /**
     * 图像传递给图像处理引擎之后，所需等待的耗时统计
     */
    public MTIKTimeConsumingInfo getMTIKTimeConsumingInfo() {
        // Stays null when not initialized.
        MTIKTimeConsumingInfo[] timeConsumingInfos = new MTIKTimeConsumingInfo[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    timeConsumingInfos[0] =  mManagerInner.getMTIKTimeConsumingInfo();
                }
            }
        }, getPrivateContext());

        return timeConsumingInfos[0];
    }

    /**
     * 去除耗时统计的信息
     */
    public void resetMTIKTimeConsumingInfo(){

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.resetMTIKTimeConsumingInfo();
                }
            }
        },getPrivateContext());
    }

    @Deprecated
    public void recycleDoubleBufferAB() {
        // Releases both buffers.
        recycleDoubleBufferAB(true, true);
    }

    /**
     * 释放图像处理引擎中A缓存，或者B缓存
     * @param needARelease A缓存是否需要释放
     * @param needBRelease B缓存是否需要释放
     */
    public void recycleDoubleBufferAB(boolean needARelease, boolean needBRelease) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.recycleDoubleBufferAB(needARelease, needBRelease);
                }
            }
        }, getPrivateContext());
    }

    /**
     * Null unless the debug constructor path created it; uninitContext and finalize clear it.
     */
    public MTIKContext getPrivateContext() {
        return mPrivateContext;
    }

    /**
     * 设置显示图像
     */
    public boolean setShowBitmap(final Bitmap bitmap) {
        // Returns false when not initialized. On success with a non-null bitmap, the view's locate
        // status is reloaded and processEffect(false) is queued from within this task rather than
        // run inline.
        Boolean[] result = new Boolean[1];
        result[0] = false;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                result[0] = mManagerInner.setShowBitmap(bitmap);
                if (result[0] && bitmap != null) {
                    if (mDisplayView != null) {
                        mDisplayView.reloadViewLocateStatus();
                    }

                    processEffect(false);
                }
                MTIKLog.i(TAG, "setShowImage Bitmap result:" + result[0]);
            }
        }, getPrivateContext());

        return result[0];
    }

    /**
     * With autoRecycleBitmap the caller hands ownership of nativeBitmap to this method: it is
     * recycled when the manager is not initialized and after the native set attempt, whether that
     * succeeds or not. A null or already recycled bitmap falls back to setSrcImage((Bitmap) null,
     * redraw), whose result is returned and logged as an error.
     */
    public boolean setSrcImage(final NativeBitmap nativeBitmap, boolean autoRecycleBitmap, boolean redraw) {
        Boolean[] result = new Boolean[1];
        result[0] = false;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    if (autoRecycleBitmap) {
                        if (nativeBitmap != null && !nativeBitmap.isRecycled()) {
                            nativeBitmap.recycle();
                        }
                    }
                    return;
                }

                if (nativeBitmap == null || nativeBitmap.isRecycled()) {
                    result[0] = setSrcImage((Bitmap) null, redraw);
                    MTIKLog.e(TAG,
                            "NativeBitmap is null ? :" + (nativeBitmap == null) + ", native address :" +
                                    (nativeBitmap == null ? 0L : nativeBitmap.nativeInstance()) + ", nativeBitmap isRecycled ? :" +
                                    (nativeBitmap != null && nativeBitmap.isRecycled()));
                    return;
                }

                // Locate status reload and the optional render follow only a successful set.
                result[0] = mManagerInner.setSrcNativeImage(nativeBitmap);

                if (result[0]) {
                    if (mDisplayView != null) {
                        mDisplayView.reloadViewLocateStatus();
                    }
                    if (redraw) {
                        mManagerInner.processRender();
                    }
                }

                // Reached on both success and failure of setSrcNativeImage; nativeBitmap is known
                // to be non-null and not recycled here.
                if (autoRecycleBitmap) {
                    nativeBitmap.recycle();
                }

            }
        }, getPrivateContext());
        MTIKLog.i(TAG, "setSrcImage NativeBitmap result:" + result[0]);

        return result[0];
    }

    /**
     * Always returns true; the compare flag is set and a compare render runs in the same
     * synchronous task, or nothing happens when not initialized.
     */
    @Deprecated
    public boolean setCompareWithSrc(boolean bCompare) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                mManagerInner.setCompareWithSrc(bCompare);

                mManagerInner.processRenderCompare();

            }
        }, getPrivateContext());

        return true;
    }

    /**
     * 设置是否比较AB
     */
    @Deprecated
    public void setCompareAB(final boolean isCompare) {
        // Unlike setCompareWithSrc, no compare render is triggered here.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManagerInner.setCompareAB(isCompare);
            }
        }, getPrivateContext());
    }

    /**
     * Accepts null, a Bitmap or a NativeBitmap, and any other type is logged and ignored. Always
     * returns true: a failed native set is only logged and the compare render still runs. Only
     * NativeBitmap inputs are recycled under autoRecycleBitmap; a Bitmap is left to the caller.
     */
    @Deprecated
    public <T> boolean setCompareImage(final T compareImage, boolean autoRecycleBitmap) {

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (compareImage != null && !(compareImage instanceof Bitmap) && !(compareImage instanceof NativeBitmap)) {
                    MTIKLog.e(TAG, "processEffect: params error.");
                    return;
                }

                if (!initJudge()) {
                    if (autoRecycleBitmap) {
                        if (compareImage != null && compareImage instanceof NativeBitmap &&
                                !((NativeBitmap) compareImage).isRecycled()) {
                            ((NativeBitmap) compareImage).recycle();
                        }
                    }
                    return;
                }

                boolean result = mManagerInner.setCompareImage(compareImage);
                if (result == false) {
                    MTIKLog.e(TAG, "setCompareImage fail.");
                }

                if (autoRecycleBitmap) {
                    if (compareImage != null && compareImage instanceof NativeBitmap &&
                            !((NativeBitmap) compareImage).isRecycled()) {
                        ((NativeBitmap) compareImage).recycle();
                    }
                }

                mManagerInner.processRenderCompare();
            }
        }, getPrivateContext());

        return true;
    }

    /**
     * Goes through MTIKCompareManager.setCompareImage with false instead of MTIKManagerInner and
     * recycles the bitmap itself when isRecycle is set. When not initialized, the bitmap is still
     * recycled if requested, but complete is not called.
     */
    @Deprecated
    public boolean setCompareImageASync(NativeBitmap compareNativeBitmap, boolean isRecycle, MTIKComplete.completeWithVoid complete) {

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    if (isRecycle) {
                        if (compareNativeBitmap != null && !compareNativeBitmap.isRecycled()) {
                            compareNativeBitmap.recycle();
                        }
                    }
                    return;
                }

                getCompareManager().setCompareImage(compareNativeBitmap, false);

                if (isRecycle) {
                    if (compareNativeBitmap != null && !compareNativeBitmap.isRecycled()) {
                        compareNativeBitmap.recycle();
                    }
                }

                if (complete != null) {
                    complete.complete();
                }
            }
        }, getPrivateContext());

        return true;
    }

    /**
     * False when not initialized.
     */
    public boolean hasDoEffect() {

        boolean[] boolArray = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    boolArray[0] = mManagerInner.hasDoEffect();
                }
            }
        }, getPrivateContext());
        return boolArray[0];
    }

    /**
     * 释放到滤镜的内存缓存
     */
    public void releaseFilterMemery() {

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.releaseFilterMemery();
                }
            }
        }, getPrivateContext());
    }

    /**
     * The interrupt methods call MTIKManagerInner on the calling thread instead of through
     * MTIKFunc, so they are not queued behind pending tasks; each does nothing when not
     * initialized.
     */
    public void interruptRendering(boolean interrupt) {
        if (initJudge() == false) {
            return;
        }

        mManagerInner.interruptRendering(interrupt);
    }

    /**
     * The tag argument is ignored.
     */
    @Deprecated
    public void setInterrupt(String tag, boolean interrupt) {
        setInterrupt(interrupt);
    }

    public void setInterrupt(boolean interrupt) {
        if (initJudge() == false) {
            return;
        }

        mManagerInner.setInterrupt(interrupt);
    }

    @Deprecated
    public void setInterruptWithRender(String tag) {
        setInterruptWithRender();
    }

    public void setInterruptWithRender() {
        if (initJudge() == false) {
            return;
        }

        mManagerInner.setInterruptWithRender();
    }

    /**
     * The overloads converge on the three-argument form: the boolean ones pass MTIKOutTouchTypeUp,
     * and processEffect() and processEffect(complete) pass doFilter true.
     */
    public Boolean processEffect(boolean doFilter) {
       return processEffect(doFilter, null);
    }

    public Boolean processEffect(boolean doFilter, MTIKComplete.completeWithVoid complete) {

       return processEffect(doFilter, MTIKOutTouchType.MTIKOutTouchTypeUp, complete);
    }

    /**
     * Always returns true; the render runs in a queued task, and complete is called whether or not
     * the manager is initialized.
     */
    public Boolean processEffect(boolean doFilter, MTIKOutTouchType outTouchType, MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    if (complete != null) {
                        complete.complete();
                    }
                    return;
                }

                mManagerInner.processRender(doFilter, outTouchType);

                if (complete != null) {
                    complete.complete();
                }
            }
        }, getPrivateContext());

        return true;
    }

    /**
     * 直接调用进行全部图像处理流程，会阻塞线程
     */
    public void syncProcessEffect() {
        // Unlike processEffect, there is no callback and no touch type, and nothing happens when
        // not initialized.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                mManagerInner.processRender(true);
            }
        }, getPrivateContext());
    }

    public Boolean processEffect() {
        return processEffect(true);
    }

    public Boolean processEffect(MTIKComplete.completeWithVoid cwv) {
        return processEffect(true, cwv);
    }

    /**
     * Returns false without queuing while a render is in progress, unless type is
     * MTIKOutTouchTypeUp; an Up event always queues. Example: during a render, any other touch
     * type returns false and an Up event returns true.
     */
    public Boolean processEffect(MTIKOutTouchType type, MTIKComplete.completeWithVoid complete) {

        if (getIsInRendering() && type != MTIKOutTouchType.MTIKOutTouchTypeUp) {
            return false;
        }

        return processEffect(true, type, complete);
    }

    /**
     * Asked on the calling thread; false when not initialized.
     */
    public boolean getIsInRendering() {

        if (initJudge() == false) {
            return false;
        }

        return mManagerInner.getIsInRendering();
    }

    /**
     * 设置布局下的渲染是否渲染到View得FB
     *
     * @param enableRender2View is render to view fb
     */
    public void enableRenderToView(final boolean enableRender2View, final boolean redraw,
                                      final MTIKComplete.completeWithVoid callback) {
        // The callback fires only when initialized; otherwise nothing is called.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.enableRender2View(enableRender2View, redraw);
                    if (callback != null) {
                        callback.complete();
                    }
                }
            }
        }, getPrivateContext());
    }

    public void enableRenderToView(final boolean enableRender2View, final boolean redraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    mManagerInner.enableRender2View(enableRender2View, redraw);
                }
            }
        }, getPrivateContext());
    }

    /**
     * Returns true when not initialized, because native cannot be asked.
     */
    public boolean getEnableRenderToView() {
        if (initJudge() == false) {
            return true;
        }

        return mManagerInner.getEnableRender2View();
    }

    public void getResultBitmap(final MTIKComplete.completeWithBitmap complete) {
        // Same as the two-argument form with no background override.
        getResultBitmap(null, complete);
    }

    /**
     * 获取渲染结果
     *
     * @param override 背景rgba
     */
    public void getResultBitmap(final MTIKColor override, final MTIKComplete.completeWithBitmap complete) {
        // complete receives null when not initialized; with a null complete, the result is not
        // even requested from native.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge() == false) {
                    if (complete != null) {
                        complete.complete(null);
                    }
                    return;
                }

                if (complete != null) {
                    complete.complete(mManagerInner.getResultBitmap(override));
                }
            }
        }, getPrivateContext());
    }

    /**
     * The blocking getters return null when not initialized or when native yields no bitmap, and
     * only the latter case is logged.
     */
    public Bitmap getResultBitmap() {
        Bitmap[] bitmapArray = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    bitmapArray[0] = mManagerInner.getResultBitmap(null);
                    if (bitmapArray[0] == null) {
                        MTIKLog.e(TAG, "result bmp is null");
                    }
                }
            }
        }, true, getPrivateContext());

        return bitmapArray[0];
    }

    public Bitmap getResultBitmap(final MTIKColor override) {
        Bitmap[] bitmapArray = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    bitmapArray[0] = mManagerInner.getResultBitmap(override);
                    if (bitmapArray[0] == null) {
                        MTIKLog.e(TAG, "result bmp is null");
                    }
                }
            }
        }, true, getPrivateContext());

        return bitmapArray[0];
    }

    /**
     * length goes to getResultBitmapWithScale unchanged.
     */
    public Bitmap getResultBitmapWithSacle(final int length) {
        Bitmap[] bitmapArray = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    bitmapArray[0] = mManagerInner.getResultBitmapWithScale(length);
                    if (bitmapArray[0] == null) {
                        MTIKLog.e(TAG, "result bmp is null");
                    }
                }
            }
        }, true, getPrivateContext());

        return bitmapArray[0];
    }

    /**
     * complete gets null when not initialized, and the native call is skipped when complete is
     * null; sampleSize is forwarded unchanged.
     */
    public void getResultNativeBitmap(int sampleSize, final MTIKComplete.completeWithNativeBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge() == false) {
                    MTIKLog.e(TAG, "initJudge fail.");
                    if (complete != null) {
                        complete.complete(null);
                    }
                    return;
                }

                if (complete != null) {
                    NativeBitmap resultNativeBitmap = mManagerInner.getResultNativeBitmap(sampleSize);

                    if (resultNativeBitmap == null) {
                        MTIKLog.e(TAG, "result native bitmap is null.");
                    }

                    complete.complete(resultNativeBitmap);
                }
            }
        }, getPrivateContext());
    }
    public void getResultNativeBitmap(final MTIKComplete.completeWithNativeBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge() == false) {
                    MTIKLog.e(TAG, "initJudge fail.");
                    if (complete != null) {
                        complete.complete(null);
                    }
                    return;
                }

                if (complete != null) {
                    NativeBitmap resultNativeBitmap = mManagerInner.getResultNativeBitmap();

                    if (resultNativeBitmap == null) {
                        MTIKLog.e(TAG, "result native bitmap is null.");
                    }

                    complete.complete(resultNativeBitmap);
                }
            }
        }, getPrivateContext());
    }

    /**
     * Returns null when not initialized.
     */
    public NativeBitmap getResultNativeBitmap(final int sampleSize) {

        NativeBitmap[] natvieBitmapArray = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge() == false) {
                    return;
                }

                natvieBitmapArray[0] = mManagerInner.getResultNativeBitmap(sampleSize);
            }
        }, true, getPrivateContext());

        return natvieBitmapArray[0];
    }

    public NativeBitmap getResultNativeBitmap() {

        NativeBitmap[] natvieBitmapArray = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge() == false) {
                    return;
                }

                natvieBitmapArray[0] = mManagerInner.getResultNativeBitmap();
            }
        }, true, getPrivateContext());

        return natvieBitmapArray[0];
    }

    /**
     * 异步获取源图数据-> NativeBitmap
     *
     * @param option
     * @param complete
     */
    public void getSrcNativeBitmapWithOption(final MTIKFilterGetResultOption option, final MTIKComplete.completeWithNativeBitmap complete) {
        // A null complete is rejected before queuing. Unlike the result getters, when not
        // initialized the task returns without calling complete, so the caller gets no answer.
        if (complete == null) {
            MTIKLog.e(TAG, "error: complete is null.");
            return;
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge() == false) {
                    return;
                }

                NativeBitmap bitmap = mManagerInner.getSrcNativeBitmapWithOption(option);
                complete.complete(bitmap);
            }
        }, getPrivateContext());
    }

    /**
     * 获取源图数据-> NativeBitmap
     */
    public NativeBitmap getSrcNativeBitmapWithOption(final MTIKFilterGetResultOption option) {
        // Blocking form, returning null when not initialized.
        NativeBitmap[] bitmapArray = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                bitmapArray[0] = mManagerInner.getSrcNativeBitmapWithOption(option);
            }
        }, true, getPrivateContext());

        return bitmapArray[0];
    }



    /**
     * 异步获取安卓Bitmap类型源图
     */
    public void getSrcBitmapWithOption(final MTIKFilterGetResultOption option, final MTIKComplete.completeWithBitmap complete) {
        // Same contract as the NativeBitmap variant: complete is required and is not called when
        // not initialized.
        if (complete == null) {
            MTIKLog.e(TAG, "error: complete is null.");
            return;
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                Bitmap bitmap = mManagerInner.getSrcBitmapWithOption(option);
                complete.complete(bitmap);
            }
        }, getPrivateContext());
    }


    /**
     * 异步获取渲染结果
     *
     * @param complete 完成时的回调
     */
    public void getResultBitmapWithOption(final MTIKFilterGetResultOption option, final MTIKComplete.completeWithBitmap complete) {
        if (complete == null) {
            MTIKLog.e(TAG, "complete is null.");
            return;
        }
        // The queued task calls the blocking getResultBitmapWithOption, which goes through
        // MTIKFunc.runSync from within this async task; complete receives null when not
        // initialized, because the blocking form returns null then.
        runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Bitmap bitmap = getResultBitmapWithOption(option);
                complete.complete(bitmap);
            }
        });
    }

    public Bitmap getResultBitmapWithOption(final MTIKFilterGetResultOption option) {
        Bitmap[] bitmapArray = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    bitmapArray[0] = mManagerInner.getResultBitmapWithOption(option);
                    if (bitmapArray[0] == null) {
                        MTIKLog.e(TAG, "result bmp is null");
                    }
                }
            }
        }, true, getPrivateContext());

        return bitmapArray[0];
    }

    /**
     * complete gets null when not initialized; with a null complete, no bitmap is requested.
     */
    public void newResultBitmap(final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge() == false) {
                    if (complete != null) {
                        complete.complete(null);
                    }
                    return;
                }

                if (complete != null) {
                    complete.complete(mManagerInner.newResultBitmap());
                }
            }
        }, getPrivateContext());
    }

    public Bitmap newResultBitmap() {
        Bitmap[] bitmapArray = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    bitmapArray[0] = mManagerInner.newResultBitmap();
                    if (bitmapArray[0] == null) {
                        MTIKLog.e(TAG, "result bmp is null");
                    }
                }
            }
        }, true, getPrivateContext());

        return bitmapArray[0];
    }

    /**
     * With background true and a display view, draws the result over a checkerboard in the view's
     * grid colors, scaled to match the on-screen grid, recycles the original and returns the new
     * bitmap; otherwise newResultBitmap() is returned as is.
     */
    public Bitmap newResultBitmap(boolean background) {
        Bitmap resultBmp = newResultBitmap();

        if (background && resultBmp != null) {
            MTIKDisplayView displayView = getDisplayView();
            if (displayView != null) {
                MTIKViewLocateStatus viewLocateStatus = displayView.getViewLocateStatus();
                float ratio = 0;
                // Chooses the screen-to-bitmap scale along the side that limits the fit. Example:
                // a 1000x2000 view and a 2000x2000 result give view aspect 0.5, not above 1, so
                // ratio = 2000 / 1000 = 2 from the widths.
                if (viewLocateStatus.mViewWidth / viewLocateStatus.mViewHeight>resultBmp.getWidth()*1.0f/resultBmp.getHeight()){
                    ratio = resultBmp.getHeight() *1.0f/viewLocateStatus.mViewHeight ;
                }else{
                    ratio = resultBmp.getWidth()*1.0f/viewLocateStatus.mViewWidth;
                }


                // A grid length of 20 view pixels becomes 40 bitmap pixels at ratio 2.
                float realViewInterval = displayView.getSolidGridLength() * ratio;
                // The first two entries of getSolidGridColor are used as the two alternating
                // colors.
                int[] colorArray = displayView.getSolidGridColor();
                int colorA = colorArray[0];
                int colorB = colorArray[1];

                Bitmap bg = Bitmap.createBitmap(resultBmp.getWidth(), resultBmp.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas();
                canvas.setBitmap(bg);

                // Rounds up so partial cells cover the right and bottom edges; 2000 pixels with
                // 40-pixel cells give 50 rows and 50 columns.
                int row = (int) Math.ceil(resultBmp.getHeight() * 1.0 / realViewInterval);
                int column = (int) Math.ceil(resultBmp.getWidth() * 1.0 / realViewInterval);

                Paint paint = new Paint();

                // checkerboard background below the result
                for (int i = 0; i < row; i++) {
                    float h = i * realViewInterval;
                    for (int j = 0; j < column; j++) {
                        float w = j * realViewInterval;

                        // Cells with even i + j get colorA and odd ones colorB, so cell (0,0) is
                        // colorA and (0,1) is colorB.
                        int selectColor = ((i + j) % 2 == 0) ? colorA : colorB;
                        paint.setColor(selectColor);

                        canvas.drawRect(w, h, w + realViewInterval, h + realViewInterval, paint);
                    }
                }

                // Drawn at the origin with no paint, so transparent pixels of the result show the
                // checkerboard; the original is recycled because only bg is returned.
                canvas.drawBitmap(resultBmp, 0, 0, null);
                resultBmp.recycle();

                return bg;
            }
        }

        return resultBmp;
    }

    /**
     * Receiver for dumpDataReturnPaths; onResult is called from inside the queued task.
     */
    public interface OnDumpDataReturnPathsCallback {
        void onResult(List<String> paths);
    }

    /**
     * Returns false when not initialized; locate reload and the optional render follow only a
     * successful set.
     */
    public boolean setSrcImage(final MTIKStickerFixInfo fixInfo, final boolean isRender) {
        Boolean[] result = new Boolean[1];
        result[0] = false;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                result[0] = mManagerInner.setSrcImage(fixInfo);

                if (result[0]) {
                    if (mDisplayView != null) {
                        mDisplayView.reloadViewLocateStatus();
                    }

                    if (isRender) {
                        mManagerInner.processRender();
                    }
                }
            }
        }, getPrivateContext());

        return result[0];
    }

    /**
     * 设置原图
     */
    public boolean setSrcImage(final Bitmap bitmap, final boolean isRender) {
        // A successful call with a null bitmap skips the locate reload and render, which the
        // NativeBitmap overload relies on for its null fallback; false when not initialized.
        Boolean[] result = new Boolean[1];
        result[0] = false;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge() == false) {
                    return;
                }

                result[0] = mManagerInner.setSrcImage(bitmap);

                if (result[0]) {
                    if (bitmap != null) {
                        if (mDisplayView != null) {
                            mDisplayView.reloadViewLocateStatus();
                        }

                        if (isRender) {
                            mManagerInner.processRender();
                        }
                    }
                }
                MTIKLog.i(TAG, "setSrcImage Bitmap result:" + result[0]);
            }
        }, getPrivateContext());

        return result[0];
    }

    /**
     * Reload and render happen only when the set succeeded and the path is non-null and non-empty.
     */
    public boolean setSrcImage(final String strFullSrcImagePath, final boolean isRender) {
        Boolean[] result = new Boolean[1];
        result[0] = false;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                result[0] = mManagerInner.setSrcImage(strFullSrcImagePath);

                if (result[0] && strFullSrcImagePath != null && !strFullSrcImagePath.isEmpty()) {
                    if (mDisplayView != null) {
                        mDisplayView.reloadViewLocateStatus();
                    }

                    if (isRender) {
                        mManagerInner.processRender();
                    }
                }
            }
        }, getPrivateContext());
        return result[0];
    }

    /**
     * Async mode returns true at once and reports the real result through complete, which is
     * skipped when not initialized; sync mode returns the result, or false when not initialized.
     * With fresh, the removal goes to mFilterChain directly rather than through getFilterChain, so
     * the puzzle chain is never touched, and it runs after setSrcImageWithResult whatever that
     * returned.
     */
    public boolean setSrcImageWithResult(boolean asyn, final boolean fresh, final MTIKComplete.completeWithBoolean complete) {

        if (asyn) {
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    if (!initJudge()) {
                        return;
                    }

                    boolean result = mManagerInner.setSrcImageWithResult();

                    if (fresh) {
                        mFilterChain.removeFilter(-1L, false);
                    }

                    if (complete != null) {
                        complete.complete(result);
                    }
                }
            }, getPrivateContext());

            return true;
        } else {
            Boolean[] result = new Boolean[1];
            result[0] = false;
            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
                    if (!initJudge()) {
                        return;
                    }
                    result[0] = mManagerInner.setSrcImageWithResult();

                    if (fresh) {
                        mFilterChain.removeFilter(-1L, false);
                    }
                }
            }, getPrivateContext());
            return result[0];
        }
    }

    //**************ImageKit  Function List end ******************//
}
