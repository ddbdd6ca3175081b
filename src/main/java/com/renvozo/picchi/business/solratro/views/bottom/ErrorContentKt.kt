/*
 * Draws the error layer at the bottom of the conversation canvas. errorContent picks one panel
 * from the error type, then places an image selector under it when the canvas shows several
 * images, and pushes both to the bottom of a full-size column. The panel composables only show
 * text and buttons, and each button hands its tap back through a callback the caller passed in, so
 * nothing here holds state. A LaunchedEffect keyed on the error type logs each new error, and for
 * generation failures it also calls reportGenerationFailure.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.model.ErrorType
import com.renvozo.picchi.business.solratro.views.components.ImageSelector
import com.renvozo.picchi.foundation.components.IconTextButton
import com.renvozo.picchi.foundation.components.TextButton
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.ext.navigationBarSafePadding
import app.foundation.style.IconFontRes
import app.foundation.style.getColors
import app.solratro.savepreference.VerticalSpacer
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import agent.display.ErrorInfo

/**
 * Shows a single cancel button across the full row width, used for the LoRA status error.
 */
@Composable
fun cancelButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The 16dp horizontal padding narrows the button to the screen width minus 32dp. The 20dp
    // vertical padding gives the space that other panels get from a Spacer.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // fillMaxWidth, not weight, is used here because the button is the only child, so the
        // row's 16dp spacing never applies.
        IconTextButton(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("agent_editor_error_lora_cancel"),
            onClick = onClick,
            iconRes = R.drawable.album_lora_ic_close,
            text = stringResource(R.string.common_cancel),
            iconFontSize = 20.sp,
            height = 40.dp,
            fontSize = 14.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold
        )
    }
}

/**
 * Cancel and retry share the row equally through weight(1f). For example, on a 360dp-wide screen,
 * 360 minus 32dp padding minus the 16dp gap leaves 312dp, so each button gets 156dp.
 */
@Composable
fun cancelAndRetryButtons(
    modifier: Modifier = Modifier,
    onRetryClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Cancel is declared first, so the Row lays it out at the start side, ahead of retry.
        IconTextButton(
            modifier = Modifier
                .weight(1f)
                .testTag("agent_editor_error_generation_cancel"),
            onClick = onCancelClick,
            iconRes = R.drawable.album_lora_ic_close,
            text = stringResource(R.string.common_cancel),
            iconFontSize = 20.sp,
            height = 40.dp,
            fontSize = 14.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold
        )
        // Retry only calls onRetryClick. Any restart of generation is left to the caller.
        IconTextButton(
            modifier = Modifier
                .weight(1f)
                .testTag("agent_editor_error_generation_retry"),
            onClick = onRetryClick,
            iconRes = R.drawable.editor_bottom_ic_retry,
            text = stringResource(R.string.agent_editor_retry_short),
            iconFontSize = 20.sp,
            height = 40.dp,
            fontSize = 14.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold
        )
    }
}

/**
 * Callbacks are passed down unchanged to the panel that owns the matching button. canvasUIState
 * decides two things: whether the image re-upload panel can appear, and whether an image selector
 * is added below the panel.
 */
@Composable
fun errorContent(
    modifier: Modifier = Modifier,
    canvasUIState: ConversationViewState,
    errorInfo: ErrorInfo,
    onRetryClick: () -> Unit,
    onCancelClick: () -> Unit,
    onReEditClick: () -> Unit,
    isGalleryMode: Boolean,
    onReUploadClick: (ConversationViewState) -> Unit,
    onItemClick: (Int, ConversationDisplayState) -> Unit,
    onSwitchCanvasClick: () -> Unit
) {
    // Arrangement.Bottom stacks the panel and the selector at the bottom of the full-size column.
    // The two navigation bar paddings keep the buttons clear of the system bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .navigationBarSafePadding(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        // Each handled error type maps to one panel. The same types are matched again in the
        // LaunchedEffect below, so a new type needs a branch in both places.
        when (errorInfo.errorType) {
            ErrorType.GenerationFailed -> {
                cancelAndRetryButtons(
                    onRetryClick = onRetryClick,
                    onCancelClick = onCancelClick
                )
            }

            // The prompt panel offers cancel and re-edit, not retry, so the user changes the
            // prompt before trying again.
            ErrorType.PromptNotCompliant -> {
                promptNotCompliant(
                    onCancelClick = onCancelClick,
                    onReEditClick = onReEditClick
                )
                // This gap separates the card from the selector under it. The generation and LoRA
                // button rows carry their own 20dp vertical padding, so they get no Spacer.
                Spacer(modifier = Modifier.height(16.dp))
            }

            ErrorType.ImageNotCompliant -> {
                // The re-upload card appears only in single-image views. In a grid or any other
                // state, only the Spacer below is emitted for this error.
                when (canvasUIState) {
                    is ConversationViewState.SingleImage -> {
                        // The lambda captures the smart-cast state, so onReUploadClick receives
                        // the exact view state that was current when the card was drawn.
                        imageNotCompliant(
                            onClick = { onReUploadClick(canvasUIState) }
                        )
                    }

                    is ConversationViewState.MultiImageSingleView -> {
                        imageNotCompliant(
                            onClick = { onReUploadClick(canvasUIState) }
                        )
                    }

                    else -> {}
                }
                Spacer(modifier = Modifier.height(16.dp))
            }

            ErrorType.LoraStatusError -> {
                cancelButton(onClick = onCancelClick)
            }
        }

        // The selector is added only for the two multi-image states. The grid passes -1 because it
        // has no selectedIndex of its own, while the single view passes the index it is showing.
        when (canvasUIState) {
            is ConversationViewState.MultiImageGrid -> {
                imageSelectorSection(
                    conversations = canvasUIState.conversations,
                    selectedIndex = -1,
                    isGalleryMode = isGalleryMode,
                    onItemClick = onItemClick,
                    onSwitchCanvasClick = onSwitchCanvasClick
                )
            }

            is ConversationViewState.MultiImageSingleView -> {
                imageSelectorSection(
                    conversations = canvasUIState.conversations,
                    selectedIndex = canvasUIState.selectedIndex,
                    isGalleryMode = isGalleryMode,
                    onItemClick = onItemClick,
                    onSwitchCanvasClick = onSwitchCanvasClick
                )
            }

            else -> {}
        }
    }
    // Keyed on errorType, this effect runs on first composition and again only when the type
    // changes. A new errorInfo with the same type is neither logged nor reported a second time.
    LaunchedEffect(errorInfo.errorType) {
        when (errorInfo.errorType) {
            ErrorType.GenerationFailed -> {
                PicchiLogger.d("SolraTro", "[ErrorLayer] generation failed")
                // errorInfo and canvasUIState are the values captured when the effect launched,
                // not later recompositions.
                reportGenerationFailure(errorInfo, canvasUIState)
            }

            ErrorType.PromptNotCompliant -> {
                PicchiLogger.d("SolraTro", "[ErrorLayer] prompt not compliant")
            }

            ErrorType.ImageNotCompliant -> {
                PicchiLogger.d("SolraTro", "[ErrorLayer] image not compliant")
            }

            ErrorType.LoraStatusError -> {
                PicchiLogger.d("SolraTro", "[ErrorLayer] lora error")
            }

        }
    }
}

/**
 * Draws a card with the policy message and a full-width re-upload button.
 */
@Composable
fun imageNotCompliant(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Modifier order matters here. The first 16dp padding is an outer margin outside the white
    // rounded background, and the second 16dp pads the content inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(getColors().backgroundPrimaryWhite, RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.agent_editor_image_violates_policy),
            color = getColors().contentPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        // The black container with white text marks re-upload as the primary action, matching the
        // re-edit button in the prompt panel.
        TextButton(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("agent_editor_error_reupload"),
            onClick = onClick,
            text = stringResource(R.string.agent_editor_re_upload),
            height = 40.dp,
            textColor = getColors().contentBtnWhite,
            containerColor = getColors().backgroundBtnBlack
        )
    }
}

/**
 * Wraps ImageSelector in a white sheet with only the top corners rounded (24dp), so it meets the
 * bottom edge of the screen with square corners.
 */
@Composable
fun imageSelectorSection(
    modifier: Modifier = Modifier,
    conversations: List<ConversationDisplayState>,
    selectedIndex: Int,
    isGalleryMode: Boolean,
    onItemClick: (Int, ConversationDisplayState) -> Unit,
    onSwitchCanvasClick: () -> Unit
) {
    val cornerRadius = 24.dp
    val backgroundColor = getColors().backgroundPrimaryWhite
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(
                    topStart = cornerRadius,
                    topEnd = cornerRadius,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                )
            )
            .padding(top = 16.dp, bottom = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // Thumbnails can be selected only in gallery mode. Taps and the canvas switch are
        // forwarded through the callbacks.
        ImageSelector(
            conversations = conversations,
            selectedIndex = selectedIndex,
            selectable = isGalleryMode,
            onItemClick = { c, i -> onItemClick(i, c) },
            onSwitchCanvasClick = onSwitchCanvasClick,
            testTagPrefix = "agent_editor_error_image_selector"
        )
    }
}

/**
 * Draws a card with a warning header, a description of the rejected prompt, and two equal-width
 * buttons for cancel and re-edit.
 */
@Composable
fun promptNotCompliant(
    modifier: Modifier = Modifier,
    onCancelClick: () -> Unit,
    onReEditClick: () -> Unit,
) {
    // As in imageNotCompliant, the outer horizontal padding is a margin and the inner 16dp pads
    // the content inside the rounded background.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(getColors().backgroundPrimaryWhite, RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The icon and the label both use the warning color, so the header reads as one warning
        // line.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            IconFontRes(
                resId = R.string.pc_icon_information_lined,
                color = getColors().backgroundWarning,
                fontSize = 16.sp
            )
            // An 8dp gap between the icon and the label.
            Spacer(Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.agent_editor_check_input),
                color = getColors().backgroundWarning,
                fontSize = 12.sp
            )
        }
        // Spacing inside the card is set by explicit spacers (8dp under the header, 16dp above the
        // buttons) because the column uses Arrangement.Top without spacing.
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.agent_editor_description_prompt_not_compliant),
            color = getColors().contentPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        VerticalSpacer(height = 16.dp, modifier = Modifier)
        // The button row is fixed at 40dp high, the same height as the buttons. The two weighted
        // buttons split the width with an 8dp gap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Cancel uses TextButton's default colors, which sets it apart from the filled re-edit
            // button next to it.
            TextButton(
                modifier = Modifier
                    .weight(1f)
                    .testTag("agent_editor_error_prompt_cancel"),
                onClick = onCancelClick,
                text = stringResource(R.string.common_cancel),
                height = 40.dp,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Re-edit only calls onReEditClick. Returning to the prompt is left to the caller.
            TextButton(
                modifier = Modifier
                    .weight(1f)
                    .testTag("agent_editor_error_prompt_re_edit"),
                onClick = onReEditClick,
                text = stringResource(R.string.agent_editor_about_re_edit),
                height = 40.dp,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textColor = getColors().contentBtnWhite,
                containerColor = getColors().backgroundBtnBlack
            )
        }
    }
}
