/*
 * Casts its argument to CursorReader and returns what CursorNonNullStringReader.readNonNullString
 * gives for 0, that reader and "cursor".
 */
package com.renvozo.picchi.foundation.db;

import sqlite.CursorReader;

import kotlin.jvm.functions.Function1;

public final class CursorRowMapper2 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return CursorNonNullStringReader.readNonNullString(0, (CursorReader) obj, "cursor");
    }
}
