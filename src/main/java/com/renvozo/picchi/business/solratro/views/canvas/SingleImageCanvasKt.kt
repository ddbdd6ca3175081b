/*
 * Shows one conversation's image in a zoomable canvas, with status overlays and an optional
 * running mask. SingleImageCanvas turns fixed sizes and scaffold insets into paddings and creates
 * the zoom/pan state. SingleCanvasBodyUI picks the initial or current asset by history mode, sizes
 * an inner box to that asset's aspect ratio, and puts gestures on the fixed outer box and the zoom
 * transform on the inner one. The shared zoom state is reset whenever the status leaves Loaded. It
 * also hides the asset icon and feedback entry while the image is zoomed or highlighted.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import android.os.Build
import agent.display.GenerationState
import agent.display.AnalysisState
import agent.display.ConversationDisplayState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.business.solratro.views.components.CanvasFeedbackTextEntrySingle
import com.renvozo.picchi.business.solratro.views.components.renderOverlayMask
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import com.renvozo.picchi.foundation.components.CompareAnimationState
import com.renvozo.picchi.foundation.components.imageZoomPanGesture
import com.renvozo.picchi.foundation.components.imageZoomPanGraphicsLayer
import com.renvozo.picchi.foundation.components.rememberImageZoomPanState
import com.renvozo.picchi.foundation.components.resetAll
import com.renvozo.picchi.foundation.ext.applyBlur
import com.renvozo.picchi.foundation.service.RegionHelper

/**
 * 单图画布
 *
 * 历史模式显示原图，否则显示结果图；项目非空闲时（Android 12 及以上）叠加运行中遮罩。
 */
@Composable
fun SingleImageCanvas(
    modifier: Modifier = Modifier,
    conversation: ConversationDisplayState,
    projectState: AnalysisState,
    isHistoryMode: Boolean,
    innerPadding: PaddingValues,
    inputImagePath: String?,
    noAssetSelectedText: String?,
    onAssetSelect: (String) -> Unit,
    onResultLongPress: () -> Unit = {},
    liveAutoPlayAssetId: String? = null,
    onLiveAutoPlayConsumed: (String) -> Unit = {},
) {
    // These values never change, so remember only keeps one instance across recompositions.
    // bottomPadding goes to the body as its horizontal padding, and canvasHeight as its bottom
    // padding.
    val bottomPadding = remember { 16.dp }
    val previewTopPadding = remember { 44.dp + 12.dp }
    val canvasHeight = remember { 220.dp }
    // Keyed on innerPadding, so the top offset is recomputed when insets change; for example, a
    // 24.dp top inset gives 44 + 12 + 24 = 80.dp.
    val paddedTopPadding = remember(innerPadding) { previewTopPadding + innerPadding.calculateTopPadding() }
    // Created here and passed down so the gesture, the graphics layer and the visibility checks in
    // the body all read one state.
    val zoomPanState = rememberImageZoomPanState()

    // Only the bottom inset is applied here, because the top inset is already folded into
    // paddedTopPadding. clipToBounds keeps a zoomed image from drawing outside this area.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(bottom = innerPadding.calculateBottomPadding())
            .clipToBounds(),
    ) {
        // isAnalyzing is true only for Analyzing, and allowClickAddInputImage only when an input
        // path exists. The conversation id in the tag keeps each conversation's canvas distinct in
        // tests.
        SingleCanvasBodyUI(
            horizontalPadding = bottomPadding,
            topPadding = paddedTopPadding,
            bottomPadding = canvasHeight,
            zoomPanState = zoomPanState,
            conversation = conversation,
            isHistoryMode = isHistoryMode,
            isAnalyzing = projectState is AnalysisState.Analyzing,
            inputImagePath = inputImagePath,
            allowClickAddInputImage = inputImagePath != null,
            onClickResultLongPress = onResultLongPress,
            noAssetSelectedText = noAssetSelectedText,
            onAssetSelect = onAssetSelect,
            interactionTag = "agent_editor_canvas_image_${conversation.id}",
            liveAutoPlayAssetId = liveAutoPlayAssetId,
            onLiveAutoPlayConsumed = onLiveAutoPlayConsumed,
        )

        // Placed after the body so it draws on top. Any non-Idle state shows it, including
        // Analyzing, and below Android 12 nothing is drawn.
        if (projectState !is AnalysisState.Idle && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            CanvasRunningMask("agent_editor_canvas_running_mask_${conversation.id}")
        }
    }
}

/**
 * 渲染单图画布主体内容
 * @param modifier 外部修饰符
 * @param horizontalPadding 画布水平内边距
 * @param topPadding 画布顶部内边距
 * @param bottomPadding 画布底部内边距
 * @param zoomPanState 缩放平移状态
 * @param conversation 消息显示状态
 * @param isHistoryMode 是否为历史模式（true 显示原图，false 显示结果图）
 * @param isAnalyzing 是否正在解析中（项目级状态）
 * @param inputImagePath 输入图片路径
 * @param allowClickAddInputImage 是否允许点击添加图片
 * @param allowClickAddInputImageAsInitial 是否允许点击添加图片作为初始图（仅非历史模式生效）
 * @param noAssetSelectedText 未选中资产时的提示文本
 * @param onAssetSelect 资产选中回调
 * @param onClickResultLongPress 传给缩放手势的回调
 * @param interactionTag testTag 基准标识符；Overlay 追加 "_overlay" 后缀，反馈入口追加 "_feedback" 后缀
 */
@Composable
fun SingleCanvasBodyUI(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp,
    topPadding: Dp,
    bottomPadding: Dp,
    zoomPanState: CompareAnimationState,
    conversation: ConversationDisplayState,
    isHistoryMode: Boolean,
    isAnalyzing: Boolean,
    inputImagePath: String?,
    allowClickAddInputImage: Boolean = false,
    allowClickAddInputImageAsInitial: Boolean = true,
    noAssetSelectedText: String? = null,
    onAssetSelect: (String) -> Unit,
    onClickResultLongPress: () -> Unit = {},
    interactionTag: String,
    liveAutoPlayAssetId: String? = null,
    onLiveAutoPlayConsumed: (String) -> Unit = {},
) {
    // 单图画布尺寸（缩放手势计算用）
    var canvasSize by remember { mutableStateOf(IntSize.Zero) }
    // 页面是否处于 resumed 状态
    var isAppResumed by remember { mutableStateOf(false) }
    val displayStatus = conversation.displayStatus
    val initialAsset = conversation.initialAsset
    val currentAsset = conversation.currentAsset

    // Every status other than Loaded counts as not loaded, which shows loading and the overlay,
    // stops playback and hides both badges.
    val isLoaded = displayStatus is GenerationState.Loaded
    val isNotLoaded = !isLoaded
    // Only used to choose the corner radius.
    val isGenerating = displayStatus is GenerationState.Generating
    // 加载状态变化时处理缩放状态
    LaunchedEffect(isNotLoaded) {
        // Keyed on the Boolean, so it reruns only when loaded flips, including the first
        // composition. A new generation therefore starts unzoomed instead of keeping the previous
        // image's transform.
        if (isNotLoaded) {
            zoomPanState.resetAll()
        }
    }
    // The retry exposure of a failed picture, once per status it shows.
    LaunchedEffect(displayStatus) { reportFailedStatus(conversation) }

    // Keyed on Unit, so it is registered once. isAppResumed is true between resume and pause, or
    // until disposal, and the watermark is shown only while it is true.
    LifecycleResumeEffect(Unit) {
        isAppResumed = true
        onPauseOrDispose {
            isAppResumed = false
        }
    }
    // onSizeChanged stores the measured size, which the gesture uses as its container alongside
    // the displayed asset's pixel size. Until the first measure, canvasSize is IntSize.Zero.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(
                start = horizontalPadding,
                top = topPadding,
                end = horizontalPadding,
                bottom = bottomPadding
            )
            .onSizeChanged { canvasSize = it }
            .testTag(interactionTag)
            .imageZoomPanGesture(
                state = zoomPanState,
                containerSize = canvasSize,
                imageWidth = if (isHistoryMode) initialAsset.width else currentAsset.width,
                imageHeight = if (isHistoryMode) initialAsset.height else currentAsset.height,
                isLoaded = isLoaded,
                onDoubleTapToFitComplete = onClickResultLongPress
            ),
        contentAlignment = Alignment.Center,
    ) {
        // 宽高比：高度无效时按 1:1 处理
        val aspectRatio = if (isHistoryMode) {
            // For example, 1080x1920 gives 0.5625, while a height of 0 or less falls back to 1.
            if (initialAsset.height <= 0) 1f else initialAsset.width.toFloat() / initialAsset.height
        } else {
            if (currentAsset.height <= 0) 1f else currentAsset.width.toFloat() / currentAsset.height
        }
        // The second check catches a negative ratio such as -100/200 = -0.5, because
        // Modifier.aspectRatio rejects values that are not above zero. The zoom layer sits on this
        // inner box, so the asset and its badges scale together while touches stay on the fixed
        // outer box.
        Box(
            modifier = Modifier
                .aspectRatio(if (aspectRatio > 0f) aspectRatio else 1f)
                .imageZoomPanGraphicsLayer(zoomPanState)
        ) {
            // Uses the same history switch as the size and gesture dimensions, so all three
            // describe one asset.
            val editorAsset = if (isHistoryMode) {
                initialAsset
            } else {
                currentAsset
            }
            // The radius is 4.dp only while generating and not yet loaded; every other state uses
            // 27.dp.
            val cornerRadius = if (isGenerating && !isLoaded) 4.dp else 27.dp
            // showLoading and playbackEnabled are always opposites. The icon is shown only at
            // scale 1 or below and when not highlighted.
            EditorAssetDisplay(
                asset = editorAsset,
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(cornerRadius)),
                selected = false,
                cached = false,
                showLoading = isNotLoaded,
                dragging = false,
                aspectRatio = aspectRatio,
                playbackEnabled = isLoaded,
                showIcon = zoomPanState.scale.floatValue <= 1f && !zoomPanState.isHighlighted.value,
                autoPlayKey = liveAutoPlayAssetId,
                onAutoPlayConsumed = onLiveAutoPlayConsumed,
            )

            // Drawn only for a result whose id differs from the initial asset, outside history
            // mode, once loaded, when RegionHelper.isChina() is true and while the page is
            // resumed.
            if (initialAsset.id != currentAsset.id && !isHistoryMode && isLoaded && RegionHelper.isChina() && isAppResumed) {
                // 生图水印
                Image(
                    painter = painterResource(com.renvozo.picchi.R.drawable.ic_watermark),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 8.dp, bottom = 8.dp)
                        .size(60.dp, 20.dp),
                    contentScale = ContentScale.Fit
                )
            }

            // Uses the same id, history and loaded checks as the watermark but no region or resume
            // check. It adds the build flag and the same unzoomed, unhighlighted condition as
            // showIcon.
            if (BuildConfig.IS_GOOGLE && !isHistoryMode && isLoaded && initialAsset.id != currentAsset.id && zoomPanState.scale.floatValue <= 1f && !zoomPanState.isHighlighted.value) {
                CanvasFeedbackTextEntrySingle(
                    testTag = "${interactionTag}_feedback",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 16.dp, end = 16.dp)
                )
            }

            // 未加载完成时显示 Overlay 蒙版层
            if (isNotLoaded) {
                // Placed last inside the scaled box, so it covers the asset and badges and follows
                // the zoom. Both callbacks passed here do nothing.
                renderOverlayMask(
                    Modifier
                        .fillMaxSize()
                        .align(Alignment.Center),
                    false,
                    isAnalyzing,
                    conversation.displayStatus,
                    {},
                    {},
                    "${interactionTag}_overlay",
                )
            }
        }
    }
}

/** Blurred layer with a translucent gradient band at its bottom, over a canvas that is running. */
@Composable
internal fun CanvasRunningMask(testTag: String) {
    // Blurs the whole area by 54.dp through applyBlur, and the bottom alignment pins the band to
    // the lower edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag(testTag)
            .applyBlur(54.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        // A 230.dp band across the full width, whose three colors each have alpha 0x33 of 0xFF,
        // about 20 percent.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(230.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color(0x33E3A0FF),
                            Color(0x33FFB082),
                            Color(0x3383F7FF)
                        )
                    )
                )
        )
    }
}
