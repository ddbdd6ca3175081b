/*
 * Registers AppImageLoaderFactory as Coil's singleton loader factory when the app initializes.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import coil3.SingletonImageLoader
import com.renvozo.picchi.foundation.initial.AppInitializer

class CoilInitializer: AppInitializer {
    override fun initialize(application: Application) {
        // setSafe does not replace a singleton loader that has already been created.
        SingletonImageLoader.setSafe(AppImageLoaderFactory(application))
    }
}
