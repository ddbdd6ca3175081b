/*
 * Joins str and str2 into one message and logs it through PicchiLogger.info, with str3 as the
 * first argument.
 */
package com.renvozo.picchi.basic.scheduler;

import com.renvozo.picchi.basic.PicchiLogger;

public final class LogUtil {
    public static void logWithPrefix(String str, String str2, PicchiLogger picchiLogger, String str3) {
        StringBuilder stringBuilder = new StringBuilder(str);
        stringBuilder.append(str2);
        // info is called statically, so this getClass call only makes a null logger throw
        // NullPointerException.
        picchiLogger.getClass();
        PicchiLogger.info(str3, stringBuilder.toString());
    }
}
