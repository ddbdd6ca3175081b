// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Size;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKFilterChainInterface;
import com.renvozo.mtimagekit.MTIKGlobalInterface;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.MTIKVideoManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKStickerModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.containerFilter.MTIKContainerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.containerFilter.MTIKContainerFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.entityGroupFilter.MTIKEntityGroupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.frameAnimationFilter.MTIKFrameAnimationFilter;
import com.renvozo.mtimagekit.filters.specialFilters.frameAnimationFilter.MTIKFrameAnimationFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextAllData;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextFilter;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.videoFilter.MTIKVideoFilter;
import com.renvozo.mtimagekit.filters.specialFilters.videoFilter.MTIKVideoFilterInfoEditor;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.MTIKManagerListener;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKCrossScreenCanvasBoardGridAction;
import com.renvozo.mtimagekit.param.MTIKDeviceGrade;
import com.renvozo.mtimagekit.param.MTIKError;
import com.renvozo.mtimagekit.param.MTIKFilterLayerType;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterMoveType;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKManagerMode;
import com.renvozo.mtimagekit.param.MTIKMaterialInfo;
import com.renvozo.mtimagekit.param.MTIKMaterialType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKPuzzleBgInfo;
import com.renvozo.mtimagekit.param.MTIKPuzzleBgRatio;
import com.renvozo.mtimagekit.param.MTIKPuzzleBgType;
import com.renvozo.mtimagekit.param.MTIKPuzzleConfig;
import com.renvozo.mtimagekit.param.MTIKPuzzleCrossScreenContainerType;
import com.renvozo.mtimagekit.param.MTIKPuzzleCrossScreenInteractionMode;
import com.renvozo.mtimagekit.param.MTIKPuzzleFrameType;
import com.renvozo.mtimagekit.param.MTIKPuzzleImgApplyType;
import com.renvozo.mtimagekit.param.MTIKPuzzleIntelligentMode;
import com.renvozo.mtimagekit.param.MTIKPuzzleMode;
import com.renvozo.mtimagekit.param.MTIKPuzzleTemplateMode;
import com.renvozo.mtimagekit.param.MTIKPuzzleViewMode;
import com.renvozo.mtimagekit.param.MTIKTimeConsumingInfo;
import com.renvozo.mtimagekit.param.MTIKVideoOperatorType;
import com.renvozo.mtimagekit.param.MTIKViewCapabilityType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.Triple;

/**
 * Java side of a puzzle engine object, reached through the handle returned by nativeHandle();
 * every public call forwards to one or more n-prefixed engine calls, mostly wrapped in
 * MTIKFunc.runAsync or MTIKFunc.runSync with getManagerContext(). Child filters come back from the
 * engine as handles, and mFilterChainDict maps the identifier of each handle (from getIdentifier)
 * to one Java MTIKFilter wrapper, so repeated lookups of the same engine filter return the same
 * object. getAllFilters rebuilds that map; every other lookup only adds to it, and the removal
 * paths delete an entry before disposing its wrapper.
 */
public class MTIKPuzzleFilter extends MTIKFilter implements MTIKFilterChainInterface {

    /**
     * Shared log tag; the static helpers parseAIGCInfo and parsePuzzleConfig use it too, so it has
     * to be static.
     */
    private static final String TAG = "MTIKPuzzleFilter";

    //region methods mark by Jni
    private long nCreate() { return 0; }

    /**
     * Whole-result bitmap read by getResultBitmapInner; a null result reaches the caller unchanged
     * through both getResultBitmap overloads.
     */
    private Bitmap nativeGetResultBitmap(long ptr) { return null; }

    /**
     * The cut rectangle is passed as four ints taken from cutStartPoint (x, y) and
     * cutSizeInOutBitmap (width, height) by both getThumbnailResultBitmap overloads; outLongSide
     * and outTotalPixels are forwarded untouched.
     */
    private Bitmap nativeGetThumbnailResultBitmap(long ptr, int outLongSide, int outTotalPixels, int cutX, int cutY, int cutWidth, int cutHeight) { return null; }

    /**
     * interAddr is the nativeInstance() of a NativeBitmap created in getResultNativeBitmapInner; a
     * false return makes that method recycle the bitmap and return null.
     */
    private boolean nativeGetResultNativeBitmap(long ptr, long interAddr) { return false; }

    /**
     * The fourth flag is named applyAll here, but the three-argument public overload always sends
     * false and the four-argument overload sends its force argument in that position.
     */
    private void nSetSpliceShowFull(long ptr, boolean showFull, boolean animation, boolean applyAll, MTIKComplete.completeWithInt complete) { }

    private void nChangeCutoutModeInCrossScreenMode(long ptr, boolean isCutOutMode) { }

    public void nChangeCutoutModeInFreeMode(long ptr, boolean isCutOutMode) { }

    /**
     * Fills the passed MTIKPuzzleInfoEditor in place; getEditorInfo ignores the boolean result and
     * then overwrites mFrameSizeRadius and mSeamlessBorder from separate getters.
     */
    private boolean nGetEditorInfo(long ptr, MTIKPuzzleInfoEditor editor) { return false; }

    /**
     * values is the four-element {red, green, blue, alpha} array that setFrameColor builds from an
     * MTIKColor; puzzleMode is an MTIKPuzzleMode ordinal.
     */
    private boolean nSetFrameColor(long ptr, float values[], int puzzleMode) { return false; }

    private boolean nSetFrameRadius(long ptr, float r) { return false; }

    private boolean nSetFrameSize(long ptr, float r, int puzzleMode) { return false; }

    /**
     * Static, so it needs no handle; parseAIGCInfo turns a null or zero-length result into null.
     */
    private static String[] nParseAIGCInfo(String configPath, int puzzleMode) { return null; }

    /**
     * Maps a filter UUID to an engine handle; getFilter(long) then resolves that handle to a
     * cached wrapper through getIdentifier.
     */
    private long nGetFilter(long ptr, long uuid) { return 0; }

    private long[] nGetFiltersUUID(long ptr) { return null; }

    /**
     * Handle list for the extern filters; getAllExternFilters skips zero entries and entries whose
     * identifier is null or empty.
     */
    private long[] nGetAllExternFilters(long ptr) { return null; }

    /**
     * Handle list for the whole chain; getAllFilters uses its order as the order of the returned
     * list and does not skip zero entries.
     */
    private long[] nGetAllFilters(long ptr) { return null; }

    private long nGetOperatorFilter(long ptr) { return 0; }

    private long nGetSelectFilter(long ptr) { return 0; }

    /**
     * type is the ordinal of MTIKFilterMoveType, as passed by moveFilter.
     */
    private void nMoveFilter(long ptr, long filterUUID, int type) { }

    private void nMoveToSelectFilter(long ptr) { }

    /**
     * reDraw is false when setFilters strips filters in bulk, and true from both removeFilter
     * overloads.
     */
    private void nRemoveFilter(long ptr, long filterUUID, boolean reDraw) { }

    private void nResetTemplateLayout(long ptr) { }

    private int nSaveVideoResult(long ptr, String savePath) { return 0; }

    private boolean nSelectSingleAIGCFilter(long ptr, int index) { return false; }

    private boolean nStartSingleAIGCMode(long ptr) { return false; }

    private boolean nStopSingleAIGCMode(long ptr, boolean applyRightNow) { return false; }

    private void nSetCacheSmearImage(long ptr, boolean isCacheImage, String fileSavePath) { }

    private void nSetCrossScreenCanvasBoardGridPlusIconPath(long ptr, String path) { }

    private void nSetCrossScreenCanvasBoardGridMinusIconPath(long ptr, String path) { }

    private void nSetCrossScreenCanvasBoardGridButtonRadiusDp(long ptr, float radiusDp) { }

    private void nSetCrossScreenCanvasBoardGridForceHidden(long ptr, boolean hidden) { }

    private void nSetCrossScreenSessionMaxUserMaterialCount(long ptr, int maxCount) { }

    private void nSetCrossScreenInteractionMode(long ptr, int mode) { }

    /**
     * The returned int is checked against MTIKPuzzleCrossScreenInteractionMode.values() by
     * getCrossScreenInteractionMode before use.
     */
    private int nGetCrossScreenInteractionMode(long ptr) { return 0; }

    private void nSetCrossScreenMaxBackgroundBoardGrid(long ptr, int maxRow, int maxColumn, int maxCount) { }

    /**
     * Read positionally: element 0 and 1 feed getCrossScreenMaxBackgroundBoardGrid, element 2
     * feeds getCrossScreenMaxBackgroundBoardCount.
     */
    private int[] nGetCrossScreenMaxBackgroundBoardGrid(long ptr) { return null; }

    private boolean nSetCrossScreenBackgroundBoardsAspectRatioWH(long ptr, float ratioWH) { return false; }

    private int nGetCrossScreenBackgroundCanvasBoardCount(long ptr) { return 0; }

    /**
     * action is an MTIKCrossScreenCanvasBoardGridAction ordinal;
     * applyCrossScreenCanvasBoardGridAction passes its param1 and param2 as anchorRow and
     * anchorCol.
     */
    private boolean nApplyCrossScreenCanvasBoardGridAction(long ptr, int action, int anchorRow, int anchorCol) { return false; }

    /**
     * The returned int is indexed straight into MTIKError.values() by
     * appendCrossScreenImportedMaterials.
     */
    private int nAppendCrossScreenImportedMaterials(long ptr, ArrayList<MTIKMaterialInfo> materialInfos) { return 0; }

    private int nGetCrossScreenRemainingImportCount(long ptr) { return 0; }

    private int nGetCrossScreenHiddenUserMaterialCount(long ptr) { return 0; }

    private boolean nDiscardCrossScreenHiddenUserMaterials(long ptr) { return false; }

    /**
     * filterPtr is the nativeHandle() of the Java filter, or 0 when the caller passed null; the
     * same convention holds for the two calls below.
     */
    private boolean nCopyCrossScreenFilter(long ptr, long filterPtr) { return false; }

    private boolean nDeleteCrossScreenUserFilter(long ptr, long filterPtr) { return false; }

    private int nGetCrossScreenContainerType(long ptr, long filterPtr) { return 0; }

    private void nSetBlankTemplatePlaceholderIconPath(long ptr, String iconPath) { }

    private void nSetBlankTemplatePlaceholderIconRadiusDp(long ptr, float radiusDp) { }

    private void nSetFilterPath(long ptr, String videoPicInfoPaht, String frameAnimationPath) { }

    private void nSetForbidIntelligentModeCut(long ptr, boolean forbid) { }

    private void nSetHDSaveLimit(long ptr, int outTotalPixels, int interval) { }

    private void nSetDefaultSelectFilter(long ptr) { }

    private void nSetDeviceGrade(long ptr, int grade) { }

    private void nSetEnableSpliceOptimize(long ptr, boolean enable) { }

    private void nSetEuUsHomeNewPuzzle(long ptr, boolean isNewPuzzle) { }

    private void nSetLayoutMoveStatus(long ptr, boolean isEnable, boolean isEnableContentMove) { }

    private boolean nGetLayoutBoundaryMoved(long ptr) { return false; }

    private boolean nGetLayoutContentMoved(long ptr) { return false; }

    private boolean nGetLayoutPointMoved(long ptr) { return false; }

    private boolean nGetLayoutShapeForbidden(long ptr) { return false; }

    private boolean nGetBoundaryMoved(long ptr) { return false; }

    private void nSetMarkSwapFilter(long ptr, long uuid) { }

    private void nSetMaxUserMaterialCount(long ptr, int maxCount) { }

    private void nSetPuzzleViewMode(long ptr, int mode) { }

    private void nSetRegularSaveLimit(long ptr, int outLongSide, int outTotalPixels) { }

    private void nSetResultLength(long ptr, int resultLength) { }

    private boolean nSetSeamlessEffectAlpha(long ptr, float value) { return false; }

    private boolean nSetSeamlessFeatherDegree(long ptr, float value) { return false; }

    private void nSetSelectAppearAnimatorEnable(long ptr, boolean enable) { }

    /**
     * The parameter is called uuid, but setSelectFilter sends filter.nativeHandle(), and 0 when it
     * clears the selection.
     */
    private void nSetSelectFilter(long ptr, long uuid) { }

    /**
     * Two floats {x, y}, built from a PointF in setSelectFilterWithPoint.
     */
    private void nSetSelectFilterWithPoints(long ptr, float points[]) { }

    private void nSetSpliceResultLength(long ptr, int userCount, int length) { }

    public boolean nSetSpliceSubtitleHeightRatio(long ptr, float ratio, boolean applyAll) { return false; }

    private float nGetSpliceSubtitleHeightRatio(long ptr) { return 0; }

    private boolean nSetTemplateARApplyFullScreen(long ptr, boolean applyAll) { return false; }

    private boolean nGetTemplateARApplyFullScreen(long ptr) { return false; }

    private boolean nSetTemplateLayoutMode(long ptr, boolean enable) { return false; }

    private void nSetTemplateLayoutPreview(long ptr, boolean enable) { }

    private void nSetTemplateLayoutRandom(long ptr) { }

    private boolean nSetTemplateSeamlessBorder(long ptr, float value) { return false; }

    private boolean nSetTemplateSeamlessMode(long ptr, boolean enable) { return false; }

    /**
     * aboveUUID is MTIKFilter.START_FILTER in setFilters, MTIKFilter.LAST_FILTER in addFilter and
     * addFilterEdit, or the UUID of the last filter of the same layer type in copyFilter.
     */
    private void nAddFilter(long ptr, long addPtr, long aboveUUID, boolean refresh, boolean selected) { }

    public void nAllowMoveToFilter(long ptr, boolean allow) { }

    private void nLimitToMarginArea(long ptr, long uuid) { }

    private boolean nLoadSeamlessFusionPlistPath(long ptr, String path) { return false; }

    /**
     * Repositions a filter that is already in the chain without adding it; setFilters uses it with
     * START_FILTER for the reorder pass and with LAST_FILTER for cross-screen extern filters.
     */
    private void nRawMoveFilter(long ptr, long filterUUID, long aboveUUID) { }

    public void nReloadIntelligentSpliceFilter(long ptr, boolean reset, boolean clear) { }

    public void nEraseFilter(long ptr, long filterUUID) { }

    private boolean nContentISFullScreen(long ptr, int botYPuzzleModeValue) { return false; }

    private void nEnableContentRebound(long ptr, boolean enable) { }

    private void nEnableContentRotate(long ptr, boolean enable) { }

    private void nEnableDragBoundary(long ptr, boolean enable) { }

    /**
     * Flat array of width, height pairs; getPuzzleMaterialSaveSize reads it two values at a time.
     */
    private int[] nGetPuzzleMaterialSaveSize(long ptr) { return null; }

    private long nGetMarkSwapFilter(long ptr) { return 0; }

    public void nOpenAreaLimit(long ptr, boolean open) { }

    private static MTIKPuzzleConfig nParsePuzzleConfig(String input, int mode) { return null; }

    /**
     * Fills a MTIKPuzzleAllInfoEditor in place; getPuzzleAllInfoEditor calls it first and then
     * appends per-filter editors itself.
     */
    public boolean nGetAllInfoEditor(long ptr, MTIKPuzzleAllInfoEditor editor) { return false; }

    public boolean nSetAllInfoEditor(long ptr, MTIKPuzzleAllInfoEditor recoverEditor) { return false; }

    private void nEnableRenderExternFilter(long ptr, boolean enable) { }

    private void nSetSpecialMode(long ptr, boolean enable) { }

    /**
     * uuids may be null, since filterChainSync only builds the array when its list is non-null.
     */
    private void nFilterChainSync(long ptr, long uuids[], boolean applyRightNow) { }

    private boolean nSetImageApplyType(long ptr, int fullScreenMode) { return false; }

    private void nSetOffscreenLoadImageLength(long ptr, int length) { }

    private void nSetHDSaveStatus(long ptr, boolean needHDSave) { }
    private boolean nGetHDSaveStatus(long ptr) { return false; }
    private int[] nGetResultBitmapWH(long ptr) { return null; }
    private int[] nGetHDResultBitmapWH(long ptr) { return null; }
    private int[] nGetThumbnailResultBitmapWH(long ptr, int limitLength, int limitArea) { return null; }
    private boolean nGetSpliceShowFull(long ptr) { return false; }
    private boolean nSetPuzzleMode(long ptr, int mode) { return false; }
    private void nSetPuzzleBgRatio(long ptr, int type, int puzzleMode, boolean sync) { }
    private int nGetPuzzleBgRatio(long ptr) { return 0; }
    private boolean nSetPuzzleBgPath(long ptr, String path, int puzzleMode) { return false; }
    /**
     * Both color arrays are {red, green, blue, alpha} built in setPuzzleBgColor; rotate is
     * forwarded untouched.
     */
    private boolean nSetPuzzleBgColor(long ptr, float rotate, float colorInRgba[], float colorOutRgba[], int puzzleMode) { return false; }
    private boolean nSetFrameSizeExactSide(long ptr, float value, int side) { return false; }
    private float nGetFrameRadius(long ptr) { return 0; }
    private float nGetFrameSizeExactSide(long ptr, int frameType) { return 0; }
    private long nGetLastViewOperatorTime(long ptr, int puzzleMode) { return 0; }
    private int nGetPuzzleMode(long ptr) { return 0; }
    private float nGetSeamlessEffectAlpha(long ptr) { return 0; }
    private float nGetSeamlessFeatherDegree(long ptr) { return 0; }
    private float nGetTemplateSeamlessBorder(long ptr) { return 0; }
    private int nGetTemplateConfigCount(long ptr) { return 0; }

    private ArrayList<MTIKMaterialInfo> nGetPuzzleMaterialInfo(long ptr) { return null; }

    /**
     * Returns an MTIKError ordinal; every caller indexes MTIKError.values() with it directly, so
     * the value must be a valid ordinal.
     */
    public int nSetPuzzleConfig(long ptr, int mode, String configFilePath, int useIntelligent, boolean forceUseUserFromEditor, MTIKPuzzleBgInfo bgInfo) { return 0; }

    private void nApplyConfig(long ptr, MTIKPuzzleInfoEditor editor) { }

    private boolean nIsPuzzleGroup(long ptr) { return false; }

    private boolean nGetSpliceOptimal(long ptr, boolean showFull) { return false; }

    private void nSwapFilter(long ptr, long firstUUID, long secondUUID) { }

    private int nGetPuzzleTemplateMode(long ptr) { return 0; }

    private boolean nGetTemplateSeamlessMode(long ptr) { return false; }

    private boolean nClearPuzzleBg(long ptr, int puzzleMode) { return false; }

    /**
     * Both color arrays hold -1 in all four slots unless bgType is the color type, as filled by
     * setPuzzleBgInfo.
     */
    private void nSetPuzzleBgInfo(long ptr, int puzzleMode, int bgType, int ratioType, float customRatio, boolean forceSync, float startColor[], float endColor[], float rotate, String bgPath) { }

    private void nGetPuzzleBgInfo(long ptr, MTIKPuzzleBgInfo bgInfo) { }

    private boolean nSetPuzzleBgConfig(long ptr, String configPath, int puzzleMode) { return false; }

    public int nGetIntelligenMode(long ptr) { return 0; }

    private boolean nRecoverFromEditor(long ptr, MTIKPuzzleInfoEditor editor) { return false; }

    public boolean nRecoverFrameSize(long ptr, float ratio, int frameSide) { return false; }

    private boolean nRecoverLayoutFromEditor(long ptr, MTIKPuzzleInfoEditor editor) { return false; }

    public String nGetConfigPath(long ptr) { return null; }

    public void nSetNewPuzzleBgInfo(long ptr, int puzzleMode, MTIKPuzzleBgInfo bgInfo) { }

    private void nSetPuzzleEffectMaterialInfo(long ptr, int containerDepth, MTIKMaterialInfo _info, int puzzleMode) { }

    /**
     * updatePuzzleMaterialInfo always passes true for needUpdate and forwards its own isDelete.
     */
    private boolean nUpdatePuzzleMaterialInfo(long ptr, ArrayList<MTIKMaterialInfo> materialInfos, boolean needUpdate, boolean isDelete) { return false; }

    private void nSetPuzzleMaterialInfo(long ptr, ArrayList<MTIKMaterialInfo> materialInfos) { }

    private long[] nGetOriginUserFilters(long ptr, boolean replaceEffectUserFilter) { return null; }

    private void nSetTransparentBg(long ptr, int puzzleMode) { }

    /**
     * userIndexSort is null when setUserFilterSort gets a null or empty list.
     */
    private void nSetUserFilterSort(long ptr, int userIndexSort[], int puzzleMode, boolean applyRightNow) { }

    private void nSetViewFrameColor(long ptr, float values[]) { }

    private int[] nConvertEffectIndexToOrigIndex(long ptr, int indexes[]) { return null; }

    private int[] nConvertOrigIndexToEffectIndex(long ptr, int indexes[]) { return null; }

    /**
     * complete is handed to the engine call as is; doRealtimeGradient does no wrapping or
     * threading of its own.
     */
    private boolean nDoRealtimeGradient(long ptr, long targetId, float startValue, float endValue, MTIKComplete.completeWithVoid complete) { return false; }

    //endregion

    private HashMap<String, MTIKFilter> mFilterChainDict;

    //region Constructor
    public MTIKPuzzleFilter() {
        // The map has to exist before any lookup runs; the handle from nCreate goes into the
        // inherited mNativeInstance that nativeHandle() reads.
        mFilterChainDict = new HashMap<>();
        mNativeInstance = nCreate();
    }

    public MTIKPuzzleFilter(long nativeInstance) {
        // Wraps an engine object that already exists, so nCreate is not called; the cache still
        // starts empty and fills on the first lookup.
        super(nativeInstance);
        mFilterChainDict = new HashMap<>();
    }
    //endregion

    //region public methods
    public void setSpliceShowFull(boolean showFull, MTIKComplete.completeWithInt callback) {
        // Convenience overload that always animates.
        setSpliceShowFull(showFull, true, callback);
    }

    public void setSpliceShowFull(final boolean showFull, final boolean animation, final MTIKComplete.completeWithInt callback) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // false goes into the engine's applyAll slot, so this overload never forces; the
                // four-argument overload below forwards force there instead.
                nSetSpliceShowFull(nativeHandle(), showFull, animation, false, callback);
            }
        }, getManagerContext());
    }

    public void setSpliceShowFull(final boolean showFull, final boolean animation, final boolean force, final MTIKComplete.completeWithInt callback) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSpliceShowFull(nativeHandle(), showFull, animation, force, callback);
            }
        }, getManagerContext());
    }

    /**
     * Builds a snapshot editor: the engine fills the puzzle-level part, then each filter from
     * getAllFilters gets a typed editor. Background-layer filters are skipped; containers go to
     * configFilterInfoList or filterInfoList depending on user status and group status; top-level
     * sticker, text and frame-animation filters get a plain editor. The whole walk runs inside
     * runSync, and the editor is returned after it.
     */
    public MTIKPuzzleAllInfoEditor getPuzzleAllInfoEditor() {
        final MTIKPuzzleAllInfoEditor editor = new MTIKPuzzleAllInfoEditor(this);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The boolean result is ignored, so on failure the editor keeps its defaults and
                // the filter walk below still runs.
                nGetAllInfoEditor(nativeHandle(), editor);
                // getAllFilters also rebuilds mFilterChainDict, so the cache matches the engine
                // chain after this call.
                ArrayList<MTIKFilter> filters = getAllFilters();
                for (MTIKFilter filter : filters) {
                    // The background layer is carried by the puzzle-level data already filled
                    // above.
                    if (filter.getFilterLayerType() == MTIKFilterLayerType.MTIKFilterLayerTypeBg) {
                        continue;
                    } else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeContainer && filter instanceof MTIKContainerFilter) {
                        // The container editor always records status, locate status and material
                        // info; which list it goes into is decided further down.
                        MTIKContainerFilter containerFilter = (MTIKContainerFilter) filter;
                        MTIKContainerFilterInfoEditor containerEditor = new MTIKContainerFilterInfoEditor(containerFilter);
                        containerEditor.mStatus = containerFilter.getContainerStatus();
                        containerEditor.mLocateStatus = containerFilter.getLocateStatus();
                        containerEditor.mMaterialInfo = containerFilter.getMaterialInfo();
                        MTIKFilter innerFilter = containerFilter.getFirstFilter();
                        // Only in Template or Template4Chose mode, for a user container whose
                        // content covers its frame within the 5.0f argument; the flag is then true
                        // outside a puzzle group and false inside one. isPuzzleGroup and
                        // getPuzzleMode are read fresh on each pass.
                        if ((getPuzzleMode() == MTIKPuzzleMode.Template || getPuzzleMode() == MTIKPuzzleMode.Template4Chose) && containerFilter.getIsUserFilter() && containerFilter.contentCoverFrame(5.0f)) {
                            containerEditor.mAutoAdaptInSize = !isPuzzleGroup();
                        }
                        boolean isUserFilter = containerFilter.getIsUserFilter();
                        // Configuration branch: any non-user container when the puzzle is a group,
                        // or, outside a group, a non-user container that is selectable and has an
                        // inner filter. Example: outside a group, a non-user selectable container
                        // holding a sticker lands here and is dropped, since only text is kept
                        // below.
                        if ((!isUserFilter && isPuzzleGroup()) || (!isPuzzleGroup() && !isUserFilter && containerFilter.getSelectEnable() && innerFilter != null)) {
                            // non-user containers holding text are kept as configuration entries
                            if (containerFilter.getSelectEnable() && innerFilter instanceof MTIKTextFilter) {
                                // The editor built from textFilter is then patched with nine
                                // fields from the live text data, because its own construction is
                                // not relied on to carry them.
                                MTIKTextFilter textFilter = (MTIKTextFilter) innerFilter;
                                MTIKTextInfoEditor textEditor = new MTIKTextInfoEditor(textFilter);
                                MTIKTextAllData textAllData = textFilter.getTextAllData();
                                if (textAllData != null) {
                                    // Plain field assignment, so subTexts and the other object
                                    // fields share references with the live text data rather than
                                    // copies.
                                    MTIKTextAllData data = textEditor.data;
                                    data.bgMirror = textAllData.bgMirror;
                                    data.materialPath = textAllData.materialPath;
                                    data.subTexts = textAllData.subTexts;
                                    data.spotMode = textAllData.spotMode;
                                    data.blendMode = textAllData.blendMode;
                                    data.locateStatus = textAllData.locateStatus;
                                    data.selectTextIdx = textAllData.selectTextIdx;
                                    data.knockoutBgPath = textAllData.knockoutBgPath;
                                    data.fullscreenMaskPath = textAllData.fullscreenMaskPath;
                                }
                                containerEditor.mFilterEditor = textEditor;
                                // Text configuration entries go only into configFilterInfoList,
                                // never into filterInfoList.
                                editor.configFilterInfoList.add(containerEditor);
                            }
                        } else if (innerFilter instanceof MTIKStickerFilter) {
                            // Reached for containers outside the configuration branch (user
                            // containers, or non-user ones that are not selectable or have no
                            // inner filter) whose first inner filter is a sticker.
                            MTIKStickerFilter stickerFilter = (MTIKStickerFilter) innerFilter;
                            MTIKStickerInfoEditor stickerEditor = new MTIKStickerInfoEditor(stickerFilter);
                            // The editor's data is replaced by the data of the model produced by
                            // filterToModel, which must be an MTIKStickerModel for the cast to
                            // hold; the two effect-chain fields are then set from the live filter.
                            stickerEditor.data = ((MTIKStickerModel) stickerFilter.filterToModel()).data;
                            stickerEditor.data.mAddToEffectGroup = stickerFilter.getEffectChain();
                            stickerEditor.data.mEffectChainOrder = stickerFilter.getEffectChainOrder();
                            containerEditor.mFilterEditor = stickerEditor;
                            editor.filterInfoList.add(containerEditor);
                        } else if (innerFilter instanceof MTIKVideoFilter) {
                            // Video containers keep both the container-level and texture-level
                            // locate status, plus cycle and audio state, so a later apply can
                            // restore all four.
                            MTIKVideoFilter videoFilter = (MTIKVideoFilter) innerFilter;
                            MTIKVideoFilterInfoEditor videoEditor = new MTIKVideoFilterInfoEditor(videoFilter);
                            videoEditor.mLocateStatus = videoFilter.getLocateStatus();
                            videoEditor.mTexLocateStatus = videoFilter.getTextureLocateStatus();
                            videoEditor.mCycle = videoFilter.getCycleStatus();
                            videoEditor.mOpenAudio = videoFilter.getAudioOpenStatus();
                            containerEditor.mFilterEditor = videoEditor;
                            editor.filterInfoList.add(containerEditor);
                        }
                    } else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker && filter instanceof MTIKStickerFilter) {
                        // Top-level sticker, text and frame-animation filters get an editor with
                        // nothing set beyond its constructor.
                        MTIKStickerFilter stickerFilter = (MTIKStickerFilter) filter;
                        MTIKStickerInfoEditor stickerEditor = new MTIKStickerInfoEditor(stickerFilter);
                        editor.filterInfoList.add(stickerEditor);
                    } else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeText && filter instanceof MTIKTextFilter) {
                        MTIKTextFilter textFilter = (MTIKTextFilter) filter;
                        MTIKTextInfoEditor textEditor = new MTIKTextInfoEditor(textFilter);
                        editor.filterInfoList.add(textEditor);
                    } else if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeFrameAnimation && filter instanceof MTIKFrameAnimationFilter) {
                        MTIKFrameAnimationFilter animationFilter = (MTIKFrameAnimationFilter) filter;
                        MTIKFrameAnimationFilterInfoEditor animationEditor = new MTIKFrameAnimationFilterInfoEditor(animationFilter);
                        editor.filterInfoList.add(animationEditor);
                    }
                }
            }
        }, getManagerContext());
        // Filled by the synchronous runnable above; the snapshot reflects the chain at the moment
        // runSync ran.
        return editor;
    }

    /**
     * Restores a snapshot from getPuzzleAllInfoEditor. Order: clear selection, load the config
     * with forceUseUserFromEditor true, stop on error, apply and dispose the editor, hand it to
     * the engine, then replay the template and splice values that are set, clear selection, render
     * if asked, and report. The complete callback receives the config error on failure and
     * MTIK_No_Error otherwise.
     */
    public void setPuzzleAllInfoEditor(final MTIKPuzzleAllInfoEditor editor, final boolean refresh, final MTIKComplete.completeWithError complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Passing 0 clears the engine selection before the config is replaced.
                nSetSelectFilter(nativeHandle(), 0L);
                int result = nSetPuzzleConfig(nativeHandle(), editor.mMode.ordinal(), editor.mConfigPath, editor.mIntelligentMode.ordinal(), true, editor.mBgInfo);
                // The config result must be a valid MTIKError ordinal, since it is indexed
                // directly.
                MTIKError error = MTIKError.values()[result];
                if (error != MTIKError.MTIKError_No_Error) {
                    if (complete != null) {
                        complete.complete(error);
                    }
                    // On a config failure nothing from the editor is applied and no render is
                    // requested.
                    return;
                }
                // Points the editor at this puzzle before apply, whatever filter it was captured
                // from.
                editor.mFilter = MTIKPuzzleFilter.this;
                editor.apply(mManager);
                editor.applyBase();
                editor.dispose();
                // Runs after dispose, so the engine receives the editor only once its own apply
                // steps have finished.
                nSetAllInfoEditor(nativeHandle(), editor);
                // A zero or negative result length counts as not set and leaves the current length
                // alone.
                if (editor.mResultLength > 0) {
                    setResultLength(editor.mResultLength);
                }
                if (editor.mMode == MTIKPuzzleMode.Template || editor.mMode == MTIKPuzzleMode.Template4Chose) {
                    setTemplateSeamlessMode(editor.mSeamless, false);
                    // The border is only replayed when seamless mode is on and the stored value is
                    // above -1; -1 and lower mean not set.
                    if (editor.mSeamless && editor.mSeamlessBorder > -1.0f) {
                        setTemplateSeamlessBorder(editor.mSeamlessBorder, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
                    }
                    // Negative frame sizes mean not set. nRecoverFrameSize is called directly in
                    // this runnable, while setFrameRadius and the seamless setters queue their own
                    // runAsync work.
                    if (editor.mFrameSizeInside >= 0.0f) {
                        nRecoverFrameSize(nativeHandle(), editor.mFrameSizeInside, MTIKPuzzleFrameType.MTIKPuzzleFrameTypeInside.ordinal());
                    }
                    if (editor.mFrameSizeOutside >= 0.0f) {
                        nRecoverFrameSize(nativeHandle(), editor.mFrameSizeOutside, MTIKPuzzleFrameType.MTIKPuzzleFrameTypeOutside.ordinal());
                    }
                    if (editor.mFrameSizeRadius >= 0.0f) {
                        setFrameRadius(editor.mFrameSizeRadius, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
                    }
                }
                if (editor.mMode == MTIKPuzzleMode.IntelligentSplice || editor.mMode == MTIKPuzzleMode.IntelligentSplice4Chose) {
                    // Only non-negative subtitle ratios are replayed; the MTIKOutTouchTypeUp touch
                    // type keeps the isInRendering check in setSpliceSubtitleHeightRatio from
                    // dropping it.
                    if (editor.mSpliceSubtitleHeight >= 0.0f) {
                        setSpliceSubtitleHeightRatio(editor.mSpliceSubtitleHeight, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
                    }
                }
                // The final selection is cleared without a render; the optional render follows
                // right after.
                setSelectFilter(null, false);
                if (refresh) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(error);
                }
            }
        }, getManagerContext());
    }

    /**
     * Defaults reDraw to true.
     */
    @Override
    public void setFilters(final ArrayList<MTIKFilter> newFilters, final ArrayList<MTIKFilterInfoEditor> filterInfoEditorList, final MTIKComplete.completeWithVoid complete) {
        setFilters(newFilters, filterInfoEditorList, true, complete);
    }

    /**
     * Adds no timing callback, so the timing counters are not reset.
     */
    @Override
    public void setFilters(final ArrayList<MTIKFilter> newFilters, final ArrayList<MTIKFilterInfoEditor> filterInfoEditorList, final Boolean reDraw, final MTIKComplete.completeWithVoid complete) {
        setFilters(newFilters, filterInfoEditorList, reDraw, complete, null);
    }

    /**
     * Makes the chain match newFilters: removes filters that are missing from it, moves kept ones
     * and adds new ones at START_FILTER, then applies the editors with the background editor last.
     * In CrossScreen mode only extern filters are removed or moved, and extern filters are pushed
     * to LAST_FILTER at the end. Filters are matched by getFilterUUID().
     */
    @Override
    public void setFilters(final ArrayList<MTIKFilter> newFilters, final ArrayList<MTIKFilterInfoEditor> filterInfoEditorList, final Boolean reDraw, final MTIKComplete.completeWithVoid complete, final MTIKComplete.completeWith<MTIKTimeConsumingInfo> timeConsumingInfoComplete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // complete is still called when the manager is not ready, so a caller waiting on
                // it is not left hanging.
                if (!initJudge()) {
                    if (complete != null) {
                        complete.complete();
                    }
                    return;
                }
                final long beginTime = System.currentTimeMillis();
                // True only in CrossScreen mode; from here on that mode limits every removal, move
                // and editor apply to extern filters.
                boolean isFrameEnable = getPuzzleMode() == MTIKPuzzleMode.CrossScreen;
                // Holds the UUIDs of extern filters, plus any filters added below while in
                // cross-screen mode.
                HashSet<Long> externFilterUUIDList = new HashSet<>();
                if (isFrameEnable) {
                    ArrayList<MTIKFilter> externFilters = getAllExternFilters();
                    if (externFilters != null) {
                        for (MTIKFilter filter : externFilters) {
                            if (filter == null) {
                                continue;
                            }
                            externFilterUUIDList.add(filter.getFilterUUID());
                        }
                    }
                }
                ArrayList<MTIKFilter> myFilters = getAllFilters();
                // Each filter is placed at START_FILTER in turn, so the list is walked in reverse
                // to end in newFilters order, provided each placement goes before the earlier
                // ones. For [A, B, C] the placements run C, then B, then A.
                ArrayList<MTIKFilter> inFilters = new ArrayList<>(newFilters);
                Collections.reverse(inFilters);
                // Filters in the current chain whose UUID appears nowhere in newFilters; null
                // entries in newFilters match nothing.
                ArrayList<MTIKFilter> leftFilters = new ArrayList<>();
                for (MTIKFilter filter : myFilters) {
                    boolean found = false;
                    for (MTIKFilter inFilter : newFilters) {
                        if (inFilter != null && filter.getFilterUUID() == inFilter.getFilterUUID()) {//存在的不去对比
                            found = true;
                            break;
                        }
                    }
                    if (!found) {//我的在新里面没有，标记一下以后删除
                        leftFilters.add(filter);
                    }
                }
                for (MTIKFilter filter : leftFilters) {
                    // In cross-screen mode only extern filters are removed; other leftovers stay
                    // in the chain.
                    if (isFrameEnable && !externFilterUUIDList.contains(filter.getFilterUUID())) {
                        continue;
                    }
                    // false defers drawing; the one render happens at the end when reDraw is set.
                    nRemoveFilter(nativeHandle(), filter.getFilterUUID(), false);
                }
                // Read before the add and move pass, and restored after the editors are applied.
                MTIKFilter selectFilter = getSelectFilter();
                leftFilters.clear();
                for (MTIKFilter inFilter : inFilters) {
                    if (inFilter == null) {
                        continue;
                    }
                    // The manager is attached before the filter is added or moved, for new and
                    // existing filters alike.
                    inFilter.setManager(mManager);
                    boolean found = false;
                    for (MTIKFilter filter : myFilters) {
                        if (inFilter.getFilterUUID() == filter.getFilterUUID()) {//存在的要移动位置
                            // Outside cross-screen every kept filter is moved; inside it only
                            // extern ones are.
                            if (!isFrameEnable || externFilterUUIDList.contains(inFilter.getFilterUUID())) {
                                nRawMoveFilter(nativeHandle(), inFilter.getFilterUUID(), MTIKFilter.START_FILTER);
                            }
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        // New filters are marked weak-held before the add; the add asks the engine
                        // both to refresh and to select.
                        inFilter.setIsWeakHold(true);
                        nAddFilter(nativeHandle(), inFilter.nativeHandle(), MTIKFilter.START_FILTER, true, true);
                        if (isFrameEnable) {//跨屏添加到数组中
                            externFilterUUIDList.add(inFilter.getFilterUUID());
                        }
                    }
                }
                // Extern filters are re-read and each is moved to LAST_FILTER in the order
                // getAllExternFilters returns them.
                if (isFrameEnable) {
                    ArrayList<MTIKFilter> externFilters = getAllExternFilters();
                    if (externFilters != null) {
                        for (MTIKFilter filter : externFilters) {
                            if (filter == null) {
                                continue;
                            }
                            nRawMoveFilter(nativeHandle(), filter.getFilterUUID(), MTIKFilter.LAST_FILTER);
                        }
                    }
                }
                // If several editors target this puzzle's own UUID, only the last one is kept.
                MTIKFilterInfoEditor bgFilterEditor = null;
                if (filterInfoEditorList != null) {
                    for (MTIKFilterInfoEditor filterEditor : filterInfoEditorList) {
                        if (filterEditor == null) {
                            continue;
                        }
                        // An editor is treated as the background editor when its filter has this
                        // puzzle's UUID.
                        if (filterEditor.mFilter != null && filterEditor.mFilter.getFilterUUID() == getFilterUUID()) {//背景的延后应用
                            bgFilterEditor = filterEditor;
                            continue;
                        }
                        // In cross-screen mode, editors for non-extern filters are skipped without
                        // being disposed; editors with a null mFilter are always applied.
                        if (isFrameEnable && filterEditor.mFilter != null && !externFilterUUIDList.contains(filterEditor.mFilter.getFilterUUID())) {
                            continue;
                        }
                        filterEditor.apply(mManager);
                        filterEditor.applyBase();
                        filterEditor.dispose();
                    }
                }

                if (bgFilterEditor != null) {
                    // In cross-screen mode the background editor skips apply but still runs
                    // applyBase and dispose.
                    if (!isFrameEnable) {
                        bgFilterEditor.apply(mManager);
                    }
                    bgFilterEditor.applyBase();
                    bgFilterEditor.dispose();
                }

                // In SVG mark mode the captured selection is not restored.
                if (mManager.getFEMode() != MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_TYPE_SVG_MARK) {
                    setSelectFilter(selectFilter, false);
                }
                // The counters are reset only when a timing callback was given, before the render
                // and the callback that reads them.
                if (timeConsumingInfoComplete != null) {//打点统计信息
                    mManager.resetMTIKTimeConsumingInfo();
                }
                if (reDraw) {
                    processRender(true);
                }
                long endTime = System.currentTimeMillis();
                // Covers everything after the init check, including the optional render.
                MTIKLog.i(TAG, "setFilters cost %d ms.", (endTime - beginTime));
                if (complete != null) {
                    complete.complete();
                }
                if (timeConsumingInfoComplete != null) {//回调统计信息
                    timeConsumingInfoComplete.complete(mManager.getMTIKTimeConsumingInfo());
                }
            }
        }, getManagerContext());
    }

    /**
     * Engine-side random layout; the render is optional so callers can batch changes.
     */
    public void setTemplateLayoutRandom(final boolean needRefresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTemplateLayoutRandom(nativeHandle());
                if (needRefresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Toggles the template layout preview; the render follows only when needRefresh is set.
     */
    public void setTemplateLayoutPreview(final boolean enable, final boolean needRefresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTemplateLayoutPreview(nativeHandle(), enable);
                if (needRefresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Engine-side layout reset, followed by an optional render.
     */
    public void resetTemplateLayout(final boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetTemplateLayout(nativeHandle());
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Also used by setPuzzleAllInfoEditor and recoverFromEditor with refresh false, since those
     * render once at their end.
     */
    public void setTemplateSeamlessMode(final boolean open, final boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTemplateSeamlessMode(nativeHandle(), open);
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Read directly on the calling thread, without runSync, unlike getSpliceSubtitleHeightRatio.
     */
    public boolean getTemplateSeamlessMode() {
        return nGetTemplateSeamlessMode(nativeHandle());
    }

    /**
     * The engine setter is queued, but processRenderDependStatus is called right away on the
     * calling thread with the render flag and touch type; the two steps are not chained.
     */
    public void setSeamlessFeatherDegree(float v, boolean render, MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSeamlessFeatherDegree(nativeHandle(), v);
            }
        }, getManagerContext());
        processRenderDependStatus(render, touchType);
    }

    /**
     * Direct read on the calling thread.
     */
    public float getSeamlessFeatherDegree() {
        return nGetSeamlessFeatherDegree(nativeHandle());
    }

    /**
     * Same shape as setSeamlessFeatherDegree: queued setter, then the render decision on the
     * caller's thread.
     */
    public void setSeamlessEffectAlpha(float v, boolean render, MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSeamlessEffectAlpha(nativeHandle(), v);
            }
        }, getManagerContext());
        processRenderDependStatus(render, touchType);
    }

    public float getSeamlessEffectAlpha() {
        return nGetSeamlessEffectAlpha(nativeHandle());
    }

    /**
     * recoverFromEditor and setPuzzleAllInfoEditor call it with render false and
     * MTIKOutTouchTypeUp.
     */
    public void setTemplateSeamlessBorder(float v, boolean render, MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTemplateSeamlessBorder(nativeHandle(), v);
            }
        }, getManagerContext());
        processRenderDependStatus(render, touchType);
    }

    public float getTemplateSeamlessBorder() {
        return nGetTemplateSeamlessBorder(nativeHandle());
    }

    /**
     * Direct read on the calling thread.
     */
    public int getTemplateConfigCount() {
        return nGetTemplateConfigCount(nativeHandle());
    }

    /**
     * The engine's boolean result is ignored; the render depends only on refresh.
     */
    public void setTemplateLayoutMode(final boolean layoutEnable, final boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTemplateLayoutMode(nativeHandle(), layoutEnable);
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * The render follows only a successful change with needRefresh set; complete reports success
     * either way, and false includes a rejected mode.
     */
    public void setImageApplyType(final MTIKPuzzleImgApplyType fullScreenMode, final boolean needRefresh, final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean success = nSetImageApplyType(nativeHandle(), fullScreenMode.ordinal());
                if (success && needRefresh) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(success);
                }
            }
        }, getManagerContext());
    }

    /**
     * Forwards both limits to the engine without checking them.
     */
    public void setHDSaveLimit(final int outTotalPixels, final int interval) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetHDSaveLimit(nativeHandle(), outTotalPixels, interval);
            }
        }, getManagerContext());
    }

    /**
     * Both limits go to the engine as given.
     */
    public void setRegularSaveLimit(final int outLongSide, final int outTotalPixels) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetRegularSaveLimit(nativeHandle(), outLongSide, outTotalPixels);
            }
        }, getManagerContext());
    }

    /**
     * setPuzzleAllInfoEditor and recoverFromEditor call it only for a positive stored length.
     */
    public void setResultLength(final int resultLength) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetResultLength(nativeHandle(), resultLength);
            }
        }, getManagerContext());
    }

    /**
     * Stores a length paired with a user count, as given.
     */
    public void setSpliceResultLength(final int userCount, final int resultLength) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSpliceResultLength(nativeHandle(), userCount, resultLength);
            }
        }, getManagerContext());
    }

    /**
     * Non-Up touch updates are dropped while a render is in progress, so drags cannot pile up
     * work; an MTIKOutTouchTypeUp update always goes through. The engine is always told to apply
     * to all.
     */
    public void setSpliceSubtitleHeightRatio(final float ratio, boolean refresh, MTIKOutTouchType touchType) {
        if (touchType != MTIKOutTouchType.MTIKOutTouchTypeUp && isInRendering()) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSpliceSubtitleHeightRatio(nativeHandle(), ratio, true);
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * The one-element array lets the anonymous runnable write a value the method then returns,
     * since captured locals must be effectively final; if the runnable never runs, 0 is returned.
     */
    public float getSpliceSubtitleHeightRatio() {
        float[] result = {0.0f};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetSpliceSubtitleHeightRatio(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * The engine's boolean result is dropped; the render depends only on refresh.
     */
    public void setTemplateARApplyFullScreen(boolean applyAll, boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTemplateARApplyFullScreen(nativeHandle(), applyAll);
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Direct read on the calling thread.
     */
    public boolean getTemplateARApplyFullScreen() {
        return nGetTemplateARApplyFullScreen(nativeHandle());
    }

    /**
     * Path goes to the engine unchecked; the render follows only when refresh is set.
     */
    public void setCrossScreenCanvasBoardGridPlusIconPath(final String path, final boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCrossScreenCanvasBoardGridPlusIconPath(nativeHandle(), path);
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Same pattern as the plus icon setter, for the minus icon.
     */
    public void setCrossScreenCanvasBoardGridMinusIconPath(final String path, final boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCrossScreenCanvasBoardGridMinusIconPath(nativeHandle(), path);
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Radius forwarded in dp as given.
     */
    public void setCrossScreenCanvasBoardGridButtonRadiusDp(final float radiusDp, final boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCrossScreenCanvasBoardGridButtonRadiusDp(nativeHandle(), radiusDp);
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * The render follows only when refresh is set.
     */
    public void setCrossScreenCanvasBoardGridForceHidden(final boolean gridForceHidden, final boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCrossScreenCanvasBoardGridForceHidden(nativeHandle(), gridForceHidden);
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Path forwarded unchecked.
     */
    public void setBlankTemplatePlaceholderIconPath(final String path, final boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBlankTemplatePlaceholderIconPath(nativeHandle(), path);
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Radius forwarded in dp as given.
     */
    public void setBlankTemplatePlaceholderIconRadiusDp(final float radiusDp, final boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBlankTemplatePlaceholderIconRadiusDp(nativeHandle(), radiusDp);
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Queued setter with no render and no callback.
     */
    public void setForbidIntelligentModeCut(final boolean forbidIntelligentModeCut) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetForbidIntelligentModeCut(nativeHandle(), forbidIntelligentModeCut);
            }
        }, getManagerContext());
    }

    /**
     * No bounds check here.
     */
    public void setMaxUserMaterialCount(final int maxUserMaterialCount) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaxUserMaterialCount(nativeHandle(), maxUserMaterialCount);
            }
        }, getManagerContext());
    }

    /**
     * Session limit for cross-screen, forwarded as given.
     */
    public void setCrossScreenSessionMaxUserMaterialCount(final int maxUserMaterialCount) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCrossScreenSessionMaxUserMaterialCount(nativeHandle(), maxUserMaterialCount);
            }
        }, getManagerContext());
    }

    /**
     * Failure is only logged; callers get no result.
     */
    public void startSingleAIGCMode() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean success = nStartSingleAIGCMode(nativeHandle());
                if (!success) {
                    MTIKLog.e(TAG, "start single aigc mode fail.");
                }
            }
        }, getManagerContext());
    }

    /**
     * applyRightNow is forwarded; failure is only logged.
     */
    public void stopSingleAIGCMode(final boolean applyRightNow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean success = nStopSingleAIGCMode(nativeHandle(), applyRightNow);
                if (!success) {
                    MTIKLog.e(TAG, "stop single aigc mode fail.");
                }
            }
        }, getManagerContext());
    }

    /**
     * index is forwarded unchecked; failure is only logged.
     */
    public void selectSingleAIGCFilter(final int index) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean success = nSelectSingleAIGCFilter(nativeHandle(), index);
                if (!success) {
                    MTIKLog.e(TAG, "select single aigc filter fail.");
                }
            }
        }, getManagerContext());
    }

    /**
     * Returns null when the engine gives nothing, or when every entry is an empty string;
     * otherwise the full list, empty entries included. Example: {"", "x"} gives a two-element
     * list, {"", ""} gives null.
     */
    public static ArrayList<String> parseAIGCInfo(String configPath, MTIKPuzzleMode mode) {
        String[] infos = nParseAIGCInfo(configPath, mode.ordinal());
        if (infos == null || infos.length == 0) {
            MTIKLog.e(TAG, "result is null.");
            return null;
        }
        ArrayList<String> result = new ArrayList<>();
        Collections.addAll(result, infos);
        // Stops at the first non-empty entry and returns the whole list.
        for (String info : result) {
            if (!info.isEmpty()) {
                return result;
            }
        }
        // every entry is empty
        return null;
    }

    /**
     * The native call takes the input first and the mode ordinal second, the reverse of this
     * method's order.
     */
    public static MTIKPuzzleConfig parsePuzzleConfig(MTIKPuzzleMode mode, String input) {
        return nParsePuzzleConfig(input, mode.ordinal());
    }

    /**
     * Queued flag setter with no render.
     */
    public void setSelectAppearAnimatorEnable(final boolean animatorEnable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSelectAppearAnimatorEnable(nativeHandle(), animatorEnable);
            }
        }, getManagerContext());
    }

    /**
     * Queued flag setter with no render.
     */
    public void setEuUsHomeNewPuzzle(final boolean isNewPuzzle) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEuUsHomeNewPuzzle(nativeHandle(), isNewPuzzle);
            }
        }, getManagerContext());
    }

    /**
     * Queued flag setter with no render.
     */
    public void setEnableSpliceOptimize(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEnableSpliceOptimize(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    /**
     * Renders only when a display view is attached.
     */
    public void setDefaultSelectFilter() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetDefaultSelectFilter(nativeHandle());
                if (mManager != null && mManager.getDisplayView() != null) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Called directly on the calling thread, not queued.
     */
    public void setDeviceGrade(MTIKDeviceGrade mtikDeviceGrade) {
        nSetDeviceGrade(nativeHandle(), mtikDeviceGrade.ordinal());
    }

    /**
     * saveAddress is passed as the engine's file save path.
     */
    public void setCacheSmearImage(final boolean cacheImage, final String saveAddress) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCacheSmearImage(nativeHandle(), cacheImage, saveAddress);
            }
        }, getManagerContext());
    }

    /**
     * null and the MTIKPuzzleCrossScreenInteractionNum sentinel are rejected and logged before
     * anything is queued.
     */
    public void setCrossScreenInteractionMode(final MTIKPuzzleCrossScreenInteractionMode mode, final boolean refresh) {
        if (mode == null || mode == MTIKPuzzleCrossScreenInteractionMode.MTIKPuzzleCrossScreenInteractionNum) {
            MTIKLog.e(TAG, "setCrossScreenInteractionMode: invalid mode");
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCrossScreenInteractionMode(nativeHandle(), mode.ordinal());
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Falls back to Normal when the engine value is out of range or equals the Num sentinel.
     * Example: with three constants, a value of 5 gives Normal.
     */
    public MTIKPuzzleCrossScreenInteractionMode getCrossScreenInteractionMode() {
        MTIKPuzzleCrossScreenInteractionMode[] mode = {MTIKPuzzleCrossScreenInteractionMode.MTIKPuzzleCrossScreenInteractionNormal};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int value = nGetCrossScreenInteractionMode(nativeHandle());
                MTIKPuzzleCrossScreenInteractionMode[] modes = MTIKPuzzleCrossScreenInteractionMode.values();
                if (value >= 0 && value < modes.length && modes[value] != MTIKPuzzleCrossScreenInteractionMode.MTIKPuzzleCrossScreenInteractionNum) {
                    mode[0] = modes[value];
                } else {
                    mode[0] = MTIKPuzzleCrossScreenInteractionMode.MTIKPuzzleCrossScreenInteractionNormal;
                }
            }
        }, getManagerContext());
        return mode[0];
    }

    /**
     * No checks here; the values come back through getCrossScreenMaxBackgroundBoardGrid.
     */
    public void setCrossScreenMaxBackgroundBoardGrid(final int maxRow, final int maxColumn, final int maxCount) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCrossScreenMaxBackgroundBoardGrid(nativeHandle(), maxRow, maxColumn, maxCount);
            }
        }, getManagerContext());
    }

    /**
     * Direct call. Element 0 becomes the width and element 1 the height, so {4, 3, 10} gives
     * Size(4, 3); a null or shorter array gives Size(0, 0).
     */
    public Size getCrossScreenMaxBackgroundBoardGrid() {
        int[] grid = nGetCrossScreenMaxBackgroundBoardGrid(nativeHandle());
        if (grid != null && grid.length >= 2) {
            return new Size(grid[0], grid[1]);
        }
        return new Size(0, 0);
    }

    /**
     * Element 2 of the same array, clamped to at least 0; {4, 3, -1} gives 0.
     */
    public int getCrossScreenMaxBackgroundBoardCount() {
        int[] grid = nGetCrossScreenMaxBackgroundBoardGrid(nativeHandle());
        if (grid != null && grid.length >= 3) {
            return Math.max(grid[2], 0);
        }
        return 0;
    }

    /**
     * The boolean result is dropped; the render depends only on refresh.
     */
    public void setCrossScreenBackgroundBoardsAspectRatioWH(final float ratio, final boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCrossScreenBackgroundBoardsAspectRatioWH(nativeHandle(), ratio);
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Direct read on the calling thread.
     */
    public int getCrossScreenBackgroundCanvasBoardCount() {
        return nGetCrossScreenBackgroundCanvasBoardCount(nativeHandle());
    }

    /**
     * Runs synchronously, then renders on the calling thread only after a successful action; the
     * return value is the engine's own result.
     */
    public boolean applyCrossScreenCanvasBoardGridAction(final MTIKCrossScreenCanvasBoardGridAction action, final int param1, final int param2) {
        boolean[] success = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                success[0] = nApplyCrossScreenCanvasBoardGridAction(nativeHandle(), action.ordinal(), param1, param2);
            }
        }, getManagerContext());
        if (success[0]) {//执行成功后刷新
            processRender(true);
        }
        return success[0];
    }

    /**
     * A null list is reported as MTIKError_Param_Error at once, before anything is queued;
     * otherwise the engine code is indexed into MTIKError.values() and the render follows only
     * MTIKError_No_Error with refresh set.
     */
    public void appendCrossScreenImportedMaterials(final ArrayList<MTIKMaterialInfo> materialInfos, final boolean refresh, final MTIKComplete.completeWithError complete) {
        if (materialInfos == null) {
            if (complete != null) {
                complete.complete(MTIKError.MTIKError_Param_Error);
            }
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int result = nAppendCrossScreenImportedMaterials(nativeHandle(), materialInfos);
                MTIKError error = MTIKError.values()[result];
                if (error == MTIKError.MTIKError_No_Error && refresh) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(error);
                }
            }
        }, getManagerContext());
    }

    /**
     * Negative engine counts are clamped to 0.
     */
    public int getCrossScreenRemainingImportCount() {
        int[] count = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                count[0] = nGetCrossScreenRemainingImportCount(nativeHandle());
            }
        }, getManagerContext());
        return Math.max(count[0], 0);
    }

    /**
     * Negative engine counts are clamped to 0.
     */
    public int getCrossScreenHiddenUserMaterialCount() {
        int[] count = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                count[0] = nGetCrossScreenHiddenUserMaterialCount(nativeHandle());
            }
        }, getManagerContext());
        return Math.max(count[0], 0);
    }

    /**
     * The render follows only success with refresh set; complete always gets the result.
     */
    public void discardCrossScreenHiddenUserMaterials(final boolean refresh, final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean success = nDiscardCrossScreenHiddenUserMaterials(nativeHandle());
                if (success && refresh) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(success);
                }
            }
        }, getManagerContext());
    }

    /**
     * A null filter sends handle 0 to the engine.
     */
    public void copyCrossScreenFilter(final MTIKFilter filter, final boolean refresh, final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                long filterPtr = filter == null ? 0L : filter.nativeHandle();
                boolean success = nCopyCrossScreenFilter(nativeHandle(), filterPtr);
                if (success && refresh) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(success);
                }
            }
        }, getManagerContext());
    }

    /**
     * A null filter sends handle 0 to the engine.
     */
    public void deleteCrossScreenUserFilter(final MTIKFilter filter, final boolean refresh, final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                long filterPtr = filter == null ? 0L : filter.nativeHandle();
                boolean success = nDeleteCrossScreenUserFilter(nativeHandle(), filterPtr);
                if (success && refresh) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(success);
                }
            }
        }, getManagerContext());
    }

    /**
     * Falls back to Other for an out-of-range value or the Num sentinel; a null filter sends
     * handle 0.
     */
    public MTIKPuzzleCrossScreenContainerType getCrossScreenContainerType(final MTIKFilter filter) {
        MTIKPuzzleCrossScreenContainerType[] type = {MTIKPuzzleCrossScreenContainerType.Other};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long filterPtr = filter == null ? 0L : filter.nativeHandle();
                int value = nGetCrossScreenContainerType(nativeHandle(), filterPtr);
                MTIKPuzzleCrossScreenContainerType[] types = MTIKPuzzleCrossScreenContainerType.values();
                if (value >= 0 && value < types.length && types[value] != MTIKPuzzleCrossScreenContainerType.Num) {
                    type[0] = types[value];
                } else {
                    type[0] = MTIKPuzzleCrossScreenContainerType.Other;
                }
            }
        }, getManagerContext());
        return type[0];
    }

    /**
     * Forwards the flag; the render follows only when refresh is set.
     */
    public void changeCutoutModeInCrossScreenMode(final boolean isCutOutMode, boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nChangeCutoutModeInCrossScreenMode(nativeHandle(), isCutOutMode);
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Free-mode counterpart of the cross-screen cutout switch.
     */
    public void changeCutoutModeInFreeMode(boolean isCutOutMode, boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nChangeCutoutModeInFreeMode(nativeHandle(), isCutOutMode);
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * filter must not be null, since its handle is read inside the runnable and passed as the
     * engine's uuid argument.
     */
    public void limitToMarginArea(MTIKFilter filter, final boolean needReRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nLimitToMarginArea(nativeHandle(), filter.nativeHandle());
                if (needReRender) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Queued flag with no render.
     */
    public void enableDragBoundary(boolean isCanDragBoundary) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableDragBoundary(nativeHandle(), isCanDragBoundary);
            }
        }, getManagerContext());
    }

    /**
     * Queued flag with no render.
     */
    public void enableContentRotate(boolean needRotate) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableContentRotate(nativeHandle(), needRotate);
            }
        }, getManagerContext());
    }

    /**
     * Queued flag with no render.
     */
    public void enableContentRebound(boolean needRebound) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableContentRebound(nativeHandle(), needRebound);
            }
        }, getManagerContext());
    }

    /**
     * Queued flag; getHDSaveStatus reads it back synchronously.
     */
    public void setHDSaveStatus(final boolean needHDSave) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetHDSaveStatus(nativeHandle(), needHDSave);
            }
        }, getManagerContext());
    }

    /**
     * Returns false if the runnable never ran.
     */
    public boolean getHDSaveStatus() {
        boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetHDSaveStatus(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * The argument goes to the engine as its showFull parameter.
     */
    public boolean getSpliceOptimal(boolean optimal) {
        boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetSpliceOptimal(nativeHandle(), optimal);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * Queued flag with no render.
     */
    public void setSpecialMode(final boolean special) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSpecialMode(nativeHandle(), special);
            }
        }, getManagerContext());
    }

    /**
     * Forwards the length limit as given.
     */
    public void setOffscreenLoadImageLength(final int limitLength) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetOffscreenLoadImageLength(nativeHandle(), limitLength);
            }
        }, getManagerContext());
    }

    /**
     * Called directly on the calling thread; the parameter spelling is kept as declared.
     */
    public void setFilterPath(final String videoPicInfoPaht, final String frameAnimationPath) {
        nSetFilterPath(nativeHandle(), videoPicInfoPaht, frameAnimationPath);
    }

    /**
     * Nothing is computed when complete is null.
     */
    public void getLiveCoverResultBitmap(final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (complete != null) {
                    complete.complete(getLiveCoverResultBitmapInner());
                }
            }
        }, getManagerContext());
    }

    /**
     * Reads a flat engine list in groups of four: type ordinal, path, count, id. A size that is
     * not a multiple of four gives an empty map; a non-String id becomes "". Example: eight
     * entries give two groups. The map always has Image and Video keys, possibly with empty lists,
     * and other types are dropped. Runs directly, without runSync.
     */
    public Map<Integer, List<Triple<String, Integer, String>>> getLoadMaterialResult() {
        final ArrayList array = new ArrayList<>();
        nGetLoadMaterialResult(nativeHandle(), array);
        int length = array.size() / 4;
        if (length * 4 != array.size()) {
            return new HashMap<>();
        }
        List<Triple<String, Integer, String>> images = new ArrayList<>();
        List<Triple<String, Integer, String>> videos = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            // The casts assume the engine put an Integer at slots 0 and 2 and a String at slot 1
            // of each group.
            int type = (int) array.get(i * 4 + 0);
            String path = (String) array.get(i * 4 + 1);
            int count = (int) array.get(i * 4 + 2);
            Object id = array.get(i * 4 + 3);
            String idStr = id instanceof String ? (String) id : "";
            if (type == MTIKMaterialType.Image.ordinal()) {
                images.add(new Triple<>(path, count, idStr));
            } else if (type == MTIKMaterialType.Video.ordinal()) {
                videos.add(new Triple<>(path, count, idStr));
            }
        }
        final HashMap<Integer, List<Triple<String, Integer, String>>> stringIntegerMap = new HashMap<>();
        stringIntegerMap.put(MTIKMaterialType.Image.ordinal(), images);
        stringIntegerMap.put(MTIKMaterialType.Video.ordinal(), videos);
        return stringIntegerMap;
    }

    /**
     * Nothing is computed when complete is null.
     */
    public void getResultBitmap(final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (complete != null) {
                    complete.complete(getResultBitmapInner());
                }
            }
        }, getManagerContext());
    }

    /**
     * Returns {0, 0} when the manager is not ready; otherwise the engine array as it comes.
     */
    public int[] getResultBitmapWH() {
        int[][] wh = {{0, 0}};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                wh[0] = nGetResultBitmapWH(nativeHandle());
            }
        }, getManagerContext());
        return wh[0];
    }

    /**
     * Same shape as getResultBitmapWH, for the HD result size.
     */
    public int[] getHDResultBitmapWH() {
        int[][] wh = {{0, 0}};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                wh[0] = nGetHDResultBitmapWH(nativeHandle());
            }
        }, getManagerContext());
        return wh[0];
    }

    /**
     * cutStartPoint and cutSizeInOutBitmap must be non-null; the extra true argument to runSync is
     * passed as the other synchronous result getters pass it.
     */
    public Bitmap getThumbnailResultBitmap(final int outLongSide, final int outTotalPixels, final Point cutStartPoint, final Size cutSizeInOutBitmap) {
        Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nativeGetThumbnailResultBitmap(nativeHandle(), outLongSide, outTotalPixels, cutStartPoint.x, cutStartPoint.y, cutSizeInOutBitmap.getWidth(), cutSizeInOutBitmap.getHeight());
            }
        }, true, getManagerContext());
        return result[0];
    }

    /**
     * The result is computed only when complete is non-null.
     */
    public void getThumbnailResultBitmap(final int outLongSide, final int outTotalPixels, final Point cutStartPoint, final Size cutSizeInOutBitmap, final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (complete != null) {
                    complete.complete(nativeGetThumbnailResultBitmap(nativeHandle(), outLongSide, outTotalPixels, cutStartPoint.x, cutStartPoint.y, cutSizeInOutBitmap.getWidth(), cutSizeInOutBitmap.getHeight()));
                }
            }
        }, getManagerContext());
    }

    /**
     * Returns {0, 0} when the manager is not ready; both limits are forwarded.
     */
    public int[] getThumbnailResultBitmapWH(final int limitLength, final int limitArea) {
        int[][] wh = {{0, 0}};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                wh[0] = nGetThumbnailResultBitmapWH(nativeHandle(), limitLength, limitArea);
            }
        }, getManagerContext());
        return wh[0];
    }

    /**
     * The bitmap is read even when complete is null.
     */
    public void getCrossScreenSaveFullCompositeBitmap(final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Bitmap bitmap = nGetCrossScreenSaveFullCompositeBitmap(nativeHandle());
                if (complete != null) {
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());
    }

    /**
     * index is forwarded unchecked.
     */
    public void getCrossScreenSaveBackgroundBoardBitmapAtIndex(final int index, final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Bitmap bitmap = nGetCrossScreenSaveBackgroundBoardBitmapAtIndex(nativeHandle(), index);
                if (complete != null) {
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());
    }

    /**
     * Nothing is computed when complete is null.
     */
    public void getResultNativeBitmap(final MTIKComplete.completeWithNativeBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (complete != null) {
                    complete.complete(getResultNativeBitmapInner());
                }
            }
        }, getManagerContext());
    }

    /**
     * Uses the same runSync variant with the extra true argument as the thumbnail getter.
     */
    public Bitmap getResultBitmap() {
        Bitmap[] bitmap = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmap[0] = getResultBitmapInner();
            }
        }, true, getManagerContext());
        return bitmap[0];
    }

    /**
     * Returns null when the engine fill fails, since the inner helper recycles the bitmap.
     */
    public NativeBitmap getResultNativeBitmap() {
        NativeBitmap[] bitmap = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmap[0] = getResultNativeBitmapInner();
            }
        }, true, getManagerContext());
        return bitmap[0];
    }

    /**
     * Synchronous version of getLiveCoverResultBitmap.
     */
    public Bitmap getLiveCoverResultBitmap() {
        Bitmap[] bitmap = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmap[0] = getLiveCoverResultBitmapInner();
            }
        }, true, getManagerContext());
        return bitmap[0];
    }

    /**
     * Resolves extern handles to wrappers: a cached wrapper is re-pointed at the handle and marked
     * weak-held, and a new wrapper is created and cached. Unlike getAllFilters it only adds to the
     * cache, so stale entries stay.
     */
    public ArrayList<MTIKFilter> getAllExternFilters() {
        ArrayList<MTIKFilter> filters = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long[] identifies = nGetAllExternFilters(nativeHandle());
                if (identifies == null || identifies.length == 0) {
                    return;
                }
                for (long nativeFilter : identifies) {
                    if (nativeFilter == 0) {
                        continue;
                    }
                    String identifier = getIdentifier(nativeFilter);
                    if (identifier == null || identifier.length() == 0) {
                        continue;
                    }
                    // Reusing the cached wrapper keeps object identity stable across calls for the
                    // same engine filter.
                    MTIKFilter filter = mFilterChainDict.get(identifier);
                    if (filter == null) {
                        filter = MTIKFilter.newSpecialFilterWithWeakNative(nativeFilter, getMTIKManager());
                        mFilterChainDict.put(identifier, filter);
                    } else {
                        filter.setNativeFilter(nativeFilter);
                        filter.setIsWeakHold(true);
                    }
                    if (filter != null) {
                        filters.add(filter);
                    }
                }
            }
        }, getManagerContext());
        return filters;
    }

    /**
     * Rebuilds mFilterChainDict from the current engine chain, so wrappers for filters no longer
     * there are dropped. Example: cache {a, b, c} and engine [a, c] leave cache {a, c}. A null or
     * empty engine result returns early and leaves the cache as it was.
     */
    @Override
    public ArrayList<MTIKFilter> getAllFilters() {
        ArrayList<MTIKFilter> filters = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long[] identifies = nGetAllFilters(nativeHandle());
                if (identifies == null || identifies.length == 0) {
                    return;
                }
                HashMap<String, MTIKFilter> filterChainDict = new HashMap<>();
                for (long nativeFilter : identifies) {
                    String identifier = getIdentifier(nativeFilter);
                    MTIKFilter filter = mFilterChainDict.get(identifier);
                    if (filter == null) {
                        filter = MTIKFilter.newSpecialFilterWithWeakNative(nativeFilter, getMTIKManager());
                    } else {
                        filter.setNativeFilter(nativeFilter);
                        filter.setIsWeakHold(true);
                    }
                    if (filter != null) {
                        filters.add(filter);
                        filterChainDict.put(identifier, filter);
                    }
                }
                // The map is swapped only after the whole list is resolved, so the lookups above
                // still see the old entries.
                mFilterChainDict.clear();
                mFilterChainDict.putAll(filterChainDict);
            }
        }, getManagerContext());
        return filters;
    }

    /**
     * Returns null when the manager is not ready; otherwise the engine handle for the UUID is
     * resolved through the cache, and a new wrapper is cached.
     */
    @Override
    public MTIKFilter getFilter(final long filterUUID) {
        MTIKFilter[] filter = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                long nativeFilter = nGetFilter(nativeHandle(), filterUUID);
                String identifier = getIdentifier(nativeFilter);
                MTIKFilter found = mFilterChainDict.get(identifier);
                if (found == null) {
                    found = MTIKFilter.newSpecialFilterWithWeakNative(nativeFilter, getMTIKManager());
                    mFilterChainDict.put(identifier, found);
                } else {
                    found.setNativeFilter(nativeFilter);
                    found.setIsWeakHold(true);
                }
                if (found != null) {
                    filter[0] = found;
                }
            }
        }, getManagerContext());
        return filter[0];
    }

    /**
     * Handle 0 means nothing is selected and returns null. A new wrapper is cached under its own
     * getIdentifier(), while lookups use the identifier of the handle.
     */
    @Override
    public MTIKFilter getSelectFilter() {
        MTIKFilter[] filter = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long nativeFilter = nGetSelectFilter(nativeHandle());
                if (nativeFilter == 0) {
                    return;
                }
                String identifier = getIdentifier(nativeFilter);
                MTIKFilter found = mFilterChainDict.get(identifier);
                if (found != null) {
                    found.setNativeFilter(nativeFilter);
                    found.setIsWeakHold(true);
                    filter[0] = found;
                    return;
                }
                filter[0] = MTIKFilter.newSpecialFilterWithWeakNative(nativeFilter, getMTIKManager());
                if (filter[0] != null) {
                    mFilterChainDict.put(filter[0].getIdentifier(), filter[0]);
                }
            }
        }, getManagerContext());
        return filter[0];
    }

    /**
     * Same resolution as getSelectFilter, for the engine's operator filter; 0 gives null.
     */
    public MTIKFilter getOperatorFilter() {
        MTIKFilter[] filter = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long nativeFilter = nGetOperatorFilter(nativeHandle());
                if (nativeFilter == 0) {
                    return;
                }
                String identifier = getIdentifier(nativeFilter);
                MTIKFilter found = mFilterChainDict.get(identifier);
                if (found != null) {
                    found.setNativeFilter(nativeFilter);
                    found.setIsWeakHold(true);
                    filter[0] = found;
                    return;
                }
                filter[0] = MTIKFilter.newSpecialFilterWithWeakNative(nativeFilter, getMTIKManager());
                if (filter[0] != null) {
                    mFilterChainDict.put(filter[0].getIdentifier(), filter[0]);
                }
            }
        }, getManagerContext());
        return filter[0];
    }

    /**
     * Same resolution for the filter marked for swapping; 0 gives null.
     */
    public MTIKFilter getMarkSwapFilter() {
        MTIKFilter[] filter = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long nativeFilter = nGetMarkSwapFilter(nativeHandle());
                if (nativeFilter == 0) {
                    return;
                }
                String identifier = getIdentifier(nativeFilter);
                MTIKFilter found = mFilterChainDict.get(identifier);
                if (found != null) {
                    found.setNativeFilter(nativeFilter);
                    found.setIsWeakHold(true);
                    filter[0] = found;
                    return;
                }
                filter[0] = MTIKFilter.newSpecialFilterWithWeakNative(nativeFilter, getMTIKManager());
                if (filter[0] != null) {
                    mFilterChainDict.put(filter[0].getIdentifier(), filter[0]);
                }
            }
        }, getManagerContext());
        return filter[0];
    }

    /**
     * null clears the mark by sending handle 0.
     */
    public void setMarkSwapFilter(final MTIKFilter filter) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                long filterPtr = filter != null ? filter.nativeHandle() : 0L;
                nSetMarkSwapFilter(nativeHandle(), filterPtr);
            }
        }, getManagerContext());
    }

    /**
     * complete is called after the engine call whatever it did.
     */
    public void moveToSelectFilter(final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nMoveToSelectFilter(nativeHandle());
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * Returns without doing anything when the manager is not ready.
     */
    @Override
    public void moveFilter(final long uuid, final MTIKFilterMoveType type, boolean reDraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                nMoveFilter(nativeHandle(), uuid, type.ordinal());
                if (reDraw) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Only failure is reported here, through both listener callbacks, the second with the
     * MTIKError for the code; success produces no callback from this method.
     */
    public void saveVideoResult(final String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int error = nSaveVideoResult(nativeHandle(), path);
                if (!MTIKError.isSuccess(error)) {
                    if (mManager != null && mManager.getListener() != null) {
                        MTIKManagerListener listener = mManager.getListener();
                        listener.onVideoSaveResult(false);
                        listener.onVideoSaveResult2(MTIKError.values()[error]);
                    }
                }
            }
        }, getManagerContext());
    }

    /**
     * Sends the filter's handle, or 0 for none; without a manager or display view it returns
     * before any render, even with refresh set.
     */
    public void setSelectFilter(final MTIKFilter filter, final boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                long filterUUID = filter != null ? filter.nativeHandle() : (long) 0;
                nSetSelectFilter(nativeHandle(), filterUUID);
                if (mManager == null || mManager.getDisplayView() == null) {
                    return;
                }
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Renders whenever a display view is attached; no flag turns that off.
     */
    public void setSelectFilterWithPoint(final PointF point) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                float points[] = {point.x, point.y};
                nSetSelectFilterWithPoints(nativeHandle(), points);
                if (mManager == null || mManager.getDisplayView() == null) {
                    return;
                }
                processRender(true);
            }
        }, getManagerContext());
    }

    /**
     * The uuid is ignored: any call clears the whole selection, without a render.
     */
    @Override
    public void unSelectFilter(long uuid) {
        setSelectFilter(null, false);
    }

    /**
     * Scans the chain in order and stops at the first filter that matches the UUID directly, an
     * entity group holding it, or a container whose inner filter has it. With no match,
     * setSelectFilter(null, true) clears the selection and renders.
     */
    @Override
    public void selectFilter(final long uuid) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKFilter select = null;
                ArrayList<MTIKFilter> filters = getAllFilters();
                for (MTIKFilter filter : filters) {
                    if (filter.getFilterUUID() == uuid) {
                        select = filter;
                        break;
                    }
                    if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                        MTIKEntityGroupFilter groupFilter = (MTIKEntityGroupFilter) filter;
                        MTIKFilter itemFilter = groupFilter.getFilter(uuid);
                        if (itemFilter != null) {
                            // the group itself is selected, its item is marked inside the group
                            groupFilter.setSelectFilter(uuid);
                            // The group, not the item, becomes the puzzle's selected filter.
                            select = filter;
                            break;
                        }
                    }
                    if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeContainer) {
                        // getInnerFilter is used here, while getPuzzleAllInfoEditor reads
                        // containers through getFirstFilter.
                        MTIKContainerFilter filterContainerFilter = (MTIKContainerFilter) filter;
                        MTIKFilter innerFilter = filterContainerFilter.getInnerFilter();
                        if (innerFilter != null && innerFilter.getFilterUUID() == uuid) {
                            select = filter;
                            break;
                        }
                    }
                }
                setSelectFilter(select, true);
            }
        }, getManagerContext());
    }

    /**
     * Each id goes through removeFilter(long, false), which queues its own work from inside this
     * runnable.
     */
    @Override
    public void removeFilters(final ArrayList<Long> filterIDs, final boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                for (Long identifier : filterIDs) {
                    removeFilter(identifier.longValue(), false);
                }
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Each filter goes through removeFilter(MTIKFilter, false), which queues its own work.
     */
    @Override
    public void removeFiltersWithFilters(final ArrayList<MTIKFilter> filters, final boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                for (MTIKFilter filter : filters) {
                    removeFilter(filter, false);
                }
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * For MTIKFilter.REMOVE_ALL_FILTERS, every extern wrapper is dropped from the cache and
     * disposed; otherwise only the wrapper found by UUID. The engine removal then receives the
     * original UUID, the sentinel included.
     */
    @Override
    public void removeFilter(final long filterUUID, final boolean reDraw) {
        // Logged at error level on the calling thread, before the work is queued.
        MTIKLog.e(TAG, "remove filter uuid %d.", filterUUID);
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                if (filterUUID == MTIKFilter.REMOVE_ALL_FILTERS) {
                    ArrayList<MTIKFilter> filters = getAllExternFilters();
                    for (MTIKFilter filter : filters) {
                        if (filter == null) {
                            continue;
                        }
                        String identifier = filter.getIdentifier();
                        mFilterChainDict.remove(identifier);
                        // Weak-held is set before dispose on each removed wrapper.
                        filter.setIsWeakHold(true);
                        filter.dispose();
                    }
                } else {
                    MTIKFilter filter = getFilter(filterUUID);
                    if (filter != null) {
                        String identifier = filter.getIdentifier();
                        mFilterChainDict.remove(identifier);
                        filter.setIsWeakHold(true);
                        filter.dispose();
                    }
                }
                // Runs after the wrappers are disposed, with engine redraw requested.
                nRemoveFilter(nativeHandle(), filterUUID, true);
                // mManager is read without a null check here, unlike setSelectFilter.
                if (mManager.getDisplayView() != null) {
                    mManager.getDisplayView().refreshViewSelectFilter();
                }
                if (reDraw) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Same flow as the UUID overload, but it uses the given wrapper directly instead of looking it
     * up; a null filter returns before the init check.
     */
    @Override
    public void removeFilter(final MTIKFilter filter, final boolean reDraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (filter == null) {
                    return;
                }
                MTIKLog.e(TAG, "remove filter uuid %d.", filter.getFilterUUID());
                if (!initJudge()) {
                    return;
                }
                long filterUUID = filter.getFilterUUID();
                if (filterUUID == MTIKFilter.REMOVE_ALL_FILTERS) {
                    ArrayList<MTIKFilter> filters = getAllExternFilters();
                    for (MTIKFilter externFilter : filters) {
                        if (externFilter == null) {
                            continue;
                        }
                        String identifier = externFilter.getIdentifier();
                        mFilterChainDict.remove(identifier);
                        externFilter.setIsWeakHold(true);
                        externFilter.dispose();
                    }
                } else {
                    String identifier = filter.getIdentifier();
                    mFilterChainDict.remove(identifier);
                    filter.setIsWeakHold(true);
                    filter.dispose();
                }
                nRemoveFilter(nativeHandle(), filterUUID, true);
                if (mManager.getDisplayView() != null) {
                    mManager.getDisplayView().refreshViewSelectFilter();
                }
                if (reDraw) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Walks getAllFilters forward when isFront is set, else backward, and returns the first match
     * of the layer type. Example: layers [Bg, X, Y, X] with aimType X give index 1 forward and
     * index 3 backward; no match gives null.
     */
    private MTIKFilter getFilter(final MTIKFilterLayerType aimType, final boolean isFront) {
        MTIKFilter[] filter = new MTIKFilter[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                ArrayList<MTIKFilter> filters = getAllFilters();
                if (isFront) {
                    for (MTIKFilter candidate : filters) {
                        if (candidate.getFilterLayerType() == aimType) {
                            filter[0] = candidate;
                            break;
                        }
                    }
                } else {
                    for (int i = filters.size() - 1; i >= 0; i--) {
                        MTIKFilter candidate = filters.get(i);
                        if (candidate.getFilterLayerType() == aimType) {
                            filter[0] = candidate;
                            break;
                        }
                    }
                }
            }
        }, getManagerContext());
        return filter[0];
    }

    /**
     * Returns null when not ready, when oldFilter is null or when newFilterByType has no class for
     * its type. Otherwise the copy is cached, weak-held, inserted after the last filter of the
     * same layer (or at LAST_FILTER), and selected.
     */
    @Override
    public MTIKFilter copyFilter(final MTIKFilter oldFilter, final boolean reDraw) {
        MTIKFilter[] filter = new MTIKFilter[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                if (oldFilter != null) {
                    MTIKFilter myFilter = MTIKFilter.newFilterByType(oldFilter.getFilterType());
                    if (myFilter == null) {
                        return;
                    }
                    myFilter.copyFromFilter(oldFilter);
                    mFilterChainDict.put(myFilter.getIdentifier(), myFilter);
                    myFilter.setIsWeakHold(true);
                    MTIKFilterLayerType type = myFilter.getFilterLayerType();
                    MTIKFilter lastFilter = getFilter(type, false);
                    // The AddOffset capability is forced on only around the add and then put back
                    // to its earlier value.
                    boolean fEViewCapability = mManager.getFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeAddOffset);
                    mManager.setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeAddOffset, true);
                    if (lastFilter != null) {
                        nAddFilter(nativeHandle(), myFilter.nativeHandle(), lastFilter.getFilterUUID(), false, true);
                    } else {
                        nAddFilter(nativeHandle(), myFilter.nativeHandle(), MTIKFilter.LAST_FILTER, false, true);
                    }
                    mManager.setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeAddOffset, fEViewCapability);
                    // Selection is queued without a render; the render below depends on reDraw.
                    setSelectFilter(myFilter, false);
                    if (reDraw) {
                        processRender(true);
                    }
                    filter[0] = myFilter;
                }
            }
        }, getManagerContext());
        return filter[0];
    }

    /**
     * The result lines up with oldFilters: an input that copyFilter cannot copy yields a null
     * entry. A null list is not checked before isEmpty.
     */
    public ArrayList<MTIKFilter> copyFilters(final ArrayList<MTIKFilter> oldFilters, final boolean reDraw) {
        ArrayList<MTIKFilter> newFilers = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                if (oldFilters.isEmpty()) {
                    return;
                }
                for (MTIKFilter filter : oldFilters) {
                    // false here, so at most one render follows the whole batch.
                    MTIKFilter newFilter = copyFilter(filter, false);
                    newFilers.add(newFilter);
                }
                if (reDraw) {
                    processRender(true);
                }
            }
        }, getManagerContext());
        return newFilers;
    }

    /**
     * Synchronous variant returning the MTIKError; before the engine call it pauses a playing
     * video and interrupts rendering when the manager is ready. The render follows only No_Error
     * with refresh set.
     */
    public MTIKError setPuzzleConfig(final MTIKPuzzleMode mode, final String file, final MTIKPuzzleIntelligentMode intelligentMode, final boolean forceUseUserFromEditor, final MTIKPuzzleBgInfo bgInfo, final boolean refresh) {
        final MTIKError[] ret_error = new MTIKError[1];
        if (mManager != null && mManager.initJudge()) {
            MTIKVideoManager videoManager = mManager.getVideoManager();
            if (videoManager != null && videoManager.existVideo() && videoManager.getVideoPlayStatus() == MTIKVideoOperatorType.Start) {
                videoManager.setVideoPlayStatusTo(MTIKVideoOperatorType.Pause);
            }
            mManager.interruptRendering(true);
        }
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int error = nSetPuzzleConfig(nativeHandle(), mode.ordinal(), file, intelligentMode.ordinal(), forceUseUserFromEditor, bgInfo);
                ret_error[0] = MTIKError.values()[error];
                if (ret_error[0] == MTIKError.MTIKError_No_Error && refresh) {
                    processRender(true);
                }
                MTIKLog.i(TAG, "setPuzzleConfig result %d.", error);
            }
        }, getManagerContext());
        return ret_error[0];
    }

    /**
     * Async variant: the video pause and render interrupt happen only when the
     * "imageKit_setPuzzleConfig_opt" backend switch is on. clearHistoryData goes into the engine's
     * forceUseUserFromEditor slot; a null complete is logged.
     */
    public void setPuzzleConfig(final MTIKPuzzleMode mode, final String path, final MTIKPuzzleIntelligentMode intelligentMode, final boolean clearHistoryData, final MTIKPuzzleBgInfo bgInfo, final boolean needRefresh, final MTIKComplete.completeWithError complete) {
        if (MTIKGlobalInterface.getBackendSwitchConfiguration("imageKit_setPuzzleConfig_opt") && mManager != null && mManager.initJudge()) {
            MTIKVideoManager videoManager = mManager.getVideoManager();
            if (videoManager != null && videoManager.existVideo() && videoManager.getVideoPlayStatus() == MTIKVideoOperatorType.Start) {
                videoManager.setVideoPlayStatusTo(MTIKVideoOperatorType.Pause);
            }
            mManager.interruptRendering(true);
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int error = nSetPuzzleConfig(nativeHandle(), mode.ordinal(), path, intelligentMode.ordinal(), clearHistoryData, bgInfo);
                MTIKError ret_error = MTIKError.values()[error];
                if (ret_error == MTIKError.MTIKError_No_Error && needRefresh) {
                    processRender(true);
                }
                MTIKLog.i(TAG, "setPuzzleConfig result %d.", error);
                if (complete != null) {
                    complete.complete(ret_error);
                } else {
                    MTIKLog.i(TAG, "setPuzzleConfig complete2 is null.");
                }
            }
        }, getManagerContext());
    }

    /**
     * Pauses a playing video and interrupts rendering before the mode change, like the synchronous
     * setPuzzleConfig; the render follows only success with refresh set.
     */
    public void setPuzzleMode(final MTIKPuzzleMode mode, final boolean refresh, final MTIKComplete.completeWithBoolean complete) {
        if (mManager != null && mManager.initJudge()) {
            MTIKVideoManager videoManager = mManager.getVideoManager();
            if (videoManager != null && videoManager.existVideo() && videoManager.getVideoPlayStatus() == MTIKVideoOperatorType.Start) {
                videoManager.setVideoPlayStatusTo(MTIKVideoOperatorType.Pause);
            }
            mManager.interruptRendering(true);
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean success = nSetPuzzleMode(nativeHandle(), mode.ordinal());
                if (success && refresh) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(success);
                }
            }
        }, getManagerContext());
    }

    /**
     * Direct call; the engine value is indexed into MTIKPuzzleMode.values() without a range check,
     * so it must be a valid ordinal.
     */
    public MTIKPuzzleMode getPuzzleMode() {
        int mode = nGetPuzzleMode(nativeHandle());
        return MTIKPuzzleMode.values()[mode];
    }

    /**
     * Same direct lookup, into MTIKPuzzleTemplateMode.values().
     */
    public MTIKPuzzleTemplateMode getPuzzleTemplateMode() {
        int mode = nGetPuzzleTemplateMode(nativeHandle());
        return MTIKPuzzleTemplateMode.values()[mode];
    }

    /**
     * Renders only when a display view is attached.
     */
    public void setPuzzleViewMode(final MTIKPuzzleViewMode viewMode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPuzzleViewMode(nativeHandle(), viewMode.ordinal());
                if (mManager != null && mManager.getDisplayView() != null) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Runs on the calling thread and mixes direct engine calls with queued setters. A set mConfig,
     * or SimpleFrame and ColorfulFrame modes, take the nApplyConfig path and return; the frame
     * modes need a config path. Other modes set the mode, recover editor and template state, then
     * replay the background unless the mode is Free or Free4Chose.
     */
    public void recoverFromEditor(MTIKPuzzleInfoEditor editor) {
        if (editor == null) {
            MTIKLog.e(TAG, "null editor");
            return;
        }
        if (editor.mConfig != null) {
            nApplyConfig(nativeHandle(), editor);
            return;
        }
        MTIKPuzzleMode mode = editor.mMode;
        if (mode == MTIKPuzzleMode.SimpleFrame || mode == MTIKPuzzleMode.ColorfulFrame) {
            if (editor.mConfigPath == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            nApplyConfig(nativeHandle(), editor);
            return;
        }
        // setPuzzleMode is queued, while nRecoverFromEditor below runs immediately on this thread.
        setPuzzleMode(mode, false, isSuccess -> {
        });
        nRecoverFromEditor(nativeHandle(), editor);
        if (editor.mResultLength > 0) {
            setResultLength(editor.mResultLength);
        }
        if (editor.mMode == MTIKPuzzleMode.Template || editor.mMode == MTIKPuzzleMode.Template4Chose) {
            setTemplateSeamlessMode(editor.mSeamless, false);
            if (editor.mSeamless && editor.mSeamlessBorder > -1.0f) {
                setTemplateSeamlessBorder(editor.mSeamlessBorder, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
            }
            // Layout is recovered directly, after the seamless setters were queued.
            nRecoverLayoutFromEditor(nativeHandle(), editor);
            if (editor.mFrameSizeInside >= 0.0f) {
                nRecoverFrameSize(nativeHandle(), editor.mFrameSizeInside, MTIKPuzzleFrameType.MTIKPuzzleFrameTypeInside.ordinal());
            }
            if (editor.mFrameSizeOutside >= 0.0f) {
                nRecoverFrameSize(nativeHandle(), editor.mFrameSizeOutside, MTIKPuzzleFrameType.MTIKPuzzleFrameTypeOutside.ordinal());
            }
            if (editor.mFrameSizeRadius >= 0.0f) {
                setFrameRadius(editor.mFrameSizeRadius, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
            }
        }
        if (editor.mMode == MTIKPuzzleMode.IntelligentSplice || editor.mMode == MTIKPuzzleMode.IntelligentSplice4Chose) {
            if (editor.mSpliceSubtitleHeight >= 0.0f) {
                setSpliceSubtitleHeightRatio(editor.mSpliceSubtitleHeight, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
                // Collapses the splice view with the default animation, only when a subtitle ratio
                // was stored.
                setSpliceShowFull(false, null);
            }
        }
        MTIKPuzzleMode bgMode = editor.mMode;
        if (bgMode == MTIKPuzzleMode.Free || bgMode == MTIKPuzzleMode.Free4Chose) {
            return;
        }
        MTIKPuzzleBgType bgType = editor.mBgType;
        // A picture background needs a path; a null path leaves the background as it is.
        if (bgType == MTIKPuzzleBgType.MTIKPuzzleBgTypePic) {
            if (editor.mBgPath != null) {
                setPuzzleBgPath(editor.mBgPath, bgMode, false, null);
            }
        } else if (bgType == MTIKPuzzleBgType.MTIKPuzzleBgTypeColor) {
            ArrayList<MTIKColor> colors = editor.mColors;
            // A color list takes the new background info path; without one, a start and end color
            // pair falls back to the two-color gradient setter; with neither nothing is applied.
            if (colors != null && !colors.isEmpty()) {
                MTIKPuzzleBgInfo info = new MTIKPuzzleBgInfo();
                info.mColors = editor.mColors;
                info.mGradientType = editor.mGradientType;
                info.mGradientcOffset = editor.mGradientcOffset;
                info.mColorsWeight = editor.mColorsWeight;
                info.mColorStart = editor.mBgColorStart;
                info.mColorEnd = editor.mBgColorEnd;
                info.mBgType = editor.mBgType;
                info.mRotate = editor.mBgRotate;
                setNewPuzzleBgInfo(editor.mMode, info, false, MTIKOutTouchType.MTIKOutTouchTypeUp, null);
            } else if (editor.mBgColorStart != null && editor.mBgColorEnd != null) {
                setPuzzleBgColor(editor.mBgRotate, editor.mBgColorStart, editor.mBgColorEnd, editor.mMode, false, MTIKOutTouchType.MTIKOutTouchTypeUp, null);
            }
        } else if (bgType == MTIKPuzzleBgType.MTIKPuzzleBgTypeConfig) {
            // For the config type, mBgPath is reused as the config path.
            setPuzzleBgConfig(editor.mBgPath, bgMode, false, null);
        } else if (bgType == MTIKPuzzleBgType.MTIKPuzzleBgTypeNone) {
            clearPuzzleBg(bgMode, false, null);
        }
    }

    /**
     * The color setter is queued; a render is queued separately only when needRender is set and
     * either the touch is Up or no queue work is running. Example: needRender true with a Move
     * touch while queued work is running gives no render.
     */
    public void setFrameColor(MTIKColor color, final MTIKPuzzleMode puzzleType, boolean needRender, final MTIKOutTouchType touchType, MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // color is read inside the runnable and must not be null.
                float[] rgba = new float[]{color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()};
                boolean isSuccess = nSetFrameColor(nativeHandle(), rgba, puzzleType.ordinal());
                if (complete != null) {
                    complete.complete(isSuccess);
                }
            }
        }, getManagerContext());

        if (needRender && (touchType == MTIKOutTouchType.MTIKOutTouchTypeUp || !MTIKFunc.isProcessingQueueWork())) {
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    processRender(true);
                }
            }, getManagerContext());
        }
    }

    /**
     * No render; the engine takes an {r, g, b, a} array.
     */
    public void setViewFrameColor(final MTIKColor color) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] rgba = new float[]{color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()};
                nSetViewFrameColor(nativeHandle(), rgba);
            }
        }, getManagerContext());
    }

    /**
     * Queued setter, then processRenderDependStatus on the calling thread.
     */
    public void setFrameRadius(float ratio, boolean needRender, MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFrameRadius(nativeHandle(), ratio);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    /**
     * Mode-based overload: the render is queued in the same runnable, after the size change.
     */
    public void setFrameSize(float ratio, MTIKPuzzleMode puzzleMode, boolean reRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFrameSize(nativeHandle(), ratio, puzzleMode.ordinal());
                if (reRender) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Side-based overload: the side ordinal selects inside, outside or another
     * MTIKPuzzleFrameType, and the render decision runs on the calling thread.
     */
    public void setFrameSize(float ratio, MTIKPuzzleFrameType side, boolean refresh, MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFrameSizeExactSide(nativeHandle(), ratio, side.ordinal());
            }
        }, getManagerContext());
        processRenderDependStatus(refresh, touchType);
    }

    /**
     * Direct read on the calling thread.
     */
    public float getFrameSize(MTIKPuzzleFrameType side) {
        return nGetFrameSizeExactSide(nativeHandle(), side.ordinal());
    }

    public float getFrameRadius() {
        return nGetFrameRadius(nativeHandle());
    }

    /**
     * Direct read; the mode selects which timestamp is returned.
     */
    public long getLastViewOperatorTime(MTIKPuzzleMode puzzleType) {
        return nGetLastViewOperatorTime(nativeHandle(), puzzleType.ordinal());
    }

    /**
     * Defaults to not replacing effect user filters.
     */
    public ArrayList<MTIKFilter> getOriginUserFilters() {
        return getOriginUserFilters(false);
    }

    /**
     * The flag is forwarded as the engine's replaceEffectUserFilter. Wrappers are cached or reused
     * as in getAllExternFilters, so the cache only grows here.
     */
    public ArrayList<MTIKFilter> getOriginUserFilters(boolean ifOnlyEffect) {
        ArrayList<MTIKFilter> filters = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                long[] identifies = nGetOriginUserFilters(nativeHandle(), ifOnlyEffect);
                if (identifies == null || identifies.length == 0) {
                    return;
                }
                for (long nativeFilter : identifies) {
                    String identifier = getIdentifier(nativeFilter);
                    MTIKFilter filter = mFilterChainDict.get(identifier);
                    if (filter == null) {
                        filter = MTIKFilter.newSpecialFilterWithWeakNative(nativeFilter, getMTIKManager());
                        mFilterChainDict.put(identifier, filter);
                    } else {
                        filter.setNativeFilter(nativeFilter);
                        filter.setIsWeakHold(true);
                    }
                    if (filter != null) {
                        filters.add(filter);
                    }
                }
            }
        }, getManagerContext());
        return filters;
    }

    /**
     * The render follows only success with needReRender set; complete always gets the result.
     */
    public void loadSeamlessFusionPlistPath(final String folderPath, final boolean needReRender, final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean isSuccess = nLoadSeamlessFusionPlistPath(nativeHandle(), folderPath);
                if (isSuccess && needReRender) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(isSuccess);
                }
            }
        }, getManagerContext());
    }

    /**
     * No-op when the manager is not ready.
     */
    public void swapFilter(final long firstUUID, final long secondUUID, final boolean reDraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                nSwapFilter(nativeHandle(), firstUUID, secondUUID);
                if (reDraw) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Direct read; the mode ordinal is forwarded.
     */
    public boolean contentISFullScreen(MTIKPuzzleMode mode) {
        return nContentISFullScreen(nativeHandle(), mode.ordinal());
    }

    /**
     * Direct read, also used inside getPuzzleAllInfoEditor's walk.
     */
    public boolean isPuzzleGroup() {
        return nIsPuzzleGroup(nativeHandle());
    }

    /**
     * mManager is copied to a local so the null check and the call use the same reference.
     */
    public boolean initJudge() {
        MTIKManager manager = mManager;
        if (manager != null && manager.initJudge()) {
            return true;
        }
        MTIKLog.e(TAG, "not init.");
        return false;
    }

    /**
     * Called directly on the calling thread.
     */
    public void setLayoutMoveStatus(boolean moveLayout, boolean moveContent) {
        nSetLayoutMoveStatus(nativeHandle(), moveLayout, moveContent);
    }

    public boolean getLayoutBoundaryMoved() {
        return nGetLayoutBoundaryMoved(nativeHandle());
    }

    public boolean getLayoutContentMoved() {
        return nGetLayoutContentMoved(nativeHandle());
    }

    public boolean getLayoutPointMoved() {
        return nGetLayoutPointMoved(nativeHandle());
    }

    public boolean getLayoutShapeForbidden() {
        return nGetLayoutShapeForbidden(nativeHandle());
    }

    /**
     * Direct read, distinct from getLayoutBoundaryMoved.
     */
    public boolean getBoundaryMoved() {
        return nGetBoundaryMoved(nativeHandle());
    }

    /**
     * The render follows only when refresh is set.
     */
    public void enableRenderExternFilter(final boolean enable, boolean refresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableRenderExternFilter(nativeHandle(), enable);
                if (refresh) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * A null list sends a null array; null elements would fail when unboxed.
     */
    public void filterChainSync(final ArrayList<Long> uuids, final boolean applyRightNow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                long[] primitiveUUIDList = null;
                if (uuids != null) {
                    primitiveUUIDList = new long[uuids.size()];
                    for (int i = 0; i < uuids.size(); i++) {
                        primitiveUUIDList[i] = uuids.get(i);
                    }
                }
                nFilterChainSync(nativeHandle(), primitiveUUIDList, applyRightNow);
            }
        }, getManagerContext());
    }

    /**
     * Direct read on the calling thread.
     */
    public boolean getSpliceShowFull() {
        return nGetSpliceShowFull(nativeHandle());
    }

    /**
     * complete is called after the optional render.
     */
    public void setTransparentBg(final MTIKPuzzleMode mode, final boolean refresh, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTransparentBg(nativeHandle(), mode.ordinal());
                if (refresh) {
                    processRender(true);
                }

                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * The engine call always passes sync true; the render decision is fixed to MTIKOutTouchTypeUp,
     * so a drag state never suppresses it.
     */
    public void setPuzzleBgRatio(final MTIKPuzzleBgRatio ratio, final MTIKPuzzleMode mode, boolean needRender, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPuzzleBgRatio(nativeHandle(), ratio.ordinal(), mode.ordinal(), true);
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * An out-of-range engine value falls back to MTIKPuzzleBgRatio_IMAGE.
     */
    public MTIKPuzzleBgRatio getPuzzleBgRatio() {
        final MTIKPuzzleBgRatio defaultRatio = MTIKPuzzleBgRatio.MTIKPuzzleBgRatio_IMAGE;
        int[] ordinal = {defaultRatio.ordinal()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ordinal[0] = nGetPuzzleBgRatio(nativeHandle());
            }
        }, getManagerContext());
        MTIKPuzzleBgRatio[] ratios = MTIKPuzzleBgRatio.values();
        int value = ordinal[0];
        return value >= 0 && value < ratios.length ? ratios[value] : defaultRatio;
    }

    /**
     * The render follows only success with refresh set.
     */
    public void setPuzzleBgPath(final String bgPath, final MTIKPuzzleMode mode, final boolean refresh, final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean success = nSetPuzzleBgPath(nativeHandle(), bgPath, mode.ordinal());
                if (success && refresh) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(success);
                }
            }
        }, getManagerContext());
    }

    /**
     * Both colors are read inside the runnable and must not be null; the render decision runs on
     * the calling thread.
     */
    public void setPuzzleBgColor(final float rotate, final MTIKColor colorStart, final MTIKColor colorEnd, final MTIKPuzzleMode mode, boolean needRender, MTIKOutTouchType touchType, final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] startRgba = new float[]{colorStart.getRed(), colorStart.getGreen(), colorStart.getBlue(), colorStart.getAlpha()};
                float[] endRgba = new float[]{colorEnd.getRed(), colorEnd.getGreen(), colorEnd.getBlue(), colorEnd.getAlpha()};
                boolean isSuccess = nSetPuzzleBgColor(nativeHandle(), rotate, startRgba, endRgba, mode.ordinal());
                if (complete != null) {
                    complete.complete(isSuccess);
                }
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    /**
     * The render follows only success with refresh set.
     */
    public void setPuzzleBgConfig(final String configPath, final MTIKPuzzleMode mode, final boolean refresh, final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean success = nSetPuzzleBgConfig(nativeHandle(), configPath, mode.ordinal());
                if (success && refresh) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(success);
                }
            }
        }, getManagerContext());
    }

    /**
     * A null or invalid bgInfo returns silently without calling complete. The caller's object is
     * changed in place: a null path becomes "" and a null type becomes the color type. mRatioType
     * must be non-null for its ordinal.
     */
    public void setPuzzleBgInfo(final MTIKPuzzleMode mode, final MTIKPuzzleBgInfo bgInfo, boolean needRender, MTIKOutTouchType touchType, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (bgInfo == null || !bgInfo.isValid()) {
                    return;
                }
                // -1 marks an unused color
                float[] startColor = {-1.0f, -1.0f, -1.0f, -1.0f};
                // Colors are filled only for the color type; other types send all -1 arrays.
                float[] endColor = {-1.0f, -1.0f, -1.0f, -1.0f};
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
                nSetPuzzleBgInfo(nativeHandle(), mode.ordinal(), bgInfo.mBgType.ordinal(), bgInfo.mRatioType.ordinal(), bgInfo.mCustomBgRatio, bgInfo.mForceAngleSync, startColor, endColor, bgInfo.mRotate, bgInfo.mPath);
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    /**
     * complete runs only when bgInfo is valid; the render decision runs regardless on the calling
     * thread.
     */
    public void setNewPuzzleBgInfo(final MTIKPuzzleMode mode, final MTIKPuzzleBgInfo bgInfo, boolean needRender, MTIKOutTouchType touchType, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (bgInfo != null && bgInfo.isValid()) {
                    nSetNewPuzzleBgInfo(nativeHandle(), mode.ordinal(), bgInfo);
                    if (complete != null) {
                        complete.complete();
                    }
                }
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    /**
     * Returns a fresh object filled in place by the engine.
     */
    public MTIKPuzzleBgInfo getPuzzleBgInfo() {
        final MTIKPuzzleBgInfo bgInfo = new MTIKPuzzleBgInfo();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nGetPuzzleBgInfo(nativeHandle(), bgInfo);
            }
        }, getManagerContext());
        return bgInfo;
    }

    /**
     * The render follows only success with refresh set.
     */
    public void clearPuzzleBg(final MTIKPuzzleMode mode, final boolean refresh, final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean success = nClearPuzzleBg(nativeHandle(), mode.ordinal());
                if (success && refresh) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(success);
                }
            }
        }, getManagerContext());
    }

    /**
     * Returns null for null or empty input, but an empty list when the engine fails, so callers
     * can tell the two apart.
     */
    public ArrayList<Integer> convertEffectIndexToOrigIndex(final ArrayList<Integer> indexList) {
        if (indexList == null || indexList.isEmpty()) {
            MTIKLog.e(TAG, "error: param error.");
            return null;
        }
        final int[] indexArray = new int[indexList.size()];
        for (int i = 0; i < indexList.size(); i++) {
            indexArray[i] = indexList.get(i);
        }
        ArrayList<Integer> result = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int[] converted = nConvertEffectIndexToOrigIndex(nativeHandle(), indexArray);
                if (converted == null || converted.length == 0) {
                    MTIKLog.e(TAG, "nConvertEffectIndexToOrigIndex fail.");
                    return;
                }
                for (int index : converted) {
                    result.add(index);
                }
            }
        }, getManagerContext());
        return result;
    }

    /**
     * Inverse mapping with the same null and empty rules as convertEffectIndexToOrigIndex.
     */
    public ArrayList<Integer> convertOrigIndexToEffectIndex(final ArrayList<Integer> indexList) {
        if (indexList == null || indexList.isEmpty()) {
            MTIKLog.e(TAG, "error: param error.");
            return null;
        }
        final int[] indexArray = new int[indexList.size()];
        for (int i = 0; i < indexList.size(); i++) {
            indexArray[i] = indexList.get(i);
        }
        ArrayList<Integer> result = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int[] converted = nConvertOrigIndexToEffectIndex(nativeHandle(), indexArray);
                if (converted == null || converted.length == 0) {
                    MTIKLog.e(TAG, "nConvertOrigIndexToEffectIndex fail.");
                    return;
                }
                for (int index : converted) {
                    result.add(index);
                }
            }
        }, getManagerContext());
        return result;
    }

    /**
     * A null or empty list sends a null array.
     */
    public void setUserFilterSort(final ArrayList<Integer> userIndexSort, final MTIKPuzzleMode puzzleMode, final boolean applyRightNow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int[] sort = null;
                if (userIndexSort != null && !userIndexSort.isEmpty()) {
                    sort = new int[userIndexSort.size()];
                    for (int i = 0; i < userIndexSort.size(); i++) {
                        sort[i] = userIndexSort.get(i);
                    }
                }
                nSetUserFilterSort(nativeHandle(), sort, puzzleMode.ordinal(), applyRightNow);
            }
        }, getManagerContext());
    }

    /**
     * Called directly with no runAsync or runSync; the engine's boolean is returned as is.
     */
    public boolean doRealtimeGradient(long targetId, float startValue, float endValue, MTIKComplete.completeWithVoid complete) {
        return nDoRealtimeGradient(nativeHandle(), targetId, startValue, endValue, complete);
    }

    /**
     * Caches and weak-holds the filter, then appends it at LAST_FILTER with engine refresh off.
     * Only sticker, text, video, container, SVG and QRCode filters that are select-enabled become
     * selected; any other add clears the selection.
     */
    @Override
    public void addFilter(final MTIKFilter filter, final boolean reDraw) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                if (filter != null) {
                    filter.setManager(mManager);
                    mFilterChainDict.put(filter.getIdentifier(), filter);
                    filter.setIsWeakHold(true);
                    nAddFilter(nativeHandle(), filter.nativeHandle(), MTIKFilter.LAST_FILTER, false, true);
                    boolean isSelectable = (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker || filter.getFilterType() == MTIKFilterType.MTIKFilterTypeText || filter.getFilterType() == MTIKFilterType.MTIKFilterTypeVideo || filter.getFilterType() == MTIKFilterType.MTIKFilterTypeContainer || filter.getFilterType() == MTIKFilterType.MTIKFilterTypeSVG || filter.getFilterType() == MTIKFilterType.MTIKFilterTypeQRCode);
                    if (isSelectable && filter.getSelectEnable()) {
                        setSelectFilter(filter, false);
                    } else {
                        setSelectFilter(null, false);
                    }
                    if (reDraw) {
                        processRender(true);
                    }
                }
            }
        }, getManagerContext());
    }

    /**
     * Appends at LAST_FILTER with refresh, applies the editors, centres the filter at 0.5, 0.5,
     * sets width ratio 0.5, selects it unless in SVG mark mode, then renders. Unlike addFilter,
     * the filter is not put in mFilterChainDict here.
     */
    public void addFilterEdit(final MTIKFilter filter, final ArrayList<MTIKFilterInfoEditor> filterInfoEditors, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    if (complete != null) {
                        complete.complete();
                    }
                    return;
                }
                if (filter != null) {
                    filter.setManager(mManager);
                    nAddFilter(nativeHandle(), filter.nativeHandle(), MTIKFilter.LAST_FILTER, true, true);
                    // Timing starts after the add, so the logged cost covers the editors,
                    // placement and render only.
                    final long beginTime = System.currentTimeMillis();
                    if (filterInfoEditors != null) {
                        for (MTIKFilterInfoEditor filterEditor : filterInfoEditors) {
                            // Editors are not null-checked here, unlike in setFilters.
                            filterEditor.apply(mManager);
                            filterEditor.applyBase();
                            filterEditor.dispose();
                        }
                    }
                    // Entity groups are centred through setLocateInGroupStatus; other filters also
                    // get width ratio 0.5 in this step.
                    if (filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
                        final MTIKEntityGroupFilter entityGroupFilter = (MTIKEntityGroupFilter) filter;
                        final MTIKFilterLocateStatus templeStatus = entityGroupFilter.getLocateStatus();
                        templeStatus.mCenterX = 0.5f;
                        templeStatus.mCenterY = 0.5f;
                        entityGroupFilter.setLocateInGroupStatus(templeStatus);
                    } else {
                        final MTIKFilterLocateStatus templeStatus = filter.getLocateStatus();
                        templeStatus.mCenterX = 0.5f;
                        templeStatus.mCenterY = 0.5f;
                        templeStatus.mWidthRatio = 0.5f;
                        filter.setLocateStatus(templeStatus);
                    }
                    // Applies width ratio 0.5 again through the plain locate status, for groups
                    // and other filters alike.
                    final MTIKFilterLocateStatus templeStatus = filter.getLocateStatus();
                    templeStatus.mWidthRatio = 0.5f;
                    filter.setLocateStatus(templeStatus);
                    filter.setIsWeakHold(true);
                    if (mManager.getFEMode() != MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_TYPE_SVG_MARK) {
                        setSelectFilter(filter, false);
                    }
                    processRender(true);
                    final long endTime = System.currentTimeMillis();
                    MTIKLog.i(TAG, "setFilters cost %d ms.", (endTime - beginTime));
                    if (complete != null) {
                        complete.complete();
                    }
                }
            }
        }, getManagerContext());
    }

    @Override
    public MTIKFilterInfoEditor getEditorInfo() {
        MTIKPuzzleInfoEditor editor = new MTIKPuzzleInfoEditor(this);
        nGetEditorInfo(nativeHandle(), editor);
        editor.mFrameSizeRadius = getFrameRadius();
        editor.mSeamlessBorder = getTemplateSeamlessBorder();
        return editor;
    }

    /**
     * Forwards the depth, info and mode ordinal as given.
     */
    public void setPuzzleEffectMaterialInfo(final int containerDepth, final MTIKMaterialInfo info, final MTIKPuzzleMode mode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPuzzleEffectMaterialInfo(nativeHandle(), containerDepth, info, mode.ordinal());
            }
        }, getManagerContext());
    }

    /**
     * Queued; no render and no callback.
     */
    public void setPuzzleMaterialInfo(final ArrayList<MTIKMaterialInfo> materialInfos) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPuzzleMaterialInfo(nativeHandle(), materialInfos);
            }
        }, getManagerContext());
    }

    public ArrayList<MTIKMaterialInfo> getPuzzleMaterialInfo() {
        // The array starts with an empty list, but the engine result replaces it, null included.
        @SuppressWarnings("unchecked")
        ArrayList<MTIKMaterialInfo>[] infos = new ArrayList[]{new ArrayList<MTIKMaterialInfo>()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                infos[0] = nGetPuzzleMaterialInfo(nativeHandle());
            }
        }, getManagerContext());
        return infos[0];
    }

    /**
     * needUpdate is always true; the render follows only success with refresh set.
     */
    public void updatePuzzleMaterialInfo(final ArrayList<MTIKMaterialInfo> materialInfos, final boolean refresh, final boolean isDelete, final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean success = nUpdatePuzzleMaterialInfo(nativeHandle(), materialInfos, true, isDelete);
                if (success && refresh) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(success);
                }
            }
        }, getManagerContext());
    }

    public ArrayList<Size> getPuzzleMaterialSaveSize() {
        ArrayList<Size> sizes = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // pairs of width and height
                int[] values = nGetPuzzleMaterialSaveSize(nativeHandle());
                // A trailing odd value is ignored: five values give two sizes.
                if (values != null && values.length > 0) {
                    for (int i = 0; i < values.length / 2; i++) {
                        sizes.add(new Size(values[i * 2], values[i * 2 + 1]));
                    }
                }
            }
        }, getManagerContext());
        return sizes;
    }
    //endregion

    //region output
    private Bitmap getResultBitmapInner() {
        // Runs wherever the caller runs; the public getters wrap it in runSync or runAsync.
        return nativeGetResultBitmap(nativeHandle());
    }

    /**
     * Creates the NativeBitmap, lets the engine fill it by address, and recycles it on failure so
     * no empty bitmap is returned.
     */
    private NativeBitmap getResultNativeBitmapInner() {
        NativeBitmap bitmap = NativeBitmap.createBitmap();
        if (nativeGetResultNativeBitmap(nativeHandle(), bitmap.nativeInstance())) {
            return bitmap;
        }
        bitmap.recycle();
        return null;
    }

    /**
     * Engine call with no null check or fallback.
     */
    private Bitmap getLiveCoverResultBitmapInner() {
        return nGetLiveCoverResultBitmap(nativeHandle());
    }
    //endregion

    //region library call method
    private Bitmap nGetLiveCoverResultBitmap(long nativeInstance) { return null; }

    private Bitmap nGetCrossScreenSaveFullCompositeBitmap(long nativeInstance) { return null; }

    private Bitmap nGetCrossScreenSaveBackgroundBoardBitmapAtIndex(long nativeInstance, int index) { return null; }

    /**
     * Fills the raw list in groups of four that getLoadMaterialResult reads.
     */
    private void nGetLoadMaterialResult(long nativeInstance, ArrayList array) { }
    //endregion
}
