/*
 * Request model parsed from the page's JSON parameters; its name selects the config to return.
 */
package com.renvozo.picchi.foundation.service.web.jsbridge

import com.renvozo.webview.utils.UnProguard
import kotlin.jvm.JvmField

class NativeCallGetPicchiConfigRequest : UnProguard {
    @JvmField
    var name: String? = null
}
