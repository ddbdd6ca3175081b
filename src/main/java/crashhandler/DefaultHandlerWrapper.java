package crashhandler;

import com.renvozo.crash.fingerprint.CrashFingerprint;

/**
 * Wraps the default uncaught-exception handler (the fallback when the pre-handler can't be
 * reached): the throwable gets the fingerprint frame before the original handler sees it.
 */
public final class DefaultHandlerWrapper implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler origin;

    public DefaultHandlerWrapper(Thread.UncaughtExceptionHandler origin) {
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
