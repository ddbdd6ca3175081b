/*
 * Adapts the generic filter-chain API to puzzle layouts by forwarding each operation to the
 * manager's puzzle manager while keeping mFilterChainDict, a map from identifier to the Java
 * filter objects handed out to callers. Lookups such as getAllFilters, getSelectFilter and
 * getFilter fetch filters from the puzzle manager, then swap in the stored wrapper rebound to the
 * current native handle, so callers keep getting the same Java objects across calls. Nearly every
 * operation first checks initJudge and runs its body through MTIKFunc.runSync or runAsync with the
 * manager's private context, so setManager must receive an initialized manager before anything
 * takes effect. Removals dispose filters and edit a cloned copy of the map that then replaces its
 * contents, and several generic chain operations are unsupported here and only log an error.
 */
package com.renvozo.mtimagekit;

import android.util.Log;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.entityGroupFilter.MTIKEntityGroupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.groupFilter.MTIKGroupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter.MTIKPuzzleAllInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKAlignLine;
import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.mtimagekit.param.MTIKFilterLocateInfos;
import com.renvozo.mtimagekit.param.MTIKFilterMoveType;
import com.renvozo.mtimagekit.param.MTIKFilterSelectMode;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKMockGroupState;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKTimeConsumingInfo;
import com.renvozo.mtimagekit.param.MTIKWatermarkType;
import com.renvozo.mtimagekit.util.MTIKContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class MTIKPuzzleFilterChain extends MTIKFilterChain {
    private static final String TAG = "MTIKPuzzleFilterChain";

    /**
     * Both references are set together in setManager and cleared together, so either both are null
     * or both come from the same initialized manager.
     */
    private MTIKManager mManager = null;
    private MTIKPuzzleManager mPuzzleManager = null;
    // Java-side filter objects, keyed by filter identifier
    private HashMap<String,MTIKFilter> mFilterChainDict = new HashMap<>();

    private MTIKContext getPrivateContext() {
        if (null ==  mManager) {
            return null;
        }
        return mManager.getPrivateContext();
    }


    @Override
    public void setManager(MTIKManager manager) {
        if( manager != mManager) {
            if (mManager != null && mPuzzleManager != null && mPuzzleManager.use()) {
                removeFilter(MTIKFilter.REMOVE_ALL_FILTERS, false);
            }
            mManager = null;
            mPuzzleManager = null;
            if (null != manager && manager.initJudge()) {
                mManager = manager;
                mPuzzleManager = manager.getPuzzleManager();
            }
        }
    }
    @Override
    public MTIKManager getManager() {
        return mManager;
    }

    @Override
    public void addFilter(final MTIKFilter newFilter, final boolean reDraw) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                if (newFilter != null) {
                    MTIKFilter t_filter = mFilterChainDict.get(newFilter.getIdentifier());
                    if (null == t_filter) {
                      mFilterChainDict.put(newFilter.getIdentifier(), newFilter);
                    }
                    if (newFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
                        MTIKGroupFilter group = (MTIKGroupFilter) newFilter;
                        ArrayList<MTIKFilter> filters = group.getGroupFilters();
                        for (MTIKFilter filter : filters) {
                            mPuzzleManager.removeFilter(filter.getFilterUUID(), false,false);
                        }
                    }else if (newFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                        MTIKEntityGroupFilter group = (MTIKEntityGroupFilter) newFilter;
                        ArrayList<MTIKFilter> filters = group.getGroupFilters();
                        for (MTIKFilter filter : filters) {
                            mPuzzleManager.removeFilter(filter.getFilterUUID(), false,false);
                        }
                    }
                    mPuzzleManager.addFilter(newFilter, reDraw);
                    newFilter.setIsWeakHold(true);
                }
            }
        }, getPrivateContext());
    }

    @Override
    public void addFilter(MTIKFilter filter, boolean reDraw, boolean select) {
        addFilter(filter, reDraw);
        if(select && filter != null) {
            selectFilter(filter.getFilterUUID());
        }
    }

    @Override
    public void addFilterEditor(MTIKFilter filter, ArrayList<MTIKFilterInfoEditor> editors, MTIKComplete.completeWithVoid complete) {
        addFilterEditor(filter, editors, complete, false);
    }

    @Override
    @Deprecated
    public void addFilterEditor(final MTIKFilter filter, final ArrayList<MTIKFilterInfoEditor> editors, final MTIKComplete.completeWithVoid complete, final boolean castTo3D) {
        // Runs asynchronously. If the chain is not initialized, complete is still invoked so a
        // caller waiting on it is not left hanging.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()) {
                    if (null != complete)
                        complete.complete();
                    return;
                }

                mPuzzleManager.addFilterEdit(filter, editors, complete);

                // The map is updated on a clone whose contents then replace the original; an
                // identifier already present keeps its existing wrapper.
                HashMap<String,MTIKFilter> t_filterChainDict = (HashMap<String,MTIKFilter>) mFilterChainDict.clone();
                MTIKFilter e_filter = mFilterChainDict.get(filter.getIdentifier());
                if(null == e_filter) {
                    t_filterChainDict.put(filter.getIdentifier(),filter);
                }

                mFilterChainDict.clear();
                mFilterChainDict.putAll(t_filterChainDict);
            }
        }, getPrivateContext());
    }

    @Override
    public void applyFilterInfoEditor(ArrayList<MTIKFilterInfoEditor> editors) {
        Log.e(TAG, "applyFilterInfoEditor: puzzle not support");
    }

    @Override
    public void removeFilter(final MTIKFilter filter, final boolean reDraw) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                if (filter != null) {
                    String identifier = filter.getIdentifier();
                    mFilterChainDict.remove(identifier);
                    long nativePtr = filter.getFilterUUID();
                    filter.setIsWeakHold(true);
                    filter.dispose();
                    mPuzzleManager.removeFilter(nativePtr, reDraw);
                }
            }
        }, getPrivateContext());
    }

    @Override
    public void removeFilter(long filterUUID, boolean reDraw) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                // Edits go to a clone and the original map is refilled from it only after all
                // filters are processed.
                HashMap<String, MTIKFilter> t_filterChainDict = (HashMap<String,MTIKFilter>) mFilterChainDict.clone();
                if (filterUUID == MTIKFilter.REMOVE_ALL_FILTERS) {
                    ArrayList<MTIKFilter> filterArray = mPuzzleManager.getAllExternFilters();
                    for (MTIKFilter tFilter : filterArray) {
                        if (tFilter == null) {
                            continue;
                        }
                        t_filterChainDict.remove(tFilter.getIdentifier());
                        mManager.getManagerInner().updateMockGroupFilter(MTIKMockGroupState.RemoveSingle, tFilter.getFilterUUID());
                        tFilter.setIsWeakHold(true);
                        tFilter.dispose();
                    }
                } else {
                    MTIKFilter tFilter = mPuzzleManager.getFilter(filterUUID);
                    if (tFilter != null) {
                        t_filterChainDict.remove(tFilter.getIdentifier());
                        mManager.getManagerInner().updateMockGroupFilter(MTIKMockGroupState.RemoveSingle, tFilter.getFilterUUID());
                        tFilter.setIsWeakHold(true);
                        tFilter.dispose();
                    }
                }

                mFilterChainDict.clear();
                mFilterChainDict.putAll(t_filterChainDict);
                mPuzzleManager.removeFilter(filterUUID, reDraw);
            }
        }, getPrivateContext());
    }

    @Override
    public void removeFilters(final ArrayList<Long> filterUUIDs, final boolean refresh) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                HashMap<String, MTIKFilter> t_filterChainDict = (HashMap<String,MTIKFilter>) mFilterChainDict.clone();
                for(Long filterUUID : filterUUIDs) {
                    if (filterUUID == MTIKFilter.REMOVE_ALL_FILTERS) {
                        ArrayList<MTIKFilter> filterArray = mPuzzleManager.getAllExternFilters();
                        for (MTIKFilter tFilter : filterArray) {
                            if (tFilter == null) {
                                continue;
                            }
                            t_filterChainDict.remove(tFilter.getIdentifier());
                            tFilter.setIsWeakHold(true);
                            tFilter.dispose();
                        }
                    } else {
                        MTIKFilter tFilter = mPuzzleManager.getFilter(filterUUID);
                        if (tFilter != null) {
                            t_filterChainDict.remove(tFilter.getIdentifier());
                            tFilter.setIsWeakHold(true);
                            tFilter.dispose();
                        }
                    }
                }

                mFilterChainDict.clear();
                mFilterChainDict.putAll(t_filterChainDict);
                mPuzzleManager.removeFilters(filterUUIDs, refresh);
            }
        }, getPrivateContext());
    }

    @Override
    public void removeFiltersWithFilters(ArrayList<MTIKFilter> filterArray, boolean reDraw) {
        Log.e(TAG, "removeFiltersWithFilters: puzzle not support");
    }

    @Override
    public void processFilterCallback(final MTIKEventType.MTIK_EVENT_TYPE type) {
        processFilterCallback(type, false);
    }

    @Override
    public void processFilterCallback(final MTIKEventType.MTIK_EVENT_TYPE type, final boolean downStatus) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge() || mManager.getListener() == null) {
                    return;
                }
                MTIKFilter selectFilter = getSelectFilter();

                ArrayList<MTIKFilterLocateInfos> selectInfos = null;
                if (selectFilter != null) {
                    ArrayList<MTIKFilterLocateInfos> locateInfos = selectFilter.getLocateInfos();
                    selectInfos = new ArrayList<>(locateInfos);
                }
                ArrayList<MTIKAlignLine> alignLineArray = mManager.getAlignment().getAlignment();

                ArrayList<MTIKFilter> allFilters = new ArrayList<>(getAllFilters());
                // Listener exceptions are caught and logged, so a failing callback does not stop
                // the multi-select notification below.
                try {
                    mManager.getListener().onMTIKManagerEvent(type, allFilters, selectFilter, selectInfos, alignLineArray, downStatus);

                    MTIKFilter hover = getHoverFilter();
                    if (null != hover) {
                        mManager.getListener().onMTIKHoverEvent(hover, downStatus);
                        if (!downStatus) {
                            setHoverFilter(-1);
                        }
                    }
                } catch (Throwable e) {
                    MTIKLog.e(TAG, e.getMessage());
                }

                // In multi-select mode the listener also receives the whole selection, in a
                // separate try so one failing callback does not suppress the other.
                if (mManager.getManagerInner().getFilterSelectMode() == MTIKFilterSelectMode.MultipleSelect) { // 多选模式
                    ArrayList<MTIKFilter> filters = getSelectFilters();
                    try {
                        mManager.getListener().onFiltersSelect(filters);
                    } catch (Throwable e) {
                        MTIKLog.e(TAG, e.getMessage());
                    }
                }
            }
        }, getPrivateContext());
    }

    @Override
    public void processPuzzleCallback(MTIKOutTouchType type) {
        processPuzzleCallback(type, MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__VIEW_SELECT_FILTER);
    }

    @Override
    public void processPuzzleCallback(MTIKOutTouchType type, MTIKEventType.MTIK_EVENT_TYPE eventType) {
        // This overload does not go through initJudge or runSync, so mManager must already be set
        // when it is called.
        if (null == mManager.getPuzzleManager().getPuzzleFilter()) {
            return;
        }

        MTIKFilter selectFilter = getSelectFilter();
        if (null == selectFilter){
            selectFilter = mManager.getPuzzleManager().getMarkSwapFilter();
            mManager.getPuzzleManager().setMarkSwapFilter(null);
        }

        ArrayList<MTIKFilter> allFilters = getAllFilters();

        try{
            ArrayList<MTIKFilterLocateInfos> selectInfos = null;

            if (selectFilter != null) {
                ArrayList<MTIKFilterLocateInfos> locateInfos = selectFilter.getLocateInfos();
                selectInfos = new ArrayList<>(locateInfos);
            }

            ArrayList<MTIKAlignLine> alignLineArray = mManager.getAlignment().getAlignment();
            mManager.getListener().onMTIKManagerEvent(eventType,allFilters, selectFilter, selectInfos, alignLineArray,
                    type != MTIKOutTouchType.MTIKOutTouchTypeUp);
        }catch (Throwable e){
            MTIKLog.e(TAG, e.getMessage());
        }
    }


    @Override
    public void removeFilters(ArrayList<MTIKFilter> targetFilters) {
        Log.e(TAG, "removeFilters: puzzle not support");
    }

    @Override
    public ArrayList<MTIKFilter> getAllFilters() {
        // The runnable fills this list from outside its own scope, and the list is read only after
        // runSync has returned.
        final ArrayList<MTIKFilter> filterArray = new ArrayList<MTIKFilter>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                HashMap<String,MTIKFilter> t_filterChainDict = new HashMap<String,MTIKFilter>();

                ArrayList<MTIKFilter> t_all = mPuzzleManager.getAllFilters();
                for (MTIKFilter filter : t_all) {
                    if (null == filter) {
                        continue;
                    }
                    String identifier = filter.getIdentifier();
                    MTIKFilter t_filter = mFilterChainDict.get(identifier);
                    if(null != t_filter) {
                        t_filter.setNativeFilter(filter.nativeHandle());
                        t_filter.setIsWeakHold(true);
                        filter = t_filter;
                    }
                    filterArray.add(filter);
                    t_filterChainDict.put(identifier, filter);
                }
                mFilterChainDict.clear();
                mFilterChainDict.putAll(t_filterChainDict);
            }
        }, getPrivateContext());
        return filterArray;
    }

    @Override
    public ArrayList<MTIKFilterLocateInfos> getAllFiltersInfos() {
        final ArrayList<MTIKFilterLocateInfos> filterInfoArray = new ArrayList<MTIKFilterLocateInfos>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                ArrayList<MTIKFilter> t_all = mPuzzleManager.getAllFilters();
                for (MTIKFilter filter : t_all) {
                    if (null == filter) {
                        continue;
                    }
                    ArrayList<MTIKFilterLocateInfos> t_infos = filter.getLocateInfos();
                    filterInfoArray.addAll(t_infos);
                }
            }
        }, getPrivateContext());
        return filterInfoArray;
    }


    @Override
    @Deprecated
    public MTIKFilter getFilterD(long filterUUID) {
        Log.e(TAG, "getFilterD: puzzle not support");
        return null;
    }


    @Override
    public MTIKFilter getHoverFilter() {
        Log.e(TAG, "getHoverFilter: puzzle not support");
        return null;
    }

    @Override
    public boolean isContainNativeFilter(ArrayList<MTIKFilter> filters, MTIKFilter filter) {
        for (MTIKFilter tFilter : filters) {
            if (tFilter.getFilterUUID() == filter.getFilterUUID()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public  void removeContainNativeFilter(ArrayList<MTIKFilter> filters, MTIKFilter filter) {
        int index = -1;
        for (MTIKFilter tFilter: filters) {
            index++;
            if (tFilter.getFilterUUID() == filter.getFilterUUID()) {
                break;
            }
        }
        if (index >= 0) {
            filters.remove(index);
        }
    }

    @Override
    public void getFilterTreeList(ArrayList<MTIKFilter> treeLayerFilters, MTIKFilter filter) {
        if (treeLayerFilters == null || filter == null) {
            return;
        }
        if (isContainNativeFilter(treeLayerFilters, filter)) {
            return;
        }
        treeLayerFilters.add(filter);
        if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
            MTIKGroupFilter groupFilter = (MTIKGroupFilter)filter;
            ArrayList<MTIKFilter> groupArr = groupFilter.getGroupFilters();
            getFilterTreeList(treeLayerFilters, groupArr);
        } else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
            MTIKEntityGroupFilter groupFilter = (MTIKEntityGroupFilter)filter;
            ArrayList<MTIKFilter> groupArr = groupFilter.getGroupFilters();
            getFilterTreeList(treeLayerFilters, groupArr);
        }else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker) {
            MTIKStickerFilter stickerFilter = (MTIKStickerFilter)filter;
            getFilterTreeList(treeLayerFilters, stickerFilter.getEffectChain());
        }
    }

    @Override
    public void getFilterTreeList(ArrayList<MTIKFilter> treeLayerFilters, ArrayList<MTIKFilter> layerFilters) {
        for (MTIKFilter layerFilter : layerFilters) {
            getFilterTreeList(treeLayerFilters, layerFilter);
        }
    }

    @Override
    public void removeSrcFiltersFromTargetArray(ArrayList<MTIKFilter> filtersTree, MTIKFilter filter) {
        if (filtersTree == null || filter == null) {
            return;
        }
        if (isContainNativeFilter(filtersTree, filter)) {
            removeContainNativeFilter(filtersTree, filter);
        }
    }

    @Override
    public void removeSrcFiltersFromTargetArray(ArrayList<MTIKFilter> filtersTree, ArrayList<MTIKFilter> filters) {
        for (MTIKFilter tFilter : filters) {
            removeSrcFiltersFromTargetArray(filtersTree, tFilter);
        }
    }

    @Override
    public int getFilterChainSize() {
        ArrayList<MTIKFilter> allFilters = getAllFilters();
        return allFilters.size();
    }

    @Override
    public void setFilters(final ArrayList<MTIKFilter> filterArray, final ArrayList<MTIKFilterInfoEditor> editors, final MTIKComplete.completeWithVoid complete) {
        setFilters( filterArray, editors, true, complete);
    }

    @Override
    public void setFilters(final ArrayList<MTIKFilter> filterArray, final ArrayList<MTIKFilterInfoEditor> editors, Boolean isDraw, final MTIKComplete.completeWithVoid complete) {
        setFilters(filterArray, editors, isDraw, complete, null);
    }

    @Override
    public void setFilters(final ArrayList<MTIKFilter> filterArray, final ArrayList<MTIKFilterInfoEditor> editors, final Boolean isDraw, final MTIKComplete.completeWithVoid complete, final MTIKComplete.completeWith<MTIKTimeConsumingInfo> complete2) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()) {
                    if (null != complete)
                        complete.complete();
                    return;
                }
                mPuzzleManager.setFilters(filterArray, editors, isDraw, complete, complete2);
                HashMap<String, MTIKFilter> t_filterChainDict = (HashMap<String,MTIKFilter>) mFilterChainDict.clone();
                for (MTIKFilter filter : filterArray) {
                    if (null == filter) {
                        continue;
                    }
                    MTIKFilter e_filter = mFilterChainDict.get(filter.getIdentifier());
                    if (null == e_filter) {
                        t_filterChainDict.put(filter.getIdentifier(),filter);
                    }
                }

                mFilterChainDict.clear();
                mFilterChainDict.putAll(t_filterChainDict);
            }
        }, getPrivateContext());
    }

    @Override
    public void setFiltersReuse(final ArrayList<MTIKFilter> filterArray, final ArrayList<MTIKFilterInfoEditor> editors, final Boolean isDraw, final MTIKComplete.completeWithVoid complete) {
        setFiltersReuse(filterArray, editors, isDraw, complete, null);
    }

    @Override
    public void setFiltersReuse(final ArrayList<MTIKFilter> filterArray, final ArrayList<MTIKFilterInfoEditor> editors, final Boolean isDraw, final MTIKComplete.completeWithVoid complete, final MTIKComplete.completeWith<MTIKTimeConsumingInfo> complete2) {
        if (editors != null && editors.size() == 1 && editors.get(0) instanceof MTIKPuzzleAllInfoEditor) {
            MTIKPuzzleAllInfoEditor allInfoEditor = (MTIKPuzzleAllInfoEditor)editors.get(0);
            mPuzzleManager.setPuzzleAllInfoEditor(allInfoEditor, isDraw, complete, complete2);
        } else {
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    if(!initJudge()) {
                        if (null != complete)
                            complete.complete();
                        return;
                    }

                    // The extern list is copied so the removals below cannot alter the list being
                    // iterated.
                    ArrayList<MTIKFilter> t_allExternFilters = mPuzzleManager.getAllExternFilters();
                    ArrayList<MTIKFilter> allExternFilters = new ArrayList<>(t_allExternFilters);
                    ArrayList<MTIKFilter> filtersTree = new ArrayList<MTIKFilter>();
                    ArrayList<MTIKFilter> tempTree = new ArrayList<MTIKFilter>();
                    // tempTree starts as every filter in the old tree, children included, and is
                    // narrowed below to the filters that will be released.
                    getFilterTreeList(tempTree, allExternFilters);
                    setFiltersToWeak(tempTree);

                    // Each selected UUID is recorded before the old filters are detached. An
                    // entity group contributes its end-select child when it has one. If nothing is
                    // selected, the list holds only -1, which is later passed on to selectFilter
                    // unchanged.
                    ArrayList<Long> selectFilterArray = new ArrayList<Long>();
                    ArrayList<MTIKFilter> selectFilters = getSelectFilters();
                    if (selectFilters != null && selectFilters.size() > 0) {
                        for (MTIKFilter filter : selectFilters) {
                            if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                                MTIKEntityGroupFilter groupFilter = (MTIKEntityGroupFilter)filter;
                                if (groupFilter.getEndSelectFilter() != null) {
                                    selectFilterArray.add(groupFilter.getEndSelectFilter().getFilterUUID());
                                }else
                                    selectFilterArray.add(filter.getFilterUUID());
                            }else
                                selectFilterArray.add(filter.getFilterUUID());
                        }
                    } else {
                        selectFilterArray.add((long) -1);
                    }

                    // Every old extern filter is detached from the puzzle manager without
                    // disposal; the last two arguments are false, so the objects stay usable for
                    // re-adding.
                    for (MTIKFilter filter : allExternFilters) {
                        if (null == filter) {
                            continue;
                        }
                        mPuzzleManager.removeFilter(filter.getFilterUUID(), false,false);
                    }

                    // A new filter is added only if no filter still held by the puzzle manager has
                    // the same UUID. The area limit is switched off before each add.
                    ArrayList<MTIKFilter> allFilters = mPuzzleManager.getAllFilters();
                    for (MTIKFilter filter : filterArray) {
                        boolean isExist = false;
                        for (MTIKFilter tFilter : allFilters) {
                            if (filter != null && tFilter != null && filter.getFilterUUID() == tFilter.getFilterUUID()) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            mPuzzleManager.openAreaLimit(false);
                            addFilter(filter, false);
                        }
                    }

                    // Each editor is applied to the manager, then its base, and is disposed right
                    // after use, so editors cannot be reused after this call.
                    if (editors != null) {
                        for (MTIKFilterInfoEditor tEditor : editors) {
                            tEditor.apply(mManager);
                            tEditor.applyBase();
                            tEditor.dispose();
                        }
                    }

                    // Removing everything reachable from filterArray leaves tempTree holding only
                    // the orphaned filters. For example, with an old tree of A and a group G
                    // holding B, and a new array of A and C, tempTree goes from A, G, B to G, B.
                    getFilterTreeList(filtersTree, filterArray);
                    removeSrcFiltersFromTargetArray(tempTree, filtersTree);

                    // drop selections whose filters are about to be released
                    for (MTIKFilter tFilter : tempTree) {
                        Iterator<Long> selectIterator = selectFilterArray.iterator();
                        while (selectIterator.hasNext()) {
                            Long selectFilterUUID = selectIterator.next();
                            if (tFilter != null && tFilter.getFilterUUID() == selectFilterUUID) {
                                selectIterator.remove();
                            }
                        }
                    }

                    removeFiltersInStrong(tempTree);

                    // The timing record is reset only when a timing callback exists, and before
                    // the redraw, so the reported info covers processEffect.
                    if (complete2 != null) {
                        mManager.getManagerInner().resetMTIKTimeConsumingInfo();
                    }

                    if(isDraw) {
                        mManager.processEffect();
                    }
                    // Re-selection happens after the redraw, and the completion callbacks run
                    // last, with complete before complete2.
                    if (selectFilterArray.size() > 0) {
                        for (Long filterUUID : selectFilterArray) {
                            selectFilter(filterUUID);
                        }
                    }
                    if (null != complete) {
                        complete.complete();
                    }
                    if (complete2 != null) {
                        MTIKTimeConsumingInfo info = mManager.getMTIKTimeConsumingInfo();
                        complete2.complete(info);
                    }
                }
            }, getPrivateContext());
        }
    }

    @Override
    public void removeFiltersInStrong(ArrayList<MTIKFilter> filtersTree) {
        for (MTIKFilter filter : filtersTree) {
            long filterRef = filter.nativeHandle();
            if (filterRef != 0) {
                filter.setParentGroupFilter(filterRef, 0);
                if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
                    MTIKGroupFilter groupFilter = (MTIKGroupFilter)filter;
                    groupFilter.clearFilters();
                    filter.setIsWeakHold(false);
                    groupFilter.dispose();
                } else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                    MTIKEntityGroupFilter groupFilter = (MTIKEntityGroupFilter)filter;
                    groupFilter.clearFilters();
                    filter.setIsWeakHold(false);
                    groupFilter.dispose();
                } else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker) {
                    MTIKStickerFilter stickerFilter = (MTIKStickerFilter) filter;
                    stickerFilter.clearEffectChain(true,false);
                    filter.setIsWeakHold(false);
                    stickerFilter.dispose();
                } else {
                    filter.setIsWeakHold(false);
                    filter.dispose();
                }
                mFilterChainDict.remove(filter.getIdentifier());
            }
        }
    }

    @Override
    public void setFiltersToWeak(ArrayList<MTIKFilter> filterArray) {
        for (MTIKFilter filter : filterArray) {
            filter.setIsWeakHold(true);
        }
    }

    @Override
    @Deprecated
    public void setFilterSizeLimit(MTIKFilterType type, float width, float height, float threshold) {
        Log.e(TAG, "setFilterSizeLimit: puzzle not support");
    }

    @Override
    public void setFilterSelectMode(final MTIKFilterSelectMode mode) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setFilterSelectMode(mode);
            }
        }, getPrivateContext());
    }

    @Override
    public MTIKFilterSelectMode getFilterSelectMode() {
        final ArrayList<MTIKFilterSelectMode> t_mode = new ArrayList<>(Arrays.asList(
                MTIKFilterSelectMode.SingleSelect));
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                t_mode.set(0,mManager.getManagerInner().getFilterSelectMode());
            }
        }, getPrivateContext());

        return t_mode.get(0);
    }

    @Override
    public MTIKFilter getSelectFilter() {
        final MTIKFilter[] mFilter = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mFilter[0] = mPuzzleManager.getSelectFilter();
                if (null != mFilter[0]) {
                    MTIKFilter e_filter = mFilterChainDict.get(mFilter[0].getIdentifier());
                    if(null != e_filter) {
                        e_filter.setNativeFilter(mFilter[0].nativeHandle());
                        e_filter.setIsWeakHold(true);
                        mFilter[0] = e_filter;
                    } else {
                        mFilterChainDict.put(mFilter[0].getIdentifier(),mFilter[0]);
                    }
                }
            }
        }, getPrivateContext());

        return mFilter[0];
    }
    @Override
    public ArrayList<MTIKFilter> getSelectFilters() {
        final ArrayList<MTIKFilter> t_filters = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                if (getFilterSelectMode() == MTIKFilterSelectMode.MultipleSelect) {// 多选
                    long[] filterUUIDs = mManager.getManagerInner().getSelectFilters();
                    for (long filterUUID : filterUUIDs) {
                        if (getFilter(filterUUID) != null) {
                            t_filters.add(getFilter(filterUUID));
                        }
                    }
                } else {
                    MTIKFilter filter = getSelectFilter();
                    if (filter != null) {
                        t_filters.add(filter);
                    }
                }
            }
        }, getPrivateContext());

        return t_filters;
    }

    @Override
    public void selectFilter(final long filterUUID) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mPuzzleManager.selectFilter(filterUUID);
            }
        }, getPrivateContext());
    }

    @Override
    public void selectFiltersChange(final MTIKOutTouchType type) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                ArrayList<MTIKFilter> filters  = getSelectFilters();
                try {
                    mManager.getListener().onFiltersSelect(filters);
                } catch (Throwable e) {
                    MTIKLog.e(TAG, e.getMessage());
                }
                try {
                    ArrayList<ArrayList<MTIKFilterLocateInfos>> filtersInfo = new ArrayList<>();
                    for (int i = 0; i < filters.size(); i++) {
                        filtersInfo.add(filters.get(i).getLocateInfos());
                    }
                    mManager.getListener().onFiltersSelect(filters,filtersInfo,type);
                } catch (Throwable e) {
                    MTIKLog.e(TAG, e.getMessage());
                }
            }
        }, getPrivateContext());
    }

    @Override
    public void unSelectFilter(final long filterUUID) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                MTIKFilter filter = mPuzzleManager.getSelectFilter();
                mManager.getManagerInner().unSelectFilter(filterUUID);
                if(filterUUID == -1
                        || (filter != null && filter.getFilterUUID() == filterUUID)) {
                    mPuzzleManager.unSelectFilter(filterUUID);
                }
            }
        }, getPrivateContext());
    }

    @Override
    public void setHoverFilter(long filterUUID) {
        Log.e(TAG, "setHoverFilter: puzzle not support");
    }

    @Override
    public void flashFilters(ArrayList<MTIKFilter> filterArray) {
        Log.e(TAG, "flashFilters: puzzle not support");
    }

    @Override
    public MTIKFilter getFilter(final long filterUUID) {
        final MTIKFilter[] mFilter = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKFilter t_filter = mPuzzleManager.getFilter(filterUUID);
                if (null != t_filter) {
                    String identifier = t_filter.getIdentifier();
                    MTIKFilter e_filter = mFilterChainDict.get(identifier);
                    if (null != e_filter) {
                        e_filter.setNativeFilter(t_filter.nativeHandle());
                        e_filter.setIsWeakHold(true);
                        t_filter = e_filter;
                        mFilter[0] = t_filter;
                        return;
                    }
                    mFilter[0] = t_filter;
                }
            }
        }, getPrivateContext());

        return mFilter[0];
    }

    @Override
    public MTIKFilter getFilter(final String identifier) {
        final MTIKFilter[] mFilter = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ArrayList<MTIKFilter> filterArray = getAllFilters();

                for (MTIKFilter filter : filterArray) {
                    if (filter.getIdentifier().equals(identifier)) {
                        mFilter[0] = filter;
                        break;
                    }
                }
            }
        }, getPrivateContext());
        return mFilter[0];
    }

    @Override
    public void unGroupFilter(final long filterUUID, final boolean reDraw) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                MTIKFilter targetGroup = getFilter(filterUUID);
                if (targetGroup != null && targetGroup.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
                    MTIKGroupFilter filterGroup = (MTIKGroupFilter) targetGroup;

                    ArrayList<MTIKFilter> groupFilters = filterGroup.unGroup();
                    if (groupFilters != null && groupFilters.size() > 0) {
                        for (MTIKFilter tFilter : groupFilters) {
                            tFilter.setIsWeakHold(true);
                            mPuzzleManager.openAreaLimit(false);
                            addFilter(tFilter, false);
                        }
                    }

                    removeFilter(filterUUID, reDraw);
                } else if (targetGroup != null && targetGroup.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                    MTIKEntityGroupFilter filterGroup = (MTIKEntityGroupFilter) targetGroup;

                    // The end-select child is read before unGroup runs and is selected again once
                    // the children have been re-added, before the group is removed.
                    MTIKFilter endSelectFilter = filterGroup.getEndSelectFilter();

                    ArrayList<MTIKFilter> groupFilters = filterGroup.unGroup();
                    if (groupFilters != null && groupFilters.size() > 0) {
                        for (MTIKFilter tFilter : groupFilters) {
                            tFilter.setIsWeakHold(true);
                            mPuzzleManager.openAreaLimit(false);
                            addFilter(tFilter, false);
                        }
                    }

                    if (endSelectFilter != null) {
                        selectFilter(endSelectFilter.getFilterUUID());
                    }

                    removeFilter(filterUUID, reDraw);
                }
            }
        }, getPrivateContext());
    }

    @Override
    public void moveFilter(final long filterUUID, final MTIKFilterMoveType moveType, final boolean reDraw) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mPuzzleManager.moveFilter(filterUUID, moveType, reDraw);
            }
        }, getPrivateContext());
    }

    @Override
    public ArrayList<MTIKFilter> copyFilters(final ArrayList<MTIKFilter> filterArray, final boolean reDraw) {
        final ArrayList<MTIKFilter> result = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                ArrayList<MTIKFilter> filters = mPuzzleManager.copyFilters(filterArray, reDraw);
                for (MTIKFilter tFilter : filters) {
                    if (tFilter == null) {
                        continue;
                    }
                    result.add(tFilter);
                    mFilterChainDict.put(tFilter.getIdentifier(),tFilter);
                    tFilter.setManager(mManager);
                }
            }
        }, getPrivateContext());
        return result;
    }

    @Override
    public MTIKFilter copyFilter(final MTIKFilter filter, final boolean reDraw) {
        final MTIKFilter[] mFilter = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                MTIKFilter t_filter = mPuzzleManager.copyFilter(filter, reDraw);
                if (null != t_filter) {
                    mFilterChainDict.put(t_filter.getIdentifier(),t_filter);
                    t_filter.setManager(mManager);
                }
                mFilter[0] = t_filter;
            }
        }, getPrivateContext());

        return mFilter[0];
    }

    @Override
    public void loadSpecialPicture(final String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().loadSpecialPicture(path);
            }
        }, getPrivateContext());
    }

    @Override
    public void setAIWatermark(final String path, final boolean reDraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setAIWatermark(path);
                if (reDraw) {
                    mManager.processEffect();
                }
            }

        }, getPrivateContext());
    }

    @Override
    @Deprecated
    public void setWatermark(final String path, final MTIKWatermarkType type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setWatermark(path, type);
                mManager.processEffect();
            }
        }, getPrivateContext());
    }

    @Override
    public void setWatermarks(final String[] paths, final MTIKWatermarkType[] types , final boolean reDraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setWatermarks(paths, types, 0.0f);
                if (reDraw) {
                    mManager.processEffect();
                }
            }
        }, getPrivateContext());
    }

    @Override
    public void setWatermark(final String path, final MTIKWatermarkType type, final boolean reDraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setWatermark(path, type);
                if (reDraw) {
                    mManager.processEffect();
                }
            }
        }, getPrivateContext());
    }

    @Override
    public void setShowWatermarkOnResult(final boolean canShow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setShowWatermarkOnResult(canShow);
            }
        }, getPrivateContext());
    }

    @Override
    public void setShowWatermarksOnResult(final boolean[] canShows) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setShowWatermarksOnResult(canShows);
            }
        }, getPrivateContext());
    }

    @Override
    public void setShowAIWatermarkOnResult(final boolean canShow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                mManager.getManagerInner().setShowAIWatermarkOnResult(canShow);
            }
        }, getPrivateContext());
    }

    /**
     * Empties the map without disposing any filter or touching the puzzle manager, so later
     * lookups return the puzzle manager's own objects until wrappers are registered again.
     */
    public void clearChainDict() {
        mFilterChainDict.clear();
    }

    @Override
    public boolean initJudge() {
        if (mManager == null || !mManager.initJudge()) {
            MTIKLog.e(TAG, "not init.");
            return false;
        }
        return true;
    }
}
