/*
 * Returns a category config entry's entrance biz code, possibly null, as a function object that
 * can be passed wherever this lambda type is taken.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData

class CategoryBizCodeMapper :
    (EntranceCategoryConfigListByGroupData.CategoryConfigList) -> String? {
    override fun invoke(category: EntranceCategoryConfigListByGroupData.CategoryConfigList): String? {
        return category.entrance_biz_code
    }
}
