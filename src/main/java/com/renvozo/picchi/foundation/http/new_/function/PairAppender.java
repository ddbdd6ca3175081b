/*
 * Appends text to the caller's builder in place, then pairs key with the builder's whole content.
 */
package com.renvozo.picchi.foundation.http.new_.function;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class PairAppender {
    public static Pair appendAndPair(String text, String key, StringBuilder builder) {
        // The builder is changed in place, so a builder holding "a" with text "b" gives the value
        // "ab".
        builder.append(text);
        return TuplesKt.to(key, builder.toString());
    }
}
