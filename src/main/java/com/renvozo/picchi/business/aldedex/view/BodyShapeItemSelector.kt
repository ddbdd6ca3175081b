/*
 * Turns a body-shape item pick into a menu switch. A newly picked item is tracked for analytics,
 * made the session menu, and written to the view model's state with its value reset to 0.
 */
package com.renvozo.picchi.business.aldedex.view

import app.editreport.EditAnalytics
import app.aldedex.BodyShapeEditUIState
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.viewmodel.ShapeEditVM

internal class BodyShapeItemSelector(private val receiver: ShapeEditVM) : (String) -> Unit {
    override fun invoke(item: String) {
        val stateFlow = receiver.mutableUiState
        // Picking the item that is already selected does nothing.
        if (stateFlow.value.selectedItem != item) {
            // While this flag is set, a nested pick made during the switch is ignored.
            if (!receiver.callbackAttached) {
                receiver.callbackAttached = true
                EditAnalytics.trackThirdFunc(AldeDexSessionUseCase.requireSession(), item)
                AldeDexSessionUseCase.switchMenu(item)
                var current: BodyShapeEditUIState
                // The loop retries compareAndSet until no other writer changed the state in
                // between. The new state is built only from the item and 0f.
                do {
                    current = stateFlow.value

                    val updated = BodyShapeEditUIState(item, 0f)
                } while (!stateFlow.compareAndSet(current, updated))
                receiver.callbackAttached = false
            }
        }
    }
}
