package com.renvozo.puff.error;

/** No usable upload token (route) could be had for the call. */
public class TokenException extends Exception {

    public TokenException(String message) {
        super(message);
    }
}
