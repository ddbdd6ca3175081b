/*
 * Lists the two commerce strategies, each carrying its lowercase wire string.
 */
package com.renvozo.picchi.business.main.home

enum class HomeCreatorDnaCommerceStrategyType(val value: String) {
    PAID("paid"),
    FREE_LIMITED("free_limited"),
}
