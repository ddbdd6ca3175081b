/*
 * Builds AldeDexRootVM with the input info and interstitial flag given at construction; any other
 * requested class throws IllegalArgumentException.
 */
package com.renvozo.picchi.business.aldedex.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.aldedex.AldeDexInputInfo

class AldeDexRootVMFactory(
    private val stateHolder: AldeDexInputInfo,
    private val classHasLoadedInterstitialConfigurations: Boolean,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of AldeDexRootVM.
        if (modelClass.isAssignableFrom(AldeDexRootVM::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AldeDexRootVM(stateHolder, classHasLoadedInterstitialConfigurations) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
