package com.renvozo.library.analytics.base.utils

/**
 * Device facts that the SDK reports.
 */
object DeviceUtil {
    object NetworkUtil {
        @Volatile
        private var checkActiveNetwork = false

        /** Whether the network state is read from the active network only. */
        @JvmStatic
        fun setCheckActiveNetwork(isCheck: Boolean) {
            checkActiveNetwork = isCheck
        }

        @JvmStatic
        fun isCheckActiveNetwork(): Boolean = checkActiveNetwork
    }
}
