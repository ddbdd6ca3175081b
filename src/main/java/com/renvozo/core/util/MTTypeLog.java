/*
 * Routes log messages to the Pug logger, with printf-style variants, a numeric-level entry point
 * and stack-based enter and leave tracing. log(int, String, String) has the parameter shape that
 * setLogClassMethod requires of a target method. setLogClassMethod and setLogFuncAddress pass the
 * chosen class and method, or an address, to native code.
 */
package com.renvozo.core.util;

import android.util.AndroidRuntimeException;
import android.util.Log;

import androidx.annotation.Keep;

import com.renvozo.pug.core.Pug;

@Keep
public class MTTypeLog {
    private static native boolean nSetLogClassMethod(String className, String methodName);

    public static native void nSetLogFuncAddress(long address);

    public static void d(String tag, String m) {
        Pug.d(tag, m);
    }

    public static void i(String tag, String m) {
        Pug.i(tag, m);
    }

    public static void e(String tag, String m) {
        Pug.e(tag, m);
    }

    /**
     * Formatting runs only when arguments are given, so a message with a literal % and no args is
     * logged as is; a format error is reported through android.util.Log under the same tag and the
     * unformatted text is still logged.
     */
    public static void d(String tag, String m, Object... args) {
        if (args != null && args.length > 0) {
            try {
                m = String.format(m, args);
            } catch (Exception exception) {
                Log.e(tag, exception.toString());
            }
        }
        Pug.d(tag, m);
    }

    public static void i(String tag, String m, Object... args) {
        if (args != null && args.length > 0) {
            try {
                m = String.format(m, args);
            } catch (Exception exception) {
                Log.e(tag, exception.toString());
            }
        }
        Pug.i(tag, m);
    }

    public static void e(String tag, String m, Object... args) {
        if (args != null && args.length > 0) {
            try {
                m = String.format(m, args);
            } catch (Exception exception) {
                Log.e(tag, exception.toString());
            }
        }
        Pug.e(tag, m);
    }

    /**
     * The fixed index 4 ties the result to call depth: it is the fifth frame of the current
     * thread's trace counted from the top, so a caller at another depth gets a different method's
     * name.
     */
    private static String getExecutingMethodName() {
        return Thread.currentThread().getStackTrace()[4].getMethodName();
    }

    /**
     * Unlike the rest of the class these are instance methods, so an MTTypeLog object is needed to
     * call them.
     */
    public void logFuncEnter(String tag) {
        Pug.d(tag, getExecutingMethodName() + " enter.");
    }

    public void logFuncLeave(String tag) {
        Pug.d(tag, getExecutingMethodName() + " leave.");
    }

    /**
     * Levels 2 to 6 follow android.util.Log's VERBOSE, DEBUG, INFO, WARN and ERROR values; any
     * other number logs at info, and a null msg is dropped without logging.
     */
    @Keep
    public static void log(int logLevel, String tag, String msg) {
        if (msg != null) {
            switch (logLevel) {
                case 2:
                    Pug.v(tag, msg);
                    return;
                case 3:
                    Pug.d(tag, msg);
                    return;
                case 4:
                    Pug.i(tag, msg);
                    return;
                case 5:
                    Pug.w(tag, msg);
                    return;
                case 6:
                    Pug.e(tag, msg);
                    return;
                default:
                    Pug.i(tag, msg);
                    return;
            }
        }
    }

    public static void e(String tag, String m, Throwable tr) {
        Pug.e(tag, m, tr);
    }

    public static void setLogFuncAddress(long addr) {
        nSetLogFuncAddress(addr);
    }

    /**
     * Passing both arguments null clears the target in native code. Otherwise both must be
     * non-null, and only a method declared on claz itself, not inherited, with parameters (int,
     * String, String) passes; a missing one raises AndroidRuntimeException before native code is
     * told anything.
     */
    public static void setLogClassMethod(Class claz, String method) {
        if (claz == null && method == null) {
            nSetLogClassMethod(null, null);
            return;
        }
        String className = claz.getName();
        try {
            claz.getDeclaredMethod(method, new Class[]{Integer.TYPE, String.class, String.class});
        } catch (NoSuchMethodException e) {
            throw new AndroidRuntimeException("Can't find " + className + "#" + method + "' for MTImageKit log printing.", e);
        }
        // The name goes to native code in slash form, e.g. com.renvozo.core.util.MTTypeLog becomes
        // com/renvozo/core/util/MTTypeLog, the form JNI class lookup uses.
        nSetLogClassMethod(className.replace(".", "/"), method);
    }
}
