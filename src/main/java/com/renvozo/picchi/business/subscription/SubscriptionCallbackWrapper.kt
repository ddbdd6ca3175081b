/*
 * Adapts two unrelated callbacks into one function object, chosen by kind. Kind 0 casts the target
 * to SubscriptionDialogState and forwards the purchased shop item to its onPurchase, returning
 * Unit. Any other kind maps the cursor's current row into the AssetRowBuilder target and returns
 * its result.
 */
package com.renvozo.picchi.business.subscription

import com.renvozo.picchi.foundation.db.AssetRowBuilder
import com.renvozo.picchi.foundation.util.AppLogger

class SubscriptionCallbackWrapper(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * The casts assume that target and argument match kind. A mismatch throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val holder = target as SubscriptionDialogState
                val item = p1 as com.renvozo.picchi.business.subscription.model.SubscriptionShopItem
                AppLogger.i("SubscriptionShopDialogFragment", "购买商品: ${item.productId}")
                // When onPurchase is null, nothing happens beyond the log line.
                holder.onPurchase?.invoke(item)
                Unit
            }
            else -> {
                // 按列读取游标当前行，交给 holder 构建结果
                val holder = target as AssetRowBuilder
                val cursor = p1 as O0.c_2
                // Columns are read by fixed index from 0 to 16. Those marked with !! must be
                // non-null or NullPointerException is thrown, while columns 2, 4, 6, 10, 12 and 16
                // pass through as nullable.
                val col0       = cursor.getString(0)!!
                val col1       = cursor.getString(1)!!
                val col2       = cursor.getString(2)
                val col3       = cursor.getString(3)!!
                val col4       = cursor.getLong(4)
                val col5       = cursor.getString(5)!!
                val col6       = cursor.getString(6)
                val col7       = cursor.getLong(7)!!
                val col8       = cursor.getString(8)!!
                val col9       = cursor.getString(9)!!
                val col10      = cursor.getLong(10)
                val col11      = cursor.getLong(11)!!
                val col12      = cursor.getLong(12)
                val col13      = cursor.getLong(13)!!
                val col14      = cursor.b(14)!!
                val col15      = cursor.getLong(15)!!
                val col16      = cursor.getLong(16)
                // Returns whatever the builder produces for this row.
                holder.invoke(col0, col1, col2, col3, col4, col5, col6, col7, col8, col9, col10, col11, col12, col13, col14, col15, col16)
            }
        }
    }
}
