/*
 * Draws the sidebar's project list: a lazy column with one row per project. Each row shows a
 * cover, a title with an optional check mark, a status line and, for idle projects only, a menu
 * button. SidebarProjectListView owns the scroll state and starts two scroll effects.
 * sidebarLazyListContent turns each project into a SidebarProjectItemView, keyed by id. The row
 * passes its covers to ProjectCoverView, which picks either the stacked BatchCoverView or the
 * tilted SingleCoverView. The only state a row keeps is its own menu visibility.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.ui.text.TextStyle
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.renvozo.picchi.R
import com.renvozo.picchi.businessv2.model.ProjectRunningStatus
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.editmessage.ProjectV2

/**
 * UI-test tag prefix; the row tag appends the project id, so id "42" gives
 * "sidebar_project_row_42".
 */
private const val SIDEBAR_PROJECT_ROW_TAG_PREFIX = "sidebar_project_row_"

/**
 * Same scheme for the row's menu button: id "42" gives "sidebar_project_menu_button_42".
 */
private const val SIDEBAR_PROJECT_MENU_TAG_PREFIX = "sidebar_project_menu_button_"

private const val SIDEBAR_PROJECT_LIST_TAG = "sidebar_project_list"

/**
 * Draws a 64dp stack of tilted thumbnails over a background drawable, with a shadow drawable
 * layered last. Exactly two urls give two 32x32dp cards, and three or more give three 26x34dp
 * cards, so urls past the third are ignored. With zero or one url both branches are skipped and
 * the box stays empty. Bottom-center alignment pins the 37dp shadow image to the lower edge.
 */
@Composable
internal fun BatchCoverView(
    urls: List<String>,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = Modifier.size(64.dp),
        contentAlignment = Alignment.BottomCenter,
    ) {
        if (urls.size == 2) {
            Image(
                painter = painterResource(R.drawable.ic_multi_image_bg),
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                contentScale = ContentScale.Crop,
            )
            Row(
                modifier = Modifier.size(64.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(contentAlignment = Alignment.TopStart) {
                    // The cards sit 10dp left and 10dp right of the center, and the right one is
                    // 5dp lower. They are tilted -3 and +4 degrees, which gives the fanned look.
                    RotatedBorderImage(url = urls.getOrNull(0), rotation = -3f, width = 32.dp, height = 32.dp, corner = 5.dp, modifier = Modifier.offset(x = (-10).dp, y = 0.dp))
                    RotatedBorderImage(url = urls.getOrNull(1), rotation = 4f, width = 32.dp, height = 32.dp, corner = 5.dp, modifier = Modifier.offset(x = 10.dp, y = 5.dp))
                }
            }
            // This shadow is declared after the cards, so it is drawn over their lower part and
            // pushed 3dp down.
            Image(
                painter = painterResource(R.drawable.ic_multi_image_shadow),
                contentDescription = null,
                modifier = Modifier
                    .width(64.dp)
                    .height(37.dp)
                    .offset(y = 3.dp),
                contentScale = ContentScale.Crop,
            )
        } else if (urls.size >= 3) {
            // This branch scales the background with FillBounds, while the two-card branch uses
            // Crop.
            Image(
                painter = painterResource(R.drawable.ic_multi_image_bg),
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                contentScale = ContentScale.FillBounds,
            )
            Row(
                modifier = Modifier.size(64.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(contentAlignment = Alignment.TopStart) {
                    RotatedBorderImage(url = urls.getOrNull(0), rotation = -4f, width = 26.dp, height = 34.dp, corner = 5.dp, modifier = Modifier.offset(x = (-14).dp, y = 5.dp))
                    // The middle card is neither rotated nor offset. The outer cards are shifted
                    // ±14dp, dropped 5dp and tilted ∓4 degrees, so the middle card is drawn
                    // between them in z-order.
                    RotatedBorderImage(url = urls.getOrNull(1), rotation = 0f, width = 26.dp, height = 34.dp, corner = 5.dp)
                    RotatedBorderImage(url = urls.getOrNull(2), rotation = 4f, width = 26.dp, height = 34.dp, corner = 5.dp, modifier = Modifier.offset(x = 14.dp, y = 5.dp))
                }
            }
            Image(
                painter = painterResource(R.drawable.ic_multi_image_shadow),
                contentDescription = null,
                modifier = Modifier
                    .width(64.dp)
                    .height(37.dp)
                    .offset(y = 3.dp),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * A one-line grey pill. The text shrinks from 11sp down to 8sp in 0.5sp steps until it fits, and
 * is cut with an ellipsis only if 8sp is still too wide.
 */
@Composable
internal fun ExpiringSoonBadge() {
    BasicText(
        text = stringResource(R.string.picchi_project_expiring_soon),
        modifier = Modifier
            .background(Color(0xFFEFF3F9), RoundedCornerShape(10.dp))
            .padding(horizontal = 6.dp, vertical = 3.dp),
        style = TextStyle(color = Color(0xFF3F4753), fontWeight = FontWeight.SemiBold, lineHeight = 14.sp),
        autoSize = TextAutoSize.StepBased(minFontSize = 8.sp, maxFontSize = 11.sp, stepSize = 0.5.sp),
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
    )
}

/**
 * Uses the stacked view only when batch is set and there are at least two covers. Otherwise it
 * shows the first cover, or null for an empty list, which SingleCoverView draws as a grey
 * placeholder.
 */
@Composable
internal fun ProjectCoverView(
    covers: List<String>,
    batch: Boolean,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        if (batch && covers.size >= 2) {
            BatchCoverView(urls = covers)
        } else {
            SingleCoverView(url = covers.firstOrNull())
        }
    }
}

/**
 * Emits nothing when url is null, so the matching slot in the stack is just left empty. The
 * caller's modifier comes first, so its offset moves the card before it is sized and rotated.
 */
@Composable
private fun RotatedBorderImage(
    url: String?,
    rotation: Float,
    width: Dp,
    height: Dp,
    corner: Dp,
    modifier: Modifier = Modifier,
) {
    url?.let {
        Box(
            modifier = modifier
                .size(width = width, height = height)
                .rotate(rotation)
                .padding(0.2.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            val shape = RoundedCornerShape(corner)
            // A 2dp white frame and a soft 15%-alpha shadow are drawn around the image. The image
            // itself is inset 0.6dp and clipped to the same rounded shape.
            AsyncImage(
                model = it,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .border(width = 2.dp, color = Color.White, shape = shape)
                    .shadow(5.dp, shape, ambientColor = Color.Black.copy(alpha = 0.15f), spotColor = Color.Black.copy(alpha = 0.15f))
                    .padding(0.6.dp)
                    .clip(shape),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * An 80dp row with 24dp rounded corners. The whole row takes debounced clicks that call onClick.
 * Its background is grey only when selectionEnabled is true and transparent otherwise. The cover,
 * the text column and the optional menu are spaced 12dp apart.
 */
@Composable
internal fun SidebarProjectItemView(
    itemData: ProjectV2,
    selected: Boolean,
    selectionEnabled: Boolean,
    onClick: () -> Unit,
    onDeleteClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val projectId = itemData.id
    // Whether this row's menu is open. The menu button sets it and the menu's dismiss request
    // clears it, and it is remembered per lazy item.
    var projectMenuVisible by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(
                if (selectionEnabled) PicchiTheme.colors.backgroundPrimaryGray else Color.Transparent,
            )
            .testTag("$SIDEBAR_PROJECT_ROW_TAG_PREFIX$projectId")
            .debouncedClickable(onClick = { onClick() }),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 0.dp, bottom = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            ProjectCoverView(
                covers = itemData.covers,
                batch = itemData.covers.size > 1,
                modifier = Modifier.size(64.dp),
            )
        }
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            contentAlignment = Alignment.CenterStart,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The check icon is only added for the selected row, and it pushes the title
                    // 20dp to the right (16sp icon plus 4dp spacing).
                    if (selected) {
                        IconFontRes(
                            R.string.picchi_iconfont_selected,
                            color = PicchiTheme.colors.contentPrimary,
                            fontSize = 16.sp,
                        )
                    }
                    Text(
                        text = itemData.title.ifEmpty { stringResource(R.string.picchi_project_empty_name) },
                        modifier = Modifier.weight(1f),
                        color = PicchiTheme.colors.contentPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 20.sp,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                    )
                }
                // While the project runs, the progress bar replaces the badges, so a running
                // project never shows the expiring or update badge.
                if (itemData.runningStatus == ProjectRunningStatus.RUNNING) {
                    // Progress bar, filled by the clamped project progress.
                    val coerced = itemData.progress.toFloat().coerceIn(0f, 1f)
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(2.dp)
                            .padding(end = 12.dp)
                            .clip(RoundedCornerShape(1.dp))
                            .background(PicchiTheme.colors.borderPrimary),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Filled width is the clamped progress times the track width: 0.45 fills
                        // 45%, 1.3 becomes 1.0 (full) and -0.2 becomes 0 (empty).
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(coerced)
                                .fillMaxHeight()
                                .clip(RoundedCornerShape(1.dp))
                                .background(PicchiTheme.colors.backgroundBtnBlack),
                        )
                    }
                } else {
                    // The expiring badge wins over the update badge. If neither flag is set, no
                    // second line is shown.
                    when {
                        itemData.isExpiringSoon -> {
                            ExpiringSoonBadge()
                        }

                        itemData.hint -> UpdateBadge()
                    }
                }
            }
        }
        // Only idle projects get the menu button and the delete menu, so other statuses have no
        // menu.
        if (itemData.runningStatus == ProjectRunningStatus.IDLE) {
            Box(modifier = Modifier.fillMaxHeight().padding(end = 16.dp), contentAlignment = Alignment.Center) {
                IconButton(
                    onClick = rememberDebouncedClick {
                        projectMenuVisible = true
                    },
                    modifier = Modifier
                        .size(24.dp)
                        .testTag("$SIDEBAR_PROJECT_MENU_TAG_PREFIX$projectId"),
                ) {
                    Image(
                        painter = painterResource(R.drawable.picchi_ic_more_16),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        contentScale = ContentScale.FillBounds,
                    )
                }
                // The menu's visibility is bound to this row's state, and dismissing it closes it
                // again. Delete is forwarded to onDeleteClick.
                SidebarDeleteMenu(
                    expanded = projectMenuVisible,
                    onDismissRequest = { projectMenuVisible = false },
                    onDelete = onDeleteClick,
                    projectId = projectId,
                )
            }
        }
    }
}

/**
 * Renders the lazy project list and drives its scrolling. Two effects share the remembered
 * listState. One restarts only when the project count changes, not when projects are reordered or
 * edited. The other restarts when activeProjectId or the list changes, and a new run cancels the
 * one still in progress.
 */
@Composable
internal fun SidebarProjectListView(
    projects: List<ProjectV2>,
    livePhotoProjectIds: Set<String>?,
    description: String?,
    activeProjectId: String?,
    onActiveProjectScrolled: (() -> Unit)?,
    onProjectClick: (ProjectV2) -> Unit,
    onProjectDelete: (ProjectV2) -> Unit,
    modifier: Modifier = Modifier,
) {
    val listState = rememberLazyListState()
    // Remembered once with the first count and not reset on recomposition. The holder itself is
    // passed on, so the growth helper can compare against it and update it.
    val lastProjectCount = remember { mutableIntStateOf(projects.size) }
    LaunchedEffect(projects.size) {
        scrollOnProjectGrowth(
            projects = projects,
            listState = listState,
            previousSize = lastProjectCount,
        )
    }
    // The optional callback is wrapped so the helper always gets a non-null lambda. When
    // onActiveProjectScrolled is null, the wrapper does nothing.
    LaunchedEffect(activeProjectId, projects) {
        scrollToTarget(
            scrollTargetProjectId = activeProjectId,
            projects = projects,
            listState = listState,
            onScrollTargetHandled = { onActiveProjectScrolled?.invoke() },
        )
    }
    // Fills the sidebar with 4dp between rows and 16dp of space after the last row.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .testTag(SIDEBAR_PROJECT_LIST_TAG),
        state = listState,
        contentPadding = PaddingValues(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        sidebarLazyListContent(projects, description, onProjectClick, onProjectDelete)
    }
}

/**
 * One row per project; the row of the open project (currentProjectId) is highlighted and checked.
 */
private fun LazyListScope.sidebarLazyListContent(
    projects: List<ProjectV2>,
    currentProjectId: String?,
    onProjectClick: (ProjectV2) -> Unit,
    onProjectDelete: (ProjectV2) -> Unit,
) {
    // Rows are keyed by project id, so each row's remembered menu state follows its project when
    // the list is reordered. LazyColumn does not accept two items with the same key.
    items(count = projects.size, key = { index -> projects[index].id }) { index ->
        val item = projects[index]
        SidebarProjectItemView(
            itemData = item,
            selected = item.id == currentProjectId,
            selectionEnabled = item.id == currentProjectId,
            onClick = { onProjectClick(item) },
            onDeleteClick = { onProjectDelete(item) },
        )
    }
}

/**
 * Fills its parent, which is 64dp when called from ProjectCoverView. A null url gives a grey
 * rounded placeholder. Otherwise a 52dp image is tilted 4 degrees with a heavy 80%-alpha shadow
 * and a 2dp white frame.
 */
@Composable
fun SingleCoverView(
    url: String?,
    modifier: Modifier = Modifier,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        if (url == null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(PicchiTheme.colors.backgroundPrimaryGray),
            )
        } else {
            Box(
                modifier = Modifier.size(52.dp).rotate(4f).padding(0.4.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                val shape = RoundedCornerShape(8.dp)
                AsyncImage(
                    model = url,
                    contentDescription = "项目封面",
                    modifier = Modifier
                        .fillMaxSize()
                        .shadow(5.dp, shape, ambientColor = Color.Black.copy(alpha = 0.8f), spotColor = Color.Black.copy(alpha = 0.8f))
                        .border(2.dp, Color.White, RoundedCornerShape(8.dp))
                        .padding(0.6.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop,
                )
            }
        }
        // The chapter icon is drawn in both branches. It is pinned to the top-end corner at 22dp
        // and raised 5dp, so it overhangs the cover's top edge.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(22.dp)
                .offset(y = (-5).dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_chapter),
                contentDescription = "Chapter icon",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
        }
    }
}

/**
 * A 20dp-high pill with rounded ends. Its bold brand-colored text sits on the same purple tint at
 * 20% alpha.
 */
@Composable
internal fun UpdateBadge(modifier: Modifier = Modifier) {
    Box(
        modifier = Modifier
            .height(20.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFD889F9).copy(alpha = 0.2f))
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.picchi_project_has_new),
            color = PicchiTheme.colors.backgroundBrand,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 14.sp,
        )
    }
}
