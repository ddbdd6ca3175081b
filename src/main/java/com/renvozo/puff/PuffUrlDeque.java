package com.renvozo.puff;

import java.util.ArrayDeque;

/**
 * The failover list of a server's upload URLs (PuffServer.serverUrlStack), in the order they are
 * tried.
 */
public final class PuffUrlDeque<E> extends ArrayDeque<E> {

    public PuffUrlDeque(int capacity) {
        super(Math.max(1, capacity));
    }
}
