package com.renvozo.library.talnenix.core.config

/**
 * The store's purchase history (sku list) that product requests send as purchased_product_ids.
 * Each refresh opens a generation; only the newest generation's result is kept.
 */
object GoogleHistorySkuState {
    private var generation = 0L
    private var skuList: String? = null

    @Synchronized
    fun beginRefresh(): Long {
        generation++
        return generation
    }

    @Synchronized
    fun completeRefresh(refreshGeneration: Long, value: String) {
        if (refreshGeneration == generation) {
            skuList = value
        }
    }

    /** Nothing to undo: a failed refresh leaves the list of an earlier refresh, if any, in use. */
    @Suppress("UNUSED_PARAMETER")
    fun failRefresh(refreshGeneration: Long) = Unit

    /** Null while no refresh has delivered a list: the parameter is then left out. */
    @Synchronized
    fun requestValue(): String? = skuList?.takeIf { it.isNotEmpty() }
}
