/*
 * Kind-switched Function1: kind 0 turns a category's category_type into a string, kind 1 loads the
 * effect name map, and any other kind returns an operational pop-up item's value. A wrong input
 * type throws ClassCastException.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.CategoriesData
import com.renvozo.picchi.business.main.layerflow.EffectNameMapHelper
import com.renvozo.picchi.business.operationalpopup.OperationalPopupItem

class CategoryTypeFunction(val kind: Int) : Function1<Any?, Any?> {
    override operator fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val it = input as CategoriesData.CategoryData
                return it.category_type.toString()
            }
            1 -> {
                // There is no emptiness check here, so each call runs load again.
                val jsonContent = input as String
                return EffectNameMapHelper.load(jsonContent, "replaced")
            }
            else -> {
                val it = input as OperationalPopupItem
                return it.value
            }
        }
    }
}
