/*
 * Feedback page routes, each pairing a display label with a path.
 */
package com.renvozo.picchi.business.settings

enum class DebugFeedbackEntryRoute(val label: String, val path: String) {
    HOME("首页", "/m"),
    SUBMIT("意见反馈页", "/m/feedback/submit"),
    IM("智能客服页", "/m/im"),
}
