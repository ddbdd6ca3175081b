/*
 * Mirrors a native filter chain with Java wrapper objects and routes editing operations to it.
 * Nearly every operation first checks initJudge, then calls mManager.getManagerInner() inside an
 * MTIKFunc.runSync or runAsync block that is passed the manager's private context.
 * mFilterChainDict maps identifier strings to wrappers. getAllFilters rebuilds that map from the
 * native handle list, and most lookups, such as getFilter, getSelectFilter and getFilterD, go
 * through it. The add, copy, remove and bulk-replace paths (setFilters, setFiltersReuse) update
 * the native chain and the map together and mark each wrapper weak or strong before disposing it.
 * Listener callbacks report chain events, selection, hover and puzzle touches.
 */
package com.renvozo.mtimagekit;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.entityGroupFilter.MTIKEntityGroupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.entityGroupFilter.MTIKEntityGroupInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.groupFilter.MTIKGroupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.groupFilter.MTIKGroupInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.layerPuzzleFilter.MTIKLayerPuzzleFilter;
import com.renvozo.mtimagekit.filters.specialFilters.makeupFilter.MTIKMakeupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter.MTIKPuzzleFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKAlignLine;
import com.renvozo.mtimagekit.param.MTIKCapabilityType;
import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.mtimagekit.param.MTIKFilterLayerType;
import com.renvozo.mtimagekit.param.MTIKFilterLocateInfos;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterMoveType;
import com.renvozo.mtimagekit.param.MTIKFilterSelectMode;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKMockGroupState;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKTimeConsumingInfo;
import com.renvozo.mtimagekit.param.MTIKWatermarkType;
import com.renvozo.mtimagekit.util.MTIKContext;
import com.renvozo.pug.core.Pug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Methods copy their arguments into final locals before building the anonymous MTIKRunnable,
 * because an anonymous class can only capture effectively final variables. Results come back
 * through one-element arrays or lists filled inside the block and read once runSync returns.
 */
public class MTIKFilterChain extends NativeBaseClass implements MTIKFilterChainInterface {

    private static final String TAG = "MTIKFilterChain";

    /**
     * Set only by setManager, and only to a manager whose own initJudge passed. While it is null,
     * initJudge returns false and getPrivateContext returns null, so the guarded operations do
     * nothing.
     */
    private MTIKManager mManager = null;
    /**
     * Keyed by identifier string, not by UUID. getAllFilters replaces its entire contents with the
     * wrappers for the current native list. The add, copy, setFilters and setFiltersReuse paths
     * put entries, and the removal paths delete them.
     */
    private HashMap<String, MTIKFilter> mFilterChainDict = new HashMap<>();

    /**
     * Scans the current chain for a filter with the given layer type. With forTop true it scans
     * from index 0 and returns the first match; with forTop false it scans from the last index
     * backwards. Example: for chain [A(Common), B(Bg2), C(Common)] and type Common, forTop true
     * gives A and false gives C. It returns null when nothing matches or initJudge fails.
     */
    private MTIKFilter getFilter(MTIKFilterLayerType type, boolean forTop) {
        final MTIKFilter[] filter = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                // Going through getAllFilters also refreshes mFilterChainDict as a side effect.
                ArrayList<MTIKFilter> allFilters = getAllFilters();
                if (forTop) {
                    for (MTIKFilter cFlt : allFilters) {
                        if (cFlt.getFilterLayerType() == type) {
                            filter[0] = cFlt;
                            break;
                        }
                    }
                } else {
                    int size = allFilters.size();
                    for (int i = size - 1; i >= 0; i--) {
                        MTIKFilter cFlt = allFilters.get(i);
                        if (cFlt.getFilterLayerType() == type) {
                            filter[0] = cFlt;
                            break;
                        }
                    }
                }
            }
        }, getPrivateContext());
        return filter[0];
    }

    /**
     * Every MTIKFunc call in this class passes this value as its context, so with no manager they
     * all receive null.
     */
    private MTIKContext getPrivateContext() {
        if (mManager == null) {
            return null;
        }
        return mManager.getPrivateContext();
    }

    /**
     * Runs synchronously. It appends newFilter at LAST_FILTER in the native chain and registers it
     * in the map. For a group or entity group, each member is first removed from the native chain
     * with removeFilterOrDelete(uuid, false), so it is not on the chain as well as inside the
     * group. The types in the long condition become the selection; every other type clears
     * selection with -1. A null filter or a failed initJudge does nothing.
     */
    @Override
    public void addFilter(MTIKFilter newFilter, boolean reDraw) {
        final MTIKFilter f = newFilter;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    if (f != null) {
                        // 组内的子 filter 先从链上移除。
                        if (f.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
                            ArrayList<MTIKFilter> fs = ((MTIKGroupFilter) f).getGroupFilters();
                            for (MTIKFilter cF : fs) {
                                mManager.getManagerInner().removeFilterOrDelete(cF.getFilterUUID(), false);
                            }
                        } else if (f.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                            ArrayList<MTIKFilter> fs = ((MTIKEntityGroupFilter) f).getGroupFilters();
                            for (MTIKFilter cF : fs) {
                                mManager.getManagerInner().removeFilterOrDelete(cF.getFilterUUID(), false);
                            }
                        }
                        String identifier = f.getIdentifier();
                        // An existing entry under the same identifier is only logged; the put
                        // below overwrites it.
                        MTIKFilter existFilter = mFilterChainDict.get(identifier);
                        if (existFilter != null) {
                            MTIKLog.e(TAG, "此处不应该存在Filter");
                        }
                        mFilterChainDict.put(identifier, f);
                        // Filters the chain registers are marked weakly held. The removal paths
                        // below set weak or strong again just before calling dispose.
                        f.setIsWeakHold(true);
                        f.setManager(mManager);
                        mManager.getManagerInner().addFilter(f, MTIKFilter.LAST_FILTER, false);
                        // This type list includes the two collage types, which the three-argument
                        // overload below leaves out, so there they fall into the deselect branch.
                        if (f.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeText ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeWatermark ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeSlimFace ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypePuzzle ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeBgBeautify ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeSVG ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeAiFill ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeQRCode ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeCanvasEdit ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeProduceMasks ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeCollage ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeCollageOverlay) {
                            selectFilter(f.getFilterUUID());
                        } else {
                            selectFilter(-1);
                        }
                        // With reDraw false the caller must trigger processEffect itself for the
                        // change to be rendered.
                        if (reDraw) {
                            mManager.processEffect();
                        }
                    }
                }
            }
        }, getPrivateContext());
    }

    /**
     * Runs asynchronously. It attaches newFilter to the manager and appends it to the native
     * chain, applies each editor, centres the filter at (0.5, 0.5), registers it, selects it,
     * renders, and then calls complete. If initJudge fails, complete is still called. A null
     * filter returns before complete. The editors list is iterated without a null check, so it
     * must be non-null.
     */
    public void addFilterEditor(MTIKFilter newFilter, ArrayList<MTIKFilterInfoEditor> editors, MTIKComplete.completeWithVoid complete) {
        final MTIKFilter currentFilter = newFilter;
        final ArrayList<MTIKFilterInfoEditor> currentEditorArray = editors;
        final MTIKComplete.completeWithVoid complete1 = complete;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    if (complete1 != null) {
                        complete1.complete();
                    }
                    return;
                }
                if (currentFilter == null) {
                    return;
                }
                // 在 editors 应用之前，需要将 filter 设置为 manager 的持有者。
                currentFilter.setManager(mManager);
                mManager.getManagerInner().addFilter(newFilter, MTIKFilter.LAST_FILTER, false);
                // Each editor is applied to the manager, then applyBase runs, then the editor is
                // disposed. Every editor loop in this class uses this same three-step order.
                for (MTIKFilterInfoEditor e : currentEditorArray) {
                    e.apply(mManager);
                    e.applyBase();
                    e.dispose();
                }

                // The fetched locate status is edited and passed back through setLocateStatus on
                // the same filter, which moves its centre to (0.5, 0.5).
                MTIKFilterLocateStatus status = newFilter.getLocateStatus();
                status.mCenterX = 0.5f;
                status.mCenterY = 0.5f;
                currentFilter.setLocateStatus(status);

                String identifier = currentFilter.getIdentifier();
                MTIKFilter existFilter = mFilterChainDict.get(identifier);
                if (existFilter != null) {
                    MTIKLog.e(TAG, "此处不应该存在Filter");
                }
                mFilterChainDict.put(identifier, currentFilter);
                currentFilter.setIsWeakHold(true);
                // 自动添加的 filter 也应该 select。
                selectFilter(currentFilter.getFilterUUID());
                mManager.processEffect();

                if (complete1 != null) {
                    complete1.complete();
                }
            }
        }, getPrivateContext());

    }

    /**
     * Runs directly on the calling thread, with no MTIKFunc block and no initJudge check. It only
     * guards against a null list or a null manager, then applies and disposes each editor in
     * order.
     */
    public void applyFilterInfoEditor(ArrayList<MTIKFilterInfoEditor> editors) {
        if (editors == null || mManager == null) {
            return;
        }
        for (MTIKFilterInfoEditor e : editors) {
            e.apply(mManager);
            e.applyBase();
            e.dispose();
        }
    }

    /**
     * Runs synchronously. It builds a new filter of the same type with newFilterByType, then
     * copyFromFilter. If the copy is on layer Bg2 and the manager reports CommonLayer capability
     * 1, the copy is moved to layer Common first. The UUID of the bottom-most existing filter of
     * that layer is passed as the position to the native addFilter; LAST_FILTER is used when none
     * exists. The copy is then selected and the source unselected. It returns null on a failed
     * init, a null source or an unknown type.
     */
    @Override
    public MTIKFilter copyFilter(MTIKFilter filter, boolean reDraw) {
        final MTIKFilter f = filter;
        final MTIKFilter[] copyFilter = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    if (f != null) {
                        MTIKFilter newFilter = MTIKFilter.newFilterByType(f.getFilterType());
                        if (newFilter != null) {
                            newFilter.copyFromFilter(f);
                            newFilter.setIsWeakHold(true);
                            MTIKFilterLayerType type = newFilter.getFilterLayerType();
                            if (type == MTIKFilterLayerType.MTIKFilterLayerTypeBg2
                                    && mManager.getCapability(MTIKCapabilityType.MTIKCapabilityTypeCommonLayer) == 1) {
                                type = MTIKFilterLayerType.MTIKFilterLayerTypeCommon;
                                newFilter.setFilterLayerType(type);
                            }
                            // The layer type is read after the Bg2-to-Common change, so the
                            // position search uses the copy's final layer.
                            MTIKFilter bFilter = getFilter(type, false);
                            if (bFilter != null) {
                                mManager.getManagerInner().addFilter(newFilter, bFilter.getFilterUUID(), false);
                            } else {
                                mManager.getManagerInner().addFilter(newFilter, MTIKFilter.LAST_FILTER, false);
                            }
                            String identifier = newFilter.getIdentifier();
                            MTIKFilter existFilter = mFilterChainDict.get(identifier);
                            if (existFilter != null) {
                                MTIKLog.e(TAG, "此处不应该存在Filter");
                            }
                            mFilterChainDict.put(identifier, newFilter);
                            selectFilter(newFilter.getFilterUUID());
                            unSelectFilter(f.getFilterUUID());
                            if (reDraw) {
                                mManager.processEffect();
                            }
                            copyFilter[0] = newFilter;
                        }
                    }
                }
            }
        }, getPrivateContext());
        return copyFilter[0];
    }

    /**
     * Copies follow chain order, not argument order. base keeps only current chain filters that
     * the argument list contains (by equals), so listed filters that are not on the chain are
     * skipped. Each copy is made with reDraw false, and at most one processEffect follows. An
     * empty list returns an empty result. A copy that fails adds a null entry, so the result can
     * hold nulls.
     */
    public ArrayList<MTIKFilter> copyFilters(ArrayList<MTIKFilter> filters, boolean reDraw) {
        final ArrayList<MTIKFilter> copyFilters = filters;
        final ArrayList<MTIKFilter> outFilters = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                if (copyFilters.isEmpty()) {
                    return;
                }
                ArrayList<MTIKFilter> base = new ArrayList<>();
                ArrayList<MTIKFilter> allFilters = getAllFilters();
                for (MTIKFilter u : allFilters) {
                    if (copyFilters.contains(u)) {
                        base.add(u);
                    }
                }
                for (MTIKFilter base_f : base) {
                    MTIKFilter f = copyFilter(base_f, false);
                    outFilters.add(f);
                }
                if (reDraw) {
                    mManager.processEffect();
                }
            }
        }, getPrivateContext());
        return outFilters;
    }

    /**
     * Asynchronous; it passes the caller's list straight to the native flashFilters and does
     * nothing else.
     */
    public void flashFilters(ArrayList<MTIKFilter> filters) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().flashFilters(filters);
            }
        }, getPrivateContext());
    }

    /**
     * Rebuilds the Java view of the native chain from its array of handles, keeping native order.
     * For each handle, the wrapper cached under the same identifier is reused with its native
     * pointer refreshed. A new weak wrapper is made instead when no wrapper is cached, or when a
     * cached text wrapper now faces a sticker handle or vice versa. It returns an empty list when
     * init fails.
     */
    @Override
    public ArrayList<MTIKFilter> getAllFilters() {
        final ArrayList<MTIKFilter> filters = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                long[] allFilters = mManager.getManagerInner().getAllFilters();
                ArrayList<MTIKFilter> chainFilters = new ArrayList<>();
                HashMap<String, MTIKFilter> chainFilterDict = new HashMap<>();
                for (long cF : allFilters) {
                    String cFN = MTIKFilter.getIdentifier(cF);
                    MTIKFilter chainFilter = mFilterChainDict.get(cFN);
                    // 没有缓存对象，或文字/贴纸的缓存对象与原生类型不一致时，重新创建弱持有的包装对象。
                    if (chainFilter == null ||
                        (chainFilter instanceof MTIKTextFilter && MTIKFilter.getFilterType(cF) == MTIKFilterType.MTIKFilterTypeSticker) || (chainFilter instanceof MTIKStickerFilter && MTIKFilter.getFilterType(cF) == MTIKFilterType.MTIKFilterTypeText)) {
                        chainFilter = MTIKFilter.newSpecialFilterWithWeakNative(cF, mManager);
                    } else {
                        // 复用已有的包装对象，更新其原生指针。
                        chainFilter.setNativeFilter(cF);
                        chainFilter.setIsWeakHold(true);
                    }
                    chainFilterDict.put(cFN, chainFilter);
                    chainFilters.add(chainFilter);
                }
                // Clearing and refilling, rather than merging, drops map entries for filters no
                // longer on the native chain. After this call the map holds exactly the wrappers
                // in the returned list.
                mFilterChainDict.clear();
                mFilterChainDict.putAll(chainFilterDict);
                filters.addAll(chainFilters);
            }
        }, getPrivateContext());
        return filters;
    }

    /**
     * Flattens the locate infos of every chain filter in chain order. A filter with several infos
     * contributes all of them, one after another.
     */
    public ArrayList<MTIKFilterLocateInfos> getAllFiltersInfos() {
        final ArrayList<MTIKFilterLocateInfos> result = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                ArrayList<MTIKFilterLocateInfos> filtersArray = new ArrayList<>();
                ArrayList<MTIKFilter> allFilters = getAllFilters();
                for (MTIKFilter filter : allFilters) {
                    filtersArray.addAll(filter.getLocateInfos());
                }
                result.addAll(filtersArray);
            }
        }, getPrivateContext());
        return result;
    }

    /**
     * Each call rebuilds the wrapper list through getAllFilters, so it also refreshes the map; an
     * uninitialized chain reports 0.
     */
    public int getFilterChainSize() {
        return getAllFilters().size();
    }

    /**
     * Runs on the calling thread; getFilter(long) is the runSync wrapper around it. Top-level
     * filters are matched by UUID first, then containers are searched. A UUID found inside a plain
     * group returns the group itself. A UUID found inside an entity group, makeup or layer puzzle
     * filter returns the inner filter. Example: if group G holds member 7, getFilterD(7) returns
     * G.
     */
    @Override
    @Deprecated
    public MTIKFilter getFilterD(long filterUUID) {
        if (!initJudge()) {
            return null;
        }
        ArrayList<MTIKFilter> filters = getAllFilters();
        for (MTIKFilter flt : filters) {
            if (flt.getFilterUUID() == filterUUID) {
                return flt;
            }
            if (flt.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
                MTIKGroupFilter gFlt = (MTIKGroupFilter) flt;
                MTIKFilter findFilter = gFlt.getFilter(filterUUID);
                if (findFilter != null) {
                    return gFlt;
                }
            } else if (flt.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                MTIKEntityGroupFilter gFlt = (MTIKEntityGroupFilter) flt;
                MTIKFilter findFilter = gFlt.getFilter(filterUUID);
                if (findFilter != null) {
                    return findFilter;
                }
            } else if (flt.getFilterType() == MTIKFilterType.MTIKFilterTypeMakeup) {
                MTIKMakeupFilter mkFlt = (MTIKMakeupFilter) flt;
                MTIKFilter findFilter = mkFlt.getFilter(filterUUID);
                if (findFilter != null) {
                    return findFilter;
                }
            } else if (flt.getFilterType() == MTIKFilterType.MTIKFilterTypeLayerPuzzle) {
                MTIKLayerPuzzleFilter mkFlt = (MTIKLayerPuzzleFilter) flt;
                MTIKFilter findFilter = mkFlt.getFilter(filterUUID);
                if (findFilter != null) {
                    return findFilter;
                }
            }
        }
        return null;
    }

    public MTIKFilterSelectMode getFilterSelectMode() {
        // The list starts with SingleSelect, so that mode is returned when initJudge fails and the
        // block does not overwrite it.
        final ArrayList<MTIKFilterSelectMode> result = new ArrayList<>(Arrays.asList(MTIKFilterSelectMode.SingleSelect));
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                result.set(0, mManager.getManagerInner().getFilterSelectMode());
            }
        }, getPrivateContext());
        return result.get(0);
    }

    /**
     * Appends the flattened tree of each filter in order, sharing one result list, so a UUID
     * already collected is not added a second time.
     */
    public void getFilterTreeList(ArrayList<MTIKFilter> resultArray, ArrayList<MTIKFilter> filters) {
        for (MTIKFilter filter : filters) {
            getFilterTreeList(resultArray, filter);
        }
    }

    /**
     * The native side reports only a UUID, which is resolved through getFilter(long). A hovered
     * member of a plain group therefore comes back as the group, following getFilterD.
     */
    public MTIKFilter getHoverFilter() {
        final MTIKFilter[] filters = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                long hoverFilter = mManager.getManagerInner().getHoverFilter();
                filters[0] = getFilter(hoverFilter);
            }
        }, getPrivateContext());
        return filters[0];
    }

    public MTIKManager getManager() {
        return mManager;
    }

    /**
     * Resolves the native selected UUID through getFilter(long), with the same container rules as
     * getFilterD. It returns null when nothing resolves or init fails.
     */
    @Override
    public MTIKFilter getSelectFilter() {
        final MTIKFilter[] filters = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                long selectFilter = mManager.getManagerInner().getSelectFilter();
                filters[0] = getFilter(selectFilter);
            }
        }, getPrivateContext());
        return filters[0];
    }

    /**
     * Resolves each UUID in the native selection and drops those that give null. Because
     * getFilterD maps members of a plain group to the group, the same group wrapper appears once
     * for each of its selected members.
     */
    public ArrayList<MTIKFilter> getSelectFilters() {
        final ArrayList<MTIKFilter> filters = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                long[] selectFilters = mManager.getManagerInner().getSelectFilters();
                for (long selectFilter : selectFilters) {
                    if (getFilter(selectFilter) != null) {
                        filters.add(getFilter(selectFilter));
                    }
                }
            }
        }, getPrivateContext());
        return filters;
    }

    /**
     * Synchronous, with no initJudge call. It returns false when the manager or its inner object
     * is null and otherwise asks the native side.
     */
    public boolean hasDisplayViewWatermark() {
        if (mManager == null) {
            MTIKLog.e(TAG, "mManager isnull");
            return false;
        }
        if (mManager.getManagerInner() == null) {
            return false;
        }
        return mManager.getManagerInner().hasDisplayViewWatermark();
    }

    /**
     * The common guard for this class: true only when a manager is set and that manager's own
     * initJudge passes. Otherwise it logs and returns false.
     */
    public boolean initJudge() {
        if (mManager == null || !mManager.initJudge()) {
            MTIKLog.e(TAG, "not init.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Membership is tested by UUID, not by object identity, so two different wrapper objects for
     * the same native filter count as equal. src must be non-null.
     */
    public boolean isContainNativeFilter(ArrayList<MTIKFilter> dstArray, MTIKFilter src) {
        for (MTIKFilter dstFlt : dstArray) {
            if (dstFlt.getFilterUUID() == src.getFilterUUID()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asynchronous; it forwards the path to the native loader after the init check, with no
     * render.
     */
    public void loadSpecialPicture(String path) {
        final String path1 = path;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().loadSpecialPicture(path1);
            }
        }, getPrivateContext());
    }

    /**
     * Asynchronous. The filter is identified by UUID and moved natively according to moveType,
     * followed by processEffect only if reDraw is set.
     */
    @Override
    public void moveFilter(long movedFilter, MTIKFilterMoveType moveType, boolean reDraw) {
        final long filter = movedFilter;
        final MTIKFilterMoveType _moveType = moveType;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().moveFilter(filter, _moveType);
                if (reDraw) {
                    mManager.processEffect();
                }
            }
        }, getPrivateContext());
    }

    /**
     * Debug helper that logs the UUIDs separated by spaces. Example: UUIDs 3 and 7 with name "old"
     * log "### printFilterId old: 3 7 " with a trailing space.
     */
    public void printFilterId(ArrayList<MTIKFilter> mFilters, String name) {
        String fStr = "";
        for (MTIKFilter flt : mFilters) {
            long filterUUID = flt.getFilterUUID();
            fStr += Long.toString(filterUUID) + " ";
        }
        MTIKLog.d(TAG, "### printFilterId " + name + ": " + fStr);
    }

    /**
     * Asynchronous; it does nothing without a listener. It gathers the selected filter, a copy of
     * its locate infos, the alignment lines and a copy of the chain, then calls
     * onMTIKManagerEvent. A hover filter, if one exists, is reported next. When isMoving is false
     * the hover is reset to -1 afterwards, so a later event does not report it again. In
     * MultipleSelect mode onFiltersSelect also receives the full selection.
     */
    public void processFilterCallback(MTIKEventType.MTIK_EVENT_TYPE eventType, boolean isMoving) {
        final MTIKEventType.MTIK_EVENT_TYPE event = eventType;
        final boolean _isMoving = isMoving;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                if (mManager.getListener() != null) {
                    MTIKFilter selectFilter = getSelectFilter();
                    ArrayList<MTIKFilterLocateInfos> selectFilterInfos = null;
                    if (selectFilter != null) {
                        selectFilterInfos = selectFilter.getLocateInfos();
                        // Hands the listener its own list object rather than the one returned by
                        // getLocateInfos.
                        selectFilterInfos = new ArrayList<>(selectFilterInfos);
                    }
                    ArrayList<MTIKAlignLine> alignments = mManager.getAlignment().getAlignment();
                    ArrayList<MTIKFilter> fs = new ArrayList<>(getAllFilters());
                    // Exceptions from the listener are caught and logged, so a throwing event
                    // handler does not stop the multi-select report below.
                    try {
                        mManager.getListener().onMTIKManagerEvent(event, fs, selectFilter, selectFilterInfos, alignments, _isMoving);
                        MTIKFilter hoverFilter = getHoverFilter();
                        if (hoverFilter != null) {
                            mManager.getListener().onMTIKHoverEvent(hoverFilter, _isMoving);
                            if (!_isMoving) {
                                setHoverFilter(-1L);
                            }
                        }
                    } catch (Throwable e) {
                        MTIKLog.e(TAG, e.getMessage());
                    }
                    if (mManager.getManagerInner().getFilterSelectMode() == MTIKFilterSelectMode.MultipleSelect) {
                        ArrayList<MTIKFilter> selectFilters = getSelectFilters();
                        try {
                            mManager.getListener().onFiltersSelect(selectFilters);
                        } catch (Throwable e) {
                            MTIKLog.e(TAG, e.getMessage());
                        }
                    }
                }
            }
        }, getPrivateContext());
    }

    /**
     * Uses VIEW_SELECT_FILTER as the event type for callers that pass only a touch type.
     */
    public void processPuzzleCallback(MTIKOutTouchType touchType) {
        processPuzzleCallback(touchType, MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__VIEW_SELECT_FILTER);
    }

    /**
     * Removes only the first entry whose UUID matches src. The index is counted by hand because
     * the enhanced for loop has none. Without a match the list is left unchanged.
     */
    public void removeContainNativeFilter(ArrayList<MTIKFilter> dstArray, MTIKFilter src) {
        int dstIndex = -1;
        int index = 0;
        for (MTIKFilter flt : dstArray) {
            if (flt.getFilterUUID() == src.getFilterUUID()) {
                dstIndex = index;
                break;
            }
            index = index + 1;
        }
        if (dstIndex >= 0) {
            dstArray.remove(dstIndex);
        }
    }

    /**
     * Asynchronous removal of one UUID, or of every registered wrapper when the UUID equals
     * REMOVE_ALL_FILTERS. The manager is captured into a local at call time, so the queued block
     * works on that manager even after setManager nulls or replaces mManager; setManager relies on
     * this when it clears the old manager's filters. Each matching wrapper leaves the map, is
     * reported as RemoveSingle to updateMockGroupFilter, is marked weak and disposed. The UUID is
     * then removed natively.
     */
    @Override
    public void removeFilter(long filterUUID, boolean reDraw) {
        MTIKLog.i(TAG, "chain(%s) remove filter uuid %d, enter.", toString(), filterUUID);
        final long removeFilterUUID = filterUUID;
        final boolean _isReDraw = reDraw;
        final MTIKManager manager = mManager;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (manager == null || !manager.initJudge()) {
                    MTIKLog.e(TAG, "not init.");
                    return;
                }
                // Removals go to a clone because removing from the map while iterating its values
                // would throw ConcurrentModificationException. The map is replaced from the clone
                // afterwards.
                HashMap<String, MTIKFilter> mapClone = (HashMap<String, MTIKFilter>)mFilterChainDict.clone();
                for (MTIKFilter filter : mFilterChainDict.values()) {
                    String identifier = filter.getIdentifier();
                    if (MTIKFilter.REMOVE_ALL_FILTERS == removeFilterUUID) {
                        mapClone.remove(identifier);
                        manager.getManagerInner().updateMockGroupFilter(MTIKMockGroupState.RemoveSingle, filter.getFilterUUID());
                        filter.setIsWeakHold(true);
                        filter.dispose();
                        continue;
                    }
                    // For a single UUID only the first match is handled, and the loop breaks right
                    // after it.
                    if (filter.getFilterUUID() != removeFilterUUID) {
                        continue;
                    }
                    mapClone.remove(identifier);
                    manager.getManagerInner().updateMockGroupFilter(MTIKMockGroupState.RemoveSingle, filter.getFilterUUID());
                    filter.setIsWeakHold(true);
                    filter.dispose();
                    break;
                }
                mFilterChainDict.clear();
                mFilterChainDict.putAll(mapClone);

                // This path does not call initJudge, so the inner object is null-checked here
                // before the native removal.
                if (manager.getManagerInner() == null) {
                    MTIKLog.e(TAG, "inner is null.");
                } else {
                    manager.getManagerInner().removeFilter(removeFilterUUID);
                }
                if (manager.getDisplayView() != null) {
                    manager.getDisplayView().refreshViewSelectFilter();
                }
                if (_isReDraw) {
                    manager.processEffect();
                }
            }
        }, getPrivateContext());
    }

    /**
     * Asynchronous. Each UUID goes through removeFilter(long, false), which runs its own runAsync
     * block. The optional redraw uses processRender, not processEffect.
     */
    @Override
    public void removeFilters(ArrayList<Long> filterUUID, boolean reDraw) {
        final ArrayList<Long> fIDs = filterUUID;
        final boolean _reDraw = reDraw;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                for (Long f : fIDs) {
                    removeFilter(f.longValue(), false);
                }
                if (_reDraw) {
                    mManager.getManagerInner().processRender();
                }
            }
        }, getPrivateContext());
    }

    /**
     * Runs on the calling thread and frees wrappers the chain no longer needs. A handle of 0 is
     * skipped. Each filter is detached with setParentGroupFilter(handle, 0). Containers are
     * emptied first: groups and entity groups call clearFilters, and stickers call
     * clearEffectChain(true, false). Each filter is then marked strongly held, disposed, and
     * removed from the map by identifier.
     */
    public void removeFiltersInStrong(ArrayList<MTIKFilter> filters) {
        for (MTIKFilter filter : filters) {
            long nativeFilter = filter.nativeHandle();
            if (nativeFilter == 0) {
                continue;
            }
            filter.setParentGroupFilter(nativeFilter, 0);
            if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
                MTIKGroupFilter mtikGroupFilter = (MTIKGroupFilter) filter;
                mtikGroupFilter.clearFilters();
                filter.setIsWeakHold(false);
                mtikGroupFilter.dispose();
            } else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                MTIKEntityGroupFilter entityGroupFilter = (MTIKEntityGroupFilter) filter;
                entityGroupFilter.clearFilters();
                filter.setIsWeakHold(false);
                entityGroupFilter.dispose();
            } else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker) {
                MTIKStickerFilter mtikStickerFilter = (MTIKStickerFilter) filter;
                mtikStickerFilter.clearEffectChain(true, false);
                filter.setIsWeakHold(false);
                mtikStickerFilter.dispose();
            } else {
                filter.setIsWeakHold(false);
                filter.dispose();
            }
            mFilterChainDict.remove(filter.getIdentifier());
        }
    }

    /**
     * Asynchronous. Each filter goes through removeFilter(MTIKFilter, false), which logs and skips
     * a filter that is null or has a handle of 0; the optional redraw uses processRender.
     */
    @Override
    public void removeFiltersWithFilters(ArrayList<MTIKFilter> filters, boolean reDraw) {
        final ArrayList<MTIKFilter> filters_ = filters;
        final boolean _reDraw = reDraw;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                for (MTIKFilter f : filters_) {
                    removeFilter(f, false);
                }
                if (_reDraw) {
                    mManager.getManagerInner().processRender();
                }
            }
        }, getPrivateContext());
    }

    /**
     * Applies the single-filter overload for each source entry, removing at most one UUID match
     * from dstArray per entry.
     */
    public void removeSrcFiltersFromTargetArray(ArrayList<MTIKFilter> dstArray, ArrayList<MTIKFilter> src) {
        for (MTIKFilter srcFlt : src) {
            removeSrcFiltersFromTargetArray(dstArray, srcFlt);
        }
    }

    /**
     * Asynchronous. It sets the native selection and refreshes the display view's selection
     * drawing when a view exists. Callers in this class pass -1 when nothing should be selected.
     */
    @Override
    public void selectFilter(long filterUUID) {
        final long uuid = filterUUID;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setSelectFilter(uuid);
                if (mManager.getDisplayView() != null) {
                    mManager.getDisplayView().refreshViewSelectFilter();
                }
            }
        }, getPrivateContext());
    }

    /**
     * Asynchronous. It sends onFiltersSelect twice: first with the selection alone, then with one
     * locate-info list per selected filter in the same order, plus the touch type. Each call has
     * its own try block, so a throw from the first does not prevent the second.
     */
    public void selectFiltersChange(MTIKOutTouchType touchType) {
        final MTIKOutTouchType tType = touchType;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                ArrayList<MTIKFilter> selectFilterArray = getSelectFilters();
                try {
                    mManager.getListener().onFiltersSelect(selectFilterArray);
                } catch (Throwable e) {
                    MTIKLog.e(TAG, e.getMessage());
                }
                try {
                    // 选中的 filter 信息回调。
                    ArrayList<ArrayList<MTIKFilterLocateInfos>> selectInfosArray = new ArrayList<>();
                    for (int i = 0; i < selectFilterArray.size(); i++) {
                        MTIKFilter filter = selectFilterArray.get(i);
                        selectInfosArray.add(filter.getLocateInfos());
                    }
                    mManager.getListener().onFiltersSelect(selectFilterArray, selectInfosArray, tType);
                } catch (Throwable e) {
                    MTIKLog.e(TAG, e.getMessage());
                }
            }
        }, getPrivateContext());
    }

    /**
     * Asynchronous; it forwards the icon path to the native AI watermark setter and renders only
     * when reDraw is set.
     */
    public void setAIWatermark(String iconPath, boolean reDraw) {
        final String paths = iconPath;
        final boolean reDraw1 = reDraw;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setAIWatermark(paths);
                if (reDraw1) {
                    mManager.processEffect();
                }
            }
        }, getPrivateContext());
    }

    /**
     * 设置 DisplayView 的描述水印
     *
     * @param iconPath     水印的小图名称
     * @param labelPath    水印的大图名称
     * @param wmType       水印作用区域
     * @param showOnResult 是否显示在结果图上
     * @param scale        水印大小(X)
     * @param reDraw       刷新
     */
    public void setDisplayViewWatermark(String iconPath, String labelPath, MTIKWatermarkType wmType, boolean showOnResult, float scale, boolean reDraw) {
        final String watermarkIconPath = iconPath;
        final String watermarkLabelPath = labelPath;
        final MTIKWatermarkType watermarkType = wmType;
        final boolean watermarkShowOnResult = showOnResult;
        final float watermarkScale = scale;
        final boolean _isReDraw = reDraw;

        // All five watermark settings are forwarded in one native call; processEffect follows only
        // when reDraw is set.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setDisplayViewWatermark(watermarkIconPath, watermarkLabelPath, watermarkType, watermarkShowOnResult, watermarkScale);
                if (_isReDraw) {
                    mManager.processEffect();
                }
            }
        }, getPrivateContext());
    }

    /**
     * 对比界面【原图】和【效果预览】下是否显示所有水印
     *
     * @param showWatermark 是否显示
     */
    public void setDisplayViewWatermarkShowInCompare(boolean showWatermark) {
        // Asynchronous and without a render call, so the setting shows at the next render that
        // something else triggers.
        final boolean watermarkShow = showWatermark;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setDisplayViewWatermarkShowInCompare(watermarkShow);
            }
        }, getPrivateContext());
    }

    /**
     * Asynchronous; the flag array is passed natively after the init check, with no render.
     */
    public void setEnableClickWatermarks(boolean[] watermarkEnableClick) {
        final boolean[] enableClick = watermarkEnableClick;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setEnableClickWatermarks(enableClick);
            }
        }, getPrivateContext());
    }

    /**
     * Asynchronous. getFilterSelectMode and processFilterCallback read this mode back natively,
     * and processFilterCallback reports multi-selection only in MultipleSelect.
     */
    public void setFilterSelectMode(MTIKFilterSelectMode selectMode) {
        final MTIKFilterSelectMode mode = selectMode;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setFilterSelectMode(mode);
            }
        }, getPrivateContext());
    }

    /**
     * The centre size ratio and the internal and external zoom ratios for one filter type are
     * forwarded natively, unchanged, after the init check.
     */
    @Deprecated
    public void setFilterSizeLimit(MTIKFilterType filterType, float defaultCenterSizeRatio, float internalZoomRatio, float externalZoomRatio) {
        final MTIKFilterType type = filterType;
        final float defaultRatio = defaultCenterSizeRatio;
        final float minLimit = internalZoomRatio;
        final float maxLimit = externalZoomRatio;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setFilterSizeLimit(type, defaultRatio, minLimit, maxLimit);
            }
        }, getPrivateContext());
    }

    /**
     * Same as the five-argument setFilters with reDraw true and no timing callback.
     */
    @Override
    public void setFilters(ArrayList<MTIKFilter> filters, ArrayList<MTIKFilterInfoEditor> editors, MTIKComplete.completeWithVoid complete) {
        this.setFilters(filters, editors, true, complete);
    }

    /**
     * Same as the five-argument setFiltersReuse without a timing callback.
     */
    public void setFiltersReuse(ArrayList<MTIKFilter> filters, ArrayList<MTIKFilterInfoEditor> editors, Boolean reDraw, MTIKComplete.completeWithVoid complete) {
        this.setFiltersReuse(filters, editors, reDraw, complete, null);
    }

    /**
     * Only flips the hold flag; it neither disposes the filters nor changes the map.
     */
    public void setFiltersToWeak(ArrayList<MTIKFilter> dstArray) {
        for (MTIKFilter dstFlt : dstArray) {
            dstFlt.setIsWeakHold(true);
        }
    }

    /**
     * Asynchronous. processFilterCallback passes -1L here to reset the hover after a non-moving
     * event.
     */
    public void setHoverFilter(long filterUUID) {
        final long uuid = filterUUID;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setHoverFilter(uuid);
            }
        }, getPrivateContext());
    }

    /**
     * Passing the current manager again does nothing. Otherwise every filter of the previous
     * manager is removed through removeFilter(REMOVE_ALL_FILTERS, false), which captures the old
     * manager before mManager is nulled below. The new manager is kept only if its initJudge
     * passes; otherwise the chain is left without a manager and the guarded calls do nothing.
     */
    public void setManager(MTIKManager manager) {
        MTIKLog.i(TAG, "chain(%s) set manager(%s) enter.", this.toString(), manager == null ? "null" : manager.toString());
        if (manager == mManager) {
            return;
        }
        MTIKManager newManager = manager;
        if (mManager != null) {
            MTIKLog.i(TAG, "chain(%s) has manager(%s), goto remove all filter.", this.toString(), mManager.toString());
            this.removeFilter(MTIKFilter.REMOVE_ALL_FILTERS, false);
        }
        mManager = null;
        if (newManager != null && newManager.initJudge()) {
            mManager = newManager;
        }
        MTIKLog.i(TAG, "chain(%s) set manager(%s) leave.", this.toString(), manager != null ? manager.toString() : "null");
    }

    /**
     * Asynchronous; it forwards the flag for whether the AI watermark appears on the result, with
     * no render.
     */
    public void setShowAIWatermarkOnResult(boolean showAIWatermarkOnResult) {
        final boolean show = showAIWatermarkOnResult;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setShowAIWatermarkOnResult(show);
            }
        }, getPrivateContext());
    }

    /**
     * Asynchronous; it forwards the single watermark show-on-result flag, with no render.
     */
    public void setShowWatermarkOnResult(boolean showWatermarkOnResult) {
        final boolean show = showWatermarkOnResult;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setShowWatermarkOnResult(show);
            }
        }, getPrivateContext());
    }

    /**
     * Asynchronous; the per-watermark show-on-result flags are passed natively as one array.
     */
    public void setShowWatermarksOnResult(boolean[] watermarkShowOnResult) {
        final boolean[] show = watermarkShowOnResult;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setShowWatermarksOnResult(show);
            }
        }, getPrivateContext());
    }

    /**
     * Unlike the three-argument setWatermark, this overload always calls processEffect after
     * setting the watermark.
     */
    @Deprecated
    public void setWatermark(String iconPath, MTIKWatermarkType watermarkType) {
        final String paths = iconPath;
        final MTIKWatermarkType type = watermarkType;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setWatermark(paths, type);
                mManager.processEffect();
            }
        }, getPrivateContext());
    }

    /**
     * Asynchronous; paths and types are passed to the native setter as parallel arrays together
     * with the scale.
     */
    public void setWatermarks(String[] watermarkIconPaths, MTIKWatermarkType[] watermarkTypes, boolean reDraw, float scale) {
        final String[] paths = watermarkIconPaths;
        final MTIKWatermarkType[] types = watermarkTypes;
        final boolean reDraw1 = reDraw;
        final float scale1 = scale;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setWatermarks(paths, types, scale1);
                if (reDraw1) {
                    mManager.processEffect();
                }
            }
        }, getPrivateContext());
    }

    /**
     * Asynchronous; it acts only when the UUID resolves to a group or an entity group. unGroup
     * returns the members, and each is added natively with the group's UUID as the position and
     * true as the flag; then the group itself is removed. For an entity group, the last selected
     * member is read before unGroup and selected afterwards. Any other type, or no match, does
     * nothing.
     */
    public void unGroupFilter(long filterUUID, boolean reDraw) {
        final long unGroupFilterUUID = filterUUID;
        final boolean _reDraw = reDraw;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                MTIKFilter gFilter = getFilter(unGroupFilterUUID);
                if (gFilter != null && gFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
                    MTIKGroupFilter groupFilter = (MTIKGroupFilter) gFilter;
                    ArrayList<MTIKFilter> separateFilters = groupFilter.unGroup();
                    if (separateFilters != null && separateFilters.size() > 0) {
                        for (MTIKFilter cF : separateFilters) {
                            mManager.getManagerInner().addFilter(cF, unGroupFilterUUID, true);
                        }
                    }
                    removeFilter(unGroupFilterUUID, _reDraw);
                } else if (gFilter != null && gFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                    MTIKEntityGroupFilter groupFilter = (MTIKEntityGroupFilter) gFilter;
                    MTIKFilter endFilter = groupFilter.getEndSelectFilter();
                    ArrayList<MTIKFilter> separateFilters = groupFilter.unGroup();
                    if (separateFilters != null && separateFilters.size() > 0) {
                        for (MTIKFilter cF : separateFilters) {
                            mManager.getManagerInner().addFilter(cF, unGroupFilterUUID, true);
                        }
                    }
                    if (endFilter != null) {
                        selectFilter(endFilter.getFilterUUID());
                    }
                    removeFilter(unGroupFilterUUID, _reDraw);
                }
            }
        }, getPrivateContext());
    }

    /**
     * Asynchronous counterpart of selectFilter: it removes one UUID from the native selection and
     * refreshes the view when one exists.
     */
    @Override
    public void unSelectFilter(long filterUUID) {
        final long uuid = filterUUID;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().unSelectFilter(uuid);
                if (mManager.getDisplayView() != null) {
                    mManager.getDisplayView().refreshViewSelectFilter();
                }
            }
        }, getPrivateContext());
    }

    /**
     * Runs on the calling thread. If the selected filter is a layer puzzle, it calls
     * processFilterCallback with VIEW_SELECT_FILTER rather than eventType, and isMoving is true
     * for every touch type except Up. If it is a puzzle, both onPuzzleFilterEvent overloads are
     * called when a listener exists, the second also receiving eventType. Any other selection is
     * only logged.
     */
    public void processPuzzleCallback(MTIKOutTouchType touchType, MTIKEventType.MTIK_EVENT_TYPE eventType) {
        MTIKFilter selectFilter = getSelectFilter();
        if (selectFilter != null && selectFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeLayerPuzzle) {
            processFilterCallback(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__VIEW_SELECT_FILTER,
                    touchType != MTIKOutTouchType.MTIKOutTouchTypeUp);
            return;
        }
        if (selectFilter != null && selectFilter.getFilterType() == MTIKFilterType.MTIKFilterTypePuzzle) {
            MTIKPuzzleFilter puzzleFilter = (MTIKPuzzleFilter) selectFilter;
            ArrayList<MTIKFilter> allFilters = puzzleFilter.getAllFilters();
            MTIKFilter puzzleSelectFilter = puzzleFilter.getSelectFilter();
            MTIKFilter operatorFilter = puzzleFilter.getOperatorFilter();
            if (mManager.getListener() != null) {
                mManager.getListener().onPuzzleFilterEvent(allFilters, puzzleSelectFilter, operatorFilter, touchType);
                mManager.getListener().onPuzzleFilterEvent(eventType, allFilters, puzzleSelectFilter, operatorFilter, touchType);
            }
            return;
        }
        MTIKLog.e(TAG, "not puzzle filter.");
    }

    /**
     * Reports the event as not moving, so a hover filter, if present, is reset after it is
     * reported.
     */
    public void processFilterCallback(MTIKEventType.MTIK_EVENT_TYPE eventType) {
        this.processFilterCallback(eventType, false);
    }

    /**
     * Asynchronous, with no init check. It disposes each filter and empties the caller's list
     * through the iterator, which avoids ConcurrentModificationException. Neither the native chain
     * nor mFilterChainDict is changed.
     */
    public void removeFilters(ArrayList<MTIKFilter> filters) {
        final ArrayList<MTIKFilter> outFilters = filters;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Iterator<MTIKFilter> it = outFilters.iterator();
                while (it.hasNext()) {
                    MTIKFilter filter = it.next();
                    MTIKLog.d(TAG, "dispose filter uuid %d.", filter.getFilterUUID());
                    filter.dispose();
                    it.remove();
                }
            }
        }, getPrivateContext());
    }

    public void setWatermark(String iconPath, MTIKWatermarkType watermarkType, boolean reDraw) {
        final String path = iconPath;
        final MTIKWatermarkType type = watermarkType;
        final boolean _reDraw = reDraw;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setWatermark(path, type);
                if (_reDraw) {
                    mManager.processEffect();
                }
            }
        }, getPrivateContext());
    }

    /**
     * Passes a scale of 0.0f to the four-argument setWatermarks.
     */
    public void setWatermarks(String[] watermarkIconPaths, MTIKWatermarkType[] watermarkTypes, boolean reDraw) {
        this.setWatermarks(watermarkIconPaths, watermarkTypes, reDraw, 0.0f);
    }

    /**
     * Replaces the whole chain with filters while keeping alive any filter shared with the old
     * chain. The old chain is flattened into a tree and marked weak, the selection is recorded,
     * the native chain is cleared, and each new filter is appended and registered. After the
     * editors run, the new list is flattened too, and only old tree entries whose UUID is missing
     * from the new tree are disposed as strong. Selection is then restored, followed by an
     * optional render, complete, and the timing callback.
     */
    public void setFiltersReuse(ArrayList<MTIKFilter> filters, ArrayList<MTIKFilterInfoEditor> editors, Boolean reDraw, MTIKComplete.completeWithVoid complete, MTIKComplete.completeWith<MTIKTimeConsumingInfo> consumingInfoCompleteWith) {
        final ArrayList<MTIKFilter> instances = filters;
        final ArrayList<MTIKFilterInfoEditor> editorInstances = editors;
        final MTIKComplete.completeWithVoid complete1 = complete;
        final Boolean draw = reDraw;
        final MTIKComplete.completeWith<MTIKTimeConsumingInfo> consumingInfoCompleteWith1 = consumingInfoCompleteWith;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    if (complete1 != null) {
                        complete1.complete();
                    }
                    return;
                }
                long time = System.currentTimeMillis();
                ArrayList<MTIKFilter> allFilters = getAllFilters();
                ArrayList<MTIKFilter> filteredFilters = new ArrayList<>(allFilters);
                ArrayList<MTIKFilter> oldTreeFilterArray = new ArrayList<>();
                ArrayList<MTIKFilter> newTreeFilterArray = new ArrayList<>();
                getFilterTreeList(oldTreeFilterArray, filteredFilters);
                printFilterId(oldTreeFilterArray, "oldTreeFilterArray");
                // Every old wrapper, including container members and sticker effects, is marked
                // weak here. Only the entries freed later by removeFiltersInStrong are switched
                // back to strong, just before their dispose.
                setFiltersToWeak(oldTreeFilterArray);

                // 保存原先选中的 filter，用于在重设 filters 之后重新选中。
                ArrayList<MTIKFilter> selectFilters = getSelectFilters();
                ArrayList<Long> selectFilterIds = new ArrayList<>();
                if (selectFilters != null && selectFilters.size() > 0) {
                    // entity group 记录其最后选中的子 filter。
                    for (MTIKFilter f : selectFilters) {
                        if (f.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup && ((MTIKEntityGroupFilter) f).getEndSelectFilter() != null) {
                            selectFilterIds.add(((MTIKEntityGroupFilter) f).getEndSelectFilter().getFilterUUID());
                        } else {
                            selectFilterIds.add(f.getFilterUUID());
                        }
                    }
                } else {
                    // With nothing selected, -1 is recorded so that the re-select loop below
                    // clears the selection.
                    selectFilterIds.add(-1L);
                }

                if (consumingInfoCompleteWith1 != null) {
                    // 清空之前的耗时数组。
                    mManager.getManagerInner().resetMTIKTimeConsumingInfo();
                }
                // Clears only the native chain; no Java wrapper is disposed here, and the old map
                // entries stay until overwritten or rebuilt.
                mManager.getManagerInner().removeFilterOrDelete(MTIKFilter.REMOVE_ALL_FILTERS, false);
                for (MTIKFilter f : instances) {
                    long timeSingleStart = System.currentTimeMillis();
                    f.setManager(mManager);
                    mManager.getManagerInner().addFilter(f, MTIKFilter.LAST_FILTER, false);
                    mFilterChainDict.put(f.getIdentifier(), f);
                    long timeSingleEnd = System.currentTimeMillis();
                    MTIKFilterType fType = f.getFilterType();
                    long singleCost = timeSingleEnd - timeSingleStart;
                    // Only slow steps are logged: a filter that takes 14 ms is logged, one that
                    // takes 10 ms is not.
                    if (singleCost > 10) {
                        MTIKLog.d(TAG, "setFiltersReuse apply filters type = %s cost %d ms.", fType.toString(), singleCost);
                    }
                }
                if (editorInstances != null) {
                    for (MTIKFilterInfoEditor e : editorInstances) {
                        MTIKFilterType fType = MTIKFilterType.MTIKFilterTypeUnknown;
                        // An editor without a filter is still applied; MTIKFilterTypeUnknown is
                        // used only for its timing log line.
                        if (e.mFilter != null) {
                            fType = e.mFilter.getFilterType();
                        }
                        long timeSingleStart = System.currentTimeMillis();
                        e.apply(mManager);
                        e.applyBase();
                        e.dispose();
                        long timeSingleEnd = System.currentTimeMillis();
                        long singleCost = timeSingleEnd - timeSingleStart;
                        if (singleCost > 10) {
                            MTIKLog.d(TAG, "setFiltersReuse apply editors type = %s cost %d ms.", fType.toString(), singleCost);
                        }
                    }
                }
                getFilterTreeList(newTreeFilterArray, instances);
                printFilterId(newTreeFilterArray, "newTreeFilterArray");
                // Leaves in oldTreeFilterArray only the UUIDs the new tree lacks. Example: old
                // tree [1, 2, 3], where 2 is a group holding 3, and new list [4, 3] whose tree is
                // [4, 3]; this leaves [1, 2], which are freed, while 3 survives.
                removeSrcFiltersFromTargetArray(oldTreeFilterArray, newTreeFilterArray);
                printFilterId(oldTreeFilterArray, "removeTreeFilterArray");
                removeFiltersInStrong(oldTreeFilterArray);
                if (selectFilterIds.size() > 0) {
                    for (Long id : selectFilterIds) {
                        selectFilter(id.longValue());
                    }
                }
                // reDraw is a Boolean that is unboxed here, so callers must not pass null.
                if (draw.booleanValue()) {
                    long timeSingleStart = System.currentTimeMillis();
                    mManager.processEffect();
                    long timeSingleEnd = System.currentTimeMillis();
                    long singleCost = timeSingleEnd - timeSingleStart;
                    MTIKLog.i(TAG, "setFiltersReuse processeffect cost %d ms.", singleCost);
                }
                long timeEnd = System.currentTimeMillis();
                long cost = timeEnd - time;
                MTIKLog.i(TAG, "setFiltersReuse cost %d ms.", cost);
                if (complete1 != null) {
                    complete1.complete();
                }
                // Runs after complete. The timing info is reset only when this callback is
                // supplied, so it then covers just this call.
                if (consumingInfoCompleteWith1 != null) {
                    MTIKTimeConsumingInfo mtikTimeConsumingInfo = mManager.getMTIKTimeConsumingInfo();
                    consumingInfoCompleteWith1.complete(mtikTimeConsumingInfo);
                }
            }
        }, getPrivateContext());
    }

    /**
     * Pre-order depth-first flattening. Null inputs are ignored, and a filter whose UUID is
     * already present is skipped together with its subtree. Groups and entity groups expand their
     * members, and stickers expand their effect chain. Example: group 1 holding 2 and 3, followed
     * by sticker 4 with effect 5, gives [1, 2, 3, 4, 5].
     */
    public void getFilterTreeList(ArrayList<MTIKFilter> resultArray, MTIKFilter filter) {
        if (resultArray == null || filter == null) {
            return;
        }
        if (isContainNativeFilter(resultArray, filter)) {
            return;
        }
        resultArray.add(filter);
        if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
            ArrayList<MTIKFilter> groupFilters = ((MTIKGroupFilter) filter).getGroupFilters();
            getFilterTreeList(resultArray, groupFilters);
        } else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
            ArrayList<MTIKFilter> groupFilters = ((MTIKEntityGroupFilter) filter).getGroupFilters();
            getFilterTreeList(resultArray, groupFilters);
        } else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker) {
            ArrayList<MTIKFilter> groupFilters = ((MTIKStickerFilter) filter).getEffectChain();
            getFilterTreeList(resultArray, groupFilters);
        }
    }

    /**
     * Null-safe wrapper that removes the first UUID match of src from dstArray, if any.
     */
    public void removeSrcFiltersFromTargetArray(ArrayList<MTIKFilter> dstArray, MTIKFilter src) {
        if (dstArray == null || src == null) {
            return;
        }
        if (isContainNativeFilter(dstArray, src)) {
            removeContainNativeFilter(dstArray, src);
        }
    }

    /**
     * Same as the five-argument setFilters without a timing callback.
     */
    @Override
    public void setFilters(ArrayList<MTIKFilter> filters, ArrayList<MTIKFilterInfoEditor> editors, Boolean reDraw, MTIKComplete.completeWithVoid complete) {
        this.setFilters(filters, editors, reDraw, complete, null);
    }

    /**
     * Asynchronous full replacement. It decides up front which current top-level filters to free:
     * the current chain, minus filters whose UUID is in filters, minus members of groups and
     * entity groups in filters, minus filters that an editor's mAddToFilterGroup will add to a
     * group. Those leftovers are disposed as strong. Then the selection is recorded, the native
     * chain is cleared and refilled, the editors run, and the selection is restored. Example:
     * chain [1, 2, 3] and new list [2, G], where G holds 3, frees only 1.
     */
    @Override
    public void setFilters(ArrayList<MTIKFilter> filters, ArrayList<MTIKFilterInfoEditor> editors, Boolean reDraw, MTIKComplete.completeWithVoid complete, MTIKComplete.completeWith<MTIKTimeConsumingInfo> consumingInfoCompleteWith) {
        final ArrayList<MTIKFilter> instances = filters;
        final ArrayList<MTIKFilterInfoEditor> editorInstances = editors;
        final MTIKComplete.completeWithVoid complete1 = complete;
        final Boolean draw = reDraw;
        final MTIKComplete.completeWith<MTIKTimeConsumingInfo> consumingInfoCompleteWith1 = consumingInfoCompleteWith;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    if (complete1 != null) {
                        complete1.complete();
                    }
                    return;
                }
                long time = System.currentTimeMillis();
                ArrayList<MTIKFilter> allFilters = getAllFilters();
                ArrayList<MTIKFilter> filteredFilters = new ArrayList<>(allFilters);
                // Iterating backwards lets remove(t) run without shifting entries that are still
                // to be visited.
                for (int t = filteredFilters.size() - 1; t >= 0; t--) {
                    for (MTIKFilter f : instances) {
                        if (filteredFilters.get(t).getFilterUUID() == f.getFilterUUID()) {
                            filteredFilters.remove(t);
                            break;
                        }
                    }
                }
                // 尝试移除掉数组中的 group 嵌套的 filter。
                for (MTIKFilter cF : instances) {
                    if (cF.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
                        MTIKGroupFilter groupFilter = (MTIKGroupFilter) cF;
                        ArrayList<MTIKFilter> fs = groupFilter.getGroupFilters();
                        for (int t = filteredFilters.size() - 1; t >= 0; t--) {
                            for (int i = 0; i < fs.size(); i++) {
                                MTIKFilter f = fs.get(i);
                                if (filteredFilters.get(t).getFilterUUID() == f.getFilterUUID()) {
                                    filteredFilters.remove(t);
                                    break;
                                }
                            }
                        }
                    } else if (cF.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                        MTIKEntityGroupFilter entityGroupFilter = (MTIKEntityGroupFilter) cF;
                        ArrayList<MTIKFilter> fs = entityGroupFilter.getGroupFilters();
                        for (int t = filteredFilters.size() - 1; t >= 0; t--) {
                            for (int i = 0; i < fs.size(); i++) {
                                MTIKFilter f = fs.get(i);
                                if (filteredFilters.get(t).getFilterUUID() == f.getFilterUUID()) {
                                    filteredFilters.remove(t);
                                    break;
                                }
                            }
                        }
                    }
                }
                // 尝试移除掉数组中的 group editor 嵌套的 filter。
                if (editorInstances != null) {
                    for (MTIKFilterInfoEditor e : editorInstances) {
                        if (e instanceof MTIKEntityGroupInfoEditor) {
                            MTIKEntityGroupInfoEditor infoEditor = (MTIKEntityGroupInfoEditor) e;
                            if (infoEditor.mAddToFilterGroup != null) {
                                for (int t = filteredFilters.size() - 1; t >= 0; t--) {
                                    for (int i = 0; i < infoEditor.mAddToFilterGroup.size(); i++) {
                                        MTIKFilter f = infoEditor.mAddToFilterGroup.get(i);
                                        if (filteredFilters.get(t).getFilterUUID() == f.getFilterUUID()) {
                                            filteredFilters.remove(t);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (e instanceof MTIKGroupInfoEditor) {
                            MTIKGroupInfoEditor infoEditor = (MTIKGroupInfoEditor) e;
                            if (infoEditor.mAddToFilterGroup != null) {
                                for (int t = filteredFilters.size() - 1; t >= 0; t--) {
                                    for (int i = 0; i < infoEditor.mAddToFilterGroup.size(); i++) {
                                        MTIKFilter f = infoEditor.mAddToFilterGroup.get(i);
                                        if (filteredFilters.get(t).getFilterUUID() == f.getFilterUUID()) {
                                            filteredFilters.remove(t);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // 再对即将释放的 filter 内部的 group filter 做一次检测，如果即将释放的 filter 内部的 group/entity group 里面的成员之前存在于新设置的 filters 里面，则应该去掉该子 filter 的析构操作，以防释放掉即将被使用到的 filter 引用。
                for (MTIKFilter groupFilter : filteredFilters) {
                    if (groupFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                        MTIKEntityGroupFilter entityGroupFilter = (MTIKEntityGroupFilter) groupFilter;
                        ArrayList<MTIKFilter> fs = entityGroupFilter.getGroupFilters();
                        // Compares by identifier, unlike the UUID matching above. The flag becomes
                        // false as soon as one member of the entity group matches a new filter,
                        // and it is then passed unchanged to setDisposeSubFilters.
                        boolean shouldCancelDel = true;
                        for (MTIKFilter f : fs) {
                            boolean shouldBreak = false;
                            for (MTIKFilter tryFilter : instances) {
                                if (tryFilter.getIdentifier().equals(f.getIdentifier())) {
                                    shouldCancelDel = false;
                                    shouldBreak = true;
                                    break;
                                }
                            }
                            if (shouldBreak) {
                                break;
                            }
                        }
                        entityGroupFilter.setDisposeSubFilters(shouldCancelDel);
                    }
                }

                // Each leftover is removed from the map first, then marked strongly held and
                // disposed, before the native chain is cleared.
                for (MTIKFilter f : filteredFilters) {
                    mFilterChainDict.remove(f.getIdentifier());
                    f.setIsWeakHold(false);
                    f.dispose();
                }
                // 保存原先选中的 filter，用于在重设 filters 之后重新选中。
                ArrayList<MTIKFilter> selectFilters = getSelectFilters();
                ArrayList<Long> selectFilterIds = new ArrayList<>();
                if (selectFilters != null && selectFilters.size() > 0) {
                    // entity group 记录其最后选中的子 filter。
                    for (MTIKFilter f : selectFilters) {
                        if (f.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup && ((MTIKEntityGroupFilter) f).getEndSelectFilter() != null) {
                            selectFilterIds.add(((MTIKEntityGroupFilter) f).getEndSelectFilter().getFilterUUID());
                        } else {
                            selectFilterIds.add(f.getFilterUUID());
                        }
                    }
                } else {
                    selectFilterIds.add(-1L);
                }
                // Only the working list is emptied; the wrappers it held were already disposed
                // above.
                filteredFilters.clear();
                if (consumingInfoCompleteWith1 != null) {
                    // 清空之前的耗时数组。
                    mManager.getManagerInner().resetMTIKTimeConsumingInfo();
                }
                mManager.getManagerInner().removeFilterOrDelete(MTIKFilter.REMOVE_ALL_FILTERS, false);
                for (MTIKFilter f : instances) {
                    f.setManager(mManager);
                    mManager.getManagerInner().addFilter(f, MTIKFilter.LAST_FILTER, false);
                    mFilterChainDict.put(f.getIdentifier(), f);
                }
                if (editorInstances != null) {
                    for (MTIKFilterInfoEditor e : editorInstances) {
                        e.apply(mManager);
                        e.applyBase();
                        e.dispose();
                    }
                }
                if (selectFilterIds.size() > 0) {
                    for (Long id : selectFilterIds) {
                        selectFilter(id.longValue());
                    }
                }
                if (draw.booleanValue()) {
                    mManager.processEffect();
                }
                long timeEnd = System.currentTimeMillis();
                long cost = timeEnd - time;
                MTIKLog.i(TAG, "setFilters cost %d ms.", cost);
                if (complete1 != null) {
                    complete1.complete();
                }
                if (consumingInfoCompleteWith1 != null) {
                    MTIKTimeConsumingInfo mtikTimeConsumingInfo = mManager.getMTIKTimeConsumingInfo();
                    consumingInfoCompleteWith1.complete(mtikTimeConsumingInfo);
                }
            }
        }, getPrivateContext());
    }

    /**
     * Synchronous, like the two-argument addFilter, with two differences. A listed type is
     * selected only when changeToSelect is true. The two collage types are missing from the type
     * list, so adding them clears the selection with -1.
     */
    public void addFilter(MTIKFilter newFilter, boolean reDraw, boolean changeToSelect) {
        final MTIKFilter f = newFilter;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (initJudge()) {
                    if (f != null) {
                        // 组内的子 filter 先从链上移除。
                        if (f.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
                            ArrayList<MTIKFilter> fs = ((MTIKGroupFilter) f).getGroupFilters();
                            for (MTIKFilter cF : fs) {
                                mManager.getManagerInner().removeFilterOrDelete(cF.getFilterUUID(), false);
                            }
                        } else if (f.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                            ArrayList<MTIKFilter> fs = ((MTIKEntityGroupFilter) f).getGroupFilters();
                            for (MTIKFilter cF : fs) {
                                mManager.getManagerInner().removeFilterOrDelete(cF.getFilterUUID(), false);
                            }
                        }
                        String identifier = f.getIdentifier();
                        MTIKFilter existFilter = mFilterChainDict.get(identifier);
                        if (existFilter != null) {
                            MTIKLog.e(TAG, "此处不应该存在Filter");
                        }
                        mFilterChainDict.put(identifier, f);
                        f.setIsWeakHold(true);
                        f.setManager(mManager);
                        mManager.getManagerInner().addFilter(f, MTIKFilter.LAST_FILTER, false);
                        if (f.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeText ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeWatermark ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeSlimFace ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypePuzzle ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeBgBeautify ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeSVG ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeAiFill ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeQRCode ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeCanvasEdit ||
                            f.getFilterType() == MTIKFilterType.MTIKFilterTypeProduceMasks) {
                            if (changeToSelect) {
                                selectFilter(f.getFilterUUID());
                            }
                        } else {
                            selectFilter(-1);
                        }
                        if (reDraw) {
                            mManager.processEffect();
                        }
                    }
                }
            }
        }, getPrivateContext());
    }

    /**
     * Delegates with selection and rendering both enabled; selectCenter alone decides whether the
     * filter is centred.
     */
    public void addFilterEditor(MTIKFilter newFilter, ArrayList<MTIKFilterInfoEditor> editors, MTIKComplete.completeWithVoid complete, boolean selectCenter) {
        this.addFilterEditor(newFilter, editors, complete, selectCenter, true, true);
    }

    /**
     * Asynchronous, and like the three-argument version except that centring at (0.5, 0.5),
     * selection and rendering each depend on their own flag. If initJudge fails, complete is still
     * called; a null filter returns before complete, and the editors list must be non-null.
     */
    public void addFilterEditor(MTIKFilter newFilter, ArrayList<MTIKFilterInfoEditor> editors, MTIKComplete.completeWithVoid complete, boolean selectCenter, boolean isSelect, boolean isRender) {
        final MTIKFilter currentFilter = newFilter;
        final ArrayList<MTIKFilterInfoEditor> currentEditorArray = editors;
        final MTIKComplete.completeWithVoid complete1 = complete;
        final boolean isSelectCenter = selectCenter;
        final boolean _isSelect = isSelect;
        final boolean _isRender = isRender;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    if (complete1 != null) {
                        complete1.complete();
                    }
                    return;
                }
                if (currentFilter == null) {
                    return;
                }
                // 在 editors 应用之前，需要将 filter 设置为 manager 的持有者。
                currentFilter.setManager(mManager);
                mManager.getManagerInner().addFilter(newFilter, MTIKFilter.LAST_FILTER, false);
                for (MTIKFilterInfoEditor e : currentEditorArray) {
                    e.apply(mManager);
                    e.applyBase();
                    e.dispose();
                }
                if (isSelectCenter) {
                    MTIKFilterLocateStatus status = newFilter.getLocateStatus();
                    status.mCenterX = 0.5f;
                    status.mCenterY = 0.5f;
                    currentFilter.setLocateStatus(status);
                }

                String identifier = currentFilter.getIdentifier();
                MTIKFilter existFilter = mFilterChainDict.get(identifier);
                if (existFilter != null) {
                    MTIKLog.e(TAG, "此处不应该存在Filter");
                }
                mFilterChainDict.put(identifier, currentFilter);
                currentFilter.setIsWeakHold(true);
                // 自动添加的 filter 也应该 select。
                if (_isSelect) {
                    selectFilter(currentFilter.getFilterUUID());
                }
                if (_isRender) {
                    mManager.processEffect();
                }

                if (complete1 != null) {
                    complete1.complete();
                }
            }
        }, getPrivateContext());

    }

    /**
     * Checks the handle on the calling thread. A null filter or a handle of 0 is logged together
     * with a stack trace and ignored. Otherwise, asynchronously, the UUID and identifier are read
     * first, the map entry is removed, the wrapper is marked weak and disposed, the UUID is
     * removed natively, and the view selection is refreshed.
     */
    @Override
    public void removeFilter(MTIKFilter filter, boolean reDraw) {
        if (filter != null && filter.nativeHandle() != 0L) {
            final MTIKFilter removedFilter = filter;
            final boolean _reDraw = reDraw;
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    if (!initJudge()) {
                        return;
                    }
                    long filterUUID = removedFilter.getFilterUUID();
                    String identifier = removedFilter.getIdentifier();
                    mFilterChainDict.remove(identifier);
                    removedFilter.setIsWeakHold(true);
                    removedFilter.dispose();
                    mManager.getManagerInner().removeFilter(filterUUID);
                    if (mManager.getDisplayView() != null) {
                        mManager.getDisplayView().refreshViewSelectFilter();
                    }
                    if (_reDraw) {
                        mManager.processEffect();
                    }
                }
            }, getPrivateContext());
            return;
        }
        MTIKLog.e(TAG, "filter(@" + (filter != null ? filter.hashCode() : 0) + ") is already be remove.");
        Pug.logStack(TAG, "removeFilter");
    }

    /**
     * Runs getFilterD inside runSync; getFilterD does the initJudge check itself.
     */
    @Override
    public MTIKFilter getFilter(long filterUUID) {
        final MTIKFilter[] filters = {null};
        final long uuid = filterUUID;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                filters[0] = getFilterD(uuid);
            }
        }, getPrivateContext());
        return filters[0];
    }

    /**
     * Synchronous identifier search over the current chain. A member of a plain group returns the
     * group, and a member of an entity group returns the member itself. Makeup and layer puzzle
     * filters are not searched here, unlike getFilterD. It returns null on a failed init or no
     * match.
     */
    public MTIKFilter getFilter(String identifier) {
        final MTIKFilter[] filters = {null};
        final String findIdentifier = identifier;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                ArrayList<MTIKFilter> allFilters = getAllFilters();
                for (MTIKFilter flt : allFilters) {
                    if (flt.getIdentifier().equals(findIdentifier)) {
                        filters[0] = flt;
                        return;
                    }
                    if (flt.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
                        MTIKGroupFilter gFlt = (MTIKGroupFilter) flt;
                        if (gFlt.getFilter(findIdentifier) != null) {
                            filters[0] = gFlt;
                            return;
                        }
                    } else if (flt.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                        MTIKFilter findFilter = ((MTIKEntityGroupFilter) flt).getFilter(findIdentifier);
                        if (findFilter != null) {
                            filters[0] = findFilter;
                            return;
                        }
                    }
                }
            }
        }, getPrivateContext());
        return filters[0];
    }
}
