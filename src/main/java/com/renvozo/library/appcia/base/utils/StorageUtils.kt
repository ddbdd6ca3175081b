/*
 * Reports the device's storage kind by probing block devices under /sys/class/block: sda gives
 * "ufs", mmcblk0 gives "emmc", and anything else gives "unknown". The result is cached in type
 * after the first probe, and since every result is non-empty, later calls return it directly.
 */
package com.renvozo.library.appcia.base.utils

import java.io.File

class StorageUtils private constructor() {

    companion object {

        @Volatile
        var type = ""

        @JvmStatic
        fun getStorageType(): String {
            if (type.isEmpty()) {
                synchronized(this) {
                    type = when {
                        File("/sys/class/block/sda").exists() -> {
                            "ufs"
                        }
                        File("/sys/class/block/mmcblk0").exists() -> {
                            "emmc"
                        }
                        else -> {
                            "unknown"
                        }
                    }
                }
            }
            return type
        }
    }
}
