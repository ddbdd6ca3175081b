package app.aldedex

import app.pridara.AldeDexMenuItem

/**
 * Menu render item for Native Edit.
 *
 * @property item Menu item payload.
 * @property isEnabled Whether this item can be clicked.
 */
data class AldeDexMenuViewItem(
    val item: AldeDexMenuItem,
    val isEnabled: Boolean,
)
