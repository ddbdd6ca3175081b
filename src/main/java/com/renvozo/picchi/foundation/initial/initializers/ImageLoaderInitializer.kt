/*
 * Registers ImageLoaderFactory with Coil, so the singleton loader is created through it when it is
 * first needed.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import coil3.SingletonImageLoader
import com.renvozo.picchi.foundation.initial.AppInitializer

class ImageLoaderInitializer : AppInitializer {
    override fun initialize(application: Application) {
        SingletonImageLoader.setSafe(ImageLoaderFactory(application))
    }
}
