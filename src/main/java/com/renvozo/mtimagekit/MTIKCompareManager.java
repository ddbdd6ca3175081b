/*
 * Forwards A/B compare settings (compare image, compare material, alpha, source-priority and
 * source flags) to the inner manager of an attached MTIKManager, and usually triggers a compare
 * re-render. Each public method wraps its work in an MTIKRunnable and hands it to MTIKFunc.runSync
 * or runAsync along with the manager's private context. That runnable checks initJudge again
 * before it touches the inner manager. The manager is attached only through setManager, so until
 * an initialized manager is set, each compare call logs and skips the engine work. The async
 * variants report back through MTIKComplete callbacks, and several of them call the sync variant
 * from inside their runnable.
 */
package com.renvozo.mtimagekit;

import android.graphics.Bitmap;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKMaterialInfo;
import com.renvozo.mtimagekit.param.MTIKMaterialType;
import com.renvozo.mtimagekit.util.MTIKContext;

public class MTIKCompareManager extends NativeBaseClass {
    private static final String TAG = "MTIKCompareManager";
    /**
     * Set only by setManager, and only to a manager that passed initJudge at that moment; null
     * means detached, which makes getPrivateContext return null and initJudge fail.
     */
    private MTIKManager mManager = null;

    private MTIKContext getPrivateContext() {
        if (mManager == null) {
            return null;
        }
        return mManager.getPrivateContext();
    }

    /**
     * Called at the start of each runnable rather than once at attach time, because the attached
     * manager's own initJudge is asked again on every call; on failure it logs and the caller
     * takes its early-return path.
     */
    private boolean initJudge() {
        if (mManager != null && mManager.initJudge()) {
            return true;
        }
        MTIKLog.e(TAG, "mManager not init.");
        return false;
    }

    /**
     * On an uninitialized manager complete receives null; with a null complete the inner fetch is
     * skipped altogether, since the bitmap would have nowhere to go.
     */
    public void getCompareABAlphaImage(final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    if (complete != null) {
                        complete.complete(null);
                    }
                    return;
                }

                if (complete != null) {
                    Bitmap bitmap =
                            mManager.getManagerInner().getCompareABAlphaImage();
                    complete.complete(bitmap);
                }
            }
        }, getPrivateContext());
    }

    /**
     * Unlike setCompareABAlpha, this only stores the flag and does not call processRenderCompare,
     * so nothing is re-rendered here.
     */
    public void setCompareAB(final boolean isShowResultFB) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                mManager.getManagerInner().setCompareAB(isShowResultFB);
            }
        }, getPrivateContext());
    }

    public void setCompareABAlpha(final float alpha) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                // Alpha is passed through with no clamping here, and the compare view is
                // re-rendered straight after so the new blend shows.
                mManager.getManagerInner().setCompareABAlpha(alpha);
                mManager.getManagerInner().processRenderCompare();
            }
        }, getPrivateContext());
    }

    /**
     * Accepts null, an Android Bitmap or a NativeBitmap, and returns false for any other type, for
     * a manager that is not ready, or when the inner set fails.
     */
    public <T> boolean setCompareImage(final T bitmap, final boolean autoRecycleBitmap) {
        // A one-element array lets the anonymous runnable write the result, because it can only
        // capture effectively final locals; it starts true so only the failure paths need to write
        // it.
        final boolean[] result = {true};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Null passes this check and goes on to the inner setCompareImage; an unsupported
                // type is rejected before initJudge, and nothing is recycled on that path.
                if (bitmap != null
                        && !(bitmap instanceof Bitmap)
                        && !(bitmap instanceof NativeBitmap)
                ) {
                    MTIKLog.e(TAG, "processEffect: params error.");
                    result[0] = false;
                    return;
                }

                if (!initJudge()) {
                    // Even when the manager is not ready, a NativeBitmap is still recycled, so
                    // autoRecycleBitmap holds on every path past the type check; a plain Bitmap is
                    // never recycled by this method.
                    if (autoRecycleBitmap && bitmap != null && bitmap instanceof NativeBitmap) {
                        NativeBitmap nativeBitmap = (NativeBitmap) bitmap;
                        if (!nativeBitmap.isRecycled()) {
                            nativeBitmap.recycle();
                        }
                    }
                    result[0] = false;
                    return;
                }

                boolean setFlag = mManager.getManagerInner().setCompareImage(bitmap);
                // A failed set only marks the result false: the recycling and processRenderCompare
                // below still run.
                if (!setFlag) {
                    MTIKLog.e(TAG, "setCompareImage fail.");
                    result[0] = false;
                }

                // Recycled only after the inner set has returned, so the image is still valid
                // while it is being handed over.
                if (autoRecycleBitmap && bitmap != null && bitmap instanceof NativeBitmap) {
                    NativeBitmap nativeBitmap = (NativeBitmap) bitmap;
                    if (!nativeBitmap.isRecycled()) {
                        nativeBitmap.recycle();
                    }
                }

                mManager.getManagerInner().processRenderCompare();
            }
        }, getPrivateContext());

        return result[0];
    }

    /**
     * Calls complete whether or not the set worked; the boolean from setCompareImage is dropped,
     * so this returns true right after handing the task to runAsync.
     */
    public <T> boolean setCompareImageASync(final T bitmap,
                                            final boolean autoRecycleBitmap,
                                            final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                setCompareImage(bitmap, autoRecycleBitmap);

                if (complete != null) {
                    complete.complete();
                }
            }
        }, getPrivateContext());
        return true;
    }

    /**
     * Same as setCompareImageByPath(imageFile, false): the load runs asynchronously with no
     * callback and no re-render.
     */
    public void setCompareImageByPath(final String imageFile) {
        setCompareImageByPath(imageFile, false);
    }

    /**
     * Complete is called on every path, including a manager that is not ready and a failed load,
     * so it signals that the attempt ended, not that it succeeded.
     */
    public void setCompareImageByPathAsync(final String imagePath, final boolean autoRender,
                                           final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    if (complete != null) {
                        complete.complete();
                    }
                    return;
                }

                MTIKManagerInner managerInner = mManager.getManagerInner();
                boolean setFlag = managerInner.setCompareImageByPath(imagePath);
                if (!setFlag) {
                    MTIKLog.e(TAG, "setCompareImage fail.");
                }

                // With autoRender the compare view re-renders even after a failed load.
                if (autoRender) {
                    managerInner.processRenderCompare();
                }

                if (complete != null) {
                    complete.complete();
                }
            }
        }, getPrivateContext());
    }

    /**
     * Returns true at once without waiting; the work runs asynchronously with no callback, so
     * failures show only in the log.
     */
    public boolean setCompareMaterialByInfo(final MTIKMaterialInfo materialInfo) {
        setCompareMaterialByInfo(materialInfo, null);
        return true;
    }

    /**
     * Returns true on every path, including a detached manager, so the result says nothing about
     * whether the flag was applied.
     */
    public boolean setCompareWithPrioritySrc(final boolean isCompareOptionPrioritySrc) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                mManager.getManagerInner().setCompareWithPrioritySrc(isCompareOptionPrioritySrc);
                mManager.getManagerInner().processRenderCompare();
            }
        }, getPrivateContext());
        return true;
    }

    /**
     * Runs the sync setter inside the async runnable, then calls complete, which fires even when
     * the manager was not ready.
     */
    public void setCompareWithPrioritySrcAsync(final boolean isCompareOptionPrioritySrc,
                                               final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                setCompareWithPrioritySrc(isCompareOptionPrioritySrc);
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getPrivateContext());
    }

    /**
     * Same shape as setCompareWithPrioritySrc: it stores the flag, re-renders and always returns
     * true.
     */
    public boolean setCompareWithSrc(final boolean isCompareOptionSrc) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                mManager.getManagerInner().setCompareWithSrc(isCompareOptionSrc);
                mManager.getManagerInner().processRenderCompare();
            }
        }, getPrivateContext());
        return true;
    }

    public void setCompareWithSrcAsync(final boolean isCompareOptionSrc,
                                       final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                setCompareWithSrc(isCompareOptionSrc);
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getPrivateContext());
    }

    /**
     * Passing the current manager again does nothing, even if that manager has since lost its init
     * state. Any other value detaches first and re-attaches only when the new manager already
     * passes initJudge, so null or an uninitialized manager leaves this detached.
     */
    public void setManager(MTIKManager manager) {
        if (manager != mManager) {
            mManager = null;
            //初始化标志false
            if (manager != null && manager.initJudge()) {
                mManager = manager;
            }
        }
    }

    /**
     * Delegates to the async path with no callback, so it returns before the image is loaded.
     */
    public void setCompareImageByPath(final String imageFile, final boolean autoRender) {
        setCompareImageByPathAsync(imageFile, autoRender, null);
    }

    /**
     * Sets the material, re-renders and then calls completeHandler; the handler also fires for a
     * manager that is not ready, in which case no render happens.
     */
    public void setCompareMaterialByInfo(final MTIKMaterialInfo materialInfo,
                                         final MTIKComplete.completeWithVoid completeHandler) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    if (completeHandler != null) {
                        completeHandler.complete();
                    }
                    return;
                }

                //setCompare
                if (materialInfo == null) {
                    // A null material is not passed on; it is replaced by one with an empty path
                    // and type MTIKMaterialType.Num, so the inner manager always receives a
                    // non-null info.
                    MTIKMaterialInfo materialEmpty = new MTIKMaterialInfo();
                    materialEmpty.mPath = "";
                    materialEmpty.mType = MTIKMaterialType.Num;
                    boolean setFlag =
                            mManager.getManagerInner().setCompareMaterialByInfo(materialEmpty);
                    if (!setFlag) {
                        MTIKLog.e(TAG, "setCompareMaterialByInfo fail.");
                    }
                } else {
                    boolean setFlag = mManager.getManagerInner()
                            .setCompareMaterialByInfo(materialInfo);
                    if (!setFlag) {
                        MTIKLog.e(TAG, "setCompareMaterialByInfo fail.");
                    }
                }

                //render
                mManager.getManagerInner().processRenderCompare();

                if (completeHandler != null) {
                    completeHandler.complete();
                }
            }
        }, getPrivateContext());
    }
}
