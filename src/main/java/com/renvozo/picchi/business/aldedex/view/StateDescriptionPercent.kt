/*
 * Sets a semantics state description of the percent followed by a percent sign, so 40 becomes
 * "40%".
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.stateDescription

class StateDescriptionPercent(private val percent: Int) : (SemanticsPropertyReceiver) -> Unit{
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.stateDescription = "$percent%"
    }
}
