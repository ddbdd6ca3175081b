package com.renvozo.picchi.foundation.db

import com.renvozo.library.talnenix.bean.ProductListData

// Kind 0 emits the "picture_asset" table name; any other kind maps a product to its trimmed id.
class PictureAssetOrProductIdFunction(val kind: Int): Function1<Any?, Any?> {
    override fun invoke(arg0: Any?): Any? {
        return when (kind) {
            0 -> {
        @Suppress("UNCHECKED_CAST")
        val emit = arg0 as (String) -> Unit
        emit("picture_asset")
    }
            else -> {
        // Throws ClassCastException if a non-zero kind receives another type.
        val data = arg0 as ProductListData.ListData
        data.product_id.trim()
    }
        }
    }
}
