/*
 * Requests dismissal at most once: the first call runs onCloseClick, sets dismissRequested and
 * hides the popup, and later calls return at once.
 */
package com.renvozo.picchi.foundation.components

internal class RequestDismissAction(
    private val onCloseClick: () -> Unit,
    private val dismissRequested: androidx.compose.runtime.MutableState<Boolean>,
    private val visible: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (dismissRequested.value) return
        onCloseClick()
        dismissRequested.value = true
        visible.value = false
    }
}
