package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.business.subscription.SubscriptionCallback

/**
 * One database per holder, stored under dir.
 */
class DatabaseHolder(val dir: String) {
    /**
     * Lazy, so the driver and file are opened on the first access, not in the constructor.
     * Kotlin's default lazy is synchronized, so concurrent first calls still build one instance.
     * SubscriptionCallback's kind 1 builds it: the driver on picchi.db at schema 18 and the adapter
     * of every column that is not a plain SQL type. Encoding and decoding both go through these
     * adapters, so changing one affects rows already stored.
     */
    val queryDatabase: PicchiDatabase by lazy { SubscriptionCallback(this, 1).invoke() as PicchiDatabase }
}
