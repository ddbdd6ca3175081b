package com.renvozo.picchi.foundation.service

import com.renvozo.picchi.BuildConfig

class SubscribeTabHelper {
    private val env: SubscriptionEnvType = SubscriptionEnvType.DEV

    companion object {
        fun isGoogle(): Boolean {
            return BuildConfig.IS_GOOGLE
        }

        /**
         * Google builds use the VipCenter tab name, and all other builds use the plain one.
         */
        fun getTabName(): String {
            if (isGoogle()) {
                return "Picchi-SubscribeTab-VipCenter"
            }
            return "Picchi-SubscribeTab"
        }
    }
}
