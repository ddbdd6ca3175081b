package com.renvozo.picchi.basic

import com.renvozo.picchi.foundation.initial.initializers.MaterialDownloader

class XInitializerHolder {
    /**
     * Mutable slot that stays null until a caller assigns an initializer.
     */
    var initializer: MaterialDownloader? = null
}
