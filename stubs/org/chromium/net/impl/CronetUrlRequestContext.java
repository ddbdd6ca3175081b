package org.chromium.net.impl;

/**
 * Stand-in for the native Cronet engine's context (the native library can't be had): it only keeps
 * the registered log handler; no engine writes log lines to it here.
 */
public final class CronetUrlRequestContext {
    private static volatile LogMessageHandler logMessageHandler;

    private CronetUrlRequestContext() {
    }

    public static void nativeSetLogMessageHandler(LogMessageHandler handler) {
        logMessageHandler = handler;
    }
}
