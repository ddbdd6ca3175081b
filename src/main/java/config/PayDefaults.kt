package config

/**
 * Shared settings of the own pay platform's cashier. tag names the caller of the current pay
 * flow (PayLauncher sets it from PayOptions); each pay event copies it when it is built.
 * cashierTheme is the cashier's theme that the subscription SDK chooses.
 */
class PayDefaults {
    @JvmField
    var tag: String = "mtpay"

    @JvmField
    var cashierTheme: Int = 0

    /** The subscription SDK's pay flow under way (MTOwnSubLogic sets it). */
    @JvmField
    var flowListener: Any? = null

    companion object {
        @JvmStatic
        val instance = PayDefaults()
    }
}
