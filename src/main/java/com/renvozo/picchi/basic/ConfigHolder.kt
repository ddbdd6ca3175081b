package com.renvozo.picchi.basic

import com.renvozo.picchi.foundation.initial.initializers.MaterialDownloader

/**
 * Mutable slot for a MaterialDownloader. It is null until assigned.
 */
class ConfigHolder {
    var config: MaterialDownloader? = null
}
