/*
 * Keeps product IDs by position in an insertion-ordered map.
 */
package com.renvozo.library.mtsubxml.ui

/**
 * 按位置缓存的商品 ID，空白值视为未设置。
 */
class ProductIdCache {

    val productIds = LinkedHashMap<Int, String>()

    fun getProductId(position: Int): String {
        // A missing position and a blank stored value both return "", so callers cannot tell them
        // apart.
        return productIds[position]?.takeIf { it.isNotBlank() } ?: ""
    }
}
