/*
 * Kind-switched Function1 that returns a category config entry's entrance_biz_code for kind 0. For
 * any other kind it calls the given page-name logger with "photo_info" and returns Unit.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData

class EntranceBizCodeFunction(val kind: Int) : Function1<Any?, Any?> {
    override operator fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val it = input as EntranceCategoryConfigListByGroupData.CategoryConfigList
                return it.entrance_biz_code
            }
            else -> {
                val logPageName = input as (String) -> Unit
                logPageName("photo_info")
                return Unit
            }
        }
    }
}
