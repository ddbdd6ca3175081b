/*
 * Tags uncaught crashes with a synthetic stack frame whose method name comes from a string
 * resource, so the value shows in the throwable's trace. install builds the frame and, once per
 * class load, wraps the thread's uncaught-exception handling; recordThrowable appends the frame to
 * a throwable and its causes through appendFrame. The volatile fields are shared state: frame
 * stays null until install finds a non-empty value, and lastThrowable keeps the same throwable
 * from being handled twice in a row.
 */
package com.renvozo.crash.fingerprint;

import crashhandler.DefaultHandlerWrapper;
import crashhandler.PreHandlerWrapper;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Arrays;

public final class CrashFingerprint {

    public static volatile boolean hooked = false;
    public static volatile Throwable lastThrowable;
    public static volatile StackTraceElement frame;

    /**
     * Does nothing before install has set a frame, for null, or when throwable is the same object
     * as the last one recorded; the comparison is by identity.
     */
    public static void recordThrowable(Throwable throwable) {
        if (frame == null) {
            return;
        }

        if (throwable == null) {
            return;
        }

        if (lastThrowable == throwable) {
            return;
        }

        lastThrowable = throwable;

        appendFrame(lastThrowable, frame);
    }

    /**
     * Appends frame to the end of the trace, then repeats down the cause chain: a trace of three
     * elements is copied to four, with frame at index 3. A cause chain that loops back ends
     * because a revisited throwable already ends in frame. Any exception while reading or setting
     * traces is swallowed.
     */
    public static void appendFrame(Throwable throwable, StackTraceElement frame) {
        if (throwable == null) {
            return;
        }

        try {
            StackTraceElement[] elements = throwable.getStackTrace();
            if (elements == null) {
                elements = new StackTraceElement[]{frame};
                throwable.setStackTrace(elements);
            }
            else {
                final int oldSize = elements.length;
                final int newSize = oldSize + 1;

                // A zero-length trace counts as modified, which also keeps index oldSize - 1 from
                // being read as -1.
                boolean modified = (elements.length == 0 || elements[oldSize - 1] != frame);
                if (!modified) {
                    // Frame already appended; causes were handled then too
                    return;
                }
                elements = Arrays.copyOf(elements, newSize);
                elements[oldSize] = frame;
                throwable.setStackTrace(elements);
            }

            Throwable cause = throwable.getCause();
            if (cause != null) {
                appendFrame(cause, frame);
            }
        }
        catch (Exception e) {
        }
    }

    /*
     * Wraps Thread's hidden uncaught-exception pre-handler via reflection;
     * falls back to wrapping the default handler if that fails.
     */
    @SuppressWarnings({"JavaReflectionMemberAccess", "ConstantConditions", "PrivateApi"})
    public static void install(Context context) {
        // The variant-id string is preferred; the fingerprint string is the fallback when it is
        // null or empty, and an empty result returns before any state changes.
        String value = context.getString(FingerprintResources.string.meitu_ci_variant_id);
        if (TextUtils.isEmpty(value)) {
            value = context.getString(FingerprintResources.string.crash_fingerprint_value);
        }
        if (value.isEmpty()) {
            return;
        }

        // The frame is rebuilt only when the value changed, so repeated installs with the same
        // value keep the same frame object, which appendFrame's identity check relies on.
        if (frame == null || (frame != null && !frame.getMethodName().equals(value))) {
            frame = new StackTraceElement("com.android.internal.crash", value, "crash.java", 1);
        }

        if (!hooked) {
            boolean success;

            try {
                // Class.getDeclaredMethod is itself fetched and invoked reflectively to reach
                // Thread's hidden pre-handler accessors; the null passed as the parameter-type
                // array selects the no-argument getter.
                Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
                Method getHandlerMethod = (Method) getDeclaredMethod.invoke(Thread.class, "getUncaughtExceptionPreHandler", null);
                Method setHandlerMethod = (Method) getDeclaredMethod.invoke(Thread.class, "setUncaughtExceptionPreHandler", new Class[]{Thread.UncaughtExceptionHandler.class});

                Thread.UncaughtExceptionHandler originHandler = (Thread.UncaughtExceptionHandler) getHandlerMethod.invoke(null);
                setHandlerMethod.invoke(null, new PreHandlerWrapper(originHandler));
                success = true;
            }
            catch (Exception ignore) {
                success = false;
            }

            // Any failure on the reflective path, such as a missing method, falls back to wrapping
            // the process-wide default handler.
            if (!success) {
                Thread.UncaughtExceptionHandler originHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(new DefaultHandlerWrapper(originHandler));
            }
        }

        // Set after either path, so later install calls only refresh frame and never wrap a
        // handler twice.
        hooked = true;
    }

}
