/*
 * Adapts one Function1 to four jobs chosen by the kind given at construction: reading a category's
 * entrance_biz_code, loading the effect name map once, calling a page-name logger with
 * "photo_info", or setting pop-up options to inclusive. Each branch casts the input to the type it
 * expects, so a mismatched input throws ClassCastException.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.CategoriesData
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.main.layerflow.EffectNameMapHelper
import navigation.PopUpToOptions

class ActionDispatchFunction(val kind: Int) : Function1<Any?, Any?> {
    override operator fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val it = input as CategoriesData.CategoryData
                return it.entrance_biz_code
            }
            1 -> {
                val jsonContent = input as String
                // A non-empty map counts as loaded, so later calls return true without reloading,
                // and only an empty map reaches load.
                val alreadyInitialized = EffectNameMapHelper.map.isNotEmpty()
                if (alreadyInitialized) {
                    PicchiLogger.info("EffectNameMapHelper", "EffectNameMapHelper already initialized, skipping")
                    return true
                }
                return EffectNameMapHelper.load(jsonContent, "initialized")
            }
            2 -> {
                val logPageName = input as (String) -> Unit
                logPageName("photo_info")
                return Unit
            }
            else -> {
                // Every kind other than 0, 1 or 2 lands here; kind 7, for example, also sets
                // inclusive.
                val popUp = input as PopUpToOptions
                popUp.inclusive = true
                return Unit
            }
        }
    }
}
