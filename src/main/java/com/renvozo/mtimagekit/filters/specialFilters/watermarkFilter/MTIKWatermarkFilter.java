// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.watermarkFilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.entityGroupFilter.MTIKEntityGroupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKManagerMode;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

import java.util.ArrayList;

/**
 * @desc 本类主要负责底层watermarkFilter的动态库的接口
 */
public class MTIKWatermarkFilter extends MTIKEntityGroupFilter {

    /**
     * Tag string kept on the instance; none of the methods in this class read it.
     */
    private String TAG = "WatermarkFilter";
    /**
     * Mode saved by startEdit and restored by stopEdit. It starts as MTIK_MODE_MAIN, so stopEdit
     * without a prior startEdit switches the manager to the main mode.
     */
    private MTIKManagerMode.MTIK_MODE_TYPE mPreViewMode = MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_MAIN;

    /**
     * Builds a new watermark: super(false) runs first, then the handle from nCreate is stored in
     * mNativeInstance, which the methods below read back through nativeHandle().
     */
    public MTIKWatermarkFilter() {
        super(false);
        mNativeInstance = nCreate();
    }

    /**
     * Wraps a native watermark handle that already exists. The parent constructor takes the
     * handle, so nCreate is not called.
     */
    public MTIKWatermarkFilter(long watermarkCreate) {
        super(watermarkCreate);
    }

    /**
     * Shared tail of the gesture-driven setters (rotate, spacing, staggered, width ratio). A
     * touch-down triggers no render; any other touch type renders through
     * processRenderDependStatus. It runs on the calling thread after the setter's async task has
     * been queued, not inside that task.
     */
    private void checkProcessRender(MTIKOutTouchType touchType) {
        if (touchType == MTIKOutTouchType.MTIKOutTouchTypeDown) {
            return;
        }
        processRenderDependStatus(true, touchType);
    }

    /**
     * Appends texts on the manager's async queue. Rendering is optional, the TEXT_PARAM_CHANGE
     * event always fires, and complete (when non-null) is called last, after render and event.
     */
    public void addTexts(final String[] texts, final boolean render, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nAddTexts(nativeHandle(), texts);
                if (render) {
                    processRender(true);
                }
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__TEXT_PARAM_CHANGE);
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
    }

    public String getCustomizePath() {
        return nGetCustomizePath(nativeHandle());
    }

    public boolean getFullscreen() {
        return nGetFullscreen(nativeHandle());
    }

    /**
     * Reads each locate value straight from the native side on the calling thread; no runSync
     * wrapper is used, unlike getRotate.
     */
    @Override
    public MTIKFilterLocateStatus getLocateStatus() {
        float[] centerArray = nGetWatermarkLocateStatusCenter(nativeHandle());
        float widthRatio = nGetWatermarkLocateStatusWidthRatio(nativeHandle());
        float whRatio = nGetWatermarkLocateStatusWHRatio(nativeHandle());
        float rotate = nGetWatermarkLocateStatusRotate(nativeHandle());
        boolean flip = nGetWatermarkLocateStatusFlip(nativeHandle());
        boolean vFlip = nGetWatermarkLocateStatusVFlip(nativeHandle());
        float alpha = nGetWatermarkLocateStatusAlpha(nativeHandle());

        MTIKFilterLocateStatus locateStatus = new MTIKFilterLocateStatus();
        // The center is copied only when the array holds at least two values. A null or
        // one-element result leaves mCenterX and mCenterY at whatever MTIKFilterLocateStatus
        // initialises them to, while the other fields are always overwritten.
        if (centerArray != null && centerArray.length >= 2) {
            locateStatus.mCenterX = centerArray[0];
            locateStatus.mCenterY = centerArray[1];
        }
        locateStatus.mWidthRatio = widthRatio;
        locateStatus.mWHRatio = whRatio;
        locateStatus.mRotate = rotate;
        locateStatus.mFlip = flip;
        locateStatus.mVFlip = vFlip;
        locateStatus.mAlpha = alpha;
        return locateStatus;
    }

    public String getMaterialPath() {
        return nGetMaterialPath(nativeHandle());
    }

    public float getMoveOffsetX() {
        return nGetWatermarkMoveOffsetX(nativeHandle());
    }

    public float getMoveOffsetY() {
        return nGetWatermarkMoveOffsetY(nativeHandle());
    }

    /**
     * The single-element array lets the anonymous runnable hand its result back. runSync is used
     * so the value is read on the manager context before this method returns; if the runnable does
     * not run, 0.0f is returned.
     */
    @Override
    public float getRotate() {
        final float[] results = {0.0f};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                results[0] = nGetWatermarkRotate(nativeHandle());
            }
        }, getManagerContext());
        return results[0];
    }

    public float getSpacing() {
        return nGetWatermarkSpacing(nativeHandle());
    }

    public float getStaggered() {
        return nGetWatermarkStaggered(nativeHandle());
    }

    /**
     * Returns the child only when the group holds exactly one filter and that filter is a sticker.
     * An empty group, two or more children, or a single text child all give null.
     */
    public MTIKStickerFilter getStickerFilter() {
        ArrayList<MTIKFilter> filters = getGroupFilters();
        if (filters.size() == 1 && filters.get(0).getFilterType() == MTIKFilterType.MTIKFilterTypeSticker) {
            return (MTIKStickerFilter) filters.get(0);
        }
        return null;
    }

    /**
     * Same rule as getStickerFilter, for a single text child. The info editor relies on this to
     * find where to apply font and colour.
     */
    public MTIKTextFilter getTextFilter() {
        ArrayList<MTIKFilter> filters = getGroupFilters();
        if (filters.size() == 1 && filters.get(0).getFilterType() == MTIKFilterType.MTIKFilterTypeText) {
            return (MTIKTextFilter) filters.get(0);
        }
        return null;
    }

    public float getWidthRatio() {
        return nGetWatermarkWidthRatio(nativeHandle());
    }

    /**
     * Reorders a text entry from preIndex to curIndex on the async queue, then optionally renders
     * and fires TEXT_PARAM_CHANGE before complete. The indices are passed through unchecked.
     */
    public void moveText(final int preIndex, final int curIndex, final boolean render, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nMoveText(nativeHandle(), preIndex, curIndex);
                if (render) {
                    processRender(true);
                }
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__TEXT_PARAM_CHANGE);
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * Removes the text at index. It follows the same async sequence as moveText: native call,
     * optional render, TEXT_PARAM_CHANGE, then complete.
     */
    public void removeText(final int index, final boolean render, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRemoveText(nativeHandle(), index);
                if (render) {
                    processRender(true);
                }
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__TEXT_PARAM_CHANGE);
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * Split into two steps. The path is written under runSync, so it is already set when this
     * method returns. Render, WATERMARK_PARAM_CHANGE and complete follow in a separate async task.
     */
    public void setCustomizePath(final String path, final boolean render, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCustomizePath(nativeHandle(), path);
            }
        }, getManagerContext());

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (render) {
                    processRender(true);
                }
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__WATERMARK_PARAM_CHANGE);
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * Uses the same two-step pattern as setCustomizePath: a synchronous native write, then an
     * async render, event and callback.
     */
    public void setFullscreen(final boolean fullscreen, final boolean render, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFullscreen(nativeHandle(), fullscreen);
            }
        }, getManagerContext());

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (render) {
                    processRender(true);
                }
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__WATERMARK_PARAM_CHANGE);
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * The status is written only when it is non-null and mBaseTexOrView is true. Anything else is
     * dropped silently, with no render and no event.
     */
    @Override
    public void setLocateStatus(final MTIKFilterLocateStatus locateStatus) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (locateStatus != null && locateStatus.mBaseTexOrView) {
                    nSetWatermarkLocateStatus(nativeHandle(), locateStatus);
                }
            }
        }, getManagerContext());
    }

    /**
     * Uses the same sync-write then async render/event/callback sequence as setCustomizePath, for
     * the material path.
     */
    public void setMaterialPath(final String path, final boolean render, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaterialPath(nativeHandle(), path);
            }
        }, getManagerContext());

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (render) {
                    processRender(true);
                }
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__WATERMARK_PARAM_CHANGE);
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * Unlike the gesture setters, the move-offset setters never trigger a render; they only store
     * the value and fire WATERMARK_PARAM_CHANGE.
     */
    public void setMoveOffsetX(final float moveOffsetX) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWatermarkMoveOffsetX(nativeHandle(), moveOffsetX);
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__WATERMARK_PARAM_CHANGE);
            }
        }, getManagerContext());
    }

    public void setMoveOffsetY(final float moveOffsetY) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWatermarkMoveOffsetY(nativeHandle(), moveOffsetY);
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__WATERMARK_PARAM_CHANGE);
            }
        }, getManagerContext());
    }

    /**
     * Calling with MTIKOutTouchTypeDown stores the value and fires the event but skips rendering
     * (see checkProcessRender).
     */
    @Override
    public void setRotate(final float rotate, MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWatermarkRotate(nativeHandle(), rotate);
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__WATERMARK_PARAM_CHANGE);
            }
        }, getManagerContext());
        checkProcessRender(touchType);
    }

    /**
     * Follows the setRotate pattern: an async native write plus event, and a render decision made
     * on the caller thread from touchType.
     */
    public void setSpacing(final float spacing, MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWatermarkSpacing(nativeHandle(), spacing);
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__WATERMARK_PARAM_CHANGE);
            }
        }, getManagerContext());
        checkProcessRender(touchType);
    }

    public void setStaggered(final float staggered, MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWatermarkStaggered(nativeHandle(), staggered);
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__WATERMARK_PARAM_CHANGE);
            }
        }, getManagerContext());
        checkProcessRender(touchType);
    }

    /**
     * Replaces the whole text list. Unlike addTexts, moveText and removeText, it reports
     * WATERMARK_PARAM_CHANGE rather than TEXT_PARAM_CHANGE.
     */
    public void setTexts(final String[] texts, final boolean render, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTexts(nativeHandle(), texts);
                if (render) {
                    processRender(true);
                }
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__WATERMARK_PARAM_CHANGE);
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * Follows the setRotate pattern for the width ratio: a Down touch stores without rendering.
     */
    public void setWidthRatio(final float widthRatio, MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWatermarkWidthRatio(nativeHandle(), widthRatio);
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__WATERMARK_PARAM_CHANGE);
            }
        }, getManagerContext());
        checkProcessRender(touchType);
    }

    /**
     * Switches the manager into watermark mode synchronously and does nothing when no manager is
     * attached.
     */
    public void startEdit() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (getMTIKManager() == null) {
                    return;
                }

                // The current mode is saved only when it is not already watermark mode. Calling
                // startEdit twice therefore keeps the mode from before the first call instead of
                // saving watermark mode over it.
                if (mManager.getFEMode() != MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_WATERMARK) {
                    mPreViewMode = mManager.getFEMode();
                }
                mManager.setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_WATERMARK);
            }
        }, getManagerContext());

    }

    /**
     * Puts back the mode saved by startEdit; with no manager attached it does nothing.
     */
    public void stopEdit() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (getMTIKManager() == null) {
                    return;
                }
                mManager.setFEMode(mPreViewMode);
            }
        }, getManagerContext());
    }

    /**
     * Each n-method below takes the handle from nativeHandle() as watermarkBase. As written, each
     * has an empty body or returns 0, false or null, so every getter above reports those values.
     */
    private void nAddTexts(long watermarkBase, String[] texts) { }

    /**
     * Its return value becomes mNativeInstance in the no-argument constructor.
     */
    private long nCreate() { return 0; }

    private String nGetCustomizePath(long watermarkBase) { return null; }

    private boolean nGetFullscreen(long watermarkBase) { return false; }

    private String nGetMaterialPath(long watermarkBase) { return null; }

    private float nGetWatermarkLocateStatusAlpha(long watermarkBase) { return 0; }

    /**
     * Returns null, so getLocateStatus takes the path that skips copying the center.
     */
    private float[] nGetWatermarkLocateStatusCenter(long watermarkBase) { return null; }

    private boolean nGetWatermarkLocateStatusFlip(long watermarkBase) { return false; }

    private float nGetWatermarkLocateStatusRotate(long watermarkBase) { return 0; }

    private boolean nGetWatermarkLocateStatusVFlip(long watermarkBase) { return false; }

    private float nGetWatermarkLocateStatusWHRatio(long watermarkBase) { return 0; }

    private float nGetWatermarkLocateStatusWidthRatio(long watermarkBase) { return 0; }

    private float nGetWatermarkMoveOffsetX(long watermarkBase) { return 0; }

    private float nGetWatermarkMoveOffsetY(long watermarkBase) { return 0; }

    private float nGetWatermarkRotate(long watermarkBase) { return 0; }

    private float nGetWatermarkSpacing(long watermarkBase) { return 0; }

    private float nGetWatermarkStaggered(long watermarkBase) { return 0; }

    private float nGetWatermarkWidthRatio(long watermarkBase) { return 0; }

    private void nMoveText(long watermarkBase, int preIndex, int curIndex) { }

    private void nRemoveText(long watermarkBase, int index) { }

    private void nSetCustomizePath(long watermarkBase, String path) { }

    private void nSetFullscreen(long watermarkBase, boolean fullscreen) { }

    private void nSetMaterialPath(long watermarkBase, String path) { }

    private void nSetTexts(long watermarkBase, String[] texts) { }

    private void nSetWatermarkLocateStatus(long watermarkBase, MTIKFilterLocateStatus locateStatus) { }

    private void nSetWatermarkMoveOffsetX(long watermarkBase, float moveOffsetX) { }

    private void nSetWatermarkMoveOffsetY(long watermarkBase, float moveOffsetY) { }

    private void nSetWatermarkRotate(long watermarkBase, float rotate) { }

    private void nSetWatermarkSpacing(long watermarkBase, float spacing) { }

    private void nSetWatermarkStaggered(long watermarkBase, float staggered) { }

    private void nSetWatermarkWidthRatio(long watermarkBase, float widthRatio) { }
}
