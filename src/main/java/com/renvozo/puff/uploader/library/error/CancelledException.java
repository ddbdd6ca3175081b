package com.renvozo.puff.uploader.library.error;

import java.io.IOException;

/** The upload was cancelled while a request ran (an IOException so HTTP interceptors may throw it). */
public class CancelledException extends IOException {

    public CancelledException() {
        super("Canceled");
    }
}
