// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKFilterChain;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.MTIKManagerInner;
import com.renvozo.mtimagekit.MTIKNetHeader;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKCacheImageData;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKLayersDuration;
import com.renvozo.mtimagekit.inOut.MTIKDisplayView;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.MTIKManagerListener;
import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.mtimagekit.param.MTIKFilterBaseInfo;
import com.renvozo.mtimagekit.param.MTIKFilterExternalOperatorType;
import com.renvozo.mtimagekit.param.MTIKFilterGetResultOption;
import com.renvozo.mtimagekit.param.MTIKFilterLayerType;
import com.renvozo.mtimagekit.param.MTIKFilterLocateInfos;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKLayerRectStruct;
import com.renvozo.mtimagekit.param.MTIKManagerMode;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKTextureLocateStatus;
import com.renvozo.mtimagekit.util.MTIKContext;
import com.renvozo.mtimagekit.util.MTIKCppImpl;

import java.util.ArrayList;

/**
 * Wraps one engine filter pointer held in mNativeInstance, together with the MTIKManager it
 * belongs to and a cached identifier string. Most getters pass nativeHandle() to a native call.
 * Many setters instead run that call inside an MTIKRunnable through MTIKFunc with the manager's
 * context. The mWeakHoldNativeInstance flag decides whether dispose and finalize release the
 * native object, or only forget the pointer.
 */
public class MTIKFilter extends NativeBaseClass {
    private static final String TAG = "MTIKFilter";
    /**
     * Public static constants that callers pass around. REMOVE_ALL_FILTERS is -1.
     */
    public static long REMOVE_ALL_FILTERS = -1;
    public static long START_FILTER = -999999999;
    /**
     * Defined as the negation of START_FILTER, so it equals 999999999.
     */
    public static long LAST_FILTER = -START_FILTER;
    /**
     * Stays null until setManager is called, and dispose clears it again after releasing an owned
     * instance. While it is null, getManagerContext returns null and every render request in this
     * class does nothing.
     */
    protected MTIKManager mManager = null;
    /**
     * Starts empty and is only overwritten when a live native handle exists. setManager uses the
     * empty value as its sign that the identifier has not been fetched yet.
     */
    protected String mIdentifier = "";

    /**
     * Zero means no native filter. nativeHandle(true) also resets it to zero once MTIKContext no
     * longer knows the pointer, so a filter cannot come back to life afterwards.
     */
    protected long mNativeInstance = 0;
    /**
     * True when this object only borrows the native filter. Borrowed filters are never passed to
     * nDispose; dispose just drops the pointer and clears the flag.
     */
    protected boolean mWeakHoldNativeInstance = false;
    /**
     * Guard so setDestroyCallBack registers its native callback at most once per adopted pointer.
     * The constructor and setNativeFilter reset it before calling setDestroyCallBack.
     */
    protected boolean mHasSetDestroyCallBack = false;
    /**
     * Holds the manager mode saved by setShowOverlayState(true) on an SVG filter.
     * setShowOverlayState(false) restores it; without an earlier enable, that restore sets
     * MTIK_MODE_MAIN.
     */
    public MTIKManagerMode.MTIK_MODE_TYPE mPreViewMode = MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_MAIN;

    /**
     * Static so the factory methods can read a type code from a raw pointer before any wrapper
     * exists. Callers range-check the returned integer before using it to index
     * MTIKFilterType.values().
     */
    public static int nativeGetFilterType(long filterPtr) { return 0; }

    private boolean nFilterHasInGroup(long filterPtr) { return false; }

    private static void nSetCopyFilterNeedOffset(long filterPtr, boolean copyFilterNeedOffset) { }

    public void nSetMTIKManagerInner(long filterPtr, long mngerPtr) { }

    public long nativeGetUUID(long filterPtr) { return 0; }

    public boolean nativeSetUUID(long filterPtr, long uuid) { return false; }

    static public String nGetIdentifier(long filterPtr) { return null; }

    private void nSetDestroyCallBack(long filterPtr, MTIKComplete.completeWithVoid block) { }

    /**
     * Leaves mNativeInstance at 0, so the wrapper has no engine object until setNativeFilter or a
     * subclass supplies one.
     */
    public MTIKFilter() {
    }

    /**
     * The enum constant builds the concrete wrapper. The identifier is read right away so that
     * getFilterIdentifier has a value without a separate call; a null from newFilter is returned
     * as is.
     */
    static public MTIKFilter newFilterByType(MTIKFilterType type) {
        MTIKFilter ret = type.newFilter();
        if (null != ret) {
            ret.refreshFilterIdentifier();
        }
        return ret;
    }

    /**
     * Wraps an engine-owned pointer without taking ownership. Returns null for a zero pointer, for
     * a type code outside 0..values().length-1 (for example -1), or when the enum builds nothing.
     * The manager listener is told only when both a manager and a wrapper exist.
     */
    public static MTIKFilter newSpecialFilterWithWeakNative(long nativeFilter, MTIKManager manager) {
        if (nativeFilter == 0) {
            MTIKLog.e(TAG, "native filter is null");
            return null;
        }
        int type = nativeGetFilterType(nativeFilter);
        if (type < 0 || type >= MTIKFilterType.values().length) {
            return null;
        }
        MTIKFilter ret = MTIKFilterType.values()[type].newWeakFilter(nativeFilter);
        if (manager != null && ret != null) {
            ret.setManager(manager);
            MTIKManagerListener listener = manager.getListener();
            if (listener != null) {
                listener.externalSettingsWithWeakCreate(ret);
            }
        }

        return ret;
    }

    /**
     * Builds an independent, owned duplicate of filter through the source's manager context.
     * Returns null when filter is null or its type yields no new filter. The one-element array
     * carries the result out of the anonymous block, since captured locals must be effectively
     * final.
     */
    static public MTIKFilter generateFromMTIKFilter(MTIKFilter filter, boolean needOffset) {
        final MTIKFilter[] ret = {null};
        if (filter == null) {
            return null;
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKFilter tGenFilter = newFilterByType(filter.getFilterType());
                if (tGenFilter == null) {
                    return;
                }
                // Set before copyFromFilter so the copy step sees the offset flag.
                tGenFilter.setCopyFilterNeedOffset(needOffset);
                tGenFilter.copyFromFilter(filter);
                // Marks the duplicate as owned, so its finalize and dispose will release its
                // native instance.
                tGenFilter.setIsWeakHold(false);
                ret[0] = tGenFilter;
            }
        }, filter.getManagerContext());

        return ret[0];
    }

    /**
     * Codes at or above the ordinal of MTIKFilterTypeUnknown, negative codes and a zero pointer
     * all map to MTIKFilterTypeUnknown. Only values before Unknown in the enum can be returned as
     * specific types.
     */
    public static MTIKFilterType getFilterType(long mNativeFilter) {
        MTIKFilterType ret = MTIKFilterType.MTIKFilterTypeUnknown;
        if (mNativeFilter != 0) {
            int type = nativeGetFilterType(mNativeFilter);
            if (type >= 0 && type < ret.ordinal()) {
                return MTIKFilterType.values()[type];
            }
        }
        return ret;
    }

    /**
     * Same mapping as the static version, but reads the type through the checked handle. A handle
     * found dead becomes 0 and is passed to nativeGetFilterType as is.
     */
    public MTIKFilterType getFilterType() {
        MTIKFilterType ret = MTIKFilterType.MTIKFilterTypeUnknown;
        int type = nativeGetFilterType(nativeHandle());
        if (type >= 0 && type < ret.ordinal()) {
            return MTIKFilterType.values()[type];
        }

        return ret;
    }

    /**
     * Entry point that puts the filter back into non-formula mode through the native setter.
     */
    public void initialize() {
        setFormulaMode(false);
    }

    /**
     * Adopts an existing engine filter as borrowed. It reads the identifier and registers the
     * destroy callback, clearing the guard first so the registration is not skipped. A zero
     * pointer leaves the wrapper empty.
     */
    public MTIKFilter(long filter) {
        if (filter != 0) {
            mNativeInstance = filter;
            mWeakHoldNativeInstance = true;
            refreshFilterIdentifier();
            mHasSetDestroyCallBack = false;
            setDestroyCallBack();
        }
    }

    /**
     * Releases the native object only when this wrapper owns it and the pointer is still known to
     * MTIKContext. Borrowed instances are left to their owner.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (mNativeInstance != 0 && nativeHandle() != 0 && !mWeakHoldNativeInstance) {
            dispose();
        }
    }

    /**
     * The state is checked before the block is queued and again inside it, because a destroy
     * callback or another dispose may clear the pointer in between. The weak branch only forgets
     * the pointer. The owned branch zeroes the field before nDispose so no later nativeHandle()
     * returns a freed pointer.
     */
    public void dispose() {
        final MTIKFilter weakThis = this;
        if (mNativeInstance == 0 || nativeHandle() == 0) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (mNativeInstance == 0 || nativeHandle() == 0) {
                    return;
                }

                if (mWeakHoldNativeInstance) {
                    MTIKLog.d(TAG, weakThis.getClass().getSimpleName() + "@" + Integer.toHexString(weakThis.hashCode()) +
                            ", dispose, isWeak:" +
                            mWeakHoldNativeInstance + ", c-ptr:" + mNativeInstance);
                    mNativeInstance = 0;
                    mWeakHoldNativeInstance = false;
                    return;
                }

                long mClearNative = mNativeInstance;
                mNativeInstance = 0;
                nDispose(mClearNative);
                // After this the manager context is gone, so later MTIKFunc calls on this wrapper
                // get a null context.
                mManager = null;
            }
        }, getManagerContext());
    }

    /**
     * Queued on the manager context and guarded by mHasSetDestroyCallBack, so repeated calls
     * register one callback. The callback first marks the wrapper as weak, so the dispose it
     * triggers takes the branch that forgets the pointer instead of calling nDispose on an object
     * the engine is already destroying.
     */
    public void setDestroyCallBack() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (mHasSetDestroyCallBack) {
                    return;
                }
                mHasSetDestroyCallBack = true;
                // when the native filter is destroyed, only drop the weak reference on this side
                nSetDestroyCallBack(nativeHandle(), () -> {
                    mWeakHoldNativeInstance = true;
                    dispose();
                });
            }
        }, getManagerContext());
    }

    private void nDispose(long filterPtr) { }

    public boolean nHasDoEffect(long filterPtr) { return false; }

    /**
     * Runs the native query through runSync and reads the value from the one-element array after
     * runSync returns. The array stays false if the block does not set it.
     */
    public boolean hasDoEffect() {
        final boolean[] result = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasDoEffect(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * A null inner manager is passed as pointer 0, which detaches the native filter from its inner
     * manager.
     */
    public void setManagerInner(MTIKManagerInner mngvInner) {
        if (null == mngvInner) {
            nSetMTIKManagerInner(nativeHandle(), 0);
        } else {
            nSetMTIKManagerInner(nativeHandle(), mngvInner.getNativeInstance());
        }
    }

    /**
     * Refreshes the identifier only while it is still empty, so an identifier already cached is
     * not replaced just by attaching a manager.
     */
    public void setManager(MTIKManager manager) {
        mManager = manager;
        if (mIdentifier.isEmpty()) {
            refreshFilterIdentifier();
        }
    }

    public MTIKManager getMTIKManager() {
        return mManager;
    }

    /**
     * Null whenever no manager is attached. That null context is what every MTIKFunc call in this
     * class receives in that case.
     */
    public MTIKContext getManagerContext() {
        if (mManager == null) {
            return null;
        }
        return mManager.getPrivateContext();
    }


    private String nGetFilterTagName(long filterPtr) { return null; }

    public String getFilterTagName() {
        return nGetFilterTagName(nativeHandle());
    }

    private void nSetFilterTagName(long filterPtr, String filterTagName) { }

    public void setFilterTagName(String name) {
        nSetFilterTagName(nativeHandle(), name);
    }

    private void nSetShow(long filterPtr, boolean isShow) { }

    private boolean nGetShow(long filterPtr) { return false; }

    public boolean getShow() {
        return nGetShow(nativeHandle());
    }

    /**
     * When the filter is hidden, it is also removed from the chain's selection. Each selected
     * filter whose UUID equals this filter's UUID is unselected, and a VIEW_SELECT_FILTER event is
     * sent. The render request is issued right after the block is queued, and only when doDisplay
     * is true.
     */
    public void setShow(final boolean isShow, Boolean doDisplay) {
        final MTIKFilter weakF = this;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                // The handle was checked on the line above, so the unchecked form avoids repeating
                // the MTIKContext lookup.
                nSetShow(nativeHandle(false), isShow);
                // initJudge gates use of the filter chain, so hiding without a usable manager only
                // changes the native flag.
                if (!isShow && weakF.mManager != null && weakF.mManager.initJudge()) {
                    MTIKFilterChain chain = weakF.mManager.getFilterChain();
                    ArrayList<MTIKFilter> selectFilters = chain.getSelectFilters();
                    if (selectFilters == null || selectFilters.isEmpty()) {
                        return;
                    }

                    long tUUid = nativeGetUUID(nativeHandle(false));
                    for (MTIKFilter itchFilter : selectFilters) {
                        long tOtherId = itchFilter.getFilterUUID();
                        if (tOtherId == tUUid) {
                            chain.unSelectFilter(tUUid);
                            weakF.callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__VIEW_SELECT_FILTER);
                        }
                    }
                }
            }
        }, getManagerContext());
        if (doDisplay) {
            processRender(true);
        }
    }

    private float nGetAlpha(long filterPtr) { return 0; }

    public float getAlpha() {
        return nGetAlpha(nativeHandle());
    }

    private void nSetAlpha(long filterPtr, float a) { }

    /**
     * Convenience form that always asks for a display update.
     */
    public void setAlpha(final float a, MTIKOutTouchType touchType) {
        setAlpha(a, Boolean.TRUE, touchType);
    }

    /**
     * With no live handle it returns before queuing the change or requesting a render. Otherwise
     * the alpha change is queued and the render decision goes through processRenderDependStatus.
     */
    public void setAlpha(final float a, Boolean doDisplay, MTIKOutTouchType touchType) {
        if (nativeHandle() == 0) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAlpha(nativeHandle(), a);
            }
        }, getManagerContext());
        processRenderDependStatus(doDisplay, touchType);
    }

    /**
     * Does nothing without a manager. Rendering happens in the manager, not in this filter.
     */
    public void processRender(boolean doDisplay) {
        if (mManager != null) {
            mManager.processEffect(doDisplay);
        }
    }

    public boolean isInRendering() {
        if (mManager != null) {
            return mManager.getIsInRendering();
        }

        return false;
    }

    /**
     * Overload without a completion block.
     */
    public void processRenderDependStatus(boolean doDisplay, MTIKOutTouchType touchType) {
        processRenderDependStatus(doDisplay, touchType, null);
    }

    /**
     * Renders only when doDisplay is set and either the touch has ended or no render is running.
     * For example, a Move with isInRendering() true skips this frame, while the matching Up always
     * renders. The block goes to the manager and is not called when rendering is skipped.
     */
    public void processRenderDependStatus(boolean doDisplay, MTIKOutTouchType touchType, MTIKComplete.completeWithVoid block) {
        if (doDisplay) {
            if (touchType == MTIKOutTouchType.MTIKOutTouchTypeUp || !isInRendering()) {
                if (mManager != null) {
                    mManager.processEffect(touchType, block);
                }
            }
        }
    }

    /**
     * Without a manager the callback runs at once, so a caller waiting on it is not left hanging.
     */
    public void processRender(MTIKComplete.completeWithVoid callback) {
        if (mManager != null) {
            mManager.processEffect(callback);
        } else {
            if (callback != null) {
                callback.complete();
            }
        }
    }

    private void nSetRotate(long filterPtr, float r) { }

    private float nGetRotate(long filterPtr) { return 0; }

    public float getRotate() {
        return nGetRotate(nativeHandle());
    }

    /**
     * Queued on the manager context. Unlike the two-argument overload, it sends no chain event.
     */
    public void setRotate(final float a) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetRotate(nativeHandle(), a);
            }
        }, getManagerContext());
    }

    private void nSetRotateEx(long filterPtr, float r, int mSelectViewStatusType) { }

    /**
     * Runs the native call directly on the caller's thread, passing the touch phase as its
     * ordinal. It then sends a VIEW_SELECT_FILTER event so the selection view can follow the new
     * angle.
     */
    public void setRotate(final float a, MTIKOutTouchType mSelectViewStatusType) {
        nSetRotateEx(nativeHandle(), a, mSelectViewStatusType.ordinal());
        callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__VIEW_SELECT_FILTER);
    }

    private void nSetFlip(long filterPtr, boolean isFlip) { }

    private boolean nGetFlip(long filterPtr) { return false; }

    public boolean getFlip() {
        return nGetFlip(nativeHandle());
    }

    /**
     * Kept for older callers; it flips horizontally and renders.
     */
    @Deprecated
    public void setFlip(boolean isFlip) {
        setHFlip(isFlip, true);
    }

    /**
     * Only Text, Sticker, FrameAnimation and SVG filters can be flipped; any other type returns
     * without queuing anything. The type is read once here and captured, so the block picks the
     * parameter-change event of that type. For example, a Sticker sends STICKER_PARAM_CHANGE after
     * the flip and the optional render.
     */
    public void setHFlip(final boolean isFlip, final boolean display) {
        final MTIKFilterType cType = getFilterType();
        if (cType != MTIKFilterType.MTIKFilterTypeText && cType != MTIKFilterType.MTIKFilterTypeSticker &&
                cType != MTIKFilterType.MTIKFilterTypeFrameAnimation && cType != MTIKFilterType.MTIKFilterTypeSVG) {
            return;
        }
        final MTIKFilter weakF = this;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                nSetFlip(nativeHandle(false), isFlip);
                if (display) {
                    processRender(true);
                }
                MTIKEventType.MTIK_EVENT_TYPE tType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__NUM;
                switch (cType) {
                    case MTIKFilterTypeSticker:
                        tType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE;
                        break;
                    case MTIKFilterTypeText:
                        tType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__TEXT_PARAM_CHANGE;
                        break;
                    case MTIKFilterTypeFrameAnimation:
                        tType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__Frame_PARAM_CHANGE;
                        break;
                    case MTIKFilterTypeSVG:
                        tType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__SVG_PARAM_CHANGE;
                        break;
                    default:
                        break;
                }
                weakF.callChainCommonCallBack(tType);
            }
        }, getManagerContext());
    }

    private void nSetVFlip(long filterPtr, boolean isFlip) { }

    private boolean nGetVFlip(long filterPtr) { return false; }

    public boolean getVFlip() {
        return nGetVFlip(nativeHandle());
    }

    /**
     * Kept for older callers; it flips vertically and renders.
     */
    @Deprecated
    public void setVFlip(boolean isFlip) {
        setVFlip(isFlip, true);
    }

    /**
     * Same type gate, render and per-type event as setHFlip, applied to the vertical flip.
     */
    public void setVFlip(final boolean isFlip, final boolean display) {
        final MTIKFilterType cType = getFilterType();
        if (cType != MTIKFilterType.MTIKFilterTypeText && cType != MTIKFilterType.MTIKFilterTypeSticker &&
                cType != MTIKFilterType.MTIKFilterTypeFrameAnimation && cType != MTIKFilterType.MTIKFilterTypeSVG) {
            return;
        }
        final MTIKFilter weakF = this;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                nSetVFlip(nativeHandle(false), isFlip);
                if (display) {
                    processRender(true);
                }
                MTIKEventType.MTIK_EVENT_TYPE tType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__NUM;
                switch (cType) {
                    case MTIKFilterTypeSticker:
                        tType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE;
                        break;
                    case MTIKFilterTypeText:
                        tType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__TEXT_PARAM_CHANGE;
                        break;
                    case MTIKFilterTypeFrameAnimation:
                        tType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__Frame_PARAM_CHANGE;
                        break;
                    case MTIKFilterTypeSVG:
                        tType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__SVG_PARAM_CHANGE;
                        break;
                    default:
                        break;
                }
                weakF.callChainCommonCallBack(tType);
            }
        }, getManagerContext());
    }


    private boolean nGetScaleEnable(long filterPtr) { return false; }

    public boolean getScaleEnable() {
        return nGetScaleEnable(nativeHandle());
    }

    private void nSetScaleEnable(long filterPtr, boolean isScale) { }

    public void setScaleEnable(boolean isScale) {
        nSetScaleEnable(nativeHandle(), isScale);
    }

    private boolean nGetSelectEnable(long filterPtr) { return false; }

    /**
     * Read through runSync, unlike getScaleEnable and getRotateEnable, which call native directly.
     */
    public boolean getSelectEnable() {
        final boolean[] isEnable = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                isEnable[0] = nGetSelectEnable(nativeHandle());
            }
        }, getManagerContext());
        return isEnable[0];
    }

    private void nSetSelectEnable(long filterPtr, boolean isSelect) { }

    public void setSelectEnable(boolean isSelect) {
        nSetSelectEnable(nativeHandle(), isSelect);
    }

    private boolean nGetRotateEnable(long filterPtr) { return false; }

    public boolean getRotateEnable() {
        return nGetRotateEnable(nativeHandle());
    }

    private void nSetRotateEnable(long filterPtr, boolean isSelect) { }

    public void setRotateEnable(boolean isInRotate) {
        nSetRotateEnable(nativeHandle(), isInRotate);
    }

    private void nSetLocateStatus(long filterPtr, MTIKFilterLocateStatus filterLocateStatus) { }

    private void nCalculateClickPosition(long filterPtr) { }

    /**
     * Uses the plain width ratios, not the click-area ones.
     */
    public MTIKFilterLocateStatus getLocateStatus() {
        return getLocateStatus(false);
    }

    /**
     * Converts the texture-space status to view space when a view is given. If the view returns
     * null, the texture-space status is returned unchanged.
     */
    public MTIKFilterLocateStatus getLocateStatusOnView(MTIKDisplayView view) {
        MTIKFilterLocateStatus ret = getLocateStatus();
        if (view != null) {
            MTIKFilterLocateStatus viewLocate = view.getFilterLocateStatusOnView(ret);
            if (viewLocate != null) {
                ret = viewLocate;
            }
        }
        return ret;
    }

    /**
     * Collects center, size ratios, rotation, both flips and alpha in one block on the manager
     * context. useClickWH switches to the click-area ratios. A dead handle returns a freshly
     * constructed status with its defaults, and the center is copied only when the native array
     * has at least two values.
     */
    public MTIKFilterLocateStatus getLocateStatus(boolean useClickWH) {
        final MTIKFilterLocateStatus locateStatus = new MTIKFilterLocateStatus();
        final boolean isUseClickWH = useClickWH;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }

                float[] center = nGetCenter(nativeHandle(false));
                float whRatio = 1.0f;
                float widthRatio = 1.0f;
                if (isUseClickWH) {
                    widthRatio = nGetClickWidthRatio(nativeHandle(false));
                    whRatio = nGetClickWHRatio(nativeHandle(false));
                } else {
                    widthRatio = nGetWidthRatio(nativeHandle(false));
                    whRatio = nGetWHRatio(nativeHandle(false));
                }
                float rotate = nGetRotate(nativeHandle(false));
                boolean flip = nGetFlip(nativeHandle(false));
                boolean vFlip = nGetVFlip(nativeHandle(false));
                float alpha = nGetAlpha(nativeHandle(false));

                if (center != null && center.length >= 2) {
                    locateStatus.mCenterX = center[0];
                    locateStatus.mCenterY = center[1];
                }

                locateStatus.mWidthRatio = widthRatio;
                locateStatus.mWHRatio = whRatio;
                locateStatus.mRotate = rotate;
                locateStatus.mFlip = flip;
                locateStatus.mVFlip = vFlip;
                locateStatus.mAlpha = alpha;
            }
        }, getManagerContext());


        return locateStatus;
    }

    /**
     * Queued form. A null status, or one whose mBaseTexOrView is false, is rejected with a log and
     * nothing is set.
     */
    public void setLocateStatus(final MTIKFilterLocateStatus locateStatus) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }

                if (locateStatus == null || !locateStatus.mBaseTexOrView) {
                    MTIKLog.e(TAG, "set filter locate status fail: param null.");
                    return;
                }

                nSetLocateStatus(nativeHandle(), locateStatus);
            }
        }, getManagerContext());
    }

    /**
     * Same checks as setLocateStatus, but run through runSync instead of runAsync.
     */
    public void setLocateStatusSync(final MTIKFilterLocateStatus locateStatus) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }

                if (locateStatus == null || !locateStatus.mBaseTexOrView) {
                    MTIKLog.e(TAG, "set filter locate status fail: param null.");
                    return;
                }

                nSetLocateStatus(nativeHandle(), locateStatus);
            }
        }, getManagerContext());
    }

    /**
     * Defaults to the non-async chain callback.
     */
    public void callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE e) {
        callChainCommonCallBack(e, false);
    }

    /**
     * When the chain's selected filter is a Puzzle, only the puzzle callback runs, with an Up
     * touch, and event e is not sent. For any other selection, e goes to processFilterCallback
     * with the async flag. Nothing happens without a manager or chain.
     */
    public void callChainCommonCallBack(final MTIKEventType.MTIK_EVENT_TYPE e, boolean async) {
        if (mManager != null && mManager.getFilterChain() != null) {
            MTIKFilterChain filterChain = mManager.getFilterChain();
            MTIKFilter selectFilter = filterChain.getSelectFilter();
            if (selectFilter != null && selectFilter.getFilterType() == MTIKFilterType.MTIKFilterTypePuzzle) {
                filterChain.processPuzzleCallback(MTIKOutTouchType.MTIKOutTouchTypeUp);
                return;
            }
            filterChain.processFilterCallback(e, async);
        }
    }

    private void nSetTexRatios(long filterPtr, float ratioWidth, float ratioHeight) { }

    private float[] nGetTexRatios(long filterPtr) { return null; }

    private void nSetTexRotate(long filterPtr, float degrees) { }

    private float nGetTexRotate(long filterPtr) { return 0; }

    private void nSetTexFlip(long filterPtr, boolean isFlip) { }

    private boolean nGetTexFlip(long filterPtr) { return false; }

    private void nSetTexVFlip(long filterPtr, boolean isFlip) { }

    private boolean nGetTexVFlip(long filterPtr) { return false; }

    private void nSetTexScale(long filterPtr, float scale) { }

    private float nGetTexScale(long filterPtr) { return 0; }

    private void nSetTexOffset(long filterPtr, float offsetX, float offsetY) { }

    private float[] nGetTexOffset(long filterPtr) { return null; }

    private float[] nGetTexSize(long filterPtr) { return null; }

    private void nSetTextureLocateStatus(long filterPtr, MTIKTextureLocateStatus texLocate) { }

    /**
     * Calls native directly, not through MTIKFunc. Offset and ratio are copied only when both
     * arrays have at least two values; otherwise they keep the defaults of
     * MTIKTextureLocateStatus. A dead handle logs and returns a default status.
     */
    public MTIKTextureLocateStatus getTextureLocateStatus() {
        if (nativeHandle() == 0) {
            MTIKLog.e(TAG, "error.");
            return new MTIKTextureLocateStatus();
        }
        float[] texOffset = nGetTexOffset(nativeHandle(false));
        float[] texRatio = nGetTexRatios(nativeHandle(false));
        float texScale = nGetTexScale(nativeHandle(false));
        float texRotate = nGetTexRotate(nativeHandle(false));
        boolean texFlip = nGetTexFlip(nativeHandle(false));
        boolean texVFlip = nGetTexVFlip(nativeHandle(false));

        MTIKTextureLocateStatus ret = new MTIKTextureLocateStatus();
        if (texOffset != null && texOffset.length >= 2 && texRatio != null && texRatio.length >= 2) {
            ret.mOffsetX = texOffset[0];
            ret.mOffsetY = texOffset[1];
            ret.mWidthRatio = texRatio[0];
            ret.mHeightRatio = texRatio[1];
        }

        ret.mScale = texScale;
        ret.mRotate = texRotate;
        ret.mFlip = texFlip;
        ret.mVFlip = texVFlip;

        return ret;
    }

    /**
     * A null status is logged and dropped inside the queued block.
     */
    public void setTextureLocateStatus(final MTIKTextureLocateStatus texLocate) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (texLocate == null) {
                    MTIKLog.e(TAG, "set filter tex locate status fail: param null.");
                    return;
                }

                nSetTextureLocateStatus(nativeHandle(), texLocate);
            }
        }, getManagerContext());
    }

    private float[] nGetCenter(long filterPtr) { return null; }

    private float[] nGetCurrentSize(long filterPtr) { return null; }

    private float[] nGetCurrentSizeCenter(long filterPtr) { return null; }

    /**
     * Returns {0, 0} when the native call gives null. Otherwise it copies the first two values, so
     * the native array must hold at least two.
     */
    public float[] getCurrentSize() {
        final float[] wh = {0, 0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] tPra = nGetCurrentSize(nativeHandle());
                if (null == tPra) {
                    return;
                }
                wh[0] = tPra[0];
                wh[1] = tPra[1];
            }
        }, getManagerContext());
        return wh;
    }

    /**
     * Defaults to the middle point {0.5, 0.5}. It returns before runSync when there is no live
     * handle.
     */
    public float[] getCurrentSizeCenter() {
        final float[] xy = {0.5f, 0.5f};
        if (nativeHandle() == 0) {
            return xy;
        }
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] tPra = nGetCurrentSizeCenter(nativeHandle());
                if (null == tPra) {
                    return;
                }
                xy[0] = tPra[0];
                xy[1] = tPra[1];
            }
        }, getManagerContext());
        return xy;
    }

    private float[] nGetLayerBorder(long filterPtr) { return null; }

    private float[] nGetLayerClickBorder(long filterPtr) { return null; }

    /**
     * Order matters: the plain border is read, then nCalculateClickPosition runs on the manager
     * context, and only then is the click border read so it reflects that calculation. With a
     * display view, both rectangles are converted to view coordinates.
     */
    public MTIKLayerRectStruct getLayerStruct(MTIKDisplayView displayView) {

        MTIKLayerRectStruct ret = new MTIKLayerRectStruct();

        ret.mLayerRect = getLayerBorder();

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nCalculateClickPosition(nativeHandle());
            }
        }, getManagerContext());

        ret.mLayerClickRect = getLayerClickBorder();
        if (displayView != null) {
            ret.mLayerRect = displayView.getFEBorderOnView(ret.mLayerRect);
            ret.mLayerClickRect = displayView.getFEBorderOnView(ret.mLayerClickRect);
        }
        return ret;
    }

    /**
     * Wraps the raw native float array; interpreting it is left to FEBorder.
     */
    public MTIKLayerRectStruct.FEBorder getLayerBorder() {
        float[] types = nGetLayerBorder(nativeHandle());
        return new MTIKLayerRectStruct.FEBorder(types);
    }

    public MTIKLayerRectStruct.FEBorder getLayerClickBorder() {
        float[] types = nGetLayerClickBorder(nativeHandle());
        return new MTIKLayerRectStruct.FEBorder(types);
    }

    /**
     * The block adds one entry describing this filter. The view-space status and layer rectangles
     * are filled only when the manager has a display view; otherwise they stay null while the
     * texture-space status is always set.
     */
    public ArrayList<MTIKFilterLocateInfos> getLocateInfos() {

        final MTIKFilter weakF = this;
        final ArrayList<MTIKFilterLocateInfos> listLocateInfos = new ArrayList();

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {

                MTIKFilterLocateStatus filterLocateStatusOnTex = weakF.getLocateStatus();
                MTIKFilterLocateStatus filterLocateStatusOnView = null;
                MTIKLayerRectStruct layerRectStruct = null;
                if (mManager != null && mManager.getDisplayView() != null) {
                    MTIKDisplayView displayView = mManager.getDisplayView();
                    filterLocateStatusOnView = displayView.getFilterLocateStatusOnView(filterLocateStatusOnTex);
                    layerRectStruct = weakF.getLayerStruct(displayView);
                }

                MTIKFilterLocateInfos filterLocateInfos = new MTIKFilterLocateInfos();
                filterLocateInfos.mFilter = weakF;
                filterLocateInfos.mFilterLocateOnTex = filterLocateStatusOnTex;
                filterLocateInfos.mFilterLocateOnView = filterLocateStatusOnView;
                filterLocateInfos.mLayerRectOnView = layerRectStruct;
                listLocateInfos.add(filterLocateInfos);
            }
        }, getManagerContext());

        return listLocateInfos;
    }

    private void nSetCenter(long filterPtr, float x, float y) { }

    /**
     * Reads point[0] and point[1] inside the queued block, so the array needs at least two values
     * when the block runs.
     */
    public void setCenter(final float[] point) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                long tFilter = nativeHandle();
                nSetCenter(tFilter, point[0], point[1]);
            }
        }, getManagerContext());
    }

    private void nSetScaleLimitOnPixel(long filterPtr, float width, float height) { }

    public void setScaleLimitOnPixel(float width, float height) {
        nSetScaleLimitOnPixel(nativeHandle(), width, height);
    }

    private void nSetScaleLimitOnSelf(long filterPtr, float maxScaleX, float maxScaleY) { }

    public void setScaleLimitOnSelf(float maxScaleX, float maxScaleY) {
        nSetScaleLimitOnSelf(nativeHandle(), maxScaleX, maxScaleY);
    }

    private float nGetWidthRatio(long filterPtr) { return 0; }

    private float nGetClickWidthRatio(long filterPtr) { return 0; }

    private float nGetWHRatio(long filterPtr) { return 0; }

    private float nGetClickWHRatio(long filterPtr) { return 0; }

    public float getWHRatio() {
        return nGetWHRatio(nativeHandle());
    }

    private void nSetWHRatio(long filterPtr, float whRatio) { }

    private void nSetWidthRatio(long filterPtr, float widthRatio) { }

    /**
     * Queued on the manager context. The width-to-height ratio has no public setter in this class.
     */
    public void setWidthRatio(final float widthRatio) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWidthRatio(nativeHandle(), widthRatio);
            }
        }, getManagerContext());
    }

    private void nSetAlphaShowValue(long filterPtr, float a) { }

    public void setAlphaShowValue(float a) {
        nSetAlphaShowValue(nativeHandle(), a);
    }

    private void nStartAlphaShowFlash(long filterPtr, int duration) { }

    private void nClearAlphaShowFlash(long filterPtr) { }

    /**
     * duration goes straight to the native flash animation with no range check here.
     */
    public void startAlphaShowFlash(int duration) {
        nStartAlphaShowFlash(nativeHandle(), duration);
    }

    public void clearAlphaShowFlash() {
        nClearAlphaShowFlash(nativeHandle());
    }

    private void nSetFlashColor(long filterPtr, float r, float g, float b, float a) { }

    /**
     * Run through runSync, so the color is set on the manager context before the method returns.
     */
    public void setFlashColor(final float r, final float g, final float b, final float a) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFlashColor(nativeHandle(), r, g, b, a);
            }
        }, getManagerContext());
    }

    private void nSetShowOverlayColor(long filterPtr, float r, float g, float b, float a) { }

    public void setShowOverlayColor(final float r, final float g, final float b, final float a) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetShowOverlayColor(nativeHandle(), r, g, b, a);
            }
        }, getManagerContext());
    }

    private boolean nGetShowOverlayState(long filterPtr) { return false; }

    public boolean getShowOverlayState() {
        final boolean[] result = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetShowOverlayState(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    private void nSetShowOverlayState(long filterPtr, boolean enable) { }

    /**
     * enable also goes to the native overlay state for non-SVG filters. Only the manager mode
     * switch is SVG-specific.
     */
    public void setShowOverlayState(final boolean enable) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // SVG filters switch the manager to cutout mode while the overlay is shown and restore the previous mode afterwards
                if (mManager != null && getFilterType() == MTIKFilterType.MTIKFilterTypeSVG) {
                    if (enable) {
                        mPreViewMode = mManager.getFEMode();
                        mManager.setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_CUTOUT);
                    } else {
                        mManager.setFEMode(mPreViewMode);
                    }
                }
                nSetShowOverlayState(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    private void nSetFormulaMode(long filterPtr, boolean formulaMode) { }

    public void setFormulaMode(boolean formulaMode) {
        nSetFormulaMode(nativeHandle(), formulaMode);
    }

    /**
     * Show is applied with doDisplay FALSE, so loading data does not request a render. Formula
     * mode is set directly.
     */
    public void setFilterData(MTIKFilterDataModel model) {
        setFormulaMode(model.mIsFormula);
        setShow(model.mIsShow, Boolean.FALSE);
    }

    /**
     * Returns a new model with its default values; no filter state is copied into it here.
     */
    public MTIKFilterDataModel filterToModel() {
        MTIKFilterDataModel ret = new MTIKFilterDataModel();
        return ret;
    }


    private boolean nReset(long filterPtr, int type, float x, float y) { return false; }

    /**
     * Only Text, FrameAnimation and Sticker filters can be reset. The anchor position goes down as
     * its ordinal with the point's x and y. A render and the type's parameter-change event follow
     * only when nReset reports a change. For example, a Text reset returning true sends
     * TEXT_PARAM_CHANGE.
     */
    public void reset(MTIKLayerRectStruct.MTIKPointLocate type, PointF point) {
        MTIKFilterType cType = getFilterType();
        if (cType != MTIKFilterType.MTIKFilterTypeText && cType != MTIKFilterType.MTIKFilterTypeFrameAnimation
                && cType != MTIKFilterType.MTIKFilterTypeSticker) {
            return;
        }

        final MTIKFilterType tcType = cType;
        final MTIKLayerRectStruct.MTIKPointLocate tType = type;
        final PointF tPoint = point;
        final MTIKFilter weakF = this;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nReset(nativeHandle(), tType.ordinal(), tPoint.x, tPoint.y)) {
                    processRender(true);
                    // This local shadows the captured point-locate tType for the rest of the
                    // block.
                    MTIKEventType.MTIK_EVENT_TYPE tType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__NUM;
                    switch (tcType) {
                        case MTIKFilterTypeSticker:
                            tType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE;
                            break;
                        case MTIKFilterTypeText:
                            tType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__TEXT_PARAM_CHANGE;
                            break;
                        case MTIKFilterTypeFrameAnimation:
                            tType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__Frame_PARAM_CHANGE;
                            break;
                        default:
                            break;
                    }
                    weakF.callChainCommonCallBack(tType);
                }
            }
        }, getManagerContext());
    }

    /**
     * Runs the synchronous reset inside a queued block and then calls the callback. For an
     * excluded filter type, it returns before queuing, so the callback is not called.
     */
    public void reset(MTIKLayerRectStruct.MTIKPointLocate type, PointF point, MTIKComplete.completeWithVoid callback) {
        MTIKFilterType cType = getFilterType();
        if (cType != MTIKFilterType.MTIKFilterTypeText && cType != MTIKFilterType.MTIKFilterTypeFrameAnimation
                && cType != MTIKFilterType.MTIKFilterTypeSticker) {
            return;
        }

        final MTIKLayerRectStruct.MTIKPointLocate tType = type;
        final PointF tPoint = point;
        final MTIKComplete.completeWithVoid tcallback = callback;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                reset(tType, tPoint);
                if (tcallback != null) {
                    tcallback.complete();
                }
            }
        }, getManagerContext());
    }

    private void nUpdateResetBase(long filterPtr) { }

    /**
     * Run through runSync, so the new reset base is in place before the next canReset or reset
     * call.
     */
    public void updateResetBase() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUpdateResetBase(nativeHandle());
            }
        }, getManagerContext());
    }

    private boolean nCanReset(long filterPtr) { return false; }

    public boolean canReset() {
        return nCanReset(nativeHandle());
    }

    private static void nSetDisableControlExtendCheck(long filterPtr, boolean disableControlExtendCheck) { }

    /**
     * Returns without queuing when there is no live handle.
     */
    public void setDisableControlExtendCheck(final boolean disableControlExtendCheck) {
        if (nativeHandle() == 0) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetDisableControlExtendCheck(nativeHandle(), disableControlExtendCheck);
            }
        }, getManagerContext());
    }

    private void nSetABExperimentEnable(long filterPtr, String abName, boolean enable) { }

    /**
     * Runs on the caller's thread after the handle check.
     */
    public void setABExperimentEnable(final String abName, final boolean enable) {
        if (nativeHandle() == 0) {
            return;
        }
        nSetABExperimentEnable(nativeHandle(), abName, enable);
    }

    private void nSetBlendFunc(long filterPtr, int srcBlendFunc, int destBlendFunc) { }

    public void setBlendFunc(int srcBlendFunc, int destBlendFunc) {
        nSetBlendFunc(nativeHandle(), srcBlendFunc, destBlendFunc);
    }

    private void nSetGroupFilter(long filterPtr, long groupfilterPtr) { }

    /**
     * Only groupFilter reaches the native call.
     */
    public void setParentGroupFilter(final long filter, long groupFilter) {
        nSetGroupFilter(nativeHandle(), groupFilter);
    }

    /**
     * Resolves the group's UUID to the wrapper the filter chain holds. A negative UUID, or a
     * missing manager or chain, gives null.
     */
    public MTIKFilter getBaseGroupFilter() {

        final MTIKFilter[] ret = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (getMTIKManager() == null || getMTIKManager().getFilterChain() == null) {
                    return;
                }
                MTIKFilterChain filterChain = getMTIKManager().getFilterChain();
                long baseGroupUUId = nGetBaseGroupFilterUUID(nativeHandle());
                if (baseGroupUUId < 0) {
                    return;
                }
                ret[0] = filterChain.getFilter(baseGroupUUId);
            }
        }, getManagerContext());
        return ret[0];
    }


    private long nGetBaseGroupFilterUUID(long filterPtr) { return 0; }

    private static int nGetBaseGroupFilterType(long filterPtr) { return 0; }

    /**
     * Same mapping as getFilterType: negative codes and codes at or past MTIKFilterTypeUnknown
     * come back as Unknown.
     */
    public MTIKFilterType getBaseGroupFilterType() {
        int curType = nGetBaseGroupFilterType(nativeHandle());
        MTIKFilterType type = MTIKFilterType.MTIKFilterTypeUnknown;
        if (curType < 0 || curType >= type.ordinal()) {
            return type;
        }
        return MTIKFilterType.values()[curType];
    }

    private MTIKLayersDuration nGetBeautyLayersDuration(long filterPtr) { return null; }

    /**
     * Null when the native side has no duration data.
     */
    public MTIKLayersDuration getBeautyLayersDuration() {
        final MTIKLayersDuration[] ret = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetBeautyLayersDuration(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    private boolean nGetHorizontalStretchEnable(long filterPtr) { return false; }

    private void nSetHorizontalStretchEnable(long filterPtr, boolean enableHorizontalStretch) { }

    private boolean nGetVerticalStretchEnable(long filterPtr) { return false; }

    private void nSetVerticalStretchEnable(long filterPtr, boolean enableVerticalStretch) { }

    private void nCancelAigcRequest(long filterPtr) { }

    /**
     * Silently ignored when the filter no longer exists.
     */
    public void cancelAigcRequest() {
        if (nativeHandle() == 0) {
            return;
        }
        nCancelAigcRequest(nativeHandle(false));
    }

    private void nClearDependData(long filterPtr) { }

    public void clearDependData() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearDependData(nativeHandle());
            }
        }, getManagerContext());
    }

    public boolean getHorizontalStretchEnable() {
        return nGetHorizontalStretchEnable(nativeHandle());
    }

    public void setHorizontalStretchEnable(boolean enableHorizontalStretch) {
        nSetHorizontalStretchEnable(nativeHandle(), enableHorizontalStretch);
    }

    public boolean getVerticalStretchEnable() {
        return nGetVerticalStretchEnable(nativeHandle());
    }

    public void setVerticalStretchEnable(boolean enableVerticalStretch) {
        nSetVerticalStretchEnable(nativeHandle(), enableVerticalStretch);
    }

    private long nGetFacesWithEffect(long filterPtr) { return 0; }

    private void nSetEffectFaces(long filterPtr, long mn_face_t) { }

    /**
     * Owned filters count as valid while their handle lives. A borrowed filter whose manager fails
     * initJudge gets its pointer zeroed and reports false. Otherwise the answer is whether the
     * manager's inner side still lists this filter.
     */
    public boolean validFilter() {
        final boolean[] isVal = {false};
        final MTIKFilter tWeakSelf = this;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                if (!mWeakHoldNativeInstance) {
                    isVal[0] = true;
                    return;
                }
                if (mManager == null || !mManager.initJudge()) {
                    mNativeInstance = 0;
                    return;
                }

                isVal[0] =
                        mManager.getManagerInner().hasFilterInManager(tWeakSelf);
            }
        }, getManagerContext());

        return isVal[0];
    }

    /**
     * Same initJudge test as validFilter, without touching the native handle.
     */
    public boolean validManager() {
        if (mManager != null && mManager.initJudge()) {
            return true;
        }
        return false;
    }

    private void nSetFullscreenMask(long filterPtr, String maskModelPath) { }

    /**
     * Returns before queuing when there is no live handle.
     */
    public void setFullscreenMask(final String maskModelPath) {
        if (nativeHandle() == 0) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFullscreenMask(nativeHandle(), maskModelPath);
            }
        }, getManagerContext());
    }

    private void nSetFullscreenMaskChannel(long filterPtr, int channel) { }

    private boolean nGetFullscreenEnable(long filterPtr) { return false; }

    /**
     * False without a live handle, without running anything on the manager context.
     */
    public boolean getFullscreenEnable() {
        final boolean[] isEnable = {false};
        if (nativeHandle() == 0) {
            return isEnable[0];
        }
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                isEnable[0] = nGetFullscreenEnable(nativeHandle());
            }
        }, getManagerContext());
        return isEnable[0];
    }

    public void setFullscreenMaskChannel(final int channel) {
        if (nativeHandle() == 0) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFullscreenMaskChannel(nativeHandle(), channel);
            }
        }, getManagerContext());
    }

    private String nGetFullscreenMaskPath(long filterPtr) { return null; }

    public String getFullscreenMaskPath() {
        return nGetFullscreenMaskPath(nativeHandle());
    }

    private void nSetMaterialFeatures(long filterPtr, int materialFeatures) { }

    public void setMaterialFeatures(int materialFeatures) {
        nSetMaterialFeatures(nativeHandle(), materialFeatures);
    }

    private int nGetMaterialFeatures(long filterPtr) { return 0; }

    public int getMaterialFeatures() {
        return nGetMaterialFeatures(nativeHandle());
    }

    private void nSetVFlipAdapt(long filterPtr) { }

    private void nSetHFlipAdapt(long filterPtr) { }

    public void setVFlipAdapt(final boolean display) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                nSetVFlipAdapt(nativeHandle(false));
                if (display) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    public void setHFlipAdapt(final boolean display) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                nSetHFlipAdapt(nativeHandle(false));
                if (display) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Reads the native flag directly on the caller's thread.
     */
    public boolean getNeedBanConfig() {
        return nGetNeedBanConfig(nativeHandle());
    }

    public void setNeedBanConfig(boolean isNeedDisableConfig) {
        nSetNeedBanConfig(nativeHandle(), isNeedDisableConfig);
    }

    /**
     * Returns an empty string without a live handle. Otherwise it returns what the native getter
     * gives back.
     */
    public String getFreeToken() {
        if (nativeHandle() == 0) {
            return "";
        }
        final String[] ret = {""};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetFreeToken(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * Ignored without a live handle. Otherwise it is set through runSync before returning.
     */
    public void setFreeToken(final String freeToken) {
        if (nativeHandle() == 0) {
            return;
        }
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFreeToken(nativeHandle(), freeToken);
            }
        }, getManagerContext());
    }

    /**
     * Passed straight to native with no null check here.
     */
    public void setNetHeader(MTIKNetHeader netHeader) {
        nSetNetHeader(nativeHandle(), netHeader);
    }

    /**
     * Returns a new empty cache object and carries no filter state.
     */
    public MTIKCacheImageData getCacaheData() {
        MTIKCacheImageData ret = new MTIKCacheImageData();
        return ret;
    }

    public void setCacaheData(MTIKCacheImageData cacheData) {

    }

    /**
     * Zero or whatever the native side gives for a dead handle; used by setShow to match selected
     * filters.
     */
    public long getFilterUUID() {
        return nativeGetUUID(nativeHandle());
    }

    private void nSetNeedRefreshTexPosition(long filterPtr, boolean refresh) { }

    /**
     * Always sends true; there is no way to clear the flag from here.
     */
    public void setNeedRefreshTexPosition() {
        nSetNeedRefreshTexPosition(nativeHandle(), true);
    }

    private void nSetNeedRefreshPosition(long filterPtr, boolean refresh) { }

    public void setNeedRefreshPosition() {
        nSetNeedRefreshPosition(nativeHandle(), true);
    }

    /**
     * The callback is handed to the native flash; when it is called is decided there, not here.
     */
    public void doFlash(final MTIKComplete.completeWithVoid callback) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nDoFlash(nativeHandle(), callback);
            }
        }, getManagerContext());

    }

    private void nDoFlash(long filterPtr, MTIKComplete.completeWithVoid block) { }

    private void nSetFilterLayerType(long filterPtr, int type) { }

    /**
     * Sent as the enum ordinal; getFilterLayerType maps it back.
     */
    public void setFilterLayerType(MTIKFilterLayerType type) {
        nSetFilterLayerType(nativeHandle(), type.ordinal());
    }

    private int nGetFilterLayerType(long filterPtr) { return 0; }

    /**
     * Codes below 0 or at or past MTIKFilterLayerTypeNum fall back to MTIKFilterLayerTypeCommon.
     */
    public MTIKFilterLayerType getFilterLayerType() {
        MTIKFilterLayerType cType = MTIKFilterLayerType.MTIKFilterLayerTypeCommon;
        int type = nGetFilterLayerType(nativeHandle());
        if (type < 0 || type >= MTIKFilterLayerType.MTIKFilterLayerTypeNum.ordinal()) {
            return cType;
        }

        return MTIKFilterLayerType.values()[type];
    }

    private void nSetViewOperatorType(long filterPtr, int externalOperatorTypeNum) { }

    public void setViewOperatorType(MTIKFilterExternalOperatorType type) {
        if (nativeHandle() == 0) {
            return;
        }
        nSetViewOperatorType(nativeHandle(), type.ordinal());
    }

    private void nExternalOperatorFilterStatus(long filterPtr, int externalOperator,
                                                      int outTouchType, float x, float y) { }

    /**
     * Returns false without a manager, a display view or a live handle. Otherwise it forwards the
     * operator and touch phase as ordinals with the point, and returns true whatever the native
     * side did.
     */
    public boolean externalOperatorFilterStatus(MTIKFilterExternalOperatorType externalOperator,
                                                MTIKOutTouchType sSelectViewStatusType, PointF point) {
        if (mManager == null || mManager.getDisplayView() == null) {
            MTIKLog.e(TAG, "error: no fe or no view.");
            return false;
        }
        if (nativeHandle() == 0) {
            return false;
        }
        nExternalOperatorFilterStatus(nativeHandle(false), externalOperator.ordinal(),
                sSelectViewStatusType.ordinal(), point.x, point.y);

        return true;
    }

    private String nGetExtraInfos(long filterPtr) { return null; }

    /**
     * Starts from an empty string, which the native result then replaces.
     */
    public String getExtraInfos() {
        final String[] result = {""};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetExtraInfos(nativeHandle());
            }
        }, getManagerContext());

        return result[0];
    }

    private boolean nSetExtraInfos(long filterPtr, String extraInfos) { return false; }

    /**
     * The native success flag is not passed back to the caller.
     */
    public void setExtraInfos(final String extraInfos) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetExtraInfos(nativeHandle(), extraInfos);
            }
        }, getManagerContext());
    }

    /**
     * Hands the native pointer of the face result's implementation to the engine. A null result is
     * ignored.
     */
    public void facesWithEffect(MTIKFaceResult faces) {
        if (faces == null) {
            return;
        }
        nSetEffectFaces(nativeHandle(), faces.getMTIKCppImpl().getNativeInstance());
    }

    /**
     * A zero pointer means no faces, and null is returned. Otherwise the pointer is wrapped in a
     * new MTIKCppImpl tagged with MTIKFaceResult.class.
     */
    public MTIKFaceResult getFacesWithEffect() {
        long mTIK_cpp = nGetFacesWithEffect(nativeHandle());
        if (mTIK_cpp == 0) {
            return null;
        }

        MTIKCppImpl retImpl = new MTIKCppImpl(mTIK_cpp, MTIKFaceResult.class);
        MTIKFaceResult ret = new MTIKFaceResult(retImpl);

        return ret;
    }


    private void nSetNeedBanConfig(long filterPtr, boolean needBanConfig) { }

    private boolean nGetNeedBanConfig(long filterPtr) { return false; }

    private String nGetFreeToken(long filterPtr) { return null; }

    private void nSetFreeToken(long filterPtr, String mFreeToken) { }

    private void nSetNetHeader(long filterPtr, MTIKNetHeader netHeader) { }

    /**
     * Checked form used by most callers. A pointer no longer known to MTIKContext is cleared here.
     */
    public long nativeHandle() {
        return nativeHandle(true);
    }

    /**
     * With doCheck false the stored pointer is returned as is. Callers use it right after a
     * checked call in the same block to skip a second lookup. Once a check fails, the field stays
     * 0 for good.
     */
    public long nativeHandle(boolean doCheck) {
        if (doCheck && !MTIKContext.hasExistFilter(mNativeInstance)) {
            MTIKLog.e(TAG, "filter %d is no exist.", mNativeInstance);
            mNativeInstance = 0;
        }
        return mNativeInstance;
    }

    /**
     * Reports whether this wrapper only borrows its native filter.
     */
    public boolean isWeakHold() {
        return mWeakHoldNativeInstance;
    }

    /**
     * Changing this changes whether dispose and finalize call nDispose.
     */
    public void setIsWeakHold(boolean weakHold) {
        mWeakHoldNativeInstance = weakHold;
    }

    /**
     * Keeps the old identifier when there is no live handle, so a dead filter still reports its
     * last known value.
     */
    public String refreshFilterIdentifier() {
        if (nativeHandle() != 0) {
            mIdentifier = nGetIdentifier(nativeHandle(false));
        }
        return mIdentifier;
    }

    /**
     * Refreshes before returning, unlike getFilterIdentifier.
     */
    public String getIdentifier() {
        mIdentifier = refreshFilterIdentifier();
        return mIdentifier;
    }

    /**
     * Static lookup for a raw pointer; a zero pointer gives an empty string.
     */
    public static String getIdentifier(long mCurNative) {
        if (mCurNative != 0) {
            return nGetIdentifier(mCurNative);
        }
        return "";
    }

    /**
     * Adopts the pointer as owned, so this wrapper will release it. The destroy callback is
     * registered again only when the pointer differs from the current one, which avoids a second
     * registration on the same object. A zero pointer is ignored.
     */
    public void setNativeFilter(long mCurNative) {
        if (mCurNative != 0) {
            boolean isDiff = (this.mNativeInstance != mCurNative);
            this.mNativeInstance = mCurNative;
            mWeakHoldNativeInstance = false;
            refreshFilterIdentifier();
            if (isDiff) {
                mHasSetDestroyCallBack = false;
                setDestroyCallBack();
            }
        }
    }

    /**
     * Maps the old arguments onto an option: maxWidth as the length limit, the width flag as
     * mClickWH, and alpha as mApplyAlpha.
     */
    @Deprecated
    public Bitmap getResultBitmapLimit(int maxWidth, boolean imageWidthLimit, boolean containAlpha) {
        MTIKFilterGetResultOption option = new MTIKFilterGetResultOption();
        option.mLimitLength = maxWidth;
        option.mClickWH = imageWidthLimit;
        option.mApplyAlpha = containAlpha;
        return getResultBitmap(option);
    }

    /**
     * Asynchronous form of the same mapping; the bitmap arrives through bitmapComplete.
     */
    @Deprecated
    public void getResultBitmapLimit(int maxLength, boolean imageWidthLimit,
                                     boolean containAlpha, MTIKComplete.completeWithBitmap bitmapComplete) {
        MTIKFilterGetResultOption option = new MTIKFilterGetResultOption();
        option.mLimitLength = maxLength;
        option.mClickWH = imageWidthLimit;
        option.mApplyAlpha = containAlpha;
        getResultBitmap(option, bitmapComplete);
    }

    /**
     * Sets mClickWH false explicitly, while the callback form below leaves it at the option's
     * default.
     */
    @Deprecated
    public Bitmap getResultBitmapLimit(int res, boolean containAlpha) {
        MTIKFilterGetResultOption option = new MTIKFilterGetResultOption();
        option.mLimitLength = res;
        option.mApplyAlpha = containAlpha;
        option.mClickWH = false;
        return getResultBitmap(option);
    }

    /**
     * Leaves mClickWH at the option's default.
     */
    @Deprecated
    public void getResultBitmapLimit(int maxLength,
                                     boolean containAlpha, MTIKComplete.completeWithBitmap callback) {
        MTIKFilterGetResultOption option = new MTIKFilterGetResultOption();
        option.mLimitLength = maxLength;
        option.mApplyAlpha = containAlpha;
        getResultBitmap(option, callback);
    }

    /**
     * Only the length limit is set; every other option field keeps its default.
     */
    @Deprecated
    public void getResultBitmapLimit(int res, MTIKComplete.completeWithBitmap callback) {
        MTIKFilterGetResultOption option = new MTIKFilterGetResultOption();
        option.mLimitLength = res;
        getResultBitmap(option, callback);
    }

    /**
     * Synchronous form with only the length limit set.
     */
    @Deprecated
    public Bitmap getResultBitmapLimit(int res) {
        MTIKFilterGetResultOption option = new MTIKFilterGetResultOption();
        option.mLimitLength = res;
        return getResultBitmap(option);
    }

    // The filter's result is its manager's image, unchanged (the engine's effect is not rendered).
    private Bitmap nGetResultBitmap(long filterPtr, MTIKFilterGetResultOption option) { return mManager == null ? null : mManager.getResultBitmap(); }

    /**
     * Fills the NativeBitmap whose pointer is passed in and reports success as a boolean.
     */
    private boolean nGetResultNativeBitmap(long filterPtr, MTIKFilterGetResultOption option, long bitmapPtr) { return false; }

    /**
     * Runs through the runSync overload that takes an extra true flag. Its result is null when
     * nothing was produced.
     */
    public Bitmap getResultBitmap(MTIKFilterGetResultOption option) {
        final Bitmap[] bitmap = {null};
        final MTIKFilterGetResultOption tOption = option;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmap[0] = nGetResultBitmap(nativeHandle(), tOption);
            }
        }, true, getManagerContext());

        return bitmap[0];
    }

    /**
     * Returns null for any option.
     */
    @Deprecated
    public NativeBitmap getResultMaskOnCanvasWithOption(MTIKFilterGetResultOption option) {
        return null;
    }

    /**
     * Returns null without a live handle. A new NativeBitmap is filled by the native call; if that
     * fails, it is recycled so its memory is not kept, and null is returned.
     */
    public NativeBitmap getResultNativeBitmap(MTIKFilterGetResultOption option) {
        final NativeBitmap[] result = {null};

        MTIKFunc.runSync(new MTIKRunnable() {

            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                NativeBitmap retBitmap = NativeBitmap.createBitmap();
                long resBitmap = retBitmap.nativeInstance();

                if (nGetResultNativeBitmap(nativeHandle(false), option, resBitmap)) {
                    result[0] = retBitmap;
                } else {
                    retBitmap.recycle();
                }
            }
        }, true, getManagerContext());

        return result[0];
    }

    /**
     * Queued on the manager context. A null callback means nothing is computed.
     */
    public void getResultBitmap(MTIKFilterGetResultOption option, MTIKComplete.completeWithBitmap bitmapComplete) {
        final MTIKComplete.completeWithBitmap tBitmapComplete = bitmapComplete;
        final MTIKFilter tFilter = this;
        final MTIKFilterGetResultOption tOption = option;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (tBitmapComplete != null) {
                    tBitmapComplete.complete(nGetResultBitmap(tFilter.nativeHandle(), tOption));
                }
            }
        }, getManagerContext());
    }

    private boolean nGetOperatorLockStatus(long filterPtr) { return false; }

    private void nSetOperatorLockStatus(long filterPtr, boolean operatorLockStatus) { }

    public boolean getOperatorLockStatus() {
        return nGetOperatorLockStatus(nativeHandle());
    }

    public void setOperatorLockStatus(boolean operatorLockStatus) {
        nSetOperatorLockStatus(nativeHandle(), operatorLockStatus);
    }

    /**
     * Returns an empty list when the native size is missing or has fewer than two values;
     * otherwise it returns the first two values in order.
     */
    public ArrayList<Float> getStickerResultSize() {
        float[] size = nGetTexSize(nativeHandle());

        ArrayList<Float> ret = new ArrayList<Float>();
        if (null == size || size.length < 2) {
            return ret;
        }
        ret.add(size[0]);
        ret.add(size[1]);
        return ret;
    }

    /**
     * Returns the cached value without asking the native side again.
     */
    public String getFilterIdentifier() {
        return mIdentifier;
    }

    public void setCopyFilterNeedOffset(boolean needOffset) {
        nSetCopyFilterNeedOffset(nativeHandle(), needOffset);
    }

    /**
     * Returns null here.
     */
    public MTIKFilterInfoEditor getEditorInfo() {
        return null;
    }

    /**
     * Each field comes from its own native getter.
     */
    public MTIKFilterBaseInfo getFilterBaseInfo() {
        MTIKFilterBaseInfo mFilterBaseInfo = new MTIKFilterBaseInfo();
        mFilterBaseInfo.mIsLock = getOperatorLockStatus();
        mFilterBaseInfo.mHorizontalStretchEnable = getHorizontalStretchEnable();
        mFilterBaseInfo.mVerticalStretchEnable = getVerticalStretchEnable();
        return mFilterBaseInfo;
    }

    /**
     * Copies the native state of filter into this filter's native object. A null source returns
     * false without a native call.
     */
    public boolean copyFromFilter(MTIKFilter filter) {
        if (null == filter) {
            return false;
        }
        return nCopyFromFilter(nativeHandle(), filter.nativeHandle());
    }

    private boolean nCopyFromFilter(long filterPtr, long copyFilterPtr) { return false; }

    /**
     * Refused with false once a manager is attached. The UUID can only be changed before
     * setManager.
     */
    public boolean setFilterUUID(long uuid) {
        if (mManager != null) {
            return false;
        }
        return nativeSetUUID(nativeHandle(), uuid);
    }
}
