/*
 * A semantics block that sets the accessibility state description to the progress followed by a
 * percent sign, for example 42 gives "42%".
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.stateDescription

    class PercentDescription(val progress: Int) : (SemanticsPropertyReceiver) -> Unit {
        override fun invoke(receiver: SemanticsPropertyReceiver) {
            receiver.stateDescription = "$progress%"
        }
    }
