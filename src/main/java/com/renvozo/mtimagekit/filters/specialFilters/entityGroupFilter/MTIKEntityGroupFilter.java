// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.entityGroupFilter;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.business.formula.bean.MTIKCacheImageData;
import com.renvozo.mtimagekit.business.formula.bean.MTIKEntityGroupModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.groupFilter.MTIKGroupFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKFilterLocateInfos;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;

/**
 * Entity group filter that keeps its engine handle in mNativeInstance and forwards each query or
 * setting to a private n* binding keyed by nativeHandle(). Most calls are wrapped in
 * MTIKFunc.runSync or runAsync with getManagerContext(). Results of synchronous calls come back
 * through one-element arrays, because the anonymous MTIKRunnable can only capture effectively
 * final locals.
 */
public class MTIKEntityGroupFilter extends MTIKGroupFilter {

    private String TAG = "EntityGroupFilter";

    /**
     * Passes false to the parent so that it creates no handle of its own. A handle comes from
     * nCreate only when nativeCall is true; otherwise mNativeInstance keeps whatever the parent
     * set.
     */
    public MTIKEntityGroupFilter(boolean nativeCall) {
        super(false);
        if (nativeCall) {
            mNativeInstance = nCreate();
        }
    }

    /**
     * Delegates with false to skip creation there, then calls nCreate once itself, so this path
     * makes exactly one creation call.
     */
    public MTIKEntityGroupFilter() {
        this(false);
        mNativeInstance = nCreate();
    }

    /**
     * Wraps an existing engine filter handle, and nCreate is not called.
     */
    public MTIKEntityGroupFilter(long nativeFilter) {
        super(nativeFilter);
    }

    @Override
    public void clearFilters() {
        // The engine side is cleared first, recursing into members only when the group is not
        // weakly held. The parent then clears the Java-side list, all in one task queued with
        // runAsync.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearFilters(nativeHandle(), !isWeakHold());
                MTIKEntityGroupFilter.super.clearFilters();
            }
        }, getManagerContext());
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        final MTIKEntityGroupModel[] filterModel = { null };
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // A zero handle skips the engine and leaves null as the result.
                if (nativeHandle() != 0) {
                    filterModel[0] = nFilterToModel(nativeHandle());
                }
            }
        }, getManagerContext());
        return filterModel[0];
    }

    /**
     * Returns null unless the engine reports a chosen sub-layer. Otherwise it resolves the
     * end-selected handle through getFilter, but only when a manager with a filter chain is
     * attached. It queries the engine on the caller's thread, not through MTIKFunc.
     */
    public MTIKFilter getEndSelectFilter() {
        if (!nGetIsChoiceSubLayer(nativeHandle())) {
            return null;
        }
        long endSelectFilterHandle = nGetEndSelectFilter(nativeHandle());
        if ((getMTIKManager() != null ? getMTIKManager().getFilterChain() : null) != null) {
            return getFilter(endSelectFilterHandle);
        } else {
            return null;
        }
    }

    @Override
    public ArrayList<MTIKFilterLocateInfos> getLocateInfos() {
        // Adds to the list the parent returned rather than to a copy. Member infos are appended
        // only when the type is MTIKFilterTypeGroup; for any other type the parent's list comes
        // back unchanged.
        ArrayList<MTIKFilterLocateInfos> ret = super.getLocateInfos();
        if (this.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
            for (MTIKFilter filter : this.getGroupFilters()) {
                ret.addAll(filter.getLocateInfos());
            }
        }
        return ret;
    }

    private int nGetProcessRenderCode(long handle) { return 0; }
    /**
     * Runs the engine query through runSync on the manager context and returns what it stored,
     * with 0 as the starting value.
     */
    public int getProcessRenderCode() {
        final int[] code = { 0 };
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                code[0] = nGetProcessRenderCode(nativeHandle());
            }
        }, getManagerContext());
        return code[0];
    }

    /**
     * Same lookup as getEndSelectFilter but without the sub-layer check, so a handle is resolved
     * whenever a manager with a filter chain exists.
     */
    public MTIKFilter getSelectFilter() {
        long selectFilterHandle = nGetSelectFilter(nativeHandle());
        if ((getMTIKManager() != null ? getMTIKManager().getFilterChain() : null) != null) {
            return getFilter(selectFilterHandle);
        } else {
            return null;
        }
    }

    @Override
    public boolean hasDoEffect() {
        final boolean[] hasDoEffect = { false };
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                hasDoEffect[0] = nHasDoEffect(nativeHandle());
            }
        }, getManagerContext());
        return hasDoEffect[0];
    }

    /**
     * Calls the engine directly on the caller's thread, without MTIKFunc.
     */
    public void interruptProcessRender() {
        nInterruptProcessRender(nativeHandle());
    }

    /**
     * cacheImageData must not be null, because its mBitmap and mFixBitMap are read inside the
     * runnable.
     */
    @Override
    public void setCacaheData(final MTIKCacheImageData cacheImageData) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCacheData(nativeHandle(), cacheImageData.mBitmap, cacheImageData.mFixBitMap);
            }
        }, getManagerContext());
    }

    public boolean setCacheDataFilter(final long filterUUID) {
        final boolean[] result = { false };
        // Here runSync gets no manager context, unlike most other synchronous calls, and the
        // result stays false unless the engine returns true.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nSetCacheDataFilter(nativeHandle(), filterUUID);
            }
        });
        return result[0];
    }

    private boolean nSetCacheDataFilter(long handle, long filterUUID) { return false; }

    @Override
    public void setFilterData(final MTIKFilterDataModel filterData) {
        // The parent stores the data before the engine receives it. filterData must be an
        // MTIKEntityGroupModel or null, since any other model throws ClassCastException at the
        // cast. No manager context is passed to runSync.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKEntityGroupFilter.super.setFilterData(filterData);
                nSetFilterData(nativeHandle(), (MTIKEntityGroupModel) filterData);
            }
        });
    }

    public void setLocateInGroupStatus(final MTIKFilterLocateStatus locateStatus) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetLocateInGroupStatus(nativeHandle(), locateStatus);
            }
        }, getManagerContext());
    }

    public void setLocateStatus(final MTIKFilterLocateStatus locateStatus, final float preWidth, final float preHeight) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null status is checked inside the queued task and ignored there, so it is not
                // rejected at the call site.
                if (locateStatus == null) return;
                nSetLocateStatus(nativeHandle(), locateStatus, preWidth, preHeight);
            }
        }, getManagerContext());
    }

    public void setNeedRenderControls(final boolean needRenderControls) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetNeedRenderControls(nativeHandle(), needRenderControls);
            }
        }, getManagerContext());
    }

    /**
     * Queued with runAsync, while getSelectFilter reads the selection directly from the engine.
     */
    public void setSelectFilter(final long filterUUID) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSelectFilter(nativeHandle(), filterUUID);
            }
        }, getManagerContext());
    }

    /**
     * nCreate's value becomes mNativeInstance, and with the 0 it returns, filterToModel skips the
     * engine and yields null.
     */
    private long nCreate() { return 0; }
    private void nClearFilters(long handle, boolean recursion) { }
    private MTIKEntityGroupModel nFilterToModel(long handle) { return null; }
    private long nGetEndSelectFilter(long handle) { return 0; }
    private long nGetSelectFilter(long handle) { return 0; }
    private boolean nGetIsChoiceSubLayer(long handle) { return false; }
    private void nInterruptProcessRender(long handle) { }
    private void nSetLocateInGroupStatus(long handle, MTIKFilterLocateStatus status) { }
    private void nSetLocateStatus(long handle, MTIKFilterLocateStatus status, float preWidth, float preHeight) { }
    private void nSetCacheData(long handle, Bitmap bitmap, Bitmap fixBitmap) { }
    private void nSetFilterData(long handle, MTIKEntityGroupModel entityGroupModel) { }
    private void nSetNeedRenderControls(long handle, boolean needRenderControls) { }
    private void nSetSelectFilter(long handle, long filterUUID) { }

}
