package com.renvozo.library.appcia.crash;

/**
 * The crash settings as AppCIABuilder.getCrashInitConfig() hands them out (CrashInitConfig).
 */
public interface ICrashInitConfig {
}
