// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.cutoutFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cutout filter that manages child filters identified by UUID. Native child handles are wrapped as
 * MTIKFilter objects, and getAllFilters keeps a dictionary so the same Java wrapper is reused
 * across calls. Every public operation runs through MTIKFunc with the manager context.
 */
public class MTIKCutoutFilter extends MTIKFilter {
    /**
     * Log tag passed to MTIKLog.e.
     */
    private String TAG = "MTIKCutoutFilter";

    /**
     * Read and rebuilt only in getAllFilters. Both constructors start it empty, so the first
     * getAllFilters call creates every wrapper.
     */
    private HashMap<String, MTIKFilter> mFilterChainDict; // 滤镜字典 <key, value> key:MTIKFilter.getIdentifier(nativeFilter) value:filter

    //----------------基础滤镜Type----------------//
    /**
     * 主体区域，前景（包含前景主体头发以及前景物品，或其他主体物品）。
     */
    public static final String kMTIK_CUTOUT_FOREGROUND = "foreground";

    /**
     * 背景区域，背景（未抠图主体区域）。
     */
    public static final String kMTIK_CUTOUT_BACKGROUND = "background";

    /**
     * 所有区域的并集
     */
    public static final String kMTIK_CUTOUT_ALL = "all";

    /**
     * 背景画面，不包含任何主体
     */
    public static final String kMTIK_CUTOUT_SUB_BACKGROUND = "sub_background";

    //----------------区域组合(仅返回区域组合后的mask图)----------------//

    /**
     * 自定义主体区域
     */
    public static final String kMTIK_CUTOUT_CUSTOM = "custom";

    /**
     * 身体轮廓，去除头发，包含脖子，上身，下肢等区域。
     */
    public static final String kMTIK_CUTOUT_BODY = "body";

    /**
     * 头部轮廓，包含头发，脸部，脖子。
     */
    public static final String kMTIK_CUTOUT_HEAD = "head";

    /**
     * 多食物区域
     */
    public static final String kMTIK_CUTOUT_FOOD = "food";

    /**
     * Creates a new engine instance, then an empty wrapper dictionary.
     */
    public MTIKCutoutFilter() {
        this.mNativeInstance = nCreate();
        mFilterChainDict = new HashMap<>();
    }

    /**
     * Wraps an existing handle without calling nCreate; the dictionary still starts empty.
     */
    public MTIKCutoutFilter(long native_filter) {
        super(native_filter);
        mFilterChainDict = new HashMap<>();
    }

    //----------------Api----------------//
    public MTIKFilter getFilter(final long filterUUID) {
        // A one-element array lets the anonymous runnable hand back a value. It stays null when
        // initJudge fails or the engine reports handle 0 for this UUID.
        final MTIKFilter[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    MTIKFilter filter = null;
                    long native_filter = nGetFilter(nativeHandle(), filterUUID);
                    if (native_filter != 0) {
                        // The wrapper is built fresh here without consulting mFilterChainDict.
                        filter = MTIKFilter.newSpecialFilterWithWeakNative(native_filter, getMTIKManager());
                    }

                    if (filter != null) {
                        result[0] = filter;
                    }
                }
            }
        }, getManagerContext());
        return result[0];
    }


    public MTIKFilter getSelectFilter() {
        final MTIKFilter[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Unlike getFilter, this path does not check initJudge first.
                long native_filter = nGetSelectFilter(nativeHandle());
                if (native_filter != 0) {
                    result[0] = MTIKFilter.newSpecialFilterWithWeakNative(native_filter, getMTIKManager());
                }
            }
        }, getManagerContext());
        return result[0];
    }

    public ArrayList<MTIKFilter> getAllFilters() {
        final ArrayList<MTIKFilter> result = new ArrayList<MTIKFilter>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null or empty reply returns an empty list, not null, and leaves
                // mFilterChainDict untouched.
                long[] native_filters = nGetAllFilters(nativeHandle());
                if (native_filters == null || native_filters.length <= 0) {
                    return;
                }

                ArrayList<MTIKFilter> filters = new ArrayList<MTIKFilter>();
                // A separate map is built so the cache ends up holding only handles the engine
                // just reported. Example: cache {A, B} and reply [B, C] gives B reused, C newly
                // wrapped, and A dropped.
                HashMap<String, MTIKFilter> filterChainDict = new HashMap<>();
                for (long native_filter : native_filters) {
                    String identifier = MTIKFilter.getIdentifier(native_filter);
                    MTIKFilter filter = mFilterChainDict.get(identifier);
                    if (filter == null) {
                        filter = MTIKFilter.newSpecialFilterWithWeakNative(native_filter, mManager);
                    } else {
                        // A cached wrapper gets the newly reported handle, is marked weak-held
                        // again, and is rebound to the current manager and its inner manager when
                        // one is set.
                        filter.setNativeFilter(native_filter);
                        filter.setIsWeakHold(true);
                        if (mManager != null) {
                            filter.setManager(mManager);
                            filter.setManagerInner(mManager.getManagerInner());
                        }
                    }

                    filterChainDict.put(identifier, filter);
                    filters.add(filter);
                }
                mFilterChainDict.clear();
                mFilterChainDict.putAll(filterChainDict);

                result.addAll(filters);
            }
        }, getManagerContext());
        return result;
    }


    /**
     * Each removal passes isRender false, so at most one render happens, after the whole list is
     * processed.
     */
    public void removeFilters(final ArrayList<Long> list, final boolean isRender) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                // Iterating with a primitive long unboxes each Long, so a null element throws
                // NullPointerException.
                for (long filterUUID: list) {
                    removeFilter(filterUUID, false);
                }

                if (isRender) {
                    // initJudge just confirmed mManager non-null. Rendering here goes through the
                    // inner manager.
                    mManager.getManagerInner().processRender();
                }
            }
        }, getManagerContext());
    }

    public void removeFilter(final long filterUUID, final boolean isRender) {
        // This log runs before the runnable, so it is written even when initJudge later fails.
        MTIKLog.e(TAG, "remove filter uuid %d.", filterUUID);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                nRemoveFilter(nativeHandle(), filterUUID);

                // The display view, when present, is asked to refresh its selected filter, since
                // the removed filter may have been the selected one.
                if (mManager.getDisplayView() != null) {
                    mManager.getDisplayView().refreshViewSelectFilter();
                }

                if (isRender) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * The field is copied to a local so the null check and initJudge() call use the same
     * reference. It returns true only when a manager is set and reports itself initialized;
     * otherwise it logs "not init." and returns false.
     */
    public boolean initJudge() {
        MTIKManager mManager = this.mManager;
        if (mManager != null && mManager.initJudge()) {
            return true;
        }
        MTIKLog.e(TAG, "not init.");
        return false;
    }

    /**
     * An unknown UUID or a failed initJudge makes getFilter return null, so the call then clears
     * the selection.
     */
    public void selectFilter(long filterUUID) {
        setSelectFilter(getFilter(filterUUID), false);
    }

    /**
     * Clears the selection by passing null.
     */
    public void unSelectFilter(long filterUUID) {
        setSelectFilter(null, false);
    }

    /**
     * A null filter is sent as handle 0. A render follows whenever a manager with a display view
     * is present.
     */
    public void setSelectFilter(final MTIKFilter filter, final boolean isRender) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long native_filter = filter != null ? filter.nativeHandle() : 0;
                nSetSelectFilter(nativeHandle(), native_filter);

                if ((mManager != null) && (mManager.getDisplayView() != null)) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * On the async path, complete(true) is called inside the runnable after the engine call. The
     * sync path takes no listener call.
     */
    public void processFormulaWithPrepare(final boolean isPrepareStatus, final boolean isAsync, final boolean processRender, final MTIKComplete.completeWithBoolean complete) {
        if (isAsync) {
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    nProcessFormulaWithPrepare(nativeHandle(), isPrepareStatus);
                    if (complete != null) {
                        complete.complete(true);
                    }
                }
            }, getManagerContext());
        } else {
            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
                    nProcessFormulaWithPrepare(nativeHandle(), isPrepareStatus);
                }
            }, getManagerContext());
        }

        // The render request is made from the caller's thread after the runnable has been handed
        // to MTIKFunc.
        if (processRender) {
            processRender(true);
        }
    }

    /**
     * Same flow as processFormulaWithPrepare, minus the prepare flag.
     */
    public void processFormula(final boolean isAsync, final boolean processRender, final MTIKComplete.completeWithBoolean complete) {
        if (isAsync) {
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    nProcessFormula(nativeHandle());
                    if (complete != null) {
                        complete.complete(true);
                    }
                }
            }, getManagerContext());
        } else {
            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
                    nProcessFormula(nativeHandle());
                }
            }, getManagerContext());
        }

        if (processRender) {
            processRender(true);
        }
    }


    private long nCreate() { return 0; }
    /**
     * Declared static, unlike the other private calls here; it still takes this filter's handle as
     * its first argument.
     */
    private static void nRemoveFilter(long native_filter, long uuid) { }
    private void nSetSelectFilter(long native_filter, long uuid) { }
    private long nGetFilter(long native_filter, long uuid) { return 0; }
    private long nGetSelectFilter(long native_filter) { return 0; }
    /**
     * getAllFilters treats a null or empty array from this call as no children.
     */
    private long[] nGetAllFilters(long native_filter) { return null; }
    private void nProcessFormulaWithPrepare(long native_filter, boolean is_prepare) { }
    private void nProcessFormula(long native_filter) { }
}
