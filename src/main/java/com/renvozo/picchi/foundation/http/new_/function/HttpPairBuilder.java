/*
 * Appends text to a shared builder, then pairs the key with the builder's whole accumulated
 * content, not just the text appended here.
 */
package com.renvozo.picchi.foundation.http.new_.function;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class HttpPairBuilder {
    public static Pair appendAndPair(String text, String key, StringBuilder builder) {
        builder.append(text);
        return TuplesKt.to(key, builder.toString());
    }
}
