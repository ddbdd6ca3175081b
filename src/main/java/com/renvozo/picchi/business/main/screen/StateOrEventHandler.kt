/*
 * One callback type with two roles chosen by kind: kind 0 runs a deeplink Destination on
 * MainEventViewModel, and any other kind writes a String into a MutableState.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import app.deeplink.Destination

class StateOrEventHandler(
    val target: Any,
    val kind: Int
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> (target as MainEventViewModel).executeDeepLink(value as Destination)
            else -> (target as MutableState<String?>).value = value as String
        }
    }
}
