package org.chromium.net.impl;

import org.chromium.net.CronetException;

/**
 * Stand-in for Cronet's implementation exception (cronet-common is not served): the public form of
 * the API's CronetException, as app.quic.CronetInterceptor throws it.
 */
public class CronetExceptionImpl extends CronetException {
    public CronetExceptionImpl(String message, Throwable cause) {
        super(message, cause);
    }
}
