/*
 * Pairs a native library path with its optional name; equality and hash use both fields, so two
 * entries match only when path and name, including null, agree.
 */
package com.renvozo.onelinker.internal

internal class NativeInfo(val nativePath: String, val libName: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NativeInfo) return false
        if (nativePath != other.nativePath) return false
        if (libName != other.libName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = nativePath.hashCode()
        result = 31 * result + (libName?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "NativeInfo(nativePath=$nativePath, libName=$libName)"
    }
}
