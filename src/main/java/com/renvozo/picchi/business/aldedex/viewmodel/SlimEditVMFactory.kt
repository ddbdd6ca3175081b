/*
 * Creates SlimEditVM around the given root view model; a request for any class not assignable from
 * SlimEditVM throws IllegalArgumentException.
 */
package com.renvozo.picchi.business.aldedex.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SlimEditVMFactory(
    private val rootVM: AldeDexRootVM
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SlimEditVM::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SlimEditVM(rootVM) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
