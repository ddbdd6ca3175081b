/*
 * Guards a sheet's state changes by checking the edited text against the config field's effective
 * value before letting the sheet hide.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.foundation.http.helper.ConfigField

private class SheetDismissHandler(
    val httpConfig: ConfigField,
    val currentValue: MutableState<String>,
    val hasChanges: MutableState<Boolean>
) {
    // Blocks hiding the sheet while the edited value differs from the stored one.
    operator fun invoke(value: SheetValue): Boolean = when (value) {
        SheetValue.Hidden -> {
            // The baseline is the override when set, else the default: with no override, a default
            // of "a" and an edit of "a", hiding is allowed.
            val baseline = httpConfig.overrideValue ?: httpConfig.defaultValue
            if (currentValue.value != baseline) {
                hasChanges.value = true
                false
            } else {
                true
            }
        }

        else -> true
    }
}
