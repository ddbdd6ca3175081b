/*
 * Marks itself deferred and names Dispatchers.IO as its dispatcher. Its only work is handing the
 * application to LivePhotoUtil.ensureInitialized.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.picchi.foundation.initial.AppInitializer
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class LivePhotoInitializer : AppInitializer {
    override val isDeferred: Boolean
        get() = true
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO

    override fun initialize(application: Application) {
        LivePhotoUtil.ensureInitialized(application)
    }
}
