package com.renvozo.labdeviceinfo

import android.content.Context

/**
 * Stand-in for the maker's lab device-info SDK (not available), which grades a device's CPU and
 * GPU from its table of measured models. This build has no table: every device is ungraded (0).
 */
class LabDeviceMaker private constructor() {

    class DeviceModel(val cpuGrade: Int, val gpuGrade: Int)

    fun infoMake(): DeviceModel = DeviceModel(0, 0)

    companion object {
        private val instance = LabDeviceMaker()

        @JvmStatic
        fun getInstance(context: Context): LabDeviceMaker = instance
    }
}
