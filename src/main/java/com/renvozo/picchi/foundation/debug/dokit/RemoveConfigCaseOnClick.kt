/*
 * Click handler that removes one config field's override and saves the rest, reporting the outcome
 * through errorState and calling onSuccess only when it stays null.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.runtime.MutableState
import app.providers.ConfigParams
import com.renvozo.picchi.foundation.http.helper.ConfigDebugCase
import com.renvozo.picchi.foundation.http.helper.ConfigEditError
import com.renvozo.picchi.foundation.http.helper.ConfigField

private class RemoveConfigCaseOnClick(
    val configCase: ConfigField,
    val onSuccess: () -> Unit,
    val errorState: MutableState<ConfigEditError?>,
) : () -> Unit {
    override fun invoke() {
        val id = configCase.id
        // Disabled debugging yields READ_ONLY without saving; otherwise the result of
        // saveOverrides becomes the error, with null meaning the save went through.
        errorState.value = if (!ConfigDebugCase.isEnabled) ConfigEditError.READ_ONLY
        else ConfigDebugCase.saveOverrides(
            ConfigParams(ConfigDebugCase.state.overrides.minus(id))
        )
        if (errorState.value == null) onSuccess()
    }
}
