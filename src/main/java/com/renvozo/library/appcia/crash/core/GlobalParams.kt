/*
 * Process-wide mutable configuration for the crash library, exposed as plain properties. Only
 * dataExtCol is volatile, so the other fields get no cross-thread visibility guarantee.
 */
package com.renvozo.library.appcia.crash.core

import android.app.Application

object GlobalParams {
  /**
   * 30,000 ms.
   */
  @JvmStatic
  val DEFAULT_ANR_REPORT_SPAN_IN_MS = 30 * 1000

  /**
   * 60,000 ms, used as the default for crashJavaForbidAfterANR.
   */
  @JvmStatic
  val DEFAULT_CRASH_JAVA_FORBID_AFTER_ANR = 60 * 1000

  /**
   * isValidContext returns true only once this is set.
   */
  var application: Application? = null

  /**
   * Volatile, so a value written on one thread is seen by readers on other threads.
   */
  @Volatile
  var dataExtCol: String? = null

  var debug: Boolean = true

  var isReady = false

  /**
   * 是否需要注册 customError
   */
  var enableCustomError: Boolean = true

  /**
   * 是否上报子进程 crash
   */
  var enableSubProcessUpload: Boolean = true

  var enableCustomErrorUploadOfLogcat: Boolean = false

  var enableDumpCropHprof: Boolean = false

  var enableUploadAnrOomInfo = false

  var enableUploadCrashOomInfo = false

  var enableUploadCustomOomInfo = false

  var enableCollectSlowMethodTree: Boolean = true

  /**
   * 当发生一个 anr 后 多久内不允许发生 java crash
   */
  var crashJavaForbidAfterANR = DEFAULT_CRASH_JAVA_FORBID_AFTER_ANR

  var isUploadHprofForceInWifi: Boolean = false

  var enableDumpFullHprof: Boolean = true

  var enableCropHprof: Boolean = false

  var isAutoDeleteTombstone: Boolean = true

  /**
   * 是否重新上报 tomb
   */
  var enableUploadTombInReReport: Boolean = true

  /**
   * 是否开启重新上报
   */
  var isEnableCrashReReport: Boolean = true

  /**
   * 重新上报报错关联Java error的个数
   */
  var crashErrorLinkNum: Int = 5

  /**
   * 重新上报 过多久发起java error上报
   */
  var crashPostErrorTime: Long = 10 * 1000L

  var isEnableCrashReReportStatics: Boolean = false
  var enableThreadJoinWhenUpload: Boolean = false
  var looperOtherInfoSw: Boolean = false

  /**
   * Checks only that application is non-null.
   */
  fun isValidContext(): Boolean {
    return application != null
  }
}
