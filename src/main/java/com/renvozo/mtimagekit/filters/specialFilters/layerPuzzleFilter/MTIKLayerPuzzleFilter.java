// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.layerPuzzleFilter;

import android.util.SizeF;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.business.formula.bean.MTIKStickerModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.containerFilter.MTIKContainerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.containerFilter.MTIKContainerFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.entityGroupFilter.MTIKEntityGroupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerInfoEditor;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKError;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKMaterialInfo;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKPuzzleBgInfo;
import com.renvozo.mtimagekit.param.MTIKPuzzleBgType;
import com.renvozo.mtimagekit.param.MTIKPuzzleFrameType;
import com.renvozo.mtimagekit.param.MTIKPuzzleIntelligentMode;
import com.renvozo.mtimagekit.param.MTIKPuzzleMode;
import com.renvozo.mtimagekit.param.MTIKPuzzleViewMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Java wrapper around a native puzzle-layer instance reached through nativeHandle(). Getters read
 * native state, either directly or inside MTIKFunc.runSync with getManagerContext(). Most setters
 * queue their native call with MTIKFunc.runAsync; some then call processRender or
 * processRenderDependStatus. Child filters come back from native code as raw handles and are
 * wrapped as MTIKFilter objects, which mFilterChainDict caches so repeated lookups return the same
 * Java objects.
 */
public class MTIKLayerPuzzleFilter extends MTIKFilter {
    /**
     * Log tag for the MTIKLog messages in getLayerPuzzleEditor and setPuzzleConfig.
     */
    private final static String TAG = "MTIKLayerPuzzleFilter";

    /**
     * Cache of child wrappers, keyed by the string MTIKFilter.getIdentifier returns for a native
     * handle. getAllFilters and setFiltersReuse rebuild it wholesale. getFilter and
     * getSelectFilter only add entries. Every access is inside a runnable passed to MTIKFunc with
     * the manager context.
     */
    private HashMap<String, MTIKFilter> mFilterChainDict = new HashMap<>();

    public MTIKLayerPuzzleFilter() {
        super();
        // nCreate's result becomes the native instance that every later n* call receives through
        // nativeHandle().
        this.mNativeInstance = nCreate();
    }

    /**
     * Wraps an existing native handle given by the caller; nCreate is not called, so no new native
     * instance is made.
     */
    public MTIKLayerPuzzleFilter(long handle) {
        super(handle);
    }

    /** 所需素材是否满屏 */
    public boolean contentISFullScreen(MTIKPuzzleMode mode) {
        // The mode is sent as its enum ordinal, so the native side depends on the order of
        // MTIKPuzzleMode constants; a null mode throws before the native call.
        return nContentISFullScreen(nativeHandle(), mode.ordinal());
    }

    /**
     * canvas2contentFlag selects the direction of the conversion. The result is returned as
     * nConvertLocate gives it, with no null check.
     */
    public MTIKFilterLocateStatus convertLocate(MTIKFilterLocateStatus mltfFilterLocate, boolean canvas2contentFlag) {
        return nConvertLocate(nativeHandle(), mltfFilterLocate, canvas2contentFlag);
    }

    /**
     * Lists the child filters as wrappers in the order of the native handles and rebuilds
     * mFilterChainDict from that list. The list is filled inside the runSync runnable and returned
     * after runSync returns.
     */
    public ArrayList<MTIKFilter> getAllFilters() {
        ArrayList<MTIKFilter> filters = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long[] filterHandles = nGetAllFilters(nativeHandle());
                // A null or empty handle array returns an empty list and leaves mFilterChainDict
                // untouched, so stale entries survive until the next non-empty call.
                if (filterHandles != null && filterHandles.length != 0) {
                    // The new map is built separately so that entries for handles native code no
                    // longer reports are dropped when it replaces the cache below.
                    HashMap<String, MTIKFilter> filterChainDict = new HashMap<>();
                    for (long filterHandle : filterHandles) {
                        String identifier = MTIKFilter.getIdentifier(filterHandle);
                        MTIKFilter filter = mFilterChainDict.get(identifier);
                        if (filter == null) {
                            filter = MTIKFilter.newSpecialFilterWithWeakNative(filterHandle, getMTIKManager());
                        } else {
                            filter.setNativeFilter(filterHandle);
                            filter.setIsWeakHold(true);
                        }
                        // newSpecialFilterWithWeakNative can return null. Such handles are left
                        // out of both the returned list and the rebuilt cache.
                        if (filter != null) {
                            filters.add(filter);
                            filterChainDict.put(identifier, filter);
                        }
                    }
                    // Clearing before putAll drops stale entries. For example, a cache holding A
                    // and B with native handles A and C afterwards holds A and C; B's wrapper is
                    // no longer cached.
                    mFilterChainDict.clear();
                    mFilterChainDict.putAll(filterChainDict);
                }
            }
        }, getManagerContext());
        return filters;
    }

    /**
     * Looks up one child by UUID. The UUID may belong to a top-level filter or to the inner filter
     * of a container; in the second case the inner filter is returned instead of the container.
     */
    public MTIKFilter getFilter(long filterUUID) {
        final MTIKFilter[] resultSet = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The handle is passed to getIdentifier without a zero check, unlike
                // getSelectFilter.
                long filterHandle = nGetFilter(nativeHandle(), filterUUID);
                String identifier = MTIKFilter.getIdentifier(filterHandle);
                MTIKFilter filter = mFilterChainDict.get(identifier);
                if (filter == null) {
                    filter = MTIKFilter.newSpecialFilterWithWeakNative(filterHandle, getMTIKManager());
                    mFilterChainDict.put(identifier, filter);
                } else {
                    filter.setNativeFilter(filterHandle);
                    filter.setIsWeakHold(true);
                }
                if (filter != null) {
                    resultSet[0] = filter;
                    // For example, if nGetFilter yields container C and C's inner sticker has the
                    // requested UUID, the sticker is returned. If the UUID is C's own, C is
                    // returned.
                    if (filter instanceof MTIKContainerFilter) {
                        MTIKFilter innerFilter = ((MTIKContainerFilter) filter).getInnerFilter();
                        if (innerFilter != null && innerFilter.getFilterUUID() == filterUUID) {
                            resultSet[0] = innerFilter;
                        }
                    }
                }
            }
        }, getManagerContext());
        return resultSet[0];
    }

    /** 获取拼图画幅圆角 */
    public float getFrameRadius() {
        return nGetFrameRadius(nativeHandle());
    }

    /** 获取缩放倍数 */
    public float getFrameScale() {
        return nGetFrameScale(nativeHandle());
    }

    /** 获取拼图画幅边框大小
     * @param sideType: 选择到某一边框的大小
     * @return : 返回边框大小
     */
    public float getFrameSize(MTIKPuzzleFrameType sideType) {
        return nGetFrameSizeExactSide(nativeHandle(), sideType.ordinal());
    }

    /**
     * Takes a snapshot of the whole puzzle state into a new editor inside one runSync block. The
     * helpers it calls, such as getAllFilters and getPuzzleBgInfo, start their own runSync blocks
     * from inside this one. The editor is returned after runSync returns.
     */
    public MTIKLayerPuzzleFilterEditor getLayerPuzzleEditor() {
        final MTIKLayerPuzzleFilterEditor editor = new MTIKLayerPuzzleFilterEditor(this);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                editor.mFrameScale = getFrameScale();
                editor.mFrameSizeOutside = getFrameSize(MTIKPuzzleFrameType.MTIKPuzzleFrameTypeOutside);
                editor.mFrameSizeInside = getFrameSize(MTIKPuzzleFrameType.MTIKPuzzleFrameTypeInside);
                editor.mFrameSizeRadius = getFrameRadius();
                editor.mFgInfo = getPuzzleFgInfo();
                editor.mBgInfo = getPuzzleBgInfo();
                editor.mConfigPath = getPuzzleConfigPath();
                editor.mMode = getPuzzleMode();
                editor.mIntelligentMode = getPuzzleIntelligentMode();
                editor.mLocateStatus = getLocateStatus();
                // Calling getAllFilters here also refreshes mFilterChainDict as a side effect of
                // building the snapshot.
                ArrayList<MTIKFilter> filters = getAllFilters();
                ArrayList<MTIKFilterInfoEditor> filterInfoList = new ArrayList<>();
                for (MTIKFilter filter : filters) {
                    if (filter == null) {
                        MTIKLog.e(TAG, "filter is null.");
                        continue;
                    }
                    // Only container filters become entries in mFilterInfoList. Other types, such
                    // as entity groups, are skipped without a log message.
                    if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeContainer) {
                        MTIKContainerFilter containerFilter = (MTIKContainerFilter) filter;
                        MTIKContainerFilterInfoEditor infoEditor = new MTIKContainerFilterInfoEditor(containerFilter);
                        // In Template mode the entry keeps the container's inner-frame locate. In
                        // every other mode it keeps the container's own locate.
                        if (editor.mMode == MTIKPuzzleMode.Template) {
                            infoEditor.mLocateStatus = containerFilter.getInnerFrameLocateStatus();
                        } else {
                            infoEditor.mLocateStatus = containerFilter.getLocateStatus();
                        }
                        infoEditor.mCutRatio = containerFilter.getCutRatio();
                        MTIKFilter innerFilter = containerFilter.getInnerFilter();
                        // Only a sticker inner filter gets a sticker editor. For any other inner
                        // filter, or none, mFilterEditor is left unset.
                        if (innerFilter != null && innerFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker) {
                            MTIKStickerFilter stickerFilter = (MTIKStickerFilter) innerFilter;
                            MTIKStickerInfoEditor stickerFilterEditor = new MTIKStickerInfoEditor(stickerFilter);
                            // The sticker model's data object gets the current effect chain and
                            // its order written into it, so the editor carries effect links that
                            // filterToModel's data may not hold on its own.
                            stickerFilterEditor.data = ((MTIKStickerModel) stickerFilter.filterToModel()).data;
                            stickerFilterEditor.data.mAddToEffectGroup = stickerFilter.getEffectChain();
                            stickerFilterEditor.data.mEffectChainOrder = stickerFilter.getEffectChainOrder();
                            infoEditor.mFilterEditor = stickerFilterEditor;
                        }
                        filterInfoList.add(infoEditor);
                    }
                }
                editor.mFilterInfoList = filterInfoList;
                // The seamless values are read last, after all the filter entries are built.
                editor.mSeamless = getTemplateSeamlessMode();
                editor.mSeamlessBorder = getTemplateSeamlessBorder();
            }
        }, getManagerContext());
        return editor;
    }

    /** 获取拼图画幅边框最大值
     * @param sideType: 选择到某一边框的大小
     * @return : 返回边框大小
     */
    public float getLimitFrameSize(MTIKPuzzleFrameType sideType) {
        // Asks native code for the largest allowed size of the given side; the side is sent as its
        // enum ordinal.
        return nGetLimitFrameSize(nativeHandle(), sideType.ordinal());
    }

    public MTIKPuzzleBgInfo getPuzzleBgInfo() {
        // A fresh object is handed to nGetPuzzleBgInfo, which writes the background fields into
        // it. The same object is returned after runSync.
        final MTIKPuzzleBgInfo bgInfo = new MTIKPuzzleBgInfo();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nGetPuzzleBgInfo(nativeHandle(), bgInfo);
            }
        }, getManagerContext());
        return bgInfo;
    }

    /**获取模板配置文件路径*/
    public String getPuzzleConfigPath(){
        // Returns the native string as is, without runSync.
        return nGetConfigPath(nativeHandle());
    }

    /**
     * Uses the background info type for the foreground too; nGetPuzzleFgInfo fills the fields.
     */
    public MTIKPuzzleBgInfo getPuzzleFgInfo() {
        final MTIKPuzzleBgInfo fgInfo = new MTIKPuzzleBgInfo();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nGetPuzzleFgInfo(nativeHandle(), fgInfo);
            }
        }, getManagerContext());
        return fgInfo;
    }

    public MTIKPuzzleIntelligentMode getPuzzleIntelligentMode() {
        int intelligentMode = nGetPuzzleIntelligentMode(nativeHandle());
        // The native int is used as an index into values(). For example, 0 gives the first
        // declared constant, and a value out of range throws ArrayIndexOutOfBoundsException.
        return MTIKPuzzleIntelligentMode.values()[intelligentMode];
    }

    public MTIKPuzzleMode getPuzzleMode() {
        int mode = nGetPuzzleMode(nativeHandle());
        // The same ordinal decoding applies here. getLayerPuzzleEditor compares this value with
        // MTIKPuzzleMode.Template.
        return MTIKPuzzleMode.values()[mode];
    }

    /**
     * Returns the wrapper for the currently selected child filter, or null when nothing is
     * selected.
     */
    public MTIKFilter getSelectFilter() {
        final MTIKFilter[] resultSet = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long filterHandle = nGetSelectFilter(nativeHandle());
                // A zero handle means nothing is selected, so null is returned and the cache is
                // not touched.
                if (filterHandle != 0) {
                    String identifier = MTIKFilter.getIdentifier(filterHandle);
                    MTIKFilter filter = mFilterChainDict.get(identifier);
                    if (filter != null) {
                        filter.setNativeFilter(filterHandle);
                        filter.setIsWeakHold(true);
                        resultSet[0] = filter;
                    } else {
                        resultSet[0] = MTIKFilter.newSpecialFilterWithWeakNative(filterHandle, getMTIKManager());
                        if (resultSet[0] != null) {
                            // A new wrapper is cached under its own getIdentifier(). Other methods
                            // key the cache by the static getIdentifier(handle).
                            mFilterChainDict.put(resultSet[0].getIdentifier(), resultSet[0]);
                        }
                    }
                }
            }
        }, getManagerContext());
        return resultSet[0];
    }

    /*** 获取模板无缝模式下边框大小 **/
    public float getTemplateSeamlessBorder() {
        return nGetTemplateSeamlessBorder(nativeHandle());
    }

    /**
     * 获取模板无缝模式是否开启
     **/
    public boolean getTemplateSeamlessMode() {
        return nGetTemplateSeamlessMode(nativeHandle());
    }

    /**
     * Runs synchronously and passes the mode ordinal and the caller's locate list to native code
     * unchanged.
     */
    public void recoverWithoutConfig(MTIKPuzzleMode mode, ArrayList<MTIKFilterLocateStatus> locates) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRecoverWithoutConfig(nativeHandle(), mode.ordinal(), locates);
            }
        }, getManagerContext());
    }

    /**
     * Only the native replacement is queued with runAsync. When isRender is true,
     * processRender(true) is called afterwards from the calling thread, not from inside the
     * runnable.
     */
    public void replaceMaterials(final ArrayList<MTIKMaterialInfo> materialInfos, final boolean isRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nReplaceMaterialInfo(nativeHandle(), materialInfos);
            }
        }, getManagerContext());
        if (isRender) {
            this.processRender(true);
        }
    }

    /**重置模板（覆盖到原始开始的模板）*/
    public void resetTemplateLayout(boolean isRender) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The reset and the optional render run in the same runnable, so the render
                // follows the reset layout.
                nResetTemplateLayout(nativeHandle());
                if (isRender) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Finds the top-level filter that owns filterUUID and selects it on this layer, always asking
     * for a render. A direct match comes first. If the UUID belongs to an entity group's member,
     * that group selects the member and the layer selects the group. If the UUID belongs to a
     * container's inner filter, the container is selected. If nothing matches, null is passed,
     * which clears the selection.
     */
    public void selectFilter(final long filterUUID) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKFilter filter = null;
                ArrayList<MTIKFilter> filters = getAllFilters();
                for (MTIKFilter tmpFilter : filters) {
                    // Direct matches are checked before looking inside groups or containers, so a
                    // top-level filter wins over any nested filter with the same UUID.
                    if (tmpFilter.getFilterUUID() == filterUUID) {
                        filter = tmpFilter;
                        break;
                    } else if (tmpFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                        MTIKEntityGroupFilter entityGroupFilter = (MTIKEntityGroupFilter) tmpFilter;
                        filter = entityGroupFilter.getFilter(filterUUID);
                        if (filter != null) {
                            // 组内选中目标滤镜，拼图层选中整个组
                            entityGroupFilter.setSelectFilter(filterUUID);
                            filter = tmpFilter;
                            break;
                        }
                    } else if (tmpFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeContainer) {
                        MTIKContainerFilter containerFilter = (MTIKContainerFilter) tmpFilter;
                        MTIKFilter innerFilter = containerFilter.getInnerFilter();
                        if (innerFilter != null && innerFilter.getFilterUUID() == filterUUID) {
                            filter = tmpFilter;
                            break;
                        }
                    }
                }
                setSelectFilter(filter, true);
            }
        }, getManagerContext());
    }

    public void setBoundAdjustUI(String ui) {
        // Uses a default offset of 30 by 30.
        setBoundAdjustUI(ui, new SizeF(30.0f, 30.0f));
    }

    public void setConfigPath(final String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetConfigPath(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    public void setBoundAdjustUI(final String ui, final SizeF offsetSize) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The SizeF is split into width and height floats inside the runnable, so a null
                // offsetSize throws there and not in the caller.
                nSetBoundAdjustUI(nativeHandle(), ui, offsetSize.getWidth(), offsetSize.getHeight());
            }
        }, getManagerContext());
    }

    /** 是否显示边框
     * @param enable: true 显示  false 隐藏
     */
    public void setEnableDashLine(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEnableDashLine(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    /**
     * Replaces the layer's children with the given filters and releases the current ones that are
     * not reused. Step one records each given container's inner filter. Step two detaches every
     * current container's inner filter and every sticker effect chain, collecting containers,
     * inner filters and effects. Step three disposes each collected filter whose UUID is absent
     * from the given list and reattaches inner filters to the kept containers. Step four rebuilds
     * the cache and sends only the container handles to nSetFilters.
     */
    public void setFiltersReuse(final ArrayList<MTIKFilter> filters) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The inner filters are recorded before the loop below calls setInnerFilter(null,
                // true) on the current containers.
                HashMap<String, MTIKFilter> filterHashMap = new HashMap<>();
                for (MTIKFilter filter : filters) {
                    if (filter instanceof MTIKContainerFilter) {
                        MTIKContainerFilter containerFilter = (MTIKContainerFilter)filter;
                        MTIKFilter innerFilter = containerFilter.getInnerFilter();
                        filterHashMap.put(containerFilter.getIdentifier(), innerFilter);
                    }
                }
                ArrayList<MTIKFilter> originFilters = new ArrayList<>();
                ArrayList<MTIKFilter> allFilters = getAllFilters();
                for (MTIKFilter filter : allFilters) {
                    if (filter == null) {
                        continue;
                    }
                    originFilters.add(filter);
                    if (filter instanceof MTIKContainerFilter) {
                        MTIKContainerFilter containerFilter = (MTIKContainerFilter)filter;
                        MTIKFilter innerFilter = containerFilter.getInnerFilter();
                        // Every current container is detached from its inner filter, whether or
                        // not it is kept, so inner filters can be released or reattached one by
                        // one.
                        containerFilter.setInnerFilter(null, true);
                        if (innerFilter != null) {
                            originFilters.add(innerFilter);
                        }
                        if (innerFilter instanceof MTIKStickerFilter) {
                            MTIKStickerFilter stickerFilter = (MTIKStickerFilter)innerFilter;
                            // The effect-chain filters are collected before clearEffectChain
                            // empties the chain, so the release loop can still reach them.
                            originFilters.addAll(stickerFilter.getEffectChain());
                            stickerFilter.clearEffectChain(true, false);
                        }
                    }
                }
                for (MTIKFilter filter : originFilters) {
                    boolean isNeedRelease = true;
                    for (MTIKFilter reuseFilter : filters) {
                        // Filters are matched by UUID, not by object identity. A collected filter
                        // is kept if any given filter has the same UUID.
                        if (filter.getFilterUUID() == reuseFilter.getFilterUUID()) {
                            isNeedRelease = false;
                            if (filter instanceof MTIKContainerFilter) {
                                MTIKContainerFilter containerFilter = (MTIKContainerFilter)filter;
                                // The inner filter is looked up by the existing container's
                                // identifier. It is found only when that identifier equals the
                                // given container's identifier recorded in step one.
                                MTIKFilter nativeInnerFilter = filterHashMap.get(filter.getIdentifier());
                                containerFilter.setInnerFilter(nativeInnerFilter, false);
                            }
                            break;
                        }
                    }
                    if (isNeedRelease) {
                        // The weak-hold flag is cleared before dispose for filters that are not
                        // reused.
                        filter.setIsWeakHold(false);
                        filter.dispose();
                    }
                }
                // After this step the cache holds only the given container filters. Any
                // non-container filters in the list are neither cached nor passed to nSetFilters.
                mFilterChainDict.clear();
                ArrayList<Long> reuseFilterHandle = new ArrayList<>();
                for (MTIKFilter filter : filters) {
                    if (filter instanceof MTIKContainerFilter) {
                        filter.setIsWeakHold(true);
                        // The key comes from the static getIdentifier of the native handle, which
                        // matches how getAllFilters and getFilter key the cache.
                        String identifier = MTIKFilter.getIdentifier(filter.nativeHandle());
                        mFilterChainDict.put(identifier, filter);
                        reuseFilterHandle.add(filter.nativeHandle());
                    }
                }
                nSetFilters(nativeHandle(), reuseFilterHandle);
            }
        }, getManagerContext());
    }

    /** 设置拼图画幅圆角
     * @param fIndex: 圆角百分比
     * @param needRender:是否需要渲染
     * @param outTouchType:是否结束点
     */
    public void setFrameRadius(final float fIndex, boolean needRender, MTIKOutTouchType outTouchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFrameRadius(nativeHandle(), fIndex);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, outTouchType);
    }

    /** 设置缩放倍数
     * @param fIndex: 缩放倍数 小于1 缩小  大于1放大
     */
    public void setFrameScale(final float fIndex) {
        // Unlike the other setters, this calls native code directly on the calling thread, without
        // runSync or runAsync, and triggers no render.
        nSetFrameScale(nativeHandle(), fIndex);
    }

    /** 设置拼图画幅边框
     * @param iIndex: 边框大小
     * @param sideType: 选择到某一边框的大小
     * @param needRender:是否需要渲染
     * @param outTouchType: 是否结束点
     */
    public void setFrameSize(final float iIndex, final MTIKPuzzleFrameType sideType, boolean needRender, MTIKOutTouchType outTouchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The side is sent as its ordinal; the boolean result of nSetFrameSizeExactSide is
                // not used.
                nSetFrameSizeExactSide(nativeHandle(), iIndex, sideType.ordinal());
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, outTouchType);
    }

    /** 设置拼图模式 true美颜拼图*/
    public void setIsBeautyPlusMode(final boolean isBPMode) {
        // Runs synchronously, so the mode is set before this method returns to code that reads
        // state next.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetIsBeautyPlusMode(nativeHandle(), isBPMode);
            }
        }, getManagerContext());
    }

    public void setKeepInnerLocateByFrameStretchEnable(final boolean enable) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetKeepInnerLocateByFrameStretchEnable(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    public void setLoadImageUI(String ui) {
        // Uses a default value of 0.4 for the second argument.
        setLoadImageUI(ui, 0.4f);
    }

    public void setLoadImageUI(final String ui, final float iIndex) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetLoadImageUI(nativeHandle(), ui, iIndex);
            }
        }, getManagerContext());
    }

    public void setLocateStatus(final MTIKFilterLocateStatus locateStatus, final float scaleW, final float scaleH) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null locate status is dropped silently inside the runnable and the scale
                // values are ignored.
                if (locateStatus == null) {
                    return;
                }
                nSetLocateStatus(nativeHandle(), locateStatus, scaleW, scaleH);
            }
        }, getManagerContext());
    }

    /** 设置拼图背景
     * @param mode: 拼图模式
     * @param bgInfo: 背景信息
     * @param needRender:是否需要渲染
     * @param outTouchType: 是否结束点
     * @param complete: 完成回调
     */
    public void setPuzzleBgInfo(final MTIKPuzzleMode mode, final MTIKPuzzleBgInfo bgInfo, boolean needRender, MTIKOutTouchType outTouchType, MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (bgInfo == null || !bgInfo.isValid()) {
                    return;
                }
                // The value -1 in every channel goes to native code for any type other than Color.
                // Only the Color type copies RGBA from mColorStart and mColorEnd.
                float[] startColor = { -1.0f, -1.0f, -1.0f, -1.0f };
                float[] endColor = { -1.0f, -1.0f, -1.0f, -1.0f };
                if (bgInfo.mBgType == MTIKPuzzleBgType.MTIKPuzzleBgTypeColor) {
                    startColor[0] = bgInfo.mColorStart.getRed();
                    startColor[1] = bgInfo.mColorStart.getGreen();
                    startColor[2] = bgInfo.mColorStart.getBlue();
                    startColor[3] = bgInfo.mColorStart.getAlpha();
                    endColor[0] = bgInfo.mColorEnd.getRed();
                    endColor[1] = bgInfo.mColorEnd.getGreen();
                    endColor[2] = bgInfo.mColorEnd.getBlue();
                    endColor[3] = bgInfo.mColorEnd.getAlpha();
                }
                // The caller's bgInfo object is changed in place: a null path becomes an empty
                // string and a null type becomes Color.
                if (bgInfo.mPath == null) {
                    bgInfo.mPath = "";
                }
                // Defaulting happens after the colour check, so a bgInfo with a null type is sent
                // as Color with both colour arrays still set to -1.
                if (bgInfo.mBgType == null) {
                    bgInfo.mBgType = MTIKPuzzleBgType.MTIKPuzzleBgTypeColor;
                }
                nSetPuzzleBgInfo(nativeHandle(), mode.ordinal(), bgInfo.mBgType.ordinal(), bgInfo.mRatioType.ordinal(), bgInfo.mCustomBgRatio, bgInfo.mForceAngleSync, startColor, endColor, bgInfo.mRotate, bgInfo.mPath);
                // complete runs on the runnable's thread, after the native call.
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, outTouchType);
    }

    public void setPuzzleConfig(final MTIKPuzzleMode mode, final String path, final MTIKPuzzleIntelligentMode intelligentMode, final boolean clearHistoryData, final MTIKPuzzleBgInfo bgInfo, final boolean isRender, final MTIKComplete.completeWithError complete) {
        // Before the config is queued, rendering is interrupted if a manager exists and
        // initJudge() returns true.
        if (mManager != null) {
            if (mManager.initJudge()) {
                mManager.interruptRendering(true);
            }
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int nResultValue = nSetPuzzleConfig(nativeHandle(), mode.ordinal(), path, intelligentMode.ordinal(), clearHistoryData, bgInfo);
                // The native result is used as an index into MTIKError.values(), so it must be a
                // valid ordinal, or an ArrayIndexOutOfBoundsException is thrown inside the
                // runnable.
                MTIKError retError = MTIKError.values()[nResultValue];
                // A render happens only when the config loaded without error and isRender is true.
                // complete receives the error in every case where it is non-null.
                if (retError == MTIKError.MTIKError_No_Error && isRender) {
                    processRender(true);
                }
                MTIKLog.i(TAG, "setPuzzleConfig result %d.", nResultValue);
                if (complete != null) {
                    complete.complete(retError);
                } else {
                    MTIKLog.i(TAG, "setPuzzleConfig complete2 is null.");
                }
            }
        }, getManagerContext());
    }

    /** 设置拼图前景
     * @param mode: 拼图模式
     * @param bgInfo: 前景信息
     * @param needRender:是否需要渲染
     * @param outTouchType: 是否结束点
     * @param complete: 完成回调
     */
    public void setPuzzleFgInfo(final MTIKPuzzleMode mode, final MTIKPuzzleBgInfo bgInfo, boolean needRender, MTIKOutTouchType outTouchType, MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (bgInfo == null || !bgInfo.isValid()) {
                    return;
                }
                float[] startColor = { -1.0f, -1.0f, -1.0f, -1.0f };
                float[] endColor = { -1.0f, -1.0f, -1.0f, -1.0f };
                if (bgInfo.mBgType == MTIKPuzzleBgType.MTIKPuzzleBgTypeColor) {
                    startColor[0] = bgInfo.mColorStart.getRed();
                    startColor[1] = bgInfo.mColorStart.getGreen();
                    startColor[2] = bgInfo.mColorStart.getBlue();
                    startColor[3] = bgInfo.mColorStart.getAlpha();
                    endColor[0] = bgInfo.mColorEnd.getRed();
                    endColor[1] = bgInfo.mColorEnd.getGreen();
                    endColor[2] = bgInfo.mColorEnd.getBlue();
                    endColor[3] = bgInfo.mColorEnd.getAlpha();
                }
                if (bgInfo.mPath == null) {
                    bgInfo.mPath = "";
                }
                if (bgInfo.mBgType == null) {
                    bgInfo.mBgType = MTIKPuzzleBgType.MTIKPuzzleBgTypeColor;
                }
                nSetPuzzleFgInfo(nativeHandle(), mode.ordinal(), bgInfo.mBgType.ordinal(), bgInfo.mRatioType.ordinal(), bgInfo.mCustomBgRatio, bgInfo.mForceAngleSync, startColor, endColor, bgInfo.mRotate, bgInfo.mPath);
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, outTouchType);
    }

    public void setPuzzleMaterialInfo(final ArrayList<MTIKMaterialInfo> infoArray) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The caller's list is passed by reference to a queued runnable, so changes the
                // caller makes before the runnable runs are seen by native code.
                nSetPuzzleMaterialInfo(nativeHandle(), infoArray);
            }
        }, getManagerContext());
    }

    /** 设置拼图视图模式 */
    public void setPuzzleViewMode(final MTIKPuzzleViewMode viewMode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPuzzleViewMode(nativeHandle(), viewMode.ordinal());
                // A render happens only when a manager with a display view exists.
                if (mManager != null) {
                    if (mManager.getDisplayView() != null) {
                        processRender(true);
                    }
                }
            }
        }, getManagerContext());
    }

    public void setSelectFilter(final MTIKFilter filter, final boolean isRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null filter is sent as handle 0, which clears the native selection.
                long filterHandle = filter != null ? filter.nativeHandle() : 0;
                nSetSelectFilter(nativeHandle(), filterHandle);
                // A render needs a manager, a display view and isRender all present or true.
                if (mManager != null) {
                    if (mManager.getDisplayView() != null) {
                        if (isRender) {
                            processRender(true);
                        }
                    }
                }
            }
        }, getManagerContext());
    }

    /** 模板无缝模式下边框大小 **/
    public void setTemplateSeamlessBorder(final float iIndex, boolean needRender, MTIKOutTouchType outTouchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The boolean result of the native setter is not used; rendering follows through
                // processRenderDependStatus.
                nSetTemplateSeamlessBorder(nativeHandle(), iIndex);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, outTouchType);
    }

    /** 开启/关闭 模板无缝模式 **/
    public void setTemplateSeamlessMode(final boolean enable, final boolean isRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The render, if requested, runs after the mode change inside the same runnable.
                nSetTemplateSeamlessMode(nativeHandle(), enable);
                if (isRender) {
                    processRender(true);
                }
            }
        }, getManagerContext());

    }

    /**
     * The mode argument is the MTIKPuzzleMode ordinal passed by contentISFullScreen.
     */
    private boolean nContentISFullScreen(long nativeInstance, int mltfFilterPuzzleMode) { return false; }

    private MTIKFilterLocateStatus nConvertLocate(long nativeInstance, MTIKFilterLocateStatus mltfFilterLocate, boolean canvas2contentFlag) { return null; }

    /**
     * The value returned here becomes mNativeInstance in the no-argument constructor.
     */
    private long nCreate() { return 0; }

    /**
     * getAllFilters treats a null or empty result as "no change" and keeps the cache.
     */
    private long[] nGetAllFilters(long nativeInstance) { return null; }

    private String nGetConfigPath(long nativeInstance) { return null; }

    /**
     * getFilter passes the returned handle to getIdentifier without checking it first.
     */
    private long nGetFilter(long nativeInstance, long filterUUID) { return 0; }

    private float nGetFrameRadius(long nativeInstance) { return 0; }

    private float nGetFrameScale(long nativeInstance) { return 0; }

    private float nGetFrameSizeExactSide(long nativeInstance, int sideType) { return 0; }

    private float nGetLimitFrameSize(long nativeInstance, int sideType) { return 0; }

    /**
     * Reports through the passed object; getPuzzleBgInfo returns that object as filled.
     */
    private void nGetPuzzleBgInfo(long nativeInstance, MTIKPuzzleBgInfo bgInfo) { }

    private void nGetPuzzleFgInfo(long nativeInstance, MTIKPuzzleBgInfo bgInfo) { }

    /**
     * The result is used as an index into MTIKPuzzleIntelligentMode.values().
     */
    private int nGetPuzzleIntelligentMode(long nativeInstance) { return 0; }

    /**
     * The result is used as an index into MTIKPuzzleMode.values().
     */
    private int nGetPuzzleMode(long nativeInstance) { return 0; }

    /**
     * getSelectFilter reads zero as "no selection".
     */
    private long nGetSelectFilter(long nativeInstance) { return 0; }

    private float nGetTemplateSeamlessBorder(long nativeInstance) { return 0; }

    private boolean nGetTemplateSeamlessMode(long nativeInstance) { return false; }

    private void nRecoverWithoutConfig(long nativeInstance, int mltfFilterPuzzleMode, ArrayList<MTIKFilterLocateStatus> locates) { }

    private void nReplaceMaterialInfo(long nativeInstance, ArrayList<MTIKMaterialInfo> infoArray) { }

    private void nResetTemplateLayout(long nativeInstance) { }

    private void nSetBoundAdjustUI(long nativeInstance, String ui, float fIndex, float fIndex2) { }

    private void nSetConfigPath(long nativeInstance, String configPath) { }

    private void nSetEnableDashLine(long nativeInstance, boolean bIndex) { }

    /**
     * setFiltersReuse passes only the handles of the given container filters, in list order.
     */
    private void nSetFilters(final long nativeInstance, final ArrayList<Long> filterHandle) { }

    /**
     * setFrameRadius ignores this boolean result.
     */
    private boolean nSetFrameRadius(long nativeInstance, float fIndex) { return false; }

    private void nSetFrameScale(long nativeInstance, float fIndex) { }

    private boolean nSetFrameSizeExactSide(long nativeInstance, float iIndex, int sideType) { return false; }

    private void nSetIsBeautyPlusMode(final long nativeInstance, final boolean isBPMode) { }

    private void nSetKeepInnerLocateByFrameStretchEnable(long nativeInstance, boolean isCanvasMode) { }

    private void nSetLoadImageUI(long nativeInstance, String ui, float iIndex) { }

    private void nSetLocateStatus(final long nativeInstance, final MTIKFilterLocateStatus locateStatus, final float scaleW, final float scaleH) { }

    /**
     * The colour arrays hold RGBA, or -1 in every channel for non-colour background types.
     */
    private void nSetPuzzleBgInfo(long nativeInstance, int mode, int bgType, int ratioType, float customRatio, boolean forceAngleSync, float[] startColor, float[] endColor, float rotate, String imagePathOrShaderPath) { }

    /**
     * The result is decoded as an MTIKError ordinal by setPuzzleConfig.
     */
    private int nSetPuzzleConfig(long nativeInstance, int mode, String configPath, int iIndex, boolean bIndex, MTIKPuzzleBgInfo bgInfo) { return 0; }

    private void nSetPuzzleFgInfo(long nativeInstance, int mode, int bgType, int ratioType, float customRatio, boolean forceAngleSync, float[] startColor, float[] endColor, float rotate, String imagePathOrShaderPath) { }

    private void nSetPuzzleMaterialInfo(long nativeInstance, ArrayList<MTIKMaterialInfo> infoArray) { }

    private void nSetPuzzleViewMode(long nativeInstance, int iIndex) { }

    /**
     * A filterHandle of 0 is sent when setSelectFilter gets a null filter.
     */
    private void nSetSelectFilter(final long nativeInstance, final long filterHandle_J) { }

    private boolean nSetTemplateSeamlessBorder(long nativeInstance, float fIndex) { return false; }

    private boolean nSetTemplateSeamlessMode(long nativeInstance, boolean bIndex) { return false; }
}
