package com.renvozo.puff.error;

/** The upload step could not run (e.g. no uploader was prepared). */
public class UploadException extends Exception {

    public UploadException(String message) {
        super(message);
    }
}
