package crashhandler;

import com.renvozo.crash.fingerprint.CrashFingerprint;

/**
 * Wraps Thread's hidden uncaught-exception pre-handler: the throwable gets the fingerprint frame
 * before the original pre-handler (which may be null) sees it.
 */
public final class PreHandlerWrapper implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler origin;

    public PreHandlerWrapper(Thread.UncaughtExceptionHandler origin) {
        this.origin = origin;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        CrashFingerprint.recordThrowable(e);
        if (origin != null) {
            origin.uncaughtException(t, e);
        }
    }
}
