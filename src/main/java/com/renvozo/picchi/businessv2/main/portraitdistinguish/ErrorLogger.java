/*
 * Appends the exception's string form to the prefix and logs it as a warning under the tag via
 * PicchiLogger.warn.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish;

import com.renvozo.picchi.basic.PicchiLogger;

public final class ErrorLogger {
    public static void logError(String prefix, Exception e, PicchiLogger logger, String tag) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(e);
        String message = sb.toString();
        logger.getClass();
        PicchiLogger.warn(tag, message);
    }
}
