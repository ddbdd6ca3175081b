package ad.convert.cache

import android.app.Application

/**
 * Mutable conversion settings tied to the application: starts enabled and not ready, with an empty
 * id, key and channel.
 */
class ConvertConfig(val application: Application) {
    var pendingCount: Int = 0

    var ready: Boolean = false

    var convertId: String = ""

    var convertKey: String = ""

    var channelName: String = ""

    var enabled: Boolean = true
}
