/*
 * Mutable holder for the page-info switch and the sampling percentage, which default to off and
 * 100. Each with method sets one field and returns the same instance for chaining.
 */
package com.renvozo.library.appcia.page

class PageInitConfig {
    companion object {
        const val INIT_PAGE_INFO_SWITCH = false
        const val INIT_PAGE_SAMP_THRESHOLD = 100
    }

    var pageInfoSw: Boolean = INIT_PAGE_INFO_SWITCH
    var pageSampThreshold: Int = INIT_PAGE_SAMP_THRESHOLD

    fun withPageInfoSw(pageInfoSw: Boolean): PageInitConfig {
        this.pageInfoSw = pageInfoSw
        return this
    }

    fun withPageSampThreshold(pageSampThreshold: Int): PageInitConfig {
        this.pageSampThreshold = pageSampThreshold
        return this
    }

}
