/*
 * Builds the editor's top bar: a 44dp strip where a leading navigation area and a trailing action
 * area share one Box, followed by an optional feedback entry and an optional member trial badge
 * stacked below it. SolraTroNavBar only routes its parameters. Navigation, notification and
 * history callbacks go to HeadNavUI, and the delete, save and add-image inputs go to NavTailUI.
 * Delete mode drives both halves: it removes the head area entirely and switches the tail from
 * add-image and save to cancel and confirm.
 */
package solratro.topbar

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.business.solratro.model.ButtonState
import com.renvozo.picchi.business.solratro.model.NavBtnType
import com.renvozo.picchi.business.solratro.views.MemberBenefitTrialBadge
import com.renvozo.picchi.business.solratro.views.components.SaveButton
import com.renvozo.picchi.business.home.views.NotifyBannerViews
import com.renvozo.picchi.business.lora.view.entry.LoraFeedbackEntryView
import com.renvozo.picchi.foundation.components.CircularButton
import com.renvozo.picchi.foundation.components.TextButton
import com.renvozo.picchi.foundation.components.iconTextButton
import agent.display.NavUiState
import agent.display.ToolbarState

/**
 * 顶栏（包含头部导航与尾部按钮）
 */
@Composable
fun SolraTroNavBar(
    modifier: Modifier,
    navUIState: NavUiState,
    operationBtnUIState: ToolbarState,
    isDeleteMode: Boolean,
    isDisabled: Boolean,
    onMenuClick: (NavBtnType) -> Unit,
    onNotifyClick: ((Any?) -> Unit)?,
    onNotifyDismiss: (() -> Unit)?,
    onNotifyExpose: ((Any?) -> Unit)?,
    onHistoryClick: () -> Unit,
    onEditImageClick: () -> Unit,
    isEditImageVisible: Boolean,
    isEditImageLoading: Boolean,
    isEditImageDisabled: Boolean,
    onSaveClick: () -> Unit,
    oopsFeedbackVisible: Boolean,
    mbTrialBadgeVisible: Boolean,
    onOopsFeedbackClick: (() -> Unit)?,
    onOopsFeedbackDismiss: (() -> Unit)?,
    onCancelClick: () -> Unit,
    onConfirmClick: () -> Unit,
    onTopInfoLayoutChange: ((LayoutCoordinates?) -> Unit)?,
) {
    // Stacks the bar strip first and the optional rows after it, and stretches the caller's
    // modifier to full width.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both child Boxes fill this one, so the head and tail occupy the same 44dp area and are
        // kept apart only by their start and end content alignment.
        Box(
            modifier = Modifier
                .height(44.dp)
                .fillMaxWidth()
                .then(
                    if (onTopInfoLayoutChange != null) {
                        // Placed before padding, so the reported coordinates cover the full-width
                        // strip including its 16dp horizontal insets, and the callback fires again
                        // whenever the strip's global position changes.
                        Modifier.onGloballyPositioned { coordinates -> onTopInfoLayoutChange(coordinates) }
                    } else {
                        // An empty Modifier leaves the chain unchanged when no listener was
                        // supplied.
                        Modifier
                    }
                )
                .padding(horizontal = 16.dp),
        ) {
            // 删除模式下隐藏头部导航
            if (!isDeleteMode) {
                // Fills the strip and pins the navigation content to the vertical centre of the
                // start edge.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    HeadNavUI(
                        navUIState = navUIState,
                        operationBtnUIState = operationBtnUIState,
                        onMenuClick = onMenuClick,
                        onNotifyClick = onNotifyClick,
                        onNotifyDismiss = onNotifyDismiss,
                        onNotifyExpose = onNotifyExpose,
                        onHistoryClick = onHistoryClick,
                    )
                }
            }
            // Composed after the head box, so where the two overlap the tail is drawn on top; it
            // is present in both normal and delete mode.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.CenterEnd,
            ) {
                // The tail receives the same ToolbarState as the head, and in normal mode its save
                // button reads saveBtnState from it.
                NavTailUI(
                    operationBtnUIState = operationBtnUIState,
                    isDeleteMode = isDeleteMode,
                    isDisabled = isDisabled,
                    onEditImageClick = onEditImageClick,
                    isEditImageVisible = isEditImageVisible,
                    isEditImageLoading = isEditImageLoading,
                    isEditImageDisabled = isEditImageDisabled,
                    onSaveClick = onSaveClick,
                    onCancelClick = onCancelClick,
                    onConfirmClick = onConfirmClick,
                )
            }
        }
        // Sits 8dp below the strip, and the callbacks are invoked through safe calls, so a null
        // handler just makes the tap or dismiss do nothing.
        if (oopsFeedbackVisible) {
            Column(
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp)
            ) {
                LoraFeedbackEntryView(
                    onClick = { onOopsFeedbackClick?.invoke() },
                    onDismiss = { onOopsFeedbackDismiss?.invoke() },
                    testTag = "agent_editor_top_bar_feedback",
                )
            }
        }
        // Composed after the feedback entry, so when both flags are true the badge appears beneath
        // it, with the same 16dp side and 8dp top insets.
        if (mbTrialBadgeVisible) {
            MemberBenefitTrialBadge(
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp)
            )
        }
    }
}

/**
 * Chooses the leading layout from navUIState.navType. In both branches a history button follows
 * the first control only for a ToolbarState.Single whose history state is not Hidden.
 */
@Composable
fun HeadNavUI(
    modifier: Modifier = Modifier,
    navUIState: NavUiState,
    operationBtnUIState: ToolbarState,
    onMenuClick: (NavBtnType) -> Unit,
    onNotifyClick: ((Any?) -> Unit)?,
    onNotifyDismiss: (() -> Unit)?,
    onNotifyExpose: ((Any?) -> Unit)?,
    onHistoryClick: () -> Unit,
) {
    when (navUIState.navType) {
        // The home layout delegates the menu and notification banner to NotifyBannerViews, and its
        // menu tap reports NavBtnType.Home back through onMenuClick.
        NavBtnType.Home -> {
            Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                NotifyBannerViews(
                    showMenu = true,
                    onNotifyClick = onNotifyClick,
                    onNotifyDismiss = onNotifyDismiss,
                    onNotifyExpose = onNotifyExpose,
                    onMenuClick = { onMenuClick(NavBtnType.Home) },
                    testTagPrefix = "agent_editor_top_bar",
                )
                // 历史按钮仅在带历史状态的操作栏中且未隐藏时展示
                if (operationBtnUIState is ToolbarState.Single &&
                    operationBtnUIState.historyBtnState != ButtonState.Hidden
                ) {
                    // The positional arguments are modifier, click handler, a flag and an icon
                    // resource. The flag is true only for ButtonState.Normal: Hidden draws
                    // nothing, Normal passes true, and any other state draws the button with
                    // false.
                    CircularButton(
                        Modifier
                            .padding(start = 8.dp)
                            .testTag("agent_editor_top_bar_history"),
                        onHistoryClick,
                        operationBtnUIState.historyBtnState == ButtonState.Normal,
                        R.string.ic_history,
                    )
                }
            }
        }
        // The back layout replaces the banner with a plain back button, so no notification
        // callbacks are used here.
        NavBtnType.Back -> {
            Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The flag is fixed to true, so the back button is never dimmed, and a tap reports
                // NavBtnType.Back.
                CircularButton(
                    Modifier.testTag("agent_editor_top_bar_back"),
                    { onMenuClick(NavBtnType.Back) },
                    true,
                    R.string.icon_back,
                )
                // This is the same history rule as the home branch, with an 8dp gap after the back
                // button.
                if (operationBtnUIState is ToolbarState.Single &&
                    operationBtnUIState.historyBtnState != ButtonState.Hidden
                ) {
                    CircularButton(
                        Modifier
                            .padding(start = 8.dp)
                            .testTag("agent_editor_top_bar_history"),
                        onHistoryClick,
                        operationBtnUIState.historyBtnState == ButtonState.Normal,
                        R.string.ic_history,
                    )
                }
            }
        }
    }
}

/**
 * Lays the trailing controls in a 32dp-high row with 12dp between items, so the buttons sit
 * centred inside the 44dp strip.
 */
@Composable
fun NavTailUI(
    modifier: Modifier = Modifier,
    operationBtnUIState: ToolbarState,
    isDeleteMode: Boolean,
    isDisabled: Boolean,
    onEditImageClick: () -> Unit,
    isEditImageVisible: Boolean,
    isEditImageLoading: Boolean,
    isEditImageDisabled: Boolean,
    onSaveClick: () -> Unit,
    onCancelClick: () -> Unit,
    onConfirmClick: () -> Unit,
) {
    Row(
        modifier = modifier.height(32.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // In delete mode only the cancel and confirm buttons appear, with confirm on a black
        // container with white text. The add-image and save buttons are not composed.
        if (isDeleteMode) {
            TextButton(
                modifier = Modifier.testTag("agent_editor_top_bar_delete_cancel"),
                onClick = onCancelClick,
                text = stringResource(R.string.common_cancel),
                containerColor = PicchiTheme.colors.backgroundPrimaryWhite,
            )

            TextButton(
                modifier = Modifier.testTag("agent_editor_top_bar_delete_confirm"),
                onClick = onConfirmClick,
                text = stringResource(R.string.common_confirm),
                containerColor = PicchiTheme.colors.backgroundBtnBlack,
                textColor = PicchiTheme.colors.contentWhite,
            )
        } else {
            // Dimming and enabling use different inputs. Alpha drops to 0.5 if either loading or
            // disabled is set, but enabled turns false only while loading. For example,
            // loading=false and disabled=true gives a half-transparent button that still accepts
            // taps.
            if (isEditImageVisible) {
                iconTextButton(
                    modifier = Modifier
                        .alpha(if (isEditImageLoading || isEditImageDisabled) 0.5f else 1f)
                        .testTag("agent_editor_top_bar_add_image"),
                    onClick = onEditImageClick,
                    iconResId = R.string.ic_add_image,
                    text = stringResource(R.string.agent_editor_add_image),
                    textFontWeight = FontWeight.SemiBold,
                    enabled = !isEditImageLoading,
                    border = BorderStroke(0.5f.dp, PicchiTheme.colors.borderPrimary),
                    contentColor = PicchiTheme.colors.backgroundPrimaryWhite,
                )
            }
            // The save button is shown in every non-delete case. Its appearance comes entirely
            // from saveBtnState, which is read from the toolbar state whatever its subtype.
            SaveButton(
                saveButtonState = operationBtnUIState.saveBtnState,
                onClick = onSaveClick,
                modifier = Modifier.testTag("agent_editor_top_bar_save"),
            )
        }
    }
}
