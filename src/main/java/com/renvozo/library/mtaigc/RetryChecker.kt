/*
 * Decides retry from error codes: extCode must be 0 and httpCode 0, 5xx, 403, 404 or 406; e.g. 502
 * retries, 400 does not.
 */
package com.renvozo.library.mtaigc

class RetryChecker {

    fun isRetryable(error: MtAigcError): Boolean {
        return error.extCode == 0
                && (
                error.httpCode == 0
                        || error.httpCode in 500 until 600
                        || error.httpCode == 403
                        || error.httpCode == 404
                        || error.httpCode == 406)
    }
}
