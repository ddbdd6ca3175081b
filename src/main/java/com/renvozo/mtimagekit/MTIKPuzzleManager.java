/*
 * Puts a single puzzle filter inside an MTIKManager's filter chain and exposes it through one
 * guarded facade. setManager must first bind a manager that passes its own init check and yields a
 * non-zero native puzzle instance. initPuzzle then builds the puzzle filter, adds it to the
 * manager's chain and switches puzzle use on, while releasePuzzle disposes the chain's filters and
 * drops the puzzle filter again. Between those calls most public methods forward straight to
 * mPuzzleFilter and, when it is null, return early with null, false, zero or another fixed default
 * without invoking any callback. getPuzzleAllInfoEditor snapshots the puzzle and its layered
 * filters into one editor object, and setPuzzleAllInfoEditor restores such a snapshot
 * asynchronously.
 */
package com.renvozo.mtimagekit;

import android.graphics.Bitmap;
import android.util.Log;

import com.renvozo.mtimagekit.business.formula.bean.MTIKStickerModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.containerFilter.MTIKContainerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.containerFilter.MTIKContainerFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.entityGroupFilter.MTIKEntityGroupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.entityGroupFilter.MTIKEntityGroupInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.markFilter.MTIKMarkFilterEditor;
import com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter.MTIKPuzzleAllInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter.MTIKPuzzleFilter;
import com.renvozo.mtimagekit.filters.specialFilters.qrcodeFilter.MTIKQRCodeFilterEditor;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerAllData;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.svgFilter.MTIKSVGFilterEditor;
import com.renvozo.mtimagekit.filters.specialFilters.svgMarkFilter.MTIKSVGMarkFilterEditor;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextAllData;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextFilter;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextPlist;
import com.renvozo.mtimagekit.filters.specialFilters.videoFilter.MTIKVideoFilter;
import com.renvozo.mtimagekit.filters.specialFilters.videoFilter.MTIKVideoFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.watermarkFilter.MTIKWatermarkFilter;
import com.renvozo.mtimagekit.filters.specialFilters.watermarkFilter.MTIKWatermarkInfoEditor;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKDeviceGrade;
import com.renvozo.mtimagekit.param.MTIKError;
import com.renvozo.mtimagekit.param.MTIKFilterLayerType;
import com.renvozo.mtimagekit.param.MTIKFilterMoveType;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKMaterialInfo;
import com.renvozo.mtimagekit.param.MTIKMaterialType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKPuzzleBgInfo;
import com.renvozo.mtimagekit.param.MTIKPuzzleFrameType;
import com.renvozo.mtimagekit.param.MTIKPuzzleImgApplyType;
import com.renvozo.mtimagekit.param.MTIKPuzzleIntelligentMode;
import com.renvozo.mtimagekit.param.MTIKPuzzleMode;
import com.renvozo.mtimagekit.param.MTIKPuzzleViewMode;
import com.renvozo.mtimagekit.param.MTIKTimeConsumingInfo;
import com.renvozo.mtimagekit.util.MTIKContext;

import java.util.ArrayList;

/**
 * 拼图管理
 */
public class MTIKPuzzleManager extends NativeBaseClass {
    /**
     * Log tag shared by the MTIKLog calls and the android.util.Log calls in
     * setPuzzleAllInfoEditor.
     */
    private final static String TAG = "MTIKPuzzleManager";
    /**
     * Bound manager; setManager leaves it non-null only when the manager passed its init check and
     * produced a non-zero native puzzle instance, otherwise it stays null.
     */
    MTIKManager mManager = null;
    /**
     * The puzzle filter that almost every method forwards to; created by initPuzzle and set back
     * to null by releasePuzzle, so its null check is what gates the forwarding methods.
     */
    MTIKPuzzleFilter mPuzzleFilter = null;
    /**
     * Native puzzle instance fetched from the manager's inner object; zero means no usable
     * binding, and initJudge refuses to proceed while it is zero.
     */
    private long mNativeInstance = 0;
    /**
     * Usage flag read by use(); initPuzzle sets it true after adding the filter, releasePuzzle
     * clears it, and usePuzzle writes it directly.
     */
    private boolean mPuzzleUse = false;

    public MTIKPuzzleManager() {
    }

    /**
     * Returns null while no manager is bound; the result is handed to MTIKFunc.runSync and
     * runAsync as the execution context for this class's work.
     */
    private MTIKContext getPrivateContext() {
        MTIKContext context = null;
        if (mManager != null) {
            context = mManager.getPrivateContext();
        }
        return context;
    }

    /**
     * All three conditions must hold: a non-zero native instance, a bound manager, and that
     * manager's own initJudge returning true; any failure is logged and reported as false.
     */
    private boolean initJudge() {
        if (mNativeInstance == 0 || mManager == null || !mManager.initJudge()) {
            MTIKLog.e(TAG, "not init.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only delegates to the superclass; no native or filter state of this class is touched here.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Compares by reference, so passing the already bound manager is a no-op; any other value,
     * including null, first clears both the manager and the native instance. mPuzzleFilter is not
     * touched, so a filter built for an earlier manager stays referenced after rebinding.
     */
    public void setManager(MTIKManager manager) {
        if (manager != mManager) {
            mManager = null;
            mNativeInstance = 0;

            // A manager is adopted only if it is non-null, reports itself initialised and has an
            // inner object to read the native puzzle instance from; otherwise the cleared state
            // from the lines above remains.
            if (manager != null && manager.initJudge() && manager.getManagerInner() != null) {
                mManager = manager;
                mNativeInstance = manager.getManagerInner().getNativePuzzleInstance();
                // A zero instance undoes the adoption of the manager, so initJudge will keep
                // failing; for example a manager whose inner object returns 0 leaves both mManager
                // null and mNativeInstance 0.
                if (mNativeInstance == 0) {
                    MTIKLog.e(TAG, "get puzzle manager error: should not be null.");
                    mManager = null;
                }
            }
        }
    }

    /**
     * Runs synchronously on the manager's context and does nothing unless setManager has bound a
     * valid manager beforehand.
     */
    public void initPuzzle() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                // Each call constructs a fresh puzzle filter in special mode and overwrites
                // mPuzzleFilter with it.
                mPuzzleFilter = new MTIKPuzzleFilter();
                mPuzzleFilter.setSpecialMode(true);

                // The flag is held false while the filter is added to the manager's chain and set
                // true only after addFilter returns, so use() reports false during the add.
                mPuzzleUse = false;
                mManager.getFilterChain().addFilter(mPuzzleFilter, false);
                mPuzzleUse = true;

                // The manager's inner object is told about puzzle use only after the filter is in
                // the chain, keeping it in step with mPuzzleUse.
                mManager.getManagerInner().setIsUsePuzzle(true);
            }
        }, getPrivateContext());
    }

    /**
     * Tears down every filter in the manager's chain, not only the puzzle filter's own filters,
     * then removes the puzzle filter; runs synchronously and does nothing without a valid binding.
     */
    public void releasePuzzle() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                // The list comes from the manager's chain, so it covers whatever the chain holds
                // at this moment.
                ArrayList<MTIKFilter> all = mManager.getFilterChain().getAllFilters();

                for (MTIKFilter filter : all) {
                    if (filter != null) {
                        // For a container, its inner filter is marked weak-held and disposed
                        // before the container itself, so both levels are released in one pass.
                        if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeContainer) {
                            MTIKFilter innerFilter = ((MTIKContainerFilter) filter).getInnerFilter();
                            if (innerFilter != null) {
                                innerFilter.setIsWeakHold(true);
                                innerFilter.dispose();
                            }
                        }
                        // Every non-null filter in the list is marked weak-held before dispose is
                        // called on it; null entries are skipped.
                        filter.setIsWeakHold(true);
                        filter.dispose();
                    }
                }

                // Usage is switched off, both locally and in the manager's inner object, before
                // the puzzle filter is removed from the chain.
                mPuzzleUse = false;
                mManager.getManagerInner().setIsUsePuzzle(false);

                // Removal is by the filter's UUID; the reference is cleared afterwards whether or
                // not a filter was present, so later forwarding calls hit their null guards.
                if (null != mPuzzleFilter)
                    mManager.getFilterChain().removeFilter(mPuzzleFilter.getFilterUUID(), false);
                mPuzzleFilter = null;
            }
        }, getPrivateContext());
    }

    /**
     * Null before initPuzzle has run or after releasePuzzle.
     */
    public MTIKPuzzleFilter getPuzzleFilter() {
        return mPuzzleFilter;
    }

    /**
     * Null when no puzzle filter exists; otherwise the list comes straight from the puzzle filter.
     */
    public ArrayList<MTIKFilter> getOriginUserFilters() {
        if (mPuzzleFilter == null) {
            return null;
        }

        return mPuzzleFilter.getOriginUserFilters();
    }

    /**
     * When no puzzle filter exists the call returns without invoking complete, so callers must not
     * wait on the callback in that case.
     */
    public void loadSeamlessFusionPlistPath(String path, boolean isUseAsync, MTIKComplete.completeWithBoolean complete) {
        if (null == mPuzzleFilter) {
            return;
        }
        mPuzzleFilter.loadSeamlessFusionPlistPath(path, isUseAsync, complete);
    }

    /**
     * As with the other callback-taking forwarders, a missing puzzle filter means the callback is
     * never called.
     */
    public void clearPuzzleBg(final MTIKPuzzleMode mode, boolean isUseAsync, final MTIKComplete.completeWithBoolean complete) {
        if (null == mPuzzleFilter) {
            return;
        }
        mPuzzleFilter.clearPuzzleBg(mode, isUseAsync, complete);
    }

    ////////////////////////////////////////////////////////////////
    ///// mtikmanager
    ////////////////////////////////////////////////////////////////

    public ArrayList<MTIKFilter> getAllExternFilters() {
        // Methods in this section mirror the manager's filter API but act on the filters held by
        // the puzzle filter; null is returned when there is none.
        if (mPuzzleFilter == null) {
            return null;
        }

        return mPuzzleFilter.getAllExternFilters();
    }

    /**
     * Copying is delegated entirely; null is returned, not an empty list, when no puzzle filter
     * exists.
     */
    public ArrayList<MTIKFilter> copyFilters(ArrayList<MTIKFilter> filters, boolean isSameClass) {
        if (mPuzzleFilter == null) {
            return null;
        }

        return mPuzzleFilter.copyFilters(filters, isSameClass);
    }

    /**
     * Same contract as copyFilters, for a single filter.
     */
    public MTIKFilter copyFilter(MTIKFilter filter, boolean isSameClass) {
        if (mPuzzleFilter == null) {
            return null;
        }

        return mPuzzleFilter.copyFilter(filter, isSameClass);
    }

    /**
     * Forwards the add to the puzzle filter; silently ignored when none exists.
     */
    public void addFilter(MTIKFilter filter, boolean isAsync) {
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.addFilter(filter, isAsync);
    }

    /**
     * completeWithVoid is only invoked by the puzzle filter, so it is skipped when no puzzle
     * filter exists.
     */
    public void addFilterEdit(MTIKFilter filter, ArrayList<MTIKFilterInfoEditor> editorList, MTIKComplete.completeWithVoid completeWithVoid) {
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.addFilterEdit(filter, editorList, completeWithVoid);
    }

    /**
     * Forwards to the puzzle filter's two-argument removeFilter with isAsync as given.
     */
    public void removeFilter(long filterId, boolean isAsync) {
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.removeFilter(filterId, isAsync);
    }

    /**
     * With isAsync true this calls the two-argument removeFilter passing isResetZoom as its second
     * argument; with isAsync false it erases the filter directly through the native handle on the
     * calling thread.
     */
    public void removeFilter(long filterId, boolean isAsync, boolean isResetZoom) {
        if (null == mPuzzleFilter) return;
        if (isAsync) {
            mPuzzleFilter.removeFilter(filterId, isResetZoom);
        } else {
            mPuzzleFilter.nEraseFilter(mPuzzleFilter.nativeHandle(), filterId);
        }
    }

    /**
     * Bulk version of removeFilter; the id list is passed through unchanged.
     */
    public void removeFilters(ArrayList<Long> filterIds, boolean isAsync) {
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.removeFilters(filterIds, isAsync);
    }

    /**
     * Reorders the filter inside the puzzle filter according to moveType.
     */
    public void moveFilter(long filterId, MTIKFilterMoveType moveType, boolean isAsync) {
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.moveFilter(filterId, moveType, isAsync);
    }

    /**
     * Always runs asynchronously; if the binding is invalid or no puzzle filter exists it returns
     * without calling completeWithBoolean, so the callback is only a success signal.
     */
    public void filterChainSync(final ArrayList<Long> filterIds, final boolean masterToslave, final boolean performFilter, final MTIKComplete.completeWithBoolean completeWithBoolean) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge() || mPuzzleFilter == null)
                    return;

                // In the master-to-slave direction every puzzle-type filter in the manager's chain
                // is selected before the given ids are synced; the other direction passes null
                // ids.
                if (masterToslave) {
                    MTIKFilterChain filterChain = mManager.getFilterChain();
                    ArrayList<MTIKFilter> all_filters = filterChain.getAllFilters();
                    for (int i = 0; i < all_filters.size(); i++) {
                        MTIKFilter filter = all_filters.get(i);
                        if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypePuzzle)
                            filterChain.selectFilter(filter.getFilterUUID());
                    }
                    mPuzzleFilter.filterChainSync(filterIds, masterToslave);
                } else {
                    mPuzzleFilter.filterChainSync(null, masterToslave);
                }

                // Optionally reprocesses the manager's effect after the sync; the completion, when
                // supplied, is then called with true.
                if (performFilter) {
                    mManager.processEffect(true);
                }
                if (completeWithBoolean != null)
                    completeWithBoolean.complete(true);
            }
        }, getPrivateContext());
    }

    /**
     * Simplest overload; the ordered filters and their editors are forwarded as is.
     */
    public void setFilters(ArrayList<MTIKFilter> orderFilters, ArrayList<MTIKFilterInfoEditor> infoEditors, MTIKComplete.completeWithVoid completion) {
        if (null == mPuzzleFilter)
            return;

        mPuzzleFilter.setFilters(orderFilters, infoEditors, completion);
    }

    /**
     * Adds isNeedResult, passed through unchanged to the puzzle filter.
     */
    public void setFilters(ArrayList<MTIKFilter> orderFilters, ArrayList<MTIKFilterInfoEditor> infoEditors, Boolean isNeedResult, MTIKComplete.completeWithVoid completion) {
        if (null == mPuzzleFilter) {
            return;
        }
        mPuzzleFilter.setFilters(orderFilters, infoEditors, isNeedResult, completion);
    }

    /**
     * Adds a callback that receives the time-consuming info from the puzzle filter.
     */
    public void setFilters(ArrayList<MTIKFilter> orderFilters, ArrayList<MTIKFilterInfoEditor> infoEditors, Boolean isNeedResult, MTIKComplete.completeWithVoid completion, MTIKComplete.completeWith<MTIKTimeConsumingInfo> completionInfo) {
        if (null == mPuzzleFilter) {
            return;
        }
        mPuzzleFilter.setFilters(orderFilters, infoEditors, isNeedResult, completion, completionInfo);
    }

    /**
     * 是否使用
     *
     * @return 使用标识
     */
    public boolean use() {
        // Both the flag and an existing puzzle filter are required, so after releasePuzzle this
        // reports false even if usePuzzle(true) was called.
        return mPuzzleUse && mPuzzleFilter != null;
    }

    /**
     * Has no guard, so a manager must be bound first; with mManager null the call throws
     * NullPointerException. The manager's inner object receives the same value as the local flag.
     */
    public void usePuzzle(boolean yn) {
        mPuzzleUse = yn;
        mManager.getManagerInner().setIsUsePuzzle(mPuzzleUse);
    }

    /**
     * Forwards the result length; setPuzzleAllInfoEditor calls this only for positive lengths.
     */
    public void setResultLength(final int length) {
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.setResultLength(length);
    }

    /**
     * Chooses how images are applied in the puzzle; the callback is skipped when no puzzle filter
     * exists.
     */
    public void setImageApplyType(final MTIKPuzzleImgApplyType type, boolean isAsync, MTIKComplete.completeWithBoolean complete) {
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.setImageApplyType(type, isAsync, complete);
    }

    /**
     * Synchronous variant; returns null when no puzzle filter exists.
     */
    public Bitmap getResultBitmap() {
        if (null == mPuzzleFilter) {
            return null;
        }
        return mPuzzleFilter.getResultBitmap();
    }

    /**
     * Callback variant; the callback is never invoked when no puzzle filter exists.
     */
    public void getResultBitmap(MTIKComplete.completeWithBitmap complete) {
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.getResultBitmap(complete);
    }

    /**
     * Passes the device grade through to the puzzle filter.
     */
    public void setDeviceGrade(final MTIKDeviceGrade grade) {
        if (null == mPuzzleFilter) {
            return;
        }
        mPuzzleFilter.setDeviceGrade(grade);
    }

    /**
     * Passes the flag through to the puzzle filter.
     */
    public void setForbidIntelligentModeCut(boolean forbidIntelligentModeCut) {
        if (null == mPuzzleFilter) {
            return;
        }
        mPuzzleFilter.setForbidIntelligentModeCut(forbidIntelligentModeCut);
    }

    /**
     * Reports false when no puzzle filter exists, indistinguishable from a real false answer.
     */
    public boolean getSpliceOptimal(boolean isVertical) {
        if (mPuzzleFilter == null) {
            return false;
        }

        return mPuzzleFilter.getSpliceOptimal(isVertical);
    }

    /**
     * Filters held by the puzzle filter, not the manager's chain; null when no puzzle filter
     * exists.
     */
    public ArrayList<MTIKFilter> getAllFilters() {
        if (mPuzzleFilter == null) {
            return null;
        }

        return mPuzzleFilter.getAllFilters();
    }

    /**
     * Lookup by numeric id, delegated to the puzzle filter.
     */
    public MTIKFilter getFilter(long filterId) {
        if (mPuzzleFilter == null) {
            return null;
        }

        return mPuzzleFilter.getFilter(filterId);
    }

    /**
     * Linear scan returning the first filter whose identifier equals the argument; a null argument
     * or no match yields null.
     */
    public MTIKFilter getFilter(String filterIdentifier) {
        if (mPuzzleFilter == null) {
            return null;
        }

        ArrayList<MTIKFilter> all = mPuzzleFilter.getAllFilters();
        for (MTIKFilter temp : all) {
            if (temp.getIdentifier().equals(filterIdentifier))
                return temp;
        }
        return null;
    }

    /**
     * Delegated; null when no puzzle filter exists.
     */
    public MTIKFilterInfoEditor getEditorInfo() {
        if (mPuzzleFilter == null) {
            return null;
        }

        return mPuzzleFilter.getEditorInfo();
    }

    /**
     * Delegated; null when no puzzle filter exists.
     */
    public MTIKFilter getOperatorFilter() {
        if (mPuzzleFilter == null) {
            return null;
        }

        return mPuzzleFilter.getOperatorFilter();
    }

    /**
     * 将filter限制在边框区域内
     *
     * @param filter filter
     */
    public void limitToMarginArea(final MTIKFilter filter, boolean isAsync) {
        // Both the filter and isAsync go straight to the puzzle filter.
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.limitToMarginArea(filter, isAsync);
    }

    /**
     * 打开区域限制
     */
    public void openAreaLimit(boolean yn) {
        // Goes straight to the native call on the puzzle filter's handle rather than through a
        // Java wrapper.
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.nOpenAreaLimit(mPuzzleFilter.nativeHandle(), yn);
    }

    /**
     * 选择当前操作的滤镜
     *
     * @param filterId 滤镜id
     */
    public void selectFilter(long filterId) {
        // The manager's inner object records the selection first and the puzzle filter second,
        // keeping both selections in step.
        if (mPuzzleFilter == null) {
            return;
        }
        mManager.getManagerInner().setSelectFilter(filterId);
        mPuzzleFilter.selectFilter(filterId);
    }

    /**
     * Mirror of selectFilter: the manager's inner object is updated before the puzzle filter.
     */
    public void unSelectFilter(long filterId) {
        if (mPuzzleFilter == null) {
            return;
        }
        mManager.getManagerInner().unSelectFilter(filterId);
        mPuzzleFilter.unSelectFilter(filterId);
    }

    /**
     * 把当前操作的贴纸移动到视图中心
     */

    public void moveToSelectFilter(MTIKComplete.completeWithVoid completeWithVoid) {
        // The callback is only invoked by the puzzle filter, so it is skipped when none exists.
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.moveToSelectFilter(completeWithVoid);
    }

    ////////////////////////////////////////////////////////////////
    ///// puzzle
    ////////////////////////////////////////////////////////////////

    public void setPuzzleConfig(final MTIKPuzzleMode mode, final String configPath, final MTIKPuzzleIntelligentMode sceneMode, final boolean isAsync, final MTIKPuzzleBgInfo puzzleBgInfo, final boolean isNeedResult, MTIKComplete.completeWithError completewithError) {
        // All seven arguments go unchanged to the puzzle filter; setPuzzleAllInfoEditor calls the
        // same method with isAsync true and no callback on its first-load path.
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.setPuzzleConfig(mode, configPath, sceneMode, isAsync, puzzleBgInfo, isNeedResult, completewithError);
    }

    public void setPuzzleViewMode(final MTIKPuzzleViewMode mode) {
        // Passes the view mode through.
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.setPuzzleViewMode(mode);
    }

    public void setPuzzleMode(final MTIKPuzzleMode mode, boolean isUseAsync, final MTIKComplete.completeWithBoolean completeWithBoolean) {
        // Switches mode through the puzzle filter; the callback is skipped when no puzzle filter
        // exists.
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.setPuzzleMode(mode, isUseAsync, completeWithBoolean);
    }

    /**
     * Returns MTIKPuzzleMode.Num rather than a real mode when no puzzle filter exists, so callers
     * can tell that case apart.
     */
    public MTIKPuzzleMode getPuzzleMode() {
        if (mPuzzleFilter == null) {
            return MTIKPuzzleMode.Num;
        }
        return mPuzzleFilter.getPuzzleMode();
    }


    /**
     * 设置拼接背景图的路径
     *
     * @param path 图片路径
     */
    public void setPuzzleBgPath(final String path, MTIKPuzzleMode mBgBgPath, boolean isUseAsync, MTIKComplete.completeWithBoolean complete) {
        // The second argument selects the puzzle mode the background path is applied to.
        if (null == mPuzzleFilter) {
            return;
        }

        mPuzzleFilter.setPuzzleBgPath(path, mBgBgPath, isUseAsync, complete);
    }

    /**
     * @return 是否全屏
     */
    public boolean contentISFullScreen(MTIKPuzzleMode mode) {
        // Reports true, not false, when no puzzle filter exists.
        if (null == mPuzzleFilter) {
            return true;
        }

        return mPuzzleFilter.contentISFullScreen(mode);
    }

    public void setViewFrameColor(final MTIKColor color) {
        // Passes the colour through to the puzzle filter.
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.setViewFrameColor(color);
    }

    public void resetTemplateLayout(boolean reset) {
        // Passes the reset flag through.
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.resetTemplateLayout(reset);
    }

    public void setTemplateARApplyFullScreen(boolean fullScreen, boolean isFireChange) {
        // isFireChange is forwarded together with the full-screen flag.
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.setTemplateARApplyFullScreen(fullScreen, isFireChange);
    }
    public boolean getTemplateARApplyFullScreen() {
        // False when no puzzle filter exists.
        if (mPuzzleFilter == null) {
            return false;
        }
        return mPuzzleFilter.getTemplateARApplyFullScreen();
    }
    public void setSpliceShowFull(boolean showFull, MTIKComplete.completeWithInt completeWithInt) {
        // Overload without the telescope-scale flag.
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.setSpliceShowFull(showFull, completeWithInt);
    }

    public boolean getSpliceShowFull() {
        // False when no puzzle filter exists.
        if (mPuzzleFilter == null) {
            return false;
        }
        return mPuzzleFilter.getSpliceShowFull();
    }

    public void setSpliceShowFull(boolean showFull, boolean isResetTelescopeScale, MTIKComplete.completeWithInt completeWithInt) {
        // setPuzzleAllInfoEditor calls the puzzle filter's version of this method with
        // isResetTelescopeScale false and a no-op callback.
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.setSpliceShowFull(showFull, isResetTelescopeScale, completeWithInt);
    }

    public void setTemplateLayoutMode(boolean layoutMode, boolean fireChange) {
        // Passes both flags through.
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.setTemplateLayoutMode(layoutMode, fireChange);
    }

    public void setTemplateLayoutPreview(boolean isPreview, boolean fireChange) {
        // Passes both flags through.
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.setTemplateLayoutPreview(isPreview, fireChange);
    }

    public void setTemplateSeamlessMode(boolean seamlessMode, boolean fireChange) {
        // setPuzzleAllInfoEditor calls this with fireChange false for template modes.
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.setTemplateSeamlessMode(seamlessMode, fireChange);
    }

    public boolean getTemplateSeamlessMode() {
        // False when no puzzle filter exists.
        if (mPuzzleFilter == null) {
            return false;
        }
        return mPuzzleFilter.getTemplateSeamlessMode();
    }

    /**
     * 设置模块边框的尺寸
     *
     * @param size         尺寸
     * @param postFullView 是否复原全景图大小
     */
    public void setFrameSize(final float size, final MTIKPuzzleFrameType type, boolean postFullView, MTIKOutTouchType touchType) {
        // The frame type picks which border the size applies to; touchType is forwarded unchanged.
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.setFrameSize(size, type, postFullView, touchType);
    }

    /**
     * 获取指定类型边框的尺寸
     *
     * @param type 边框类型
     * @return 尺寸
     */
    public float getFrameSize(MTIKPuzzleFrameType type) {
        // 0.0f when no puzzle filter exists.
        if (mPuzzleFilter == null) {
            return 0.0f;
        }
        return mPuzzleFilter.getFrameSize(type);
    }

    /**
     * 设置边框弧度
     *
     * @param postFullView 是否复原全景图大小
     */
    public void setFrameRadius(final float radius, boolean postFullView, MTIKOutTouchType touchType) {
        // setPuzzleAllInfoEditor uses this to restore a saved radius with postFullView false and a
        // touch-up type.
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.setFrameRadius(radius, postFullView, touchType);
    }

    public void setSpliceSubtitleHeightRatio(final float radius, boolean postFullView, MTIKOutTouchType touchType) {
        // The first argument, though named radius, is forwarded as the subtitle height ratio.
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.setSpliceSubtitleHeightRatio(radius, postFullView, touchType);
    }

    public float getSpliceSubtitleHeightRatio() {
        // 0.0f when no puzzle filter exists.
        return mPuzzleFilter == null ? 0.0f : mPuzzleFilter.getSpliceSubtitleHeightRatio();
    }

    public void setTemplateSeamlessBorder(final float border, boolean isUseAsync, MTIKOutTouchType touchType) {
        // setPuzzleAllInfoEditor calls this only when seamless mode is on and the saved border is
        // above -1.0f.
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.setTemplateSeamlessBorder(border, isUseAsync, touchType);
    }

    public float getTemplateSeamlessBorder() {
        // Defaults to 1.0f, not zero, when no puzzle filter exists.
        if (mPuzzleFilter == null) {
            return 1.0f;
        }

        return mPuzzleFilter.getTemplateSeamlessBorder();
    }

    /**
     * 设置无缝融合模板效果强度
     *
     * @param alpha        alpha值
     * @param postFullView 是否恢复全景图
     */
    public void setSeamlessEffectAlpha(final float alpha, boolean postFullView, MTIKOutTouchType touchType) {
        // Passes alpha, postFullView and touchType through.
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.setSeamlessEffectAlpha(alpha, postFullView, touchType);
    }

    /**
     * 获取无缝融合模板的效果强度
     *
     * @return 当前模板alpha值
     */
    public float getSeamlessEffectAlpha() {
        // Defaults to 1 when no puzzle filter exists.
        if (mPuzzleFilter == null) {
            return 1;
        }
        return mPuzzleFilter.getSeamlessEffectAlpha();
    }

    /**
     * 设置无缝融合模板的羽化程度
     *
     * @param postFullView 是否复原全景图大小
     */
    public void setSeamlessFeatherDegree(final float degree, boolean postFullView, MTIKOutTouchType touchType) {
        // Passes the degree and flags through.
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.setSeamlessFeatherDegree(degree, postFullView, touchType);
    }

    /**
     * 获取无缝融合模板图的羽化程度
     *
     * @return 羽化程度值
     */
    public float getSeamlessFeatherDegree() {
        // Defaults to 1 when no puzzle filter exists.
        if (mPuzzleFilter == null) {
            return 1;
        }
        return mPuzzleFilter.getSeamlessFeatherDegree();
    }

    /**
     * 获取边框弧度
     */
    public float getFrameRadius() {
        // 0.0f when no puzzle filter exists.
        if (mPuzzleFilter == null) {
            return 0.0f;
        }

        return mPuzzleFilter.getFrameRadius();
    }

    /**
     * 设置边框颜色
     *
     * @param isAsync 是否异步执行
     */
    public void setFrameColor(final MTIKColor color, final MTIKPuzzleMode mode, boolean isAsync, MTIKOutTouchType touchType, final MTIKComplete.completeWithBoolean complete) {
        // The callback is skipped when no puzzle filter exists.
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.setFrameColor(color, mode, isAsync, touchType, complete);
    }

    public void setTransparentBg(final MTIKPuzzleMode mode, boolean isAsync, final MTIKComplete.completeWithVoid complete) {
        // The callback is skipped when no puzzle filter exists.
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.setTransparentBg(mode, isAsync, complete);
    }

    public void setSelectFilter(MTIKFilter selectFilter, boolean isAsync) {
        // setPuzzleAllInfoEditor calls this with null and isAsync false to clear the selection
        // after a restore.
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.setSelectFilter(selectFilter, isAsync);
    }

    public MTIKFilter getSelectFilter() {
        // Null when no puzzle filter exists or nothing is selected there.
        if (mPuzzleFilter == null) {
            return null;
        }

        return mPuzzleFilter.getSelectFilter();
    }

    public void setMarkSwapFilter(MTIKFilter selectFilter) {
        // Passes the filter through to the puzzle filter.
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.setMarkSwapFilter(selectFilter);
    }

    public MTIKFilter getMarkSwapFilter() {
        // Null when no puzzle filter exists.
        if (mPuzzleFilter == null) {
            return null;
        }

        return mPuzzleFilter.getMarkSwapFilter();
    }

    public void setNewPuzzleBgInfo(MTIKPuzzleMode mode, MTIKPuzzleBgInfo puzzleBgInfo, boolean postFullView, MTIKOutTouchType touchType, MTIKComplete.completeWithVoid completeWithVoid) {
        // setPuzzleAllInfoEditor uses the puzzle filter's version of this when only the background
        // needs updating.
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.setNewPuzzleBgInfo(mode, puzzleBgInfo, postFullView, touchType, completeWithVoid);
    }

    public void setPuzzleBgInfo(MTIKPuzzleMode mode, MTIKPuzzleBgInfo puzzleBgInfo, boolean isAsync, MTIKOutTouchType touchType, MTIKComplete.completeWithVoid completeWithVoid) {
        // Passes all arguments through; the callback is skipped when no puzzle filter exists.
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.setPuzzleBgInfo(mode, puzzleBgInfo, isAsync, touchType, completeWithVoid);
    }

    public MTIKPuzzleBgInfo getPuzzleBgInfo() {
        // Null when no puzzle filter exists.
        if (mPuzzleFilter == null) {
            return null;
        }
        return mPuzzleFilter.getPuzzleBgInfo();
    }

    public void setPuzzleMaterialInfo(ArrayList<MTIKMaterialInfo> materialInfos) {
        // Forwards the list unchanged; setPuzzleAllInfoEditor builds such lists from container
        // editors.
        if (mPuzzleFilter == null) {
            return;
        }

        mPuzzleFilter.setPuzzleMaterialInfo(materialInfos);
    }


    public ArrayList<MTIKMaterialInfo> getPuzzleMaterialInfo() {
        // Null when no puzzle filter exists.
        if (mPuzzleFilter == null) {
            return null;
        }
        return mPuzzleFilter.getPuzzleMaterialInfo();
    }

    public void setSpliceResultLength(int canvasLength, int maxLength) {
        // Both lengths go to the puzzle filter unchanged.
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.setSpliceResultLength(canvasLength, maxLength);
    }

    public MTIKPuzzleIntelligentMode getIntelligenMode() {
        // The native result is accepted only if it lies in 0 up to Num.ordinal() - 1; for example
        // -1 or exactly Num.ordinal() both fall back to Base, as does a missing puzzle filter.
        MTIKPuzzleIntelligentMode mode = MTIKPuzzleIntelligentMode.Base;
        if (mPuzzleFilter != null) {
            int res = mPuzzleFilter.nGetIntelligenMode(mPuzzleFilter.nativeHandle());
            if (res < MTIKPuzzleIntelligentMode.Num.ordinal() && res >= 0) {
                mode = MTIKPuzzleIntelligentMode.values()[res];
            }
        }

        return mode;
    }

    /**
     * Callback whose complete does nothing; setPuzzleAllInfoEditor passes it where
     * setSpliceShowFull requires a callback but the result is not needed.
     */
    public class PuzzleIntCompleteCallback implements MTIKComplete.completeWithInt {
        @Override
        public void complete(int value) {

        }
    }

    public void setCacheSmearImage(boolean yn, String image) {
        // Passes the flag and image string through.
        if (mPuzzleFilter == null) {
            return;
        }
        mPuzzleFilter.setCacheSmearImage(yn, image);
    }

    public long getLastViewOperatorTime(MTIKPuzzleMode mode) {
        // 0 when no puzzle filter exists.
        if (mPuzzleFilter == null) {
            return 0;
        }
        return mPuzzleFilter.getLastViewOperatorTime(mode);
    }

    public MTIKPuzzleAllInfoEditor getPuzzleAllInfoEditor() {
        // Returns null only when no puzzle filter exists; otherwise the editor is filled
        // synchronously on the manager's context and returned afterwards.
        if (mPuzzleFilter == null) {
            return null;
        }

        // Created outside the runnable so it can be captured and returned once runSync has
        // finished filling it.
        final MTIKPuzzleAllInfoEditor allInfoEditor = new MTIKPuzzleAllInfoEditor(null);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native side fills the editor's base puzzle information first; the loop below
                // then appends per-filter editors.
                mPuzzleFilter.nGetAllInfoEditor(mPuzzleFilter.nativeHandle(), allInfoEditor);
                // This is the puzzle filter's list, not the manager's chain.
                ArrayList<MTIKFilter> allFilters = getAllFilters();
                for (MTIKFilter filter : allFilters) {
                    // Background-layer filters are not recorded in the snapshot.
                    if (filter.getFilterLayerType() == MTIKFilterLayerType.MTIKFilterLayerTypeBg) {
                        continue;
                    }
                    // Containers are recorded with their status, locate status, material info and
                    // cut ratio, and the entry then depends on the container's first filter.
                    if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeContainer && filter instanceof MTIKContainerFilter) {
                        MTIKContainerFilter containerFilter = (MTIKContainerFilter) filter;
                        MTIKContainerFilterInfoEditor containerInfoEditor = new MTIKContainerFilterInfoEditor(containerFilter);
                        containerInfoEditor.mStatus = containerFilter.getContainerStatus();
                        containerInfoEditor.mLocateStatus = containerFilter.getLocateStatus();
                        containerInfoEditor.mMaterialInfo = containerFilter.getMaterialInfo();
                        containerInfoEditor.mCutRatio = containerFilter.getCutRatio();
                        MTIKFilter firstFilter = containerFilter.getFirstFilter();
                        // Every container snapshot is stored with automatic size adaptation
                        // switched off.
                        containerInfoEditor.mAutoAdaptInSize = false;
                        // 非用户的可选容器：只记录其中的文字
                        if (!containerFilter.getIsUserFilter() && containerFilter.getSelectEnable() && firstFilter != null) {
                            // Such containers are kept only when the first filter is a text filter
                            // that is not also a sticker filter; any other content skips the
                            // container entirely.
                            if (firstFilter instanceof MTIKStickerFilter || !(firstFilter instanceof MTIKTextFilter)) {
                                continue;
                            }
                            MTIKTextFilter textFilter = (MTIKTextFilter) firstFilter;
                            MTIKTextInfoEditor textInfoEditor = new MTIKTextInfoEditor(textFilter);
                            MTIKTextAllData textAllData = textFilter.getTextAllData();
                            // The text data is copied field by field; textPlist and editorData
                            // below are two typed references to the same textInfoEditor.data
                            // object.
                            if (textAllData != null) {
                                MTIKTextPlist textPlist = textInfoEditor.data;
                                textPlist.bgMirror = textAllData.bgMirror;
                                textPlist.materialPath = textAllData.materialPath;
                                textPlist.subTexts = textAllData.subTexts;
                                textPlist.spotMode = textAllData.spotMode;
                                textPlist.blendMode = textAllData.blendMode;
                                textPlist.knockoutBgPath = textAllData.knockoutBgPath;
                                textPlist.fullscreenMaskPath = textAllData.fullscreenMaskPath;
                                MTIKTextAllData editorData = textInfoEditor.data;
                                editorData.locateStatus = textAllData.locateStatus;
                                editorData.selectTextIdx = textAllData.selectTextIdx;
                            }
                            // These text-only containers go into configFilterInfoList, not
                            // filterInfoList.
                            containerInfoEditor.mFilterEditor = textInfoEditor;
                            allInfoEditor.configFilterInfoList.add(containerInfoEditor);
                            continue;
                        }
                        // Sticker content is captured through its model data plus its effect-chain
                        // membership and order, then the container goes into filterInfoList.
                        if (firstFilter instanceof MTIKStickerFilter) {
                            MTIKStickerFilter stickerFilter = (MTIKStickerFilter) firstFilter;
                            MTIKStickerInfoEditor stickerInfoEditor = new MTIKStickerInfoEditor(stickerFilter);
                            stickerInfoEditor.data = ((MTIKStickerModel) stickerFilter.filterToModel()).data;
                            stickerInfoEditor.data.mAddToEffectGroup = stickerFilter.getEffectChain();
                            stickerInfoEditor.data.mEffectChainOrder = stickerFilter.getEffectChainOrder();
                            containerInfoEditor.mFilterEditor = stickerInfoEditor;
                            allInfoEditor.filterInfoList.add(containerInfoEditor);
                            continue;
                        }
                        // Video content keeps its locate and texture-locate status, cycle and
                        // audio state.
                        if (firstFilter instanceof MTIKVideoFilter) {
                            MTIKVideoFilter videoFilter = (MTIKVideoFilter) firstFilter;
                            MTIKVideoFilterInfoEditor videoInfoEditor = new MTIKVideoFilterInfoEditor(videoFilter);
                            videoInfoEditor.mLocateStatus = videoFilter.getLocateStatus();
                            videoInfoEditor.mTexLocateStatus = videoFilter.getTextureLocateStatus();
                            videoInfoEditor.mCycle = videoFilter.getCycleStatus();
                            videoInfoEditor.mOpenAudio = videoFilter.getAudioOpenStatus();
                            containerInfoEditor.mFilterEditor = videoInfoEditor;
                            allInfoEditor.filterInfoList.add(containerInfoEditor);
                        }
                        // Containers whose first filter is neither sticker nor video, or is null,
                        // are not recorded.
                        continue;
                    }
                    // Standalone sticker, text and entity-group filters need both the type tag and
                    // a matching class before an editor is built from the filter.
                    if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker && filter instanceof MTIKStickerFilter) {
                        MTIKStickerInfoEditor stickerInfoEditor = new MTIKStickerInfoEditor((MTIKStickerFilter) filter);
                        allInfoEditor.filterInfoList.add(stickerInfoEditor);
                        continue;
                    }
                    if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeText && filter instanceof MTIKTextFilter) {
                        MTIKTextInfoEditor textInfoEditor = new MTIKTextInfoEditor((MTIKTextFilter) filter);
                        allInfoEditor.filterInfoList.add(textInfoEditor);
                        continue;
                    }
                    if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup && filter instanceof MTIKEntityGroupFilter) {
                        MTIKEntityGroupInfoEditor entityGroupInfoEditor = new MTIKEntityGroupInfoEditor((MTIKEntityGroupFilter) filter);
                        allInfoEditor.filterInfoList.add(entityGroupInfoEditor);
                        continue;
                    }
                    // The watermark editor is built empty and pointed at the filter through
                    // mFilter.
                    if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeWatermark && filter instanceof MTIKWatermarkFilter) {
                        MTIKFilterInfoEditor watermarkInfoEditor = new MTIKWatermarkInfoEditor();
                        watermarkInfoEditor.mFilter = filter;
                        allInfoEditor.filterInfoList.add(watermarkInfoEditor);
                        continue;
                    }
                    // QR code, SVG and SVG mark filters are matched on the type tag alone, with no
                    // class check.
                    if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeQRCode) {
                        MTIKQRCodeFilterEditor qrCodeEditor = new MTIKQRCodeFilterEditor(filter);
                        allInfoEditor.filterInfoList.add(qrCodeEditor);
                        continue;
                    }
                    if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeSVG) {
                        MTIKSVGFilterEditor svgEditor = new MTIKSVGFilterEditor(filter);
                        allInfoEditor.filterInfoList.add(svgEditor);
                        continue;
                    }
                    if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeSVGMark) {
                        MTIKSVGMarkFilterEditor svgMarkEditor = new MTIKSVGMarkFilterEditor(filter);
                        allInfoEditor.filterInfoList.add(svgMarkEditor);
                        continue;
                    }
                    // Last case; filters of types not listed above are left out of the snapshot.
                    if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeMark) {
                        MTIKFilterInfoEditor markEditor = new MTIKMarkFilterEditor();
                        markEditor.mFilter = filter;
                        allInfoEditor.filterInfoList.add(markEditor);
                    }
                }
            }
        }, getPrivateContext());
        // Reached after runSync returns, so the editor is filled when it is handed back.
        return allInfoEditor;
    }

    /**
     * Overload without the time-consuming-info callback.
     */
    public void setPuzzleAllInfoEditor( final MTIKPuzzleAllInfoEditor allInfoEditor, final boolean isNeedResult, final MTIKComplete.completeWithVoid completeWithVoid) {
        setPuzzleAllInfoEditor(allInfoEditor, isNeedResult, completeWithVoid, null);
    }

    /**
     * Returns without calling any callback when no puzzle filter exists; otherwise all work runs
     * asynchronously, and allInfoEditor must be non-null because it is dereferenced there.
     */
    public void setPuzzleAllInfoEditor( final MTIKPuzzleAllInfoEditor allInfoEditor, final boolean isNeedResult, final MTIKComplete.completeWithVoid completeWithVoid, final MTIKComplete.completeWith<MTIKTimeConsumingInfo> completewith) {
        if (mPuzzleFilter == null) {
            return;
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKError error = MTIKError.MTIKError_No_Error;
                // First load: the material infos of all container editors, in list order, are set
                // before a full setPuzzleConfig with isAsync true and no callback.
                if (allInfoEditor.mIsFirstLoad) {
                    ArrayList<MTIKMaterialInfo> materialInfoArrayList = new ArrayList<>();
                    ArrayList<MTIKFilterInfoEditor> tempFilter = allInfoEditor.filterInfoList;
                    for (MTIKFilterInfoEditor infoEditor : tempFilter) {
                        if (infoEditor instanceof MTIKContainerFilterInfoEditor)
                            materialInfoArrayList.add(((MTIKContainerFilterInfoEditor) infoEditor).mMaterialInfo);
                    }

                    // Timing info is reset before configuration and read after it, so completewith
                    // receives what the manager recorded in between.
                    if (null != completewith && mManager != null) {
                        mManager.resetMTIKTimeConsumingInfo();
                    }
                    mPuzzleFilter.setPuzzleMaterialInfo(materialInfoArrayList);
                    mPuzzleFilter.setPuzzleConfig(allInfoEditor.mMode,allInfoEditor.mConfigPath,allInfoEditor.mIntelligentMode,true,allInfoEditor.mBgInfo,isNeedResult,null);

                    // Invoked as soon as setPuzzleConfig returns on this path.
                    if (completeWithVoid != null) {
                        completeWithVoid.complete();
                    }

                    if (null != completewith && mManager != null) {
                        MTIKTimeConsumingInfo mtikTimeConsumingInfo = mManager.getMTIKTimeConsumingInfo();
                        completewith.complete(mtikTimeConsumingInfo);
                    }
                } else {
                    // Material infos are rebuilt from the editor only when the puzzle filter
                    // currently holds no filters; otherwise the existing materials stay.
                    if (mPuzzleFilter.getAllFilters().size() <= 0) {
                        ArrayList<MTIKMaterialInfo> materialInfoArrayList = new ArrayList<>();
                        ArrayList<MTIKFilterInfoEditor> tempFilter = allInfoEditor.filterInfoList;
                        for (MTIKFilterInfoEditor infoEditor : tempFilter) {
                            if (infoEditor instanceof MTIKContainerFilterInfoEditor) {
                                MTIKMaterialInfo materialInfo = new MTIKMaterialInfo();
                                MTIKContainerFilterInfoEditor containerInfoEditor = (MTIKContainerFilterInfoEditor) infoEditor;
                                if (null == containerInfoEditor) {
                                    continue;
                                }
                                // Only containers holding sticker editors contribute, one entry
                                // each. A non-empty fullImagePath such as /a.jpg gives an Image
                                // entry with that path; otherwise the container's own material
                                // info is reused if it has a path; failing both, an empty
                                // MTIKMaterialInfo is still added after an error log.
                                if (containerInfoEditor.mFilterEditor instanceof MTIKStickerInfoEditor) {
                                    String imagePath = "";
                                    MTIKStickerInfoEditor stickerInfoEditor = (MTIKStickerInfoEditor) containerInfoEditor.mFilterEditor;
                                    MTIKStickerAllData stickerAllData = stickerInfoEditor.data;

                                    if (null != stickerAllData && null != stickerAllData.fullImagePath && !stickerAllData.fullImagePath.isEmpty()) {
                                        imagePath = stickerAllData.fullImagePath;

                                        materialInfo.mType = MTIKMaterialType.Image;
                                        materialInfo.mPath = imagePath;
                                    } else {
                                        if (containerInfoEditor.mMaterialInfo != null && containerInfoEditor.mMaterialInfo.mPath != null) {
                                            Log.d(TAG, "use containerEditor image path: " + containerInfoEditor.mMaterialInfo.mPath);
                                            materialInfo = containerInfoEditor.mMaterialInfo;
                                        } else {
                                            Log.e(TAG, "image path is null, load material failed");
                                        }
                                    }
                                    materialInfoArrayList.add(materialInfo);
                                }
                            }
                        }
                        mPuzzleFilter.setPuzzleMaterialInfo(materialInfoArrayList);
                    }

                    // The current native config path is compared with the editor's path, a null
                    // editor path being treated as the empty string.
                    String tempConfigPath = mPuzzleFilter.nGetConfigPath(mPuzzleFilter.nativeHandle());
                    String configPath = "";
                    if (allInfoEditor.mConfigPath != null)
                        configPath = allInfoEditor.mConfigPath;
                    MTIKPuzzleMode tempMode = mPuzzleFilter.getPuzzleMode();
                    MTIKPuzzleIntelligentMode tempIntelligentMode = getIntelligenMode();
                    //configPath 相同的话不再重载
                    if (tempMode != allInfoEditor.mMode || !tempConfigPath.equals(configPath) || tempConfigPath.isEmpty()) {
                        // A full native reload happens unless the mode is unchanged, is
                        // IntelligentSplice and the intelligent mode also matches; for example an
                        // IntelligentSplice editor matching both modes updates only the background
                        // even if the paths differ.
                        if (tempMode != allInfoEditor.mMode || tempMode != MTIKPuzzleMode.IntelligentSplice || tempIntelligentMode != allInfoEditor.mIntelligentMode) {
                            int res = mPuzzleFilter.nSetPuzzleConfig(mPuzzleFilter.nativeHandle(),
                                    allInfoEditor.mMode.ordinal(),
                                    allInfoEditor.mConfigPath,
                                    allInfoEditor.mIntelligentMode.ordinal(),
                                    true,
                                    allInfoEditor.mBgInfo);
                            // The native result is read as an MTIKError ordinal.
                            error =  MTIKError.values()[res];
                        } else {//相同智能拼接模式时只更新背景信息
                            mPuzzleFilter.setNewPuzzleBgInfo(tempMode, allInfoEditor.mBgInfo, false, MTIKOutTouchType.MTIKOutTouchTypeUp, null);
                        }
                    } else {
                        mPuzzleFilter.setNewPuzzleBgInfo(tempMode, allInfoEditor.mBgInfo, false, MTIKOutTouchType.MTIKOutTouchTypeUp, null);
                    }

                    // On a failed reload only completeWithVoid is called and the rest of the
                    // restore, including completewith, is skipped.
                    if (error != MTIKError.MTIKError_No_Error) {
                        if (completeWithVoid != null) {
                            completeWithVoid.complete();
                        }

                        return;
                    }

                    // The editor is bound to the puzzle filter before apply, applyBase and dispose
                    // run, and is then passed to the native side.
                    allInfoEditor.mFilter = mPuzzleFilter;
                    allInfoEditor.apply(mManager);
                    allInfoEditor.applyBase();
                    allInfoEditor.dispose();

                    mPuzzleFilter.nSetAllInfoEditor(mPuzzleFilter.nativeHandle(), allInfoEditor);

                    // A result length of zero or less leaves the current length unchanged.
                    if(allInfoEditor.mResultLength > 0) {
                        setResultLength(allInfoEditor.mResultLength);
                    }

                    // Seamless mode, seamless border and frame sizes are restored only for the two
                    // template modes; a negative saved frame size means that value is skipped.
                    if(allInfoEditor.mMode == MTIKPuzzleMode.Template || allInfoEditor.mMode ==MTIKPuzzleMode.Template4Chose) {
                        setTemplateSeamlessMode(allInfoEditor.mSeamless, false);

                        if (allInfoEditor.mSeamless && allInfoEditor.mSeamlessBorder  > -1.0f) {
                            setTemplateSeamlessBorder(allInfoEditor.mSeamlessBorder, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
                        }
                        if(allInfoEditor.mFrameSizeInside >= 0) {
                            // Inside and outside frame sizes are restored through the native
                            // recover call rather than setFrameSize.
                            mPuzzleFilter.nRecoverFrameSize(mPuzzleFilter.nativeHandle(), allInfoEditor.mFrameSizeInside, MTIKPuzzleFrameType.MTIKPuzzleFrameTypeInside.ordinal());
                        }
                        if(allInfoEditor.mFrameSizeOutside >= 0) {
                            mPuzzleFilter.nRecoverFrameSize(mPuzzleFilter.nativeHandle(), allInfoEditor.mFrameSizeOutside, MTIKPuzzleFrameType.MTIKPuzzleFrameTypeOutside.ordinal());
                        }
                        if(allInfoEditor.mFrameSizeRadius >= 0) {
                            setFrameRadius(allInfoEditor.mFrameSizeRadius, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
                        }
                    }

                    // A negative saved subtitle height means the ratio is not restored.
                    if (allInfoEditor.mSpliceSubtitleHeight >= 0) {
                        mPuzzleFilter.nSetSpliceSubtitleHeightRatio(mPuzzleFilter.nativeHandle(), allInfoEditor.mSpliceSubtitleHeight, false);
                    }

                    // The splice background is turned off only for the Subtitle intelligent mode.
                    boolean isHasSpliceBg = (allInfoEditor.mIntelligentMode != MTIKPuzzleIntelligentMode.Subtitle);
                    mPuzzleFilter.nReloadIntelligentSpliceFilter(mPuzzleFilter.nativeHandle(), false, isHasSpliceBg);
                    // The saved show-full flag is applied without resetting telescope scale; the
                    // result is discarded by the no-op callback.
                    mPuzzleFilter.setSpliceShowFull(allInfoEditor.mSpliceShowFull, false, new PuzzleIntCompleteCallback());

                    // A restore ends with nothing selected.
                    setSelectFilter(null,false);

                    // Timing is reset only after the restore steps, so completewith reports what
                    // the manager records from here through processEffect.
                    if (null != completewith && mManager != null) {
                        mManager.resetMTIKTimeConsumingInfo();
                    }
                    // error is still no-error here because the failure path returned above;
                    // processing runs only when isNeedResult is set and a manager is bound.
                    if (error == MTIKError.MTIKError_No_Error && isNeedResult && mManager != null) {
                        mManager.processEffect(true);
                    }
                    if (completeWithVoid != null) {
                        completeWithVoid.complete();
                    }
                    if (null != completewith && mManager != null) {
                        MTIKTimeConsumingInfo mtikTimeConsumingInfo = mManager.getMTIKTimeConsumingInfo();
                        completewith.complete(mtikTimeConsumingInfo);
                    }
                }
            }
        }, getPrivateContext());
    }
}
