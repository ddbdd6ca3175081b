/*
 * Holds one HttpMtcc, created on first read of instance.value.
 */
package com.renvozo.library.httpmtcc

@Suppress("MemberVisibilityCanBePrivate")
class HttpMtcc {

    companion object {
        val instance: Lazy<HttpMtcc> = lazy { HttpMtcc() }
    }


}
