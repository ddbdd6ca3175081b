package com.renvozo.onelinker.internal;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class LockStripes {

    /**
     * Fixed at 256 stripes; the constructor fills every slot, so no entry is null.
     */
    private static final int STRIPED_LOCK_SIZE = 256;

    public final Lock[] locks = new ReentrantLock[STRIPED_LOCK_SIZE];

    public LockStripes() {
        for (int i = 0; i < STRIPED_LOCK_SIZE; i++) {
            locks[i] = new ReentrantLock();
        }
    }
}
