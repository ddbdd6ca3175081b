/*
 * Describes an optional key-value pair; Empty returns null for both.
 */
package com.renvozo.picchi.basic

interface KeyValueSource {
    val key: String?
    val value: String?

    object Empty : KeyValueSource {
        override val key: String? get() = null
        override val value: String? get() = null
    }
}
