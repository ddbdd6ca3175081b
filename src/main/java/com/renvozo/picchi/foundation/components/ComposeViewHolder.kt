/*
 * Holds one shared ComposeView reference, which ComposeViewDetachListener nulls on detach.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.ui.platform.ComposeView

internal object ComposeViewHolder {
    var composeView: ComposeView? = null
}
