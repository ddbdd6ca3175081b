/*
 * Non-instantiable holder with no members; the private constructor blocks instances.
 */
package com.renvozo.library.httpmtcc;

public final class HttpMtccResources {
    private HttpMtccResources() {}
}
