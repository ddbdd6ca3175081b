package com.renvozo.library.appcia.crash.utils

import android.os.Process

/**
 * The CPU facts that go with crash and ANR reports.
 */
object CPUUtil {
    /** 1 when the process runs 64-bit code, 0 when 32-bit. */
    @JvmStatic
    fun getCPUFlag(): Int = if (Process.is64Bit()) 1 else 0
}
