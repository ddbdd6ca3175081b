package com.renvozo.puff.error;

/**
 * The upload server already holds a file under the token's key: the call takes a fresh token
 * (PuffDispatcher) before it gives up.
 */
public class FileExistsException extends Exception {

    public FileExistsException() {
        super("file exists");
    }

    public FileExistsException(String message) {
        super(message);
    }
}
