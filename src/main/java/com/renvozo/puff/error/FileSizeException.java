package com.renvozo.puff.error;

/** The file to upload is empty, unreadable or above the server's size limit. */
public class FileSizeException extends Exception {

    public FileSizeException(String message) {
        super(message);
    }
}
