/*
 * Collects the events sent to the app: touch and selection, enhance, eliminate, mark and smear
 * tools, puzzle layouts, masks, video saving and render progress. Every method has a default body,
 * so an implementer overrides only the events it needs, and the interface keeps no shared state.
 * Most defaults are empty. Seven return a value: four booleans that default to true (onWillSelect,
 * onRegisterFont, onMTIKSmartSelectionClickPreEvent, onPuzzleSpliceSwapWillStart) and three
 * Strings that default to an empty string (both onRequestFilterPath overloads and
 * onProcessPuzzleText).
 */
package com.renvozo.mtimagekit.listener;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextFilter;
import com.renvozo.mtimagekit.param.MTIKAlignLine;
import com.renvozo.mtimagekit.param.MTIKClickInfo;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKControlEventEnum;
import com.renvozo.mtimagekit.param.MTIKCrossScreenCanvasBoardGridAction;
import com.renvozo.mtimagekit.param.MTIKError;
import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.mtimagekit.param.MTIKFilterLocateInfos;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKProduceMasksEventData;
import com.renvozo.mtimagekit.param.MTIKPuzzleText;
import com.renvozo.mtimagekit.param.MTIKSmartSelectionClickEventData;
import com.renvozo.mtimagekit.param.MTIKTimeConsumingInfo;
import com.renvozo.mtimagekit.param.MTIKUndoRedoCacheInfo;

import java.util.ArrayList;

/**
 * Has no abstract method, so it is not a functional interface and cannot be written as a lambda.
 * An implementing class or an anonymous class is needed, and either one compiles even with an
 * empty body.
 */
public interface MTIKManagerListener {


    /**
     * 某个滤镜开始变成被选中状态或结束被选中状态
     *
     * @param filter
     */
    default void onMTIKSelectionControlVisibleChanged(MTIKFilter filter, boolean isSelcted) {
        //empty
    }

    /**
     * touch状态发生变化
     *
     * @param event
     */
    default void onMTIKTouchTypeEvent(MTIKEventType.MTIK_TOUCHTYEP_EVENT event) {
        //empty
    }

    /**
     * touch事件, 返回点的数组
     */
    default void onMTIKTouchEvent(int pointCount, PointF[] touchArrays) {
        //empty
    }

    /**
     * 选中滤镜回调
     *
     * @param selectedFilters
     * @param actionType
     * @param touchType
     */
    default void onFiltersSelect(ArrayList<MTIKFilter> selectedFilters, ArrayList<ArrayList<MTIKFilterLocateInfos>> actionType, MTIKOutTouchType touchType) {
        //empty
    }
    /**
     * A separate overload whose default does not forward. Overriding the three-argument version
     * does not handle calls made through this one, and the reverse also holds.
     */
    default void onFiltersSelect(ArrayList<MTIKFilter> selectedFilters) {
        //empty
    }

    /**
     * 减淡加深相关回调
     *
     * @param enhanceEvent
     */
    default void enhanceRunEvent(int enhanceId, PointF position, MTIKEventType.MTIK_ENHANCE_EVENT enhanceEvent) {
        //empty
    }

    /**
     * 橡皮擦相关回调
     *
     * @param eliminateEvent
     */
    default void eliminateRunEvent(MTIKEventType.MTIK_ELIMINATE_EVENT eliminateEvent) {
        //empty
    }

    /**
     * 标记笔相关回调
     *
     * @param markEvent
     */
    default void markRunEvent(MTIKFilter filter, MTIKEventType.MTIK_MARK_EVENT markEvent) {
        //empty
    }

    /**
     * 隐藏触摸光效
     */
    default void onHideTouchPainter() {
        //empty
    }

    /**
     * The default ignores isProcess, so nothing happens unless an implementer overrides it.
     */
    default void onAIEngineProcess(boolean isProcess) {
        //empty
    }

    /**
     * 点击不可选中的图片
     */
    default void onMTIKClickUnselectableImage() {
        //empty
    }

    /**
     * 点击水印
     */
    default void onMTIKClickWatermark() {
        //empty
    }

    /**
     * 画笔添加相关事件回调
     *
     * @param magicPenEvent
     */
    default void magicPenRunEvent(MTIKEventType.MTIK_MAGIC_PEN_EVENT magicPenEvent) {
        //empty
    }

    /**
     * 美发笔相关事件回调
     *
     * @param abSmearEvent
     */
    default void onABSmearEvent(MTIKEventType.MTIK_ABSMEAR_EVENT abSmearEvent) {
        //empty
    }

    /**
     * 贴纸相关事件的回调
     *
     * @param cutoutEvent
     */
    default void stickerFilterCutoutEvent(MTIKEventType.MTIK_STICKER_CUTOUT_EVENT cutoutEvent) {
        //empty
    }

    /**
     * 当处在多个滤镜叠加的时候，如果点击了非最上层滤镜，触发该回调将已选中的滤镜给抵消
     */
    default void onMTIKCanvasEditFilterEvent() {
        //empty
    }

    /**
     * 授权控制Filter
     *
     * @param filter
     */
    default void onMTIKControlRefreshEvent(MTIKFilter filter) {
        //empty
    }

    /**
     * 授权控制
     *
     * @param filterID
     */
    default void onMTIKControlEvent(int filterID, MTIKControlEventEnum action, int isAccredit, float texW, float texH) {
        //empty
    }

    /**
     * 动画编辑回调
     *
     * @param event MV动画编辑回调
     */
    default void editAnimationDuration(MTIKEventType.MTIK_View_Callback event) {
        //empty
    }

    /**
     * 滤镜叠加效果 top图层开始
     */
    default void onMTIKEffectStartEvent() {
        //empty
    }

    /**
     * 滤镜叠加效果 top图层结束
     */
    default void onMTIKEffectEndEvent() {
        //empty
    }

    /**
     * The empty default takes no arguments, so an override learns only that the event happened.
     */
    default void onMTIKEffectPushStackEvent() {

    }

    /**
     * 域名替换
     *
     * @param urlPath
     */
    default String onRequestFilterPath(String urlPath, int index) {
        //empty
        return "";
    }

    /**
     * This one-argument overload returns an empty string rather than urlPath unchanged, just like
     * the two-argument form. Neither default calls the other, so an implementer who rewrites paths
     * must override the form that is actually invoked, or both.
     */
    default String onRequestFilterPath(String urlPath) {
        //empty
        return "";
    }

    /**
     * 获取镜头运动矩阵回调
     *
     * @param transform 镜头运动回调的transform矩阵
     */
    default void onMTIKTransformMatrixEvent(Matrix transform) {
        //empty
    }

    /**
     * 滤镜叠加效果 将操作的滤镜放到顶层
     *
     * @param filter
     */
    default void clickUpOnView(MTIKFilter filter, boolean isReset) {
        //empty
    }

    /**
     * 点击滤镜
     *
     * @param selectedFilter
     */
    default void clickUpOnView(MTIKClickInfo selectedFilter) {
        //empty
    }

    /**
     * 点击人脸
     *
     * @param index
     */
    default void clickUpOnFace(int index) {
        //empty
    }

    /**
     * 拼图配置相关回调
     *
     * @param type
     * @param currentfilters
     * @param currentFilter
     * @param previousFilter
     * @param outTouchType
     */
    default void onPuzzleFilterEvent(MTIKEventType.MTIK_EVENT_TYPE type, ArrayList<MTIKFilter> currentfilters, MTIKFilter currentFilter, MTIKFilter previousFilter, MTIKOutTouchType outTouchType) {
        //empty
    }

    /**
     * Takes the parameters of the five-argument onPuzzleFilterEvent minus the event type, which is
     * exactly the parameter list of onHBPPuzzleFilterEvent. The three defaults are independent
     * empty bodies, so overriding one leaves the others silent.
     */
    default void onPuzzleFilterEvent(ArrayList<MTIKFilter> currentfilters, MTIKFilter currentFilter, MTIKFilter previousFilter, MTIKOutTouchType outTouchType) {
        //empty
    }

    /**
     * 在选中的过程中
     *
     * @param onwillSelectfilter
     * @param willSelectFilter
     */
    default boolean onWillSelect(MTIKFilter onwillSelectfilter, MTIKFilter willSelectFilter) {
        // Returns true for any pair, null filters included, because the default never reads its
        // arguments.
        return true;
    }

    /**
     * mv动画回调
     */
    default void onRequestProcessRender(MTIKFilter selectedFilter) {
        //empty
    }

    /**
     * 画笔笔刷重新创建的回调
     *
     * @param filter
     */
    default void externalSettingsWithWeakCreate(MTIKFilter filter) {
        //empty
    }

    /**
     * 处理进度回调
     */
    default void onMTIKRequestProcessEvent(int size, int process) {
        //empty
    }

    /**
     * 渲染面板展示需要时间的msg
     */
    default void onRenderTime(MTIKTimeConsumingInfo readTimeInfo) {
        //empty
    }

    /**
     * 如果是注册字体，返回false则不进行注册
     *
     * @param fontFilePath
     */
    default boolean onRegisterFont(String fontFilePath) {
        // Returns true for every path, null included, because the default never reads
        // fontFilePath.
        return true;
    }

    /**
     * 视频保存结果回调
     *
     * @param b
     */
    default void onVideoSaveResult(boolean b) {
        //empty
    }

    /**
     * mvFE 回调的接口，传到业务来实现
     *
     * @param listType
     */
    default void onMTIKRequestUrlEvent(MTIKFilter filter, int listType) {
        //empty
    }

    /**
     * 扫描编辑事件回调
     */
    default void onMTIKScanEditEvent(MTIKEventType.MTIK_SCANEDIT_EVENT scanEditEvent, Boolean hasScan) {
        //empty
    }

    /**
     * Shares MTIKSmartSelectionClickEventData with onMTIKSmartSelectionClickEvent and
     * onMTIKSmartSelectionClickPreEvent. Of the three, only the Pre variant returns a value.
     */
    default void onMTIKSmartSelectionClickAfterEvent(MTIKSmartSelectionClickEventData clickEventData) {
        //empty
    }

    /**
     * Has an empty default, so the click data is dropped unless this method is overridden.
     */
    default void onMTIKSmartSelectionClickEvent(MTIKSmartSelectionClickEventData clickEventData) {
        //empty
    }

    /**
     * The default answer is fixed and ignores the click data. Overriding this method is the only
     * way to change the boolean returned here.
     */
    default boolean onMTIKSmartSelectionClickPreEvent(MTIKSmartSelectionClickEventData clickEventData) {
        // Returns true whatever clickEventData holds, null included.
        return true;
    }

    /**
     * 放大镜状态Event
     *
     * @param visible
     */
    default void onMTIKMagnifierViewPosEvent(boolean visible, Rect rect) {
        //empty
    }

    /**
     * 撤销重做缓存Event
     *
     * @param undoRedoCacheInfo
     */
    default void onMTIKUndoRedoCacheEvent(MTIKUndoRedoCacheInfo undoRedoCacheInfo) {
        //empty
    }

    /**
     * 视频播放进程
     *
     * @param l
     * @param l1
     * @param isVideo
     */
    default void onVideoPlayProgress(long l, long l1, boolean isVideo) {
        //empty
    }

    /**
     * 拼接交换回调。
     */
    default void onPuzzleSpliceSwap(boolean isSwap) {
        //empty
    }

    /**
     * 拼接交换即将开始。
     */
    default boolean onPuzzleSpliceSwapWillStart(MTIKFilter filter) {
        // Returns true whatever filter is passed, null included, because the default does not read
        // it.
        return true;
    }

    /**
     * 拼图交换完成。
     */
    default void onPuzzleSwapDone(int index, int srcIndex) {
        //empty
    }

    /**
     * 蒙版涂抹事件回调。
     */
    default void onMTIKMaskSmearFilterEvent(MTIKFilter filter, MTIKEventType.MTIK_MASK_SMEAR_EVENT maskSmearEvent) {
        //empty
    }

    /**
     * 蒙版涂抹文字事件回调。
     */
    default void onMTIKMaskSmearTextFilterEvent(long textId) {
        //empty
    }

    /**
     * 蒙版涂抹抬起事件回调。
     */
    default void onMTIKMaskSmearUpFilterEvent(long filterId) {
        //empty
    }

    /**
     * 蒙版涂抹删除按钮事件回调。
     */
    default void onMTIKMaskSmearButtonDeleteFilterEvent(long textId, int filterType) {
        //empty
    }

    /**
     * 蒙版绘制的触碰事件
     */
    default void touchInsideMask(boolean isInside) {
        //empty
    }

    /**
     * 生成蒙版的事件回调
     */
    default void onMTIKProduceMasksFilterEvent(MTIKProduceMasksEventData produceMasksEvent) {
        //empty
    }

    /**
     * SVG标记事件回调
     */
    default void onMTIKSVGMarkFilterEvent(boolean showLevelUpButton) {
        //empty
    }

    /**
     * 拼接左下角图层控制按钮点击
     */
    default void onPuzzleClickLayerControl(MTIKFilter filter) {
        //empty
    }

    /**
     * 拼接左下角图层复制按钮点击
     */
    default void onPuzzleClickLayerCopy(MTIKFilter filter) {
        //empty
    }

    /**
     * 拼接左下角图层删除按钮点击
     */
    default void onPuzzleClickLayerDelete(MTIKFilter filter) {
        //empty
    }

    /**
     * 全屏滑动的翻页回调
     */
    default void onPuzzleCrossScreenSlideBoardIndexChanged(float progress, int index) {
        //empty
    }

    /**
     * 全屏滑动单张交换的回调
     */
    default void onPuzzleCrossScreenCanvasBoardGridAction(MTIKCrossScreenCanvasBoardGridAction action, int index, int toIndex) {
        //empty
    }

    /**
     * 设备震动回调
     */
    default void onVibration() {

    }

    /**
     * 视频保存结果回调
     */
    default void onVideoSaveResult2(MTIKError error) {
        //empty
    }

    /**
     * 图片容器调整位置后回调
     */
    default void onDisplayViewAnimatorEvent(float progress, PointF[] rect) {
        //empty
    }

    /**
     * AI填充框选时Rect
     */
    default void onMTIKAiFillSelectOver(RectF selectRect) {
    }

    /**
     * AI填充扩图左上右下
     */
    default void onMTIKAiFillExpandOver(ArrayList<Float> value) {
    }

    /**
     * 返回Filter和滤镜效果Event
     *
     */
    default void onMTIKManagerEvent(MTIKEventType.MTIK_EVENT_TYPE type, ArrayList<MTIKFilter> currentfilters, MTIKFilter currentFilter, @Deprecated ArrayList<MTIKFilterLocateInfos> actionType, ArrayList<MTIKAlignLine> lines, boolean touchFinish) {

    }

    /**
     * 返回MTIKColor和颜色变化Event
     *
     */
    default void onMTIKColorStrawEvent(MTIKColor color, boolean touchFinish) {

    }

    /**
     * HBP展示filter弹框回调
     *
     */
    default void onHBPPuzzleFilterEvent(ArrayList<MTIKFilter> currentfilters, MTIKFilter currentFilter, MTIKFilter previousFilter, MTIKOutTouchType outTouchType) {

    }

    /**
     * LiquifyEvent回调
     */
    default void onLiquifyFilterEvent(MTIKEventType.MTIK_LIQUIFY_EVENT event) {

    }

    /**
     * FEImageView回调
     */
    default void onFEImageViewLongPress(boolean isLongPress) {

    }

    // 处理文字字段
    default String onProcessPuzzleText(MTIKPuzzleText textBean) {
        // Returns an empty string for any textBean, null included. None of the bean's text fields
        // are read.
        return "";
    }

    // 处理预览手势(收放键盘)
    default void onEnableView(boolean isShow) {

    }

    // 渲染进度
    default void onFiltersRenderProgress(float progress, int filterId) {

    }

    // 悬停在滤镜上
    default void onMTIKHoverEvent(MTIKFilter filter, boolean isHover) {

    }

    // 恢复视图
    default void onMTIKRecoverView() {

    }

    // 贴纸涂抹事件
    default void onStickerFilterSmearEvent(MTIKEventType.MTIK_STICKER_EVENT event) {

    }

    // 文字涂抹事件
    default void onTextFilterSmearEvent(MTIKTextFilter filter, MTIKEventType.MTIK_TEXT_SMEAR_EVENT event) {

    }
}
