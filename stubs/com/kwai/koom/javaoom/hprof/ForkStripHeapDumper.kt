package com.kwai.koom.javaoom.hprof

/**
 * Stand-in for KOOM's strip heap dumper (its native part, libkoom-strip-dump, isn't in this
 * build): it only keeps the state the crash SDK sets - whether the native part is loaded, whether
 * the next dump is cropped and its file name. Without the library nothing is stripped.
 */
class ForkStripHeapDumper private constructor() {
    @JvmField
    var isLoaded: Boolean = false

    @JvmField
    var isCrop: Boolean = false

    @JvmField
    var hprofName: String? = null

    fun initStripDump() {}

    fun hprofName(name: String) {
        hprofName = name
    }

    companion object {
        private val instance = ForkStripHeapDumper()

        @JvmStatic
        fun getInstance(): ForkStripHeapDumper = instance
    }
}
