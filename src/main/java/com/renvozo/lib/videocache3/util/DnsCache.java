/*
 * Shared thread-safe map from a request URL to the IP address text resolved for it.
 */
package com.renvozo.lib.videocache3.util;

import java.util.concurrent.ConcurrentHashMap;

public final class DnsCache {

    // host ip cache.
    public static final ConcurrentHashMap<String, String> hostIpCache = new ConcurrentHashMap<>();
}
