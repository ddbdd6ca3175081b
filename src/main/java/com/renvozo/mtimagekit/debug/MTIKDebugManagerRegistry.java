/*
 * Mirrors the manager pointers published by MTIKManagerInner into MTIKDebugManagerInfo entries,
 * refreshed lazily each time snapshot runs, and notifies listeners when the entry list changed.
 * All static state is guarded by LOCK. Listener callbacks run after the lock is released, on a
 * copy of the listener list. An entry keeps its sequence number only while its pointer stays
 * published; a pointer that vanishes and returns gets a new number.
 */
package com.renvozo.mtimagekit.debug;

import com.renvozo.mtimagekit.MTIKManagerInner;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide debug-only registry of currently published native manager handles.
 */
public final class MTIKDebugManagerRegistry {
    public interface Listener {
        void onRegistryChanged();
    }

    private static final Object LOCK = new Object();
    private static final ArrayList<MTIKDebugManagerInfo> INFOS = new ArrayList<MTIKDebugManagerInfo>();
    private static final ArrayList<Listener> LISTENERS = new ArrayList<Listener>();

    private static int nextSequence = 1;

    private MTIKDebugManagerRegistry() {
    }

    /**
     * Null listeners are ignored, and a listener already present is not added twice.
     */
    public static void addListener(Listener listener) {
        if (listener == null) {
            return;
        }
        synchronized (LOCK) {
            if (!LISTENERS.contains(listener)) {
                LISTENERS.add(listener);
            }
        }
    }

    private static boolean containsPointer(long[] pointers, long target) {
        for (long ptr : pointers) {
            if (ptr == target) {
                return true;
            }
        }
        return false;
    }

    private static MTIKDebugManagerInfo findInfo(long nativeManager) {
        for (MTIKDebugManagerInfo info : INFOS) {
            if (info.nativeManager() == nativeManager) {
                return info;
            }
        }
        return null;
    }

    public static void removeListener(Listener listener) {
        synchronized (LOCK) {
            LISTENERS.remove(listener);
        }
    }

    /**
     * With the panel disabled this returns early, so INFOS keeps stale entries and no listener
     * fires. Change is detected by comparing the list before and after the sync, by identity and
     * order, so listeners fire only when an entry was added or removed. Callbacks run on the
     * calling thread.
     */
    public static List<MTIKDebugManagerInfo> snapshot() {
        if (!MTIKDebugPanelController.isDebugPanelEnabled()) {
            return new ArrayList<MTIKDebugManagerInfo>();
        }
        List<MTIKDebugManagerInfo> result;
        List<Listener> toNotify = null;
        synchronized (LOCK) {
            List<MTIKDebugManagerInfo> before = new ArrayList<MTIKDebugManagerInfo>(INFOS);
            syncNativeManagersLocked(MTIKManagerInner.globalDebugManagerPointers());
            result = new ArrayList<MTIKDebugManagerInfo>(INFOS);
            if (!before.equals(result)) {
                toNotify = new ArrayList<Listener>(LISTENERS);
            }
        }
        if (toNotify != null) {
            for (Listener listener : toNotify) {
                listener.onRegistryChanged();
            }
        }
        return result;
    }

    /**
     * A null array counts as no pointers and clears every entry. Removal walks backwards so
     * remove(i) never shifts an index not yet visited. Zero pointers are skipped, and a pointer
     * repeated in the array adds one entry, since findInfo sees it on the second pass. Example:
     * INFOS [A#1, B#2] with managers {B, C, 0} ends as [B#2, C#3].
     */
    private static void syncNativeManagersLocked(long[] managers) {
        long[] uniqueManagers = managers == null ? new long[0] : managers;

        // Remove entries that are no longer published by the SDK/native layer.
        for (int i = INFOS.size() - 1; i >= 0; --i) {
            MTIKDebugManagerInfo info = INFOS.get(i);
            if (!containsPointer(uniqueManagers, info.nativeManager())) {
                INFOS.remove(i);
            }
        }

        // Add new entries that are currently owned by the native layer.
        for (long manager : uniqueManagers) {
            if (manager != 0) {
                MTIKDebugManagerInfo info = findInfo(manager);
                if (info == null) {
                    INFOS.add(new MTIKDebugManagerInfo(nextSequence++, manager));
                }
            }
        }
    }
}
