/*
 * Function object whose kind picks the job: 0 returns a category config's category_name, any other
 * kind saves a Boolean as debugLoraTrainOpenSelectNum and returns Unit.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.picchi.business.settings.SettingsRepo

class CategoryOrDebugFlagMapper(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> p1.let { (p1 as EntranceCategoryConfigListByGroupData.CategoryConfigList).category_name }
        else -> p1.let { it as Boolean; SettingsRepo.getPrefs().put("debugLoraTrainOpenSelectNum", it); Unit }
    }
}
