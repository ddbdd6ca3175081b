/*
 * Lists the three ways the initial banner can be handled.
 */
package com.renvozo.library.mtsubxml.ui

/** 初始 Banner 的处理方式。 */
internal enum class LanveBexInitialBannerAction {
    NONE,
    BIND_PREFETCHED_RESULT,
    REQUEST,
}
