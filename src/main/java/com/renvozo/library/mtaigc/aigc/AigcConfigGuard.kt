package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.MtAigc

object AigcConfigGuard {
    // Fails if the SDK config has not been initialised yet
    @JvmStatic
    fun guard() {
        // Reading the property is the whole check; its value is discarded.
        MtAigc.config
    }
}
