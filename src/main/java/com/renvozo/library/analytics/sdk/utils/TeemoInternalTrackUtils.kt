/*
 * Sends internal diagnostic events through a new EventCollector: one when the shared TeemoContext
 * singleton is missing, and one when an SDK report is retried. The private reportNullContext
 * builds the "exp_context_null" event from the caller's error text and a simplified stack of the
 * current thread. checkNotNullAndStatics calls it only after it finds the context null, while
 * trackStaticMethodAgentNull calls it every time. The class cannot be instantiated, and every
 * entry point is a @JvmStatic companion function, so Java callers reach them as static methods.
 */
package com.renvozo.library.analytics.sdk.utils

import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.analytics.base.utils.StackTraceUtil
import com.renvozo.library.analytics.sdk.collection.EventCollector
import com.renvozo.library.analytics.sdk.content.TeemoContext
import formatting.CodePrefixFormatter

/**
 * The constructor is private and init also throws, so even reflective creation fails.
 */
class TeemoInternalTrackUtils private constructor() {
    init {
        throw UnsupportedOperationException("not supported!")
    }

    companion object {
        private fun reportNullContext(errorInfo: String) {
            EventCollector().track(EventParam(
                2,
                1,
                "exp_context_null",
                0L,
                0,
                EventParam.Param("error_info", errorInfo),
                EventParam.Param("detail", StackTraceUtil.getCurThreadSimplified()))
            )
        }

        /**
         * 检查[TeemoContext.instance()]非空
         * @return true if context not null
         */
        @JvmStatic
        fun checkNotNullAndStatics(className: String, methodName: String): Boolean {
            // apply returns the Boolean itself, so the report is only a side effect and the
            // check's result is kept. For example, a null context with ("Foo", "bar") reports
            // "Foo.bar: TeemoContext.instance() == null" and returns false.
            val contextNonnull = (TeemoContext.instance() != null).apply {
                if (this) return@apply
                reportNullContext(
                    "$className.$methodName: TeemoContext.instance() == null"
                )
            }
            return contextNonnull
        }

        @JvmStatic
        fun trackSDKReportFailure(
            errorInfo: String?,
            retryNum: Int,
            logID: String?,
            hasAppStart: Boolean,
            result: Int
        ) {
            // The retry count and result are formatted with an empty prefix, and hasAppStart is
            // sent as "1" or "0". A null errorInfo or logID is passed on unchanged.
            EventCollector().track(EventParam(
                2,
                1,
                "sdk_report_retry",
                0L,
                0,
                EventParam.Param("num", CodePrefixFormatter.format(retryNum, "")),
                EventParam.Param("reason", errorInfo),
                EventParam.Param("result", CodePrefixFormatter.format(result, "")),
                EventParam.Param("logID", logID),
                EventParam.Param("has_app_start", if (hasAppStart) "1" else "0"))
            )
        }

        /**
         * 打点上报，不检查[TeemoContext.instance]，不调用[checkNotNullAndStatics]。
         */
        @JvmStatic
        fun trackStaticMethodAgentNull(errorInfo: String) {
            reportNullContext(errorInfo)
        }
    }
}
