/*
 * Holds one native manager handle for display, with its sequence number and the wall-clock time of
 * construction. The full hex pointer string and a short title are both derived once in the
 * constructor. Since equals is not overridden, lists of these compare by identity, which is how
 * the registry detects changes.
 */
package com.renvozo.mtimagekit.debug;

/**
 * Immutable display model for a native manager handle shown in the debug panel.
 */
public final class MTIKDebugManagerInfo {
    private final int sequence;
    private final long nativeManager;
    private final long createdAtMs;
    private final String pointerString;
    private final String displayTitle;

    public MTIKDebugManagerInfo(int sequence, long nativeManager) {
        this.sequence = sequence;
        this.nativeManager = nativeManager;
        this.createdAtMs = System.currentTimeMillis();
        this.pointerString = "0x" + Long.toHexString(nativeManager);
        this.displayTitle = "#" + sequence + " " + shortPointer(pointerString);
    }

    /**
     * Keeps the last 8 characters. "0x7f12345678ab" (14 chars) becomes "345678ab", giving a title
     * like "#3 345678ab". "0x1f" is short enough to stay whole.
     */
    private static String shortPointer(String pointer) {
        if (pointer.length() <= 8) {
            return pointer;
        }
        return pointer.substring(pointer.length() - 8);
    }

    public long createdAtMs() {
        return createdAtMs;
    }

    public String displayTitle() {
        return displayTitle;
    }

    public long nativeManager() {
        return nativeManager;
    }

    public String pointerString() {
        return pointerString;
    }

    public int sequence() {
        return sequence;
    }
}
