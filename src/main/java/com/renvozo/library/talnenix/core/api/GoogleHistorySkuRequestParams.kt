package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.core.config.GoogleHistorySkuState

/**
 * Leaves the map unchanged when requestValue() returns null.
 */
internal fun MutableMap<String, String>.putGoogleHistorySkuList() {
    GoogleHistorySkuState.requestValue()?.let {
        this["purchased_product_ids"] = it
    }
}

// Its own JVM name: the extension above compiles to the same signature.
@JvmName("putGoogleHistorySkuListInto")
internal fun putGoogleHistorySkuList(params: MutableMap<String, String>) = params.putGoogleHistorySkuList()
