/*
 * Shows the save-discount dialog while SaveDiscountPopupManager holds product data and closes it
 * by resetting that manager. Back press and the view's close button both call reset(), and buying
 * goes through SaveDiscountBuyAction built from the hosting activity.
 */
package com.renvozo.picchi.business.save

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.business.save.viewmodel.SaveDiscountPopupData
import com.renvozo.picchi.foundation.components.PicchiDialog

internal class SaveDiscountPopupContent(
    private val offsetDp: Float,
    private val title: String,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        val state: SaveDiscountPopupData? = SaveDiscountPopupManager.productState.value
        // Null when the context is not a FragmentActivity, and passed on to the buy action as is.
        val activity = LocalContext.current as? FragmentActivity

        // A null state renders nothing, so reset() hides the dialog.
        if (state != null) {
            // Back press dismisses but an outside tap does not, and the dialog spans the full
            // width behind the system bars, with offsetDp as its bottom inset.
            PicchiDialog(
                onDismissRequest = {
                    SaveDiscountPopupManager.reset()
                },
                properties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = false,
                    usePlatformDefaultWidth = false,
                    decorFitsSystemWindows = false,
                ),
            ) {
                // As SaveDiscountContent: buy through SaveDiscountBuyAction, close resets the manager.
                SaveDiscountPopupView(
                    data = state,
                    bottomInset = offsetDp.dp,
                    testTagPrefix = title,
                    onAction = SaveDiscountBuyAction(activity),
                    onClose = { SaveDiscountPopupManager.reset() },
                )
            }
        }
    }
}
