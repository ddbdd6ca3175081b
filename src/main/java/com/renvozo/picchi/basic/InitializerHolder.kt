package com.renvozo.picchi.basic

import com.renvozo.picchi.foundation.initial.initializers.CardViewShadowHelper

class InitializerHolder {
    /**
     * Mutable slot that stays null until a caller assigns an initializer.
     */
    var initializer: CardViewShadowHelper? = null
}
