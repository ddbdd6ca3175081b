/*
 * An initializer whose initialize does nothing.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.picchi.foundation.initial.AppInitializer

class EmptyInitializer : AppInitializer {
    override fun initialize(application: Application) {
    }
}
