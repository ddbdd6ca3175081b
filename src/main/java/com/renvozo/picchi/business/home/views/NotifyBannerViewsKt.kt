/*
 * Draws a small notification pill from the state held in NotifyBannerViewModel. NotifyBannerView
 * collects notifyState and isEditPage, decides from the task state whether the cover area shows
 * and which id a tap reports, and animates the pill's width between a collapsed 32.dp and an
 * expanded 68.dp or 74.dp. Inside, a row holds an optional menu button and the cover thumbnails,
 * and a badge at the top-end corner shows the task state. NotifyCoverImages stacks one or two
 * rotated CoverImageItem thumbnails, and StatusIndicator chooses the corner badge.
 * NotifyBannerViews wraps the banner: it marks the view model as the edit page and reports expose,
 * dismiss and click events with the current NotifyData.
 */
package com.renvozo.picchi.business.home.views

import com.renvozo.picchi.foundation.util.AnalyticsUtil
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.rememberAsyncImagePainter
import com.renvozo.picchi.R
import com.renvozo.picchi.business.home.viewmodel.NotifyBannerViewModel
import com.renvozo.picchi.business.home.viewmodel.NotifyData
import com.renvozo.picchi.business.home.viewmodel.TaskState
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.getColors

// 预览用数据
private val previewHiddenData = NotifyData(TaskState.Hidden, emptyList(), "")
/**
 * Processing(2) with a single cover makes NotifyCoverImages draw a count badge of 2. These two
 * samples and the hidden one have an empty projectId, so NotifyBannerView swaps in its fallback
 * label; the succeeded and failed samples carry a real id.
 */
private val previewProcessingData = NotifyData(TaskState.Processing(2), listOf("https://picsum.photos/100"), "")
private val previewSucceededData = NotifyData(TaskState.Succeeded, listOf("https://picsum.photos/100"), "preview-pid")
private val previewFailedData = NotifyData(TaskState.Failed, listOf("https://picsum.photos/100"), "preview-pid")

// 状态指示器
@Composable
fun StatusIndicator(
    state: TaskState,
    modifier: Modifier = Modifier
) {

    // Hidden and Expiring draw nothing here. NotifyBannerView draws the Expiring icon itself and
    // never calls this for Hidden.
    when (state) {

        is TaskState.Hidden -> {
        }

        is TaskState.Processing -> {
            // 加载中动画
            Box(
                modifier = modifier
                    .size(10.dp)
                    .background(Color.White, shape = CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The 6.dp spinner sits centred in a 10.dp white dot.
                LoadingIndicator()
            }
        }

        is TaskState.Succeeded -> {
            // The 17.dp badge is shifted 2.dp right and 2.dp up, so it pushes out past the corner
            // it is aligned to.
            Box(
                modifier = modifier
                    .size(17.dp)
                    .offset(2.dp, (-2).dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter =  painterResource(R.drawable.ic_notify_banner_done),
                    contentDescription = null,
                    modifier = modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
            }
        }

        is TaskState.Expiring -> {
        }

        is TaskState.Failed -> {
            Box(
                modifier = modifier
                    .size(17.dp)
                    .offset(2.dp, (-2).dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter =  painterResource(R.drawable.ic_notify_banner_failed),
                    contentDescription = null,
                    modifier = modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }

}

/**
 * The rotation runs from 0 to 360 degrees in 1000 ms at a steady speed and restarts with no
 * easing, so one turn takes a second.
 */
@Composable
fun LoadingIndicator() {

    val infiniteTransition = rememberInfiniteTransition(label = "loading_rotation")
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            tween(1000, easing = LinearEasing)
        ),
        label = "rotation"
    )

    Canvas(
        modifier = Modifier
            .size(6.dp)
    ) {
        // Six dots sit 60 degrees apart on a ring 3.dp from the centre. Each has a 1.dp radius and
        // fades with its index: alpha runs 1.0, 0.85, 0.7 and on down to 0.25 at index 5, which
        // makes the ring look like it has a tail.
        repeat(6) { index ->
            rotate(angle + index * 60f) {
                drawCircle(
                    color = Color.White.copy(alpha = 1f - index * 0.15f),
                    radius = 1.dp.toPx(),
                    center = Offset(
                        x = size.width / 2,
                        y = size.height / 2 - 3.dp.toPx()
                    )
                )
            }
        }
    }
}

// 封面图片（通用组件）
@Composable
fun CoverImageItem(
    url: String?,
    size: Dp,
    rotation: Float,
    cornerRadius: Dp,
    modifier: Modifier = Modifier
) {

    // Setting size, then wrapContentSize(unbounded = true), then requiredSize keeps the card at
    // exactly `size` even when the parent's constraints are smaller. The rotation comes before the
    // shadow, clip and border, so all of them tilt together.
    Box(
        modifier = modifier
            .size(size)
            .wrapContentSize(unbounded = true)
            .requiredSize(size)
            .rotate(rotation)
            .shadow(
                elevation = 1.dp,
                shape = RoundedCornerShape(cornerRadius),
                spotColor = Color.Black.copy(alpha = 0.05f),
            )
            .clip(RoundedCornerShape(cornerRadius))
            .background(Color.Gray)
            .border(1.5.dp, Color.White, RoundedCornerShape(cornerRadius)),
        contentAlignment = Alignment.TopStart
    ) {
        // With a null url only the gray rounded card shows.
        if (url != null) {
            Image(
                painter = rememberAsyncImagePainter(url),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}


// 封面图区域
@Composable
fun NotifyCoverImages(
    covers: List<String>,
    taskState: TaskState
) {

    // Only a Processing state has a count. Every other state gives 0, and 0 hides the badge, so
    // Processing(0) also shows no number.
    val totalProgress = (taskState as? TaskState.Processing)?.let {
        it.count
    } ?: 0

    // Two or more covers need a 31 by 28 dp box to hold the tilted back card. One cover, or none,
    // uses 24 by 24 dp.
    Box(
        modifier = Modifier
            .width(if (covers.size > 1) 31.dp else 24.dp)
            .height(if (covers.size > 1) 28.dp else 24.dp),
        contentAlignment = Alignment.Center
    ) {

        if (covers.isNotEmpty()) {
            // The progress count is drawn only in the single-cover branch, so a Processing task
            // with two covers shows no number.
            if (covers.size > 1) {
                // Drawn first, this smaller 18.dp card tilted 15 degrees and offset 6.dp and 2.dp
                // sits behind the front card. Covers after the second are never drawn.
                CoverImageItem(
                    url = covers.firstOrNull(),
                    size = 18.dp,
                    rotation = 15f,
                    cornerRadius = 5.dp,
                    modifier = Modifier.offset(6.dp, 2.dp)
                )
                CoverImageItem(
                    url = covers.getOrNull(1),
                    size = 24.dp,
                    rotation = 5f,
                    cornerRadius = 6.dp
                )
            } else {
                CoverImageItem(
                    url = covers.firstOrNull(),
                    size = 24.dp,
                    rotation = 5f,
                    cornerRadius = 6.dp
                )

                // 进度标记
                if (totalProgress > 0) {
                    // The overlay copies the cover's 24.dp size, 5 degree tilt and 6.dp corners,
                    // so the dimmed layer lies exactly over the image.
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .rotate(5f)
                            .clip(RoundedCornerShape(6.dp))
                            .background(Color.Black.copy(alpha = 0.6f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = totalProgress.toString(),
                            color = Color.White,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }
    }
}


@Composable
fun NotifyBannerView(
    modifier: Modifier = Modifier,
    viewModel: NotifyBannerViewModel = viewModel(),
    testTag: Boolean = false,
    onTestDataChanged: (String) -> Unit,
    clickUpdateDate: () -> Unit,
    clickAction: (String) -> Unit,
    clickMenuAction: () -> Unit,
    dismissNotify: () -> Unit = {},
    testBannerTag: String?,
    showMenu: Boolean = true,
) {

    // bannerState supplies notifyData, isExpanded and animate. isEditPage decides whether a
    // running task is shown and which page name goes into analytics.
    val bannerState by viewModel.notifyState.collectAsState()
    val isEditPage by viewModel.isEditPage.collectAsState()

    val notifyState = bannerState
    val notifyData = notifyState.notifyData

    // This effect runs again every time testTag changes and passes the new value to the view
    // model's dismissNotify.
    LaunchedEffect(testTag) {
        viewModel.dismissNotify(testTag)
    }
    // The dismissNotify callback fires when isExpanded turns true, including on first composition
    // if it is already true. It does not fire when isExpanded turns false.
    LaunchedEffect(notifyState.isExpanded) {
        if (notifyState.isExpanded) {
            dismissNotify()
        }
    }
    // The fallback applies only to an empty id. For example, a Failed task with no projectId sends
    // "failure" to clickAction.
    var projectId = notifyData.projectId
    val type = notifyData.notifyType
    if (projectId.isEmpty()) {
        projectId = when (type) {
            is TaskState.Processing -> "processing"
            is TaskState.Expiring -> "project_expiring"
            is TaskState.Succeeded -> "success"
            is TaskState.Failed -> "failure"
            is TaskState.Hidden -> "none"
        }
    }

    // On the edit page a Processing task hides the cover area. On the home page it stays visible.
    // Hidden hides it on both pages.
    val didSync = !isEditPage || (type !is TaskState.Processing)
    val dot = type !is TaskState.Hidden
    val isVisible = didSync && dot

    // An expanded pill with two covers gets 6.dp more than one with a single cover. Collapsed, the
    // 32.dp width matches the menu button, so the cover row lies beyond the pill's edge.
    val width: Dp =
        if (notifyState.isExpanded) {
            (if (notifyData.covers.size > 1) 74.dp else 68.dp)
        } else {
            32.dp
        }

    // With animate false, tween(0) jumps straight to the target width.
    val animatedWidth by animateDpAsState(
        targetValue = width,
        animationSpec = if (notifyState.animate) tween(200, easing = LinearEasing) else tween(0)
    )

    Box(
        modifier = modifier
            .width(animatedWidth)
            .height(32.dp)
    ) {
        // 背景与描边
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(getColors().backgroundPrimaryWhite, RoundedCornerShape(16.dp))
                .border(0.5.dp, getColors().borderPrimary, RoundedCornerShape(16.dp))
        )

        // clipToBounds cuts the row and the corner badge to the animated width. Without it the
        // covers would draw outside the collapsed pill.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clipToBounds()
        ) {

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxHeight()
            ) {
                // The menu's test tag is the banner tag plus "_menu", for example
                // "editor_notify_banner_menu".
                if (showMenu) Box(
                    modifier = Modifier
                        .size(32.dp)
                        .then(testBannerTag?.let { Modifier.testTag("${it}_menu") } ?: Modifier)
                        .clickable {
                            clickMenuAction()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    IconFontRes(
                        R.string.icon_menu,
                        color = getColors().contentPrimary,
                        fontSize = 24.sp,
                    )
                }

                AnimatedVisibility(
                    visible = isVisible,
                    enter = expandHorizontally() + fadeIn(),
                    exit = shrinkHorizontally() + fadeOut()
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxHeight()
                            .then(if (testBannerTag != null) Modifier.testTag(testBannerTag) else Modifier)
                            .clickable {
                                // The analytics event records the page, based on isEditPage, and
                                // type.label(). The guard skips the event for Hidden.
                                if (type !is TaskState.Hidden) AnalyticsUtil.trackEventWithParams("picchi_notify_click",
                                    mapOf("page_name" to if (isEditPage) "主画布" else "首页", "type" to type.label()))
                                // This passes the real project id or, when it is empty, the
                                // fallback label from above.
                                clickAction(projectId)
                            }
                    ) {
                        NotifyCoverImages(
                            covers = notifyData.covers,
                            taskState = notifyData.notifyType
                        )
                    }
                }
            }

            // 右上角状态标记
            if (type !is TaskState.Hidden) {
                // zIndex(1f) draws the badge above the row, which shares this box.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .zIndex(1f)
                ) {
                    // Expiring uses its own 10.dp icon. Processing, Succeeded and Failed go to
                    // StatusIndicator.
                    if (type is TaskState.Expiring) {
                        Image(
                            modifier = Modifier
                                .size(10.dp),
                            painter = painterResource(id = R.drawable.ic_notify_banner_icon),
                            contentDescription = null,
                            contentScale = ContentScale.FillBounds,
                        )
                    } else {
                        StatusIndicator(
                            state = type
                        )
                    }
                }
            }
        }
    }

    // Effects start in composition order, so this one-time refresh comes after the
    // dismissNotify(testTag) effect above.
    LaunchedEffect(Unit) {
        viewModel.refresh()
    }

}

/**
 * The notify banner with its menu as the editor's top bar shows it. The editor is the edit page:
 * there a running task shows no banner and the others close after 3 s (NotifyBannerViewModel).
 * onNotifyExpose gets each banner shown (its NotifyData), onNotifyClick the tapped banner's
 * NotifyData, and onNotifyDismiss runs when a shown banner goes away.
 */
@Composable
fun NotifyBannerViews(
    showMenu: Boolean,
    onNotifyClick: ((Any?) -> Unit)?,
    onNotifyDismiss: (() -> Unit)?,
    onNotifyExpose: ((Any?) -> Unit)?,
    onMenuClick: () -> Unit,
    testTagPrefix: String,
) {
    // This same instance is passed on to NotifyBannerView, so both read the same state flows.
    val viewModel: NotifyBannerViewModel = viewModel()
    // Set before the banner's own first effects run, so its refresh already applies the edit page.
    LaunchedEffect(viewModel) { viewModel.isEditPageFlow.value = true }
    // Reading .value ties recomposition to changes in notifyState.
    val notifyData = viewModel.notifyState.collectAsState().value.notifyData
    var shown by remember { mutableStateOf(false) }
    // The effect restarts whenever notifyData changes. Take Succeeded followed by Hidden:
    // Succeeded reports an expose and sets shown. Hidden then reports one dismiss and clears
    // shown, so a second Hidden reports nothing.
    LaunchedEffect(notifyData) {
        val visible = notifyData.notifyType !is TaskState.Hidden && notifyData.notifyType !is TaskState.Processing
        if (visible) onNotifyExpose?.invoke(notifyData) else if (shown) onNotifyDismiss?.invoke()
        shown = visible
    }
    // clickAction ignores the id NotifyBannerView passes and sends the notifyData captured in this
    // composition instead. testTag keeps its default of false.
    NotifyBannerView(
        viewModel = viewModel,
        onTestDataChanged = {},
        clickUpdateDate = {},
        clickAction = { onNotifyClick?.invoke(notifyData) },
        clickMenuAction = onMenuClick,
        testBannerTag = "${testTagPrefix}_notify_banner",
        showMenu = showMenu,
    )
}
