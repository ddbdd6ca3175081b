/*
 * Collects dump file paths for the whole process in one static list guarded by a single lock.
 * recordPaths appends to it, and snapshotPaths hands out copies, so callers never hold the live
 * list.
 */
package com.renvozo.mtimagekit.debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps a process-wide history of recorded dump file paths.
 */
public final class MTIKDebugDumpHistory {
    private static final Object LOCK = new Object();
    private static final ArrayList<String> PATHS = new ArrayList<String>();

    private MTIKDebugDumpHistory() {
    }

    /**
     * Null or empty input returns before the lock is taken. Null and empty entries are dropped and
     * duplicates are kept, so ["a", "", null, "a"] adds "a" twice.
     */
    public static void recordPaths(List<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        synchronized (LOCK) {
            for (String path : paths) {
                if (path != null && path.length() > 0) {
                    PATHS.add(path);
                }
            }
        }
    }

    /**
     * Empty history yields the immutable Collections.emptyList(). Otherwise the caller gets a new
     * ArrayList it may modify freely.
     */
    public static List<String> snapshotPaths() {
        synchronized (LOCK) {
            if (PATHS.isEmpty()) {
                return Collections.emptyList();
            }
            return new ArrayList<String>(PATHS);
        }
    }
}
