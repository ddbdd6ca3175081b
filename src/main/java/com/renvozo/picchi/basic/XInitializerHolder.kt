/*
 * Mutable holder for an optional DownloadMaterialDriverImpl, null until a caller assigns one.
 */
package com.renvozo.picchi.basic

import com.renvozo.picchi.foundation.initial.initializers.DownloadMaterialDriverImpl

class XInitializerHolder {
    var initializer: DownloadMaterialDriverImpl? = null
}
