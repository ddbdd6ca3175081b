package com.renvozo.pay

/**
 * Constants of the own pay platform: the pay channel of an order and the kind of payment.
 */
object IAPConstans {
    /** ALL lets the cashier page offer every channel. */
    enum class PayPlatform {
        ALI,
        HUABEI,
        WECHAT,
        ANTOM,
        ALL
    }

    /** PAY pays once, PAY_SUBSCRIBE pays and signs a renewal contract, SUBSCRIBE only signs. */
    enum class PayMode {
        PAY,
        PAY_SUBSCRIBE,
        SUBSCRIBE
    }
}
