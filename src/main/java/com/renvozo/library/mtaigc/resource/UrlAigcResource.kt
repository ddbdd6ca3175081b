/*
 * Wraps an existing URL as a reference resource. Equality and hash code depend only on the url
 * string, so two instances with the same url compare equal. The cache key is a lazily computed
 * hash of that url.
 */
package com.renvozo.library.mtaigc.resource

import digest.getStringSHA1

/**
 * 引用已有的网络资源
 */
class UrlAigcResource(private val url: String) : ReferenceAigcResource() {

    override fun getUrl(): String? = this.url
    override fun getCacheKey() = cacheKeyValue.value

    override fun equals(other: Any?): Boolean {
        return this === other || other is UrlAigcResource && url == other.url
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    /**
     * Because it is lazy, declaring it below the methods is harmless: the hash is computed on the
     * first getCacheKey call.
     */
    private val cacheKeyValue: Lazy<String> = lazy { getStringSHA1("$url") }

}
