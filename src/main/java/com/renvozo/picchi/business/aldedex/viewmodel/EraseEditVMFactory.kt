/*
 * Creates EraseEditVM bound to the given root view model, which serves as its loading host; any
 * class not assignable from EraseEditVM throws IllegalArgumentException.
 */
package com.renvozo.picchi.business.aldedex.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class EraseEditVMFactory(
    private val rootVM: AldeDexRootVM,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(EraseEditVM::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return EraseEditVM(rootVM) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
