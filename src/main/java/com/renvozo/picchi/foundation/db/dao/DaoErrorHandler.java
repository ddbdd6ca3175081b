/*
 * Logs a warning under the given tag, made of the message followed by the exception's string form.
 * It then returns an empty list, so the caller gets no rows instead of an exception.
 */
package com.renvozo.picchi.foundation.db.dao;

import com.renvozo.picchi.basic.PicchiLogger;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DaoErrorHandler {
    public static <T> List<T> logAndReturnEmpty(String message, Exception exception, PicchiLogger logger, String tag) {
        StringBuilder sb = new StringBuilder(message);
        sb.append(exception);
        String text = sb.toString();
        logger.getClass();
        PicchiLogger.warn(tag, text);
        return CollectionsKt.emptyList();
    }
}
