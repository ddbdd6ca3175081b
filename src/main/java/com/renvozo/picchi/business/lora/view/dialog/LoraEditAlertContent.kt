/*
 * Shows the LoRA edit dialog and its color-style guide dialog, both driven by LoraViewModel state.
 * LoraEditAlertHost reads the editing snapshot and guide flag, then routes every user action back
 * to the view model. LoraEditAlertDialog wraps LoraEditAlertForm with Cancel and Confirm buttons.
 * The form keeps no state of its own: each edit is sent up as a changed copy of LoraItemSnapshot,
 * and the next recomposition shows whatever item comes back. LoraColorStyleGuideDialog hosts
 * LoraColorStyleGuideContent, which plays a guide video picked by app language above a title and
 * tip.
 */
@file:JvmName("LoraEditAlertContent")

package com.renvozo.picchi.business.lora.view.dialog

import com.renvozo.picchi.foundation.util.AnalyticsUtil
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.renvozo.picchi.R
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.main.lora.TrainState
import com.renvozo.picchi.foundation.components.CustomSwitch
import com.renvozo.picchi.foundation.components.PicchiDialog
import com.renvozo.picchi.foundation.components.VideoPlayer
import com.renvozo.picchi.foundation.ext.clickableNoRipple
import com.renvozo.picchi.foundation.language.AppLanguage
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.foundation.style.IconFontById as IconText
import app.foundation.style.IconFontRes as IconTextRes

/**
 * Reads the view model state on each recomposition, so the dialogs appear or vanish as editingLora
 * and isColorStyleGuideVisible change.
 */
@Composable
fun LoraEditAlertHost(viewModel: LoraViewModel) {
    // A non-null snapshot is what keeps the edit dialog on screen; the same value is captured by
    // the confirm lambda below.
    val item = viewModel.editingLora.value
    if (item != null) {
        LoraEditAlertDialog(
            item = item,
            isNameEnabled = viewModel.isLoraNameEnabled.value,
            onNameChange = { viewModel.updateEditingLora(it) },
            onDismissRequest = { viewModel.dismissEditAlert() },
            onGuideRequest = { viewModel.showColorStyleGuide() },
            onCancelRequest = { viewModel.cancelEditAlert() },
            // The name is checked first (LoraNameValidationAction); a bad one only shows a toast.
            onConfirmRequest = { LoraNameValidationAction(item, { viewModel.confirmEditAlert() }, 0).invoke() },
        )
    }
    // The guide needs an item being edited too, so clearing editingLora also hides the guide even
    // if its flag is still set.
    if (viewModel.isColorStyleGuideVisible.value && item != null) {
        LoraColorStyleGuideDialog(
            onDismissRequest = { viewModel.dismissColorStyleGuide() }
        )
    }
}

/**
 * Stateless dialog: the host supplies the item and decides what each callback does.
 */
@Composable
fun LoraEditAlertDialog(
    item: LoraItemSnapshot,
    isNameEnabled: Boolean,
    onNameChange: (LoraItemSnapshot) -> Unit,
    onDismissRequest: () -> Unit,
    onGuideRequest: () -> Unit,
    onCancelRequest: () -> Unit,
    onConfirmRequest : () -> Unit
) {
    val palette = PicchiTheme.colors
    // Rebuilt only when the item or the confirm callback changes, so the Confirm click always acts
    // on the current snapshot.
    val onConfirm = remember(item, onConfirmRequest) {
        { onConfirmRequest() }
    }

    // Back press ends in onDismissRequest, but a tap outside is ignored, so the user must choose a
    // button. Platform default width is turned off, which lets the Column's fillMaxWidth set the
    // width.
    PicchiDialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().background(palette.backgroundPrimaryWhite)
        ) {
            // Name, switch and default-flag edits all leave through onNameChange as whole item
            // copies.
            LoraEditAlertForm(
                item = item,
                isNameEnabled = isNameEnabled,
                onNameChange = onNameChange,
                onGuideClick = onGuideRequest,
                modifier = Modifier,
            )
            // Both buttons get weight 1f, so each takes half of the row after the 12dp gap.
            Row(
                modifier = Modifier.fillMaxWidth().padding(24.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Cancel calls onCancelRequest, a separate path from the back-press dismiss above.
                Text(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier.weight(1f).clickableNoRipple(onCancelRequest),
                    color = palette.contentPrimary,
                    fontSize = 16.sp,
                )
                Text(
                    text = stringResource(R.string.confirm),
                    modifier = Modifier.weight(1f).clickableNoRipple(onConfirm),
                    color = palette.contentPrimary,
                    fontSize = 16.sp,
                )
            }
        }
    }
}

/**
 * Same dialog properties as the edit dialog: back press closes it, an outside tap does not.
 */
@Composable
fun LoraColorStyleGuideDialog(onDismissRequest: () -> Unit) {
    val palette = PicchiTheme.colors

    PicchiDialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Box(modifier = Modifier.background(palette.backgroundPrimaryWhite)) {
            // The close button inside the content and the dialog's own dismiss both call the same
            // callback.
            LoraColorStyleGuideContent(onClose = onDismissRequest)
        }
    }
}

/**
 * Guide body: a fixed-height video header with a close button over it, then a title and
 * explanatory text.
 */
@Composable
fun LoraColorStyleGuideContent(
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val palette = PicchiTheme.colors
    val context = LocalContext.current
    // Chinese, Japanese and Korean users get their own guide video
    val videoRes = remember {
        when (AppLanguage.load(context).identifier()) {
            "zh-Hans", "ja", "ko" -> R.raw.lora_color_style_guide_cjk
            else -> R.raw.lora_color_style_guide
        }
    }

    Column(
        modifier = modifier.fillMaxWidth()
            .background(palette.backgroundPrimaryWhite)
            .clip(RoundedCornerShape(24.dp)),
    ) {
        // The 294dp video area rounds only its top corners to match the card.
        Box(
            modifier = Modifier.fillMaxWidth().height(294.dp)
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
        ) {
            VideoPlayer(videoRes, Modifier.fillMaxSize(), true, false)
            // Declared after the player, so it draws on top of the video in the top-end corner as
            // a 24dp white circle.
            Box(
                modifier = Modifier.align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 12.dp)
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(palette.backgroundPrimaryWhite)
                    .clickableNoRipple(onClose),
                contentAlignment = Alignment.Center
            ) {
                IconTextRes(
                    R.string.icon_close,
                    color = palette.contentPrimary,
                    fontSize = 16.sp,
                )
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 24.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = stringResource(R.string.lora_pass),
                color = palette.contentPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 30.sp
            )
            Text(
                text = stringResource(R.string.lora_file_name_pass_tip),
                color = palette.contentTertiary,
                fontSize = 14.sp,
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * Edit form body. It shows the current name, the whole-color switch and the default flag, and
 * reports each change as a copy of item.
 */
@Composable
fun LoraEditAlertForm(
    item: LoraItemSnapshot,
    isNameEnabled: Boolean,
    onNameChange: (LoraItemSnapshot) -> Unit,
    onGuideClick: () -> Unit,
    modifier: Modifier,
) {
    val palette = PicchiTheme.colors
    // Any status other than TrainState.Success has no whole-color setting, so the switch shows
    // off.
    val statusSuccess = item.status as? TrainState.Success
    val useWholeImg = statusSuccess?.useWholeColor ?: false
    // The value the dialog opened with: only a change from it is reported.
    val initialOpen = remember(item.taskId) { useWholeImg }
    // Only the rename tip at the bottom uses this color. It is greyed when renaming is not
    // enabled.
    val nameTextColor = if (isNameEnabled) palette.backgroundWarning else palette.contentDisable

    Column(
        modifier = modifier.fillMaxWidth().padding(top = 24.dp).padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.lora_rename_title_tip),
            color = palette.backgroundWarning,
            fontSize = 12.sp,
            lineHeight = 16.sp
        )

        // Controlled field: each keystroke sends item.copy(name = it) upward. The text only
        // changes once the new item comes back as the parameter.
        BasicTextField(
            value = item.name,
            onValueChange = {
                onNameChange(item.copy(name = it))
            },
            modifier = Modifier.padding(top = 4.dp).fillMaxWidth().height(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(palette.backgroundSecondaryGray),
            textStyle = TextStyle(
                color = palette.contentSecondary,
                fontSize = 16.sp,
                lineHeight = 20.sp,
                fontWeight = FontWeight.Normal,
                platformStyle = PlatformTextStyle(includeFontPadding = true)
            ),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The decoration box pads 12dp sideways and centers the single line vertically
                    // in the 48dp field.
                    innerTextField()
                }
            },
        )
        // A 0.5dp divider made from a Spacer. Its padding comes before the background, so the 12dp
        // gap above stays unpainted.
        Spacer(modifier = Modifier.padding(top = 12.dp).fillMaxWidth().height(0.5.dp).background(palette.borderPrimary))
        // The text column takes all width left over after the switch's natural size.
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Row(
                    modifier = Modifier.height(20.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // One line with ellipsis, so a long translation can't push the help icon out
                    // of its 20dp row.
                    Text(
                        text = stringResource(R.string.lora_pass),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = TextStyle(
                            color = palette.contentPrimary,
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            fontWeight = FontWeight.SemiBold,
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        )
                    )

                    // A 20dp tap target that calls onGuideClick, which the host wires to
                    // showColorStyleGuide.
                    Box(
                        modifier = Modifier.size(20.dp).clickableNoRipple(onGuideClick),
                        contentAlignment = Alignment.Center
                    ) {
                        IconText(
                            stringResource(R.string.lora_pass_help_icon),
                            Modifier.fillMaxSize(),
                            palette.contentPrimary,
                            fontSize = 16.sp,
                            style = TextStyle(
                                lineHeight = 20.sp,
                                platformStyle = PlatformTextStyle(includeFontPadding = false)
                            ),
                        )
                    }
                }
                Text(
                    text = stringResource(R.string.lora_file_name_pass_tip),
                    color = palette.backgroundWarning,
                    fontSize = 12.sp,
                    lineHeight = 16.sp
                )
            }
            // Analytics fire only when the new value differs from initialOpen. For example, a
            // dialog opened with false sends is_open "1" on switching on, then nothing when
            // switched back off. Because initialOpen is keyed on taskId, repeated toggles keep the
            // same baseline.
            CustomSwitch(
                checked = useWholeImg,
                onCheckedChange = {
                    if (it != initialOpen) AnalyticsUtil.trackEventWithParams("edit_clone_color_click", mapOf("is_open" to if (it) "1" else "0"))
                    // A trained model keeps its feedback; another status stays as it is.
                    onNameChange(item.copy(status = statusSuccess?.copy(useWholeColor = it) ?: item.status))
                },
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tapping flips isDefault only while isNameEnabled is true. Otherwise the tap does
            // nothing, and the icon below is drawn at 40% alpha.
            Box(
                modifier = Modifier.size(20.dp).clickableNoRipple {
                    if (isNameEnabled) {
                        onNameChange(item.copy(isDefault = !item.isDefault))
                    }
                },
                contentAlignment = Alignment.Center
            ) {
                // The drawable follows item.isDefault: tips1 when true, tips2 when false.
                Image(
                    painter = painterResource(if (item.isDefault) R.drawable.ic_lora_tips1 else R.drawable.ic_lora_tips2),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.size(14.dp).alpha(if (isNameEnabled) 1f else 0.4f),
                )
            }
            // Weight 1f lets the tip wrap in the space left beside the 20dp icon.
            Text(
                text = stringResource(R.string.lora_model_rename_tip),
                color = nameTextColor,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                modifier = Modifier.weight(1f),
            )
        }
    }
}
