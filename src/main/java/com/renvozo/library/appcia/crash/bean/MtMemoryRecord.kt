package com.renvozo.library.appcia.crash.bean

/**
 * The process' memory at the time of a crash (sizes in KB), sent as the report's "memoryInfo"
 * JSON under these field names.
 */
class MtMemoryRecord {
    var java_heap: Long = 0L
    var dalvik_pss: Long = 0L
    var graphics: Long = 0L
    var code_size: Long = 0L
    var native_pss: Long = 0L
    var total_pss: Long = 0L
    var vm_size: Long = 0L
    var java_heap_rate: Float = 0f
}
