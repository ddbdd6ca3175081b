/*
 * Supplies the region code as the key and Teemo's gid as the value. A blank region or a blank or
 * null gid is returned as null.
 */
package com.renvozo.picchi.foundation.initial.initializers

import com.renvozo.library.analytics.Teemo
import com.renvozo.picchi.basic.KeyValueSource
import com.renvozo.picchi.foundation.service.RegionHelper

class DeviceIdProvider : KeyValueSource {

    override val key: String?
        get() {
            val region = RegionHelper.getRegionCode()
            return region.takeIf { it.isNotBlank() }
        }

    override val value: String?
        get() {
            val gid: String? = Teemo.getGid()
            return gid?.takeIf { it.isNotBlank() }
        }
}
