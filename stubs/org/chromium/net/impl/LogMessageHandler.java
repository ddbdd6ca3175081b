package org.chromium.net.impl;

/**
 * Stand-in for the native Cronet build's log hook (not served): the type that
 * CronetUrlRequestContext.nativeSetLogMessageHandler registers to receive the engine's log lines.
 */
public interface LogMessageHandler {
}
