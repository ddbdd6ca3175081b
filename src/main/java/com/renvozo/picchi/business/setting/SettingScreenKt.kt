package com.renvozo.picchi.business.setting

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import app.foundation.style.IconFontRes
import app.setting.model.SettingConfig
import app.setting.model.SettingItem
import app.setting.model.SettingItemType
import com.renvozo.picchi.R
import com.renvozo.picchi.business.common.clipboard.ClipboardRedeemDialog
import com.renvozo.picchi.business.common.clipboard.ClipboardRedeemDialogState
import com.renvozo.picchi.business.setting.model.SettingItemId
import com.renvozo.picchi.foundation.components.AlertInfo
import com.renvozo.picchi.foundation.components.FullScreenAlertOverlay
import com.renvozo.picchi.foundation.components.PicchiDialog
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import com.renvozo.picchi.foundation.style.PicchiTheme
import setting.components.commonSettingItemView
import setting.components.settingCopyrightView
import setting.components.settingSectionView
import setting.components.settingTopBarView
import setting.components.switchSettingItemView
import setting.components.watermarkDisclaimerText
import setting.components.UpdateDialogData
import setting.components.VersionUpdateDialog

/**
 * Renders config as given and only forwards user actions, so the caller must flip the show flags
 * and supply or clear clipboardRedeemDialogState to open or close overlays. With the defaults
 * every callback is a no-op and every dialog is hidden, so passing only config gives a plain list.
 * Dismissing the feedback alert calls onFeedbackCancel, the same handler as its cancel button.
 */
@Composable
internal fun SettingScreen(
    config: SettingConfig,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onItemClick: (SettingItemId) -> Unit = {},
    onItemChange: (SettingItemId, Boolean) -> Unit = { _, _ -> },
    onBackClick: () -> Unit = {},
    showVersionUpdateDialog: Boolean = false,
    showFeedbackAlert: Boolean = false,
    showRedeemMethodDialog: Boolean = false,
    showCreatorCodeDialog: Boolean = false,
    clipboardRedeemDialogState: ClipboardRedeemDialogState? = null,
    versionUpdateData: UpdateDialogData? = null,
    onVersionUpdateConfirm: () -> Unit = {},
    onFeedbackConfirm: () -> Unit = {},
    onFeedbackCancel: () -> Unit = {},
    onRedeemMethodDismiss: () -> Unit = {},
    onRedeemMethodSelected: (RedeemCodeMethod) -> Unit = {},
    onCreatorCodeDismiss: () -> Unit = {},
    onCreatorCodeConfirm: (String) -> Unit = {},
    onVersionUpdateDialogDismiss: () -> Unit = {}
) {
    val colors = PicchiTheme.colors

    // Box stacks its children in declaration order, so the dialogs and overlays declared after the
    // Column are drawn above the list.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.backgroundPrimaryGray)
    ) {
        // Only the top and bottom of contentPadding are applied; the start and end insets are
        // ignored.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = contentPadding.calculateTopPadding(),
                    bottom = contentPadding.calculateBottomPadding()
                )
        ) {
            // Top bar
            settingTopBarView(
                title = config.title,
                onBackClick = onBackClick,
            )

            // Scrollable content
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // Section blocks
                config.groups.forEach { section ->
                    settingSectionView(
                        title = section.title,
                        content = {
                            Column {
                                // Each item's callbacks capture that item's id, so SettingItemView
                                // never needs the id itself. A switch change reaches onItemChange
                                // as the pair (id, newValue).
                                section.items.forEach { item ->
                                    SettingItemView(
                                        item = item,
                                        onClick = { onItemClick(item.id) },
                                        onCheckedChange = { newValue ->
                                            onItemChange(item.id, newValue)
                                        }
                                    )
                                }
                            }
                        }
                    )
                }

                // Copyright footer
                config.copyrightInfo?.let { copyright ->
                    settingCopyrightView(copyright)
                }
            }
        }

        // Version Update Dialog
        VersionUpdateDialog(
            isShow = showVersionUpdateDialog,
            dialogData = versionUpdateData,
            onCancelClose = onVersionUpdateDialogDismiss,
            onConfirmClose = onVersionUpdateConfirm,
        )

        // feedbackAlert
        FullScreenAlertOverlay(
            visible = showFeedbackAlert,
            alertInfo = AlertInfo(
                title = AlertInfo.TitleInfo(
                    text = stringResource(R.string.creator_code_feedback_title),
                    alignment = TextAlign.Start
                ),
                subTitle = null,
                btns = listOf(
                    AlertInfo.BtnInfo.BtnInfoFactory.createOutlined(
                        text = stringResource(R.string.dec_cancel),
                        colors = colors,
                        tapBlock = onFeedbackCancel
                    ),
                    AlertInfo.BtnInfo.BtnInfoFactory.createFilled(
                        text = stringResource(R.string.creator_code_feedback_submit),
                        colors = colors,
                        tapBlock = onFeedbackConfirm
                    ),
                ),
                btnStyle = AlertInfo.BtnStyle.HORIZONTAL,
                bgColor = colors.backgroundPrimaryWhite,
                showCloseBtn = false
            ),
            onDismiss = onFeedbackCancel
        )

        // Redeem Code method selection dialog
        if (showRedeemMethodDialog) {
            // Composed only while showRedeemMethodDialog is true. Leaving composition drops its
            // remembered selection, so each reopening starts again from CreatorCode.
            RedeemCodeMethodDialog(
                onDismiss = onRedeemMethodDismiss,
                onMethodSelected = onRedeemMethodSelected
            )
        }

        // Creator Code dialog
        if (showCreatorCodeDialog) {
            // Created only while its flag is true, so typed text is discarded when the caller
            // hides the dialog, and the field starts empty on the next open.
            CreatorCodeInputDialog(
                onDismiss = onCreatorCodeDismiss,
                onConfirm = onCreatorCodeConfirm
            )
        }

        // A non-null state both shows the clipboard dialog and supplies its text and handlers; the
        // caller hides the dialog by passing null. showsCloseButton is passed through as
        // dismissable.
        clipboardRedeemDialogState?.let {
            ClipboardRedeemDialog(
                style = it.style,
                title = it.content.title,
                subtitle = it.content.subtitle,
                buttonTitle = it.buttonTitle,
                dismissable = it.showsCloseButton,
                onButtonTap = it.onButtonTap,
                onClose = it.onClose,
            )
        }
    }
}

/**
 * Chooses the row layout from item.type. CommonType rows report taps through onClick, and
 * SwitchType rows report the new checked value through onCheckedChange; each branch ignores the
 * other callback.
 */
@Composable
fun SettingItemView(
    item: SettingItem,
    onClick: () -> Unit,
    onCheckedChange: (Boolean) -> Unit,
) {
    when (item.type) {
        is SettingItemType.CommonType -> {
            commonSettingItemView(
                title = item.title,
                subtitle = item.subTitle,
                trailingTitle = item.trailingTitle,
                showDivider = item.isShowDivider,
                onClick = onClick
            )
        }

        is SettingItemType.SwitchType -> {
            // The Column keeps the switch row and its optional disclaimer stacked as one entry in
            // the section.
            Column(modifier = Modifier.fillMaxWidth()) {
                switchSettingItemView(
                    title = item.title,
                    checked = item.isChecked,
                    showDivider = item.isShowDivider,
                    onCheckedChange = onCheckedChange
                )
                // Show the disclaimer when the switch is off
                if (item.showDisclaimerWhenOff && !item.isChecked) {
                    // The disclaimer needs both showDisclaimerWhenOff and an unchecked switch, and
                    // a null switchDisclaimer still shows nothing. For example, isChecked=false,
                    // showDisclaimerWhenOff=true and switchDisclaimer=null render only the switch
                    // row.
                    item.switchDisclaimer?.let { disclaimerContent ->
                        watermarkDisclaimerText(
                            disclaimerContent = disclaimerContent,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Lets the user pick one RedeemCodeMethod and reports it only when the submit button is pressed.
 * Tapping a row changes only the local selection.
 */
@Composable
fun RedeemCodeMethodDialog(
    onDismiss: () -> Unit,
    onMethodSelected: (RedeemCodeMethod) -> Unit,
) {
    // Starts on CreatorCode, so submit always has a value to send. remember keeps the choice
    // across recompositions while the dialog stays composed.
    var selectedMethod by remember { mutableStateOf(RedeemCodeMethod.CreatorCode) }

    RedeemCodeDialogContainer(onDismiss = onDismiss) {
        RedeemCodeDialogCard(onDismiss = onDismiss) {
            // Adds one row per enum constant, in declaration order, labelled with the constant's
            // name as-is rather than with a string resource.
            RedeemCodeMethod.entries.forEach { method ->
                RedeemCodeMethodRow(
                    title = method.name,
                    selected = selectedMethod == method,
                    onClick = { selectedMethod = method }
                )
            }
            // Always enabled because a method is always selected. Its click only calls
            // onMethodSelected and does not hide the dialog; hiding is left to the caller.
            RedeemPrimaryButton(
                text = stringResource(R.string.creator_code_feedback_submit),
                enabled = true,
                modifier = Modifier.padding(top = 12.dp),
                onClick = { onMethodSelected(selectedMethod) }
            )
        }
    }
}

@Composable
fun CreatorCodeInputDialog(
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // The raw text stays untrimmed so the field shows exactly what was typed.
    var inputText by remember { mutableStateOf("") }
    // Recomputed on every recomposition. For example, input "  AB1 " gives "AB1" and enables
    // confirm, while input of only spaces gives an empty string and keeps the button disabled.
    val trimmedCode = inputText.trim()
    val isConfirmEnabled = trimmedCode.isNotEmpty()

    // imePaddingEnabled adds padding for the soft keyboard, so the centred card is re-centred in
    // the space left above it.
    RedeemCodeDialogContainer(
        onDismiss = onDismiss,
        imePaddingEnabled = true,
    ) {
        // Scrollable so the card's contents can still be reached if the keyboard leaves less
        // height than the card needs.
        RedeemCodeDialogCard(onDismiss = onDismiss, scrollable = true) {
            OutlinedTextField(
                value = inputText,
                onValueChange = { inputText = it },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true
            )
            // onConfirm receives the trimmed code, never the raw input. With blank input the
            // button is disabled and its click does nothing.
            RedeemPrimaryButton(
                text = stringResource(R.string.creator_code_feedback_submit),
                enabled = isConfirmEnabled,
                modifier = Modifier.padding(top = 24.dp),
                onClick = { onConfirm(trimmedCode) }
            )
        }
    }
}

/**
 * Hosts dialog content across the whole window and centres it. usePlatformDefaultWidth=false and
 * decorFitsSystemWindows=false let the content span the window, and the properties allow dismissal
 * on back press and on outside taps, with onDismiss passed to PicchiDialog. The BoxWithConstraints
 * scope is never read by content, which is what the lint suppression covers.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun RedeemCodeDialogContainer(
    onDismiss: () -> Unit,
    imePaddingEnabled: Boolean = false,
    content: @Composable () -> Unit,
) {
    PicchiDialog(
        onDismiss,
        DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // fillMaxSize gives the Center alignment the whole window to centre the card in.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .then(if (imePaddingEnabled) Modifier.imePadding() else Modifier),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

/**
 * Lays out the card: a header image, a padded content column, and a close button that calls
 * onDismiss through debouncedClickableNoRipple. The close button is declared after the card, so it
 * sits on top of the header image at the top-end corner. The caller's modifier applies to the card
 * column, after fillMaxWidth and before clipping.
 */
@Composable
fun RedeemCodeDialogCard(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    scrollable: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Applies 36dp side padding, then caps the card at 318dp wide. On a 360dp window the card is
    // 360−72=288dp wide; on a 600dp window it would be 528dp and is capped to 318dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 36.dp)
            .widthIn(max = 318.dp)
    ) {
        // clip comes before background, so the white fill follows the 24dp rounded corners, and
        // the header image inside is clipped to the same shape.
        Column(
            modifier = Modifier.fillMaxWidth().then(modifier).clip(RoundedCornerShape(24.dp))
                .background(PicchiTheme.colors.backgroundPrimaryWhite)
        ) {
            // Crop fills the fixed 163dp header height without distorting the image.
            Image(
                painter = painterResource(R.drawable.setting_redeem_dialog_header),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(163.dp),
                contentScale = ContentScale.Crop
            )
            // Padding is applied before verticalScroll, so the 24dp inset stays fixed around the
            // scrolling area instead of scrolling with the content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp)
                    .then(if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier)
            ) {
                content()
            }
        }

        // Close button
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 12.dp)
                .size(24.dp)
                .clip(CircleShape)
                .background(PicchiTheme.colors.backgroundSecondaryGray)
                .debouncedClickableNoRipple(onClick = { onDismiss() }),
            contentAlignment = Alignment.Center
        ) {
            // The close icon comes from a string resource passed to IconFontRes rather than from a
            // drawable.
            IconFontRes(
                resId = R.string.icon_dialog_close,
                color = PicchiTheme.colors.contentPrimary,
                fontSize = 16.sp
            )
        }
    }
}

/**
 * A selectable row whose look depends on selected. It holds no selection state itself; the caller
 * decides which row is selected.
 */
@Composable
fun RedeemCodeMethodRow(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Remembered so the same interaction source survives recomposition. Combined with
    // indication=null, taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The 12dp bottom padding comes before clip, background and border, so it acts as spacing
    // between rows outside the rounded box.
    val roundedModifier = Modifier.fillMaxWidth().padding(bottom = 12.dp).clip(RoundedCornerShape(12.dp))

    Row(
        modifier = roundedModifier
            .background(
                if (selected) {
                    // Selected rows get a 12% tint of the brand color plus a brand-colored border.
                    // Unselected rows are white with the primary border.
                    PicchiTheme.colors.backgroundBrand.copy(alpha = 0.12f)
                } else {
                    PicchiTheme.colors.backgroundPrimaryWhite
                }
            )
            .border(
                1.dp,
                if (selected) PicchiTheme.colors.backgroundBrand else PicchiTheme.colors.borderPrimary,
                RoundedCornerShape(12.dp)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 12.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 16dp indicator that swaps between the selected and unselected drawables.
        Image(
            painter = painterResource(if (selected) R.drawable.setting_redeem_method_selected else R.drawable.setting_redeem_method_unselected),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Text(
            text = title,
            modifier = Modifier.padding(start = 8.dp),
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 14.sp
        )
    }
}

/**
 * A full-width 48dp pill-shaped button. When disabled it is greyed and its text drops to 30%
 * opacity; taps still reach the click handler but do nothing.
 */
@Composable
fun RedeemPrimaryButton(
    text: String,
    enabled: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The disabled state uses a fixed color literal rather than a theme color.
    val backgroundColor = if (enabled) PicchiTheme.colors.backgroundBtnBlack else Color(0xFFB0B0B0)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(CircleShape)
            .background(backgroundColor)
            .debouncedClickableNoRipple(onClick = { if (enabled) onClick() }),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = PicchiTheme.colors.contentWhite.copy(alpha = if (enabled) 1f else 0.3f),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
