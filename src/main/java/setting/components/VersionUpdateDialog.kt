/*
 * Composable that shows the version update alert only when isShow is true and dialogData is
 * present, and renders nothing otherwise. The force flag decides both the buttons and how the
 * dialog can close. A forced update shows a single confirm button and switches off back-press and
 * outside-tap dismissal. An optional update adds an outlined cancel button that calls
 * onCancelClose. The confirm button runs a kind-0 DialogButtonAction, which opens the app store
 * and then calls onConfirmClose.
 */
package setting.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import app.foundation.style.LocalPicchiColors
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.AlertInfo
import com.renvozo.picchi.foundation.components.PicchiDialog
import com.renvozo.picchi.foundation.components.CommonAlertView

@Composable
fun VersionUpdateDialog(
    isShow: Boolean,
    dialogData: UpdateDialogData?,
    onCancelClose: () -> Unit,
    onConfirmClose: () -> Unit,
    uuid: String? = null
) {
    if (!isShow || dialogData == null) {
        return
    }
    val force_update = dialogData.isForceUpdate
    val context = LocalContext.current
    val noMarketText = stringResource(id = R.string.no_app_market)
    val confirmText = stringResource(id = R.string.update_btn_confirm)
    val cancelText = stringResource(id = R.string.update_btn_cancel)
    // Remembered on its inputs, so the same action object is reused across recompositions until
    // the context, text or callback changes.
    val onUpdateClick = remember(context, noMarketText, onConfirmClose) {
        DialogButtonAction(context, 0, noMarketText, onConfirmClose)
    }
    // Forced updates build the single button by hand with a semi-bold 16sp label. The factory
    // helpers are used only when a cancel button is also shown.
    val itemList = if (force_update) {
        listOf(
            AlertInfo.BtnInfo(
                text = confirmText,
                textColor = LocalPicchiColors.current.contentWhite,
                textFont = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
                bgColor = LocalPicchiColors.current.backgroundBtnBlack,
                borderColor = null,
                tapBlock = onUpdateClick
            )
        )
    } else {
        listOf(
            AlertInfo.BtnInfo.BtnInfoFactory.createFilled(confirmText, LocalPicchiColors.current, onUpdateClick),
            AlertInfo.BtnInfo.BtnInfoFactory.createOutlined(cancelText, LocalPicchiColors.current, onCancelClose)
        )
    }
    // Back-press and outside-tap dismissal are off for forced updates. Any dismissal that is
    // allowed calls onConfirmClose, not onCancelClose.
    PicchiDialog(
        onDismissRequest = onConfirmClose,
        properties = DialogProperties(
            dismissOnBackPress = !force_update,
            dismissOnClickOutside = !force_update,
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // onConfirm is null for forced updates, so CommonAlertView then gets no close callback
            // apart from the buttons.
            CommonAlertView(
                info = AlertInfo(
                    title = AlertInfo.TitleInfo(
                        text = dialogData.title,
                        alignment = TextAlign.Start
                    ),
                    subTitle = AlertInfo.TitleInfo(
                        text = dialogData.message,
                        alignment = TextAlign.Start
                    ),
                    btns = itemList,
                    btnStyle = AlertInfo.BtnStyle.VERTICAL,
                    bgColor = LocalPicchiColors.current.backgroundPrimaryWhite,
                    showCloseBtn = false
                ),
                onConfirm = if (!dialogData.isForceUpdate) onConfirmClose else null,
                testTag = uuid
            )
        }
    }
}
