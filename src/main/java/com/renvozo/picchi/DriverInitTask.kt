/*
 * Replaces the PicchiLogger sink with a new ComposeStabilityMarker and returns the logger object.
 */
package com.renvozo.picchi

import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.initial.initializers.ComposeStabilityMarker

internal class DriverInitTask : () -> PicchiLogger {
    override fun invoke(): PicchiLogger {
        val logger = PicchiLogger
        logger.sink = ComposeStabilityMarker()
        return logger
    }
}
