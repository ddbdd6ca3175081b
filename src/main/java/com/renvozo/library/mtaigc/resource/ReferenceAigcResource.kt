package com.renvozo.library.mtaigc.resource

/**
 * A resource that is already online: the request names its URL, nothing is uploaded.
 */
abstract class ReferenceAigcResource : AigcResource() {
    abstract fun getUrl(): String?
}
