package com.renvozo.library.talnenix.core.config

/**
 * Constants shared by the subscription SDK and its pay pages.
 */
object TalneNixConstants {
    /** Pay channels of the own pay platform that a page may pick for an order. */
    enum class SynoDexPlatform {
        ALI,
        HUABEI,
        WECHAT,
        ANTOM,
        DUKPAY
    }
}
