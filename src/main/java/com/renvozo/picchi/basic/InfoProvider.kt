/*
 * Supplies optional primary and secondary text, and Empty returns null for both.
 */
package com.renvozo.picchi.basic

interface InfoProvider {
    object Empty : InfoProvider {
        override fun getPrimaryText(): String? = null
        override fun getSecondaryText(): String? = null
    }

    fun getPrimaryText(): String?

    fun getSecondaryText(): String?
}
