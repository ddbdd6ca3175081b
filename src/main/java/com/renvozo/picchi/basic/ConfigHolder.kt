package com.renvozo.picchi.basic

import com.renvozo.picchi.foundation.initial.initializers.DownloadMaterialDriverImpl

/**
 * Mutable slot for a DownloadMaterialDriverImpl. It is null until assigned.
 */
class ConfigHolder {
    var config: DownloadMaterialDriverImpl? = null
}
