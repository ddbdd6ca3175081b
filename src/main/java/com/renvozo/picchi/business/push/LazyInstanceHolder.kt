/*
 * Defers reading orderNotificationChannelId until warmupLazy is first accessed, then caches it.
 */
package com.renvozo.picchi.business.push

import com.renvozo.picchi.business.main.lora.orderNotificationChannelId

object LazyInstanceHolder {

    val warmupLazy by lazy { orderNotificationChannelId }

}
