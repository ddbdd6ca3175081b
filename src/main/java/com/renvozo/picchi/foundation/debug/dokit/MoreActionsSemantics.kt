/*
 * Gives an element the accessibility description for its more-actions control.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

val MoreActionsSemantics: SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = "更多操作"
}
