/*
 * Builds an MtAppStateInfo snapshot whose memory record comes from MtMemoryUtil: the Java heap,
 * the VM size, the PSS and graphics fields of one getLWMemoryInfo result, and a heap rate computed
 * from the heap reading.
 */
package com.renvozo.library.appcia.utils

import com.lingwen.memory.utils.MtMemoryUtil
import com.renvozo.library.appcia.bean.MtAppStateInfo

object MtAppStateInfoHelper {

    private fun collectMemory() = MtAppStateInfo.MemoryRecord().apply {
        java_heap = MtMemoryUtil.getJavaHeap()
        var pair = MtMemoryUtil.getLWMemoryInfo()

        dalvik_pss = pair.dalvikPss

        graphics = pair.graphics

        code_size = pair.codeSize
        native_pss = pair.nativePss

        total_pss = pair.totalPss
        vm_size = MtMemoryUtil.getVmSize()
        java_heap_rate = MtMemoryUtil.getJavaHeapRate(java_heap)
    }

    fun dumpAppStateInfo() = MtAppStateInfo().apply {
        memoryRecord = collectMemory()
    }

}
