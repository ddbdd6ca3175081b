package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.picchi.foundation.initial.Initializer

class EmptyInitializer2 : Initializer {
    /**
     * Runs no setup, for use wherever an Initializer is required.
     */
    override fun initialize(application: Application) {
        // Do nothing
    }
}
