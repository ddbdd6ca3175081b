/*
 * Non-instantiable holder with no members; the private constructor blocks instances.
 */
package com.renvozo.library.httpsign;

public final class HttpSignResources {
    private HttpSignResources() {}
}
