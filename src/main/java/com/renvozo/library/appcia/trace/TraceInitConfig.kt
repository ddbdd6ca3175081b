package com.renvozo.library.appcia.trace

/**
 * Slow-method / ANR trace settings that AppCIABuilder collects for the tracer. Switches are off
 * until set; a number left at 0 means the tracer's own default; extendThreadId -1 means no extra
 * thread.
 */
class TraceInitConfig {
    val threadNamesList: MutableList<String> = ArrayList()
    var traceBufferSize = 0
    var extendThreadId = -1L
    var threadSampleSwitch = false
    var traceAnrTime = 0
    var traceRecordMethodMinTime = 0
    var traceReleaseAnrTime = 0
    var traceReportDataMaxNum = 0
    var traceReportSampleRate = 0
    var supposeStackSampleRate = 0
    var traceSwitch = false
    var slowMethodThreadStackSW = false
    var isUploadAllThreadInfo = false
}
