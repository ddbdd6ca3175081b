/*
 * Builds an ordered list of TokenItems from one JSON object. The object's "order" array names the
 * keys to read, and their order sets the list order. Missing or empty "order" gives an empty list.
 */
package com.renvozo.library.mtaigc.token

import com.google.gson.JsonObject
import com.google.gson.Gson

/**
 * 文件： TokenBean
 * 描述： 用于解析 token 返回数据的实体类
 */
class TokenBean(json: JsonObject) {

    /**
     * token 信息
     */
    val tokenItems: List<TokenItem>

    init {
        val list = ArrayList<TokenItem>()
        val order = json.getAsJsonArray("order")
        if (order != null && order.size() > 0) {
            for (i in 0 until order.size()) {
                val key = order[i].asString
                val jsonObject = json.get(key)
                // Keys listed in "order" but absent from the object are skipped.
                if (jsonObject != null) {
                    val tokenItem = Gson().fromJson(jsonObject, TokenItem::class.java)
                    tokenItem.toggleActiveUrl()
                    // ttl is treated as seconds. A ttl of 600 sets expiry 600,000 ms after
                    // parsing.
                    tokenItem.expiredTime = System.currentTimeMillis() + tokenItem.ttl * 1000L
                    list.add(tokenItem)
                }
            }
        }
        tokenItems = list
    }
}
