/*
 * Filter data model for text holding an MTIKTextAllData payload. Init fills the inherited name and
 * type fields, and clone replaces the payload with data.clone().
 */
package com.renvozo.mtimagekit.business.formula.bean

import androidx.annotation.Keep

import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextAllData
import com.renvozo.mtimagekit.param.MTIKFilterType

import kotlin.jvm.JvmField

@Keep
class MTIKTextModel : MTIKFilterDataModel() {
    @JvmField
    var data: MTIKTextAllData = MTIKTextAllData()

    @Throws(CloneNotSupportedException::class)
    override fun clone(): MTIKTextModel {
        val clone = super.clone() as MTIKTextModel
        clone.data = this.data.clone()
        return clone
    }

    init {
        this.mFilterName = "文字"
        this.mType = MTIKFilterType.MTIKFilterTypeText
    }
}
