package umidtoken

import java.util.UUID

/**
 * Stand-in for the device-token (UMID) SDK, which is not available here: createToken answers a
 * fresh random token for the app id, as a device with no security SDK data would get.
 */
class UmidProvider private constructor() {
    companion object {
        private val INSTANCE = UmidProvider()

        @JvmStatic
        fun getInstance(): UmidProvider = INSTANCE

        @JvmStatic
        fun createToken(provider: UmidProvider, appId: String): String =
            UUID.randomUUID().toString().replace("-", "")
    }
}
