/*
 * Maps the device's primary ABI to one of four short labels, or "unknown" when none matches.
 */
package com.renvozo.library.appcia.crash.runtime

import android.os.Build

internal object RuntimeProfileAbi {

    fun current(): String = normalize(Build.SUPPORTED_ABIS.firstOrNull().orEmpty())

    fun normalize(abi: String): String {
        return when {
            // Order matters: "arm64" is tested before "armeabi", and "x86_64" before "x86",
            // because "x86_64" also contains "x86".
            abi.contains("arm64") -> "arm64"
            abi.contains("armeabi") -> "arm"
            abi.contains("x86_64") -> "x86_64"
            abi.contains("x86") -> "x86"
            else -> "unknown"
        }
    }
}
