package permission

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.AlertInfo
import com.renvozo.picchi.foundation.components.FullScreenAlertOverlay
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Explains why saving needs the photo/storage permission. Once it was denied, the system no longer
 * asks, so the confirm button opens the app's system settings. onConfirm gets (settingsOpened, denied).
 */
@Composable
fun StoragePermissionDialog(
    visible: Boolean,
    denied: Boolean,
    onConfirm: (Boolean, Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    if (!visible) return
    val context = LocalContext.current
    val colors = PicchiTheme.colors
    val info = AlertInfo(
        AlertInfo.TitleInfo(stringResource(R.string.setting_permission_storage_title), TextAlign.Start),
        AlertInfo.TitleInfo(stringResource(R.string.setting_permission_storage_desc), TextAlign.Start),
        listOf(
            AlertInfo.BtnInfo.createOutlined(stringResource(R.string.cancel), colors, onDismiss),
            AlertInfo.BtnInfo.createFilled(stringResource(R.string.setting_permission_setting), colors) {
                val opened = denied && runCatching {
                    context.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }.isSuccess
                onConfirm(opened, denied)
            }
        ),
        AlertInfo.BtnStyle.HORIZONTAL,
        colors.backgroundPrimaryWhite,
        false
    )
    FullScreenAlertOverlay(visible = true, alertInfo = info, onDismiss = onDismiss, message = "storage_permission_dialog")
}
