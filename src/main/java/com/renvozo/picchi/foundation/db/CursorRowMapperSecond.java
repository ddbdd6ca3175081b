/*
 * Same mapping as CursorRowMapper2: casts to CursorReader and returns readNonNullString for 0 and
 * "cursor".
 */
package com.renvozo.picchi.foundation.db;

import sqlite.CursorReader;

import kotlin.jvm.functions.Function1;

public final class CursorRowMapperSecond implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return CursorNonNullStringReader.readNonNullString(0, (CursorReader) obj, "cursor");
    }
}
