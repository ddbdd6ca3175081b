package cn.fly

/**
 * Stand-in for the carrier one-tap sign-in SDK (not available here); see cn.fly.verify.FlyVerify.
 * The privacy consent is only recorded.
 */
object FlySDK {
    @Volatile
    var policyGranted: Boolean = false
        private set

    @JvmStatic
    fun submitPolicyGrantResult(granted: Boolean) {
        policyGranted = granted
    }
}
