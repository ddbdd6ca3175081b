package com.renvozo.picchi.foundation.components

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.lifecycle.LifecycleOwner
import app.foundation.style.PicchiTheme

/**
 * The operational popup as the coordinator adds it over a page (in ComposeViewHolder's view): the
 * themed [OperationPopup] with the coordinator's tracking and click actions, each told the item's
 * index. When the popup has finished closing, its view leaves the page.
 */
@Composable
fun OperationPopupManagerContent(
    items: List<OperationPopupItem>,
    onExposure: (Int, OperationPopupItem) -> Unit,
    onClick: (Int, OperationPopupItem) -> Unit,
    onCloseTracking: () -> Unit,
    lifecycleOwner: LifecycleOwner,
) {
    PicchiTheme {
        OperationPopup(
            images = ArrayList(items),
            onImageVisible = { item -> onExposure(items.indexOf(item), item) },
            onImageClick = { item -> onClick(items.indexOf(item), item) },
            onCloseClick = onCloseTracking,
            onDismiss = {
                // The page that hosts the view is lifecycleOwner; the view is removed from it and
                // the holder cleared, so the next popup can show.
                ComposeViewHolder.composeView?.let { view -> (view.parent as? ViewGroup)?.removeView(view) }
                ComposeViewHolder.composeView = null
            },
        )
    }
}
