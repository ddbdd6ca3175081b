/*
 * Declares the field keys and event names used when reporting crashes, ANRs, custom errors, exit
 * info, init events, heap dumps and re-reports.
 */
package com.renvozo.library.appcia.crash.utils

/**
 * 上报数据的字段
 */
const val EVENT_SOURCE = 0x1
/**
 * The two field keys are distinct single bits, 0x1 and 0x2.
 */
const val EVENT_TYPE = 0x2

const val EVENTT_APPCIA_SELF_CRASH = "appcia_self_crash"

/**
 * 崩溃信息上报事件
 */
const val EVENT_APPCIA_CRASH = "appcia_crash_info"
const val EVENT_CRASH_STATISTICS = "appcia_crash_statistics"
const val EVENT_CRASH_SIG_INFO = "appcia_crash_sig_info"
const val EVENT_CRASH_SUB_INIT = "appcia_mtcrash_sub_init"
const val EVENT_CRASH_SUB_HOT_INIT = "appcia_mtcrash_sub_hot_init"
const val EVENT_CRASH_HOT_INIT = "appcia_mtcrash_hot_init"
const val EVENT_MTCRASH_INIT = "appcia_mtcrash_init"
const val EVENT_CROP_HPROF_INFO = "appcia_hprof_report"

/**
 * 用户自定义，自行上报的崩溃
 */
const val EVENT_APPCIA_ERROR = "appcia_custom_errors"
const val EVENT_APPCIA_ANR = "appcia_anr_info"
const val EVENT_APPCIA_UNBLOCK_ANR = "appcia_unblock_anr_info"

/**
 * Exit info has two event names: a general one and one for abnormal kills.
 */
const val EVENT_EXIT_INFO = "appcia_exit_info"

const val EVENT_ABNORMAL_KILL_EXIT_INFO = "appcia_abnormal_kill_exit_info"

const val EVENT_FORBID_CRASH = "appcia_forbid_upload"

// 本次崩溃未上报，暂存于本地
const val EVENT_UNREPORTED_CRASH = "appcia_unreported_crash"
const val EVENT_SINGLE_UNREPORTED_CRASH = "appcia_single_unreported_crash"

const val EVENT_CRASH_RE_REPORT_STATICS = "appcia_re_report_statics_detail"
