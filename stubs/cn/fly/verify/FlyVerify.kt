package cn.fly.verify

import cn.fly.verify.common.callback.OperationCallback
import cn.fly.verify.common.exception.VerifyException
import cn.fly.verify.pure.entity.PreVerifyResult
import cn.fly.verify.pure.entity.VerifyResult

/**
 * Stand-in for the carrier one-tap sign-in SDK (not available here). There is no carrier
 * service to ask for the device's number, so every request fails at once and the app falls back
 * to its other sign-in pages.
 */
object FlyVerify {
    /** The carrier service cannot be reached. */
    const val CODE_UNAVAILABLE = 6119002

    @Volatile
    private var preVerifyTimeoutMillis = 0

    @JvmStatic
    fun setPreVerifyTimeout(timeoutMillis: Int) {
        preVerifyTimeoutMillis = timeoutMillis
    }

    @JvmStatic
    @JvmOverloads
    fun preVerify(callback: OperationCallback<PreVerifyResult>, pure: Boolean = false) {
        callback.onFailure(VerifyException(CODE_UNAVAILABLE, "carrier one-tap sign-in is not available"))
    }

    @JvmStatic
    fun verify(callback: OperationCallback<VerifyResult>) {
        callback.onFailure(VerifyException(CODE_UNAVAILABLE, "carrier one-tap sign-in is not available"))
    }
}
