/*
 * Renders MainSheetContent inside a column, wiring in a sheet action on selectedState and a
 * selection handler built from selectedState and onChange.
 */
package com.renvozo.picchi.business.lora.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import sheetstate.SheetStateAction

class LoraMainSheetContent(
    selectedState: MutableState<String>,
    onChange: (String) -> Unit
) {
    private val onChange = onChange

    private val selectedState = selectedState

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The sheet action is remembered once, while the selection handler is keyed on onChange
        // and is rebuilt only when onChange changes.
        MainSheetContent(
            remember { SheetStateAction(selectedState, 2) },
            onSelected = remember(onChange) {
                androidx.credentials.playservices.controllers.miretra.getcredential.d_2(2, selectedState, onChange)
            }
        )
    }
}
