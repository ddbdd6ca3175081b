/*
 * An AppInitializer whose initialize call returns at once without touching the given application.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.picchi.foundation.initial.AppInitializer

class EmptyInitializer2 : AppInitializer {
    override fun initialize(application: Application) {
        // Do nothing
    }
}
