package com.renvozo.picchi.foundation.service

import com.renvozo.picchi.BuildConfig

class SubscribeTabHelper {
    private val env: SubscriptionEnvType = SubscriptionEnvType.DEV

    /** The pay SDK's app id, sent with each entrance product request. */
    val bindingEntranceToken: Long = 6829803307040000000L

    /** The window config key of the subscribe tab (see [getTabName]). */
    fun configKey(): String = getTabName()

    /** The config key the pay window and purchases are bound to. */
    fun bindId(): String = configKey()

    fun isGoogle(): Boolean = BuildConfig.IS_GOOGLE

    /** Google builds are the overseas ones (their biz codes carry no _China suffix). */
    fun isOverseas(): Boolean = BuildConfig.IS_GOOGLE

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
