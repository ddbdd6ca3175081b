package com.lingwen.memory.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Replacement for the outside memory-utils library (com.lingwen.memory, not served): reads the
 * process's memory from android.os.Debug, Runtime and /proc/self. Sizes are in KB unless the
 * name says otherwise. Only the members appcia calls.
 */
public final class MtMemoryUtil {
    private MtMemoryUtil() {
    }

    /**
     * The PSS split of the process (KB).
     */
    public static final class LWMemoryInfo {
        public long dalvikPss;
        public long nativePss;
        public long totalPss;
        public long graphics;
        public long codeSize;

        public long getDalvikPss() { return dalvikPss; }
        public long getNativePss() { return nativePss; }
        public long getTotalPss() { return totalPss; }
        public long getGraphics() { return graphics; }
        public long getCodeSize() { return codeSize; }
    }

    /** Used Java heap (KB). */
    public static long getJavaHeap() {
        Runtime rt = Runtime.getRuntime();
        return (rt.totalMemory() - rt.freeMemory()) / 1024L;
    }

    /** The used share of the maximum Java heap, 0..1. */
    public static float getJavaHeapRate(long javaHeapInKB) {
        long max = Runtime.getRuntime().maxMemory() / 1024L;
        return max <= 0 ? 0f : (float) javaHeapInKB / max;
    }

    public static LWMemoryInfo getLWMemoryInfo() {
        LWMemoryInfo info = new LWMemoryInfo();
        Debug.MemoryInfo mi = new Debug.MemoryInfo();
        Debug.getMemoryInfo(mi);
        info.dalvikPss = mi.dalvikPss;
        info.nativePss = mi.nativePss;
        info.totalPss = mi.getTotalPss();
        info.graphics = parseLong(mi.getMemoryStat("summary.graphics"));
        info.codeSize = parseLong(mi.getMemoryStat("summary.code"));
        return info;
    }

    /** Virtual size of the process (KB), from /proc/self/status; 0 when unreadable. */
    public static long getVmSize() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("VmSize:")) {
                    return parseLong(line.substring(7).replace("kB", "").trim());
                }
            }
        } catch (Exception ignored) {
        }
        return 0L;
    }

    /** Resident set size in pages, from /proc/self/statm; 0 when unreadable. */
    public static long getVmRssSizeInPage() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/statm"))) {
            String line = reader.readLine();
            if (line != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length > 1) {
                    return parseLong(parts[1]);
                }
            }
        } catch (Exception ignored) {
        }
        return 0L;
    }

    /** Total PSS of the process in bytes. */
    public static long getTotalPssOnceInByte() {
        return Debug.getPss() * 1024L;
    }

    /** The system's memory state, or null when the service is unavailable. */
    public static ActivityManager.MemoryInfo getAmMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    private static long parseLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
