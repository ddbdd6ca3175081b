/*
 * Reads and writes key-value data through SpUtil using the app context held by PugImplEnum. With
 * no context set, reads return the default value and writes are dropped.
 */
package com.renvozo.pug.internal

import com.renvozo.pug.core.PugImplEnum
import com.renvozo.pug.util.SpUtil

class DefaultStorageData : IPugStorageData {

    override fun <T> getData(key: String, defValue: T): T {
        val context = PugImplEnum.INSTANCE.appContext ?: return defValue
        return SpUtil.getData(context, key, defValue)
    }

    override fun saveData(key: String, value: Any) {
        val context = PugImplEnum.INSTANCE.appContext ?: return
        SpUtil.setData(context, key, value)
    }
}
