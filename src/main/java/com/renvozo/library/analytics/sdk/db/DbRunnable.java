/*
 * Wraps an UploadTask as a Runnable, so running it just calls execute on that task.
 */
package com.renvozo.library.analytics.sdk.db;

import data.UploadTask;

public final class DbRunnable implements Runnable {
    public final UploadTask delegate;

    public DbRunnable(UploadTask delegate2) {
        this.delegate = delegate2;
    }

    @Override
    public final void run() {
        this.delegate.execute();
    }
}
