/*
 * Holds a text layer's full data on top of MTIKTextPlist, adding a locate status and a selected
 * text index; clear() empties it for reuse and clone() gives the copy its own nested objects.
 */
package com.renvozo.mtimagekit.filters.specialFilters.textFilter

import androidx.annotation.Keep
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus

@Keep
class MTIKTextAllData : MTIKTextPlist() {

    @JvmField
    var locateStatus: MTIKFilterLocateStatus? = null

    @JvmField
    var selectTextIdx: Int = 0

    /**
     * 清除原有数据，变为空白的数据结构
     */
    fun clear() {
        materialPath = ""
        locateStatus = null
        bgMirror = false
        subTexts.clear()
        waterInfo = null
        knockoutBgPath = ""
        fullscreenMaskPath = ""
        animationInfos.clear()
    }

    /**
     * After super.clone(), the copy's locateStatus and waterInfo are replaced with clones of this
     * object's values, so changing them on the copy leaves the original alone; null stays null.
     */
    override fun clone(): MTIKTextAllData {
        return (super.clone() as MTIKTextAllData).apply {
            locateStatus = this@MTIKTextAllData.locateStatus?.clone()
            waterInfo = this@MTIKTextAllData.waterInfo?.clone()
        }
    }
}
