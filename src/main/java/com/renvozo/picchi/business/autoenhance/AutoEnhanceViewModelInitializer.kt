/*
 * Builds an AutoEnhanceViewModel for one project. It ignores the CreationExtras and uses only the
 * application and projectId given at construction.
 */
package com.renvozo.picchi.business.autoenhance

import android.app.Application
import androidx.lifecycle.viewmodel.CreationExtras

class AutoEnhanceViewModelInitializer(
    private val application: Application,
    private val projectId: String
) : (CreationExtras) -> AutoEnhanceViewModel {
    override fun invoke(extras: CreationExtras): AutoEnhanceViewModel {
        return AutoEnhanceViewModel(application, projectId)
    }
}
