/*
 * Base class for an upload source that reports its name, location, size and extension. The size
 * field is a cache. Subclasses fill it in getSize or measureSize, and their isValid checks read
 * it, so a resource whose size was never measured or set reports invalid.
 */
package com.renvozo.puff;

import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public abstract class PuffResource implements Parcelable {

    public final AtomicLong size = new AtomicLong(0L);
    public final AtomicReference<String> extensionCache = new AtomicReference<>(null);

    public abstract String getName2();

    public abstract String getLocation();

    public abstract long getSize();

    public abstract String getExtension();

    public abstract boolean isValid();

    public long measureSize() {
        return getSize();
    }

    /**
     * A negative size is dropped and the previously cached value is kept; zero is accepted.
     */
    public final void setSize(long filesize) {
        if (filesize < 0L) {
            new StringBuilder("setResourceSize received negative filesize: ").append(filesize).append(", ignoring");
            return;
        }
        new StringBuilder("setResourceSize filesize = ").append(filesize);
        this.size.set(filesize);
    }
}
