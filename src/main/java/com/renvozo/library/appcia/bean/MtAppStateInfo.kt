package com.renvozo.library.appcia.bean

/**
 * The app's state as AppCIA.dumpAppStateInfo() reports it; today only its memory.
 */
class MtAppStateInfo {
    var memoryRecord: MemoryRecord? = null

    /**
     * Memory of the process, in KB (java_heap_rate: used share of the maximum Java heap).
     */
    class MemoryRecord {
        var java_heap: Long = 0
        var dalvik_pss: Long = 0
        var graphics: Long = 0
        var code_size: Long = 0
        var native_pss: Long = 0
        var total_pss: Long = 0
        var vm_size: Long = 0
        var java_heap_rate: Float = 0f
    }
}
