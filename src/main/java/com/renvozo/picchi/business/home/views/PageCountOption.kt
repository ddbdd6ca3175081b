/*
 * Either a Manual singleton or an Automatic option holding a total count.
 */
package com.renvozo.picchi.business.home.views

sealed class PageCountOption {
    object Manual : PageCountOption()
    data class Automatic(val totalCount: Int = 0) : PageCountOption()
}
