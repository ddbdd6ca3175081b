package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.picchi.foundation.initial.AppInitializer
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.service.upload.ResourceUploadManager
import com.renvozo.puff.PuffConfig
import strategy.PuffClient

/**
 * Gives [ResourceUploadManager] its Puff client, which every upload needs.
 */
class PuffUploadInitializer : AppInitializer {
    override fun initialize(application: Application) {
        ResourceUploadManager.puffClient = PuffClient(
            PuffConfig.Initializer(application).config.also { it.debug = DebugEnvConfig.env == Env.TEST }
        )
    }
}
