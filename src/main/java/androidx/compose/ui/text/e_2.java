/*
 * Single-argument function with a selector fixed at construction. Selector 0 casts its input to an
 * AnnotatedString annotation and returns AnnotatedStringKt.e's result. Any other selector reads a
 * non-null string from a SQL cursor.
 */
package androidx.compose.ui.text;

import sqlite.SqlCursor;

import com.renvozo.picchi.foundation.db.CursorNonNullStringReader;

import kotlin.jvm.functions.Function1;

public final class e_2 implements Function1 {

    // Selects which lambda body invoke runs.
    public final int a;

    public e_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                AnnotatedString.Annotation object = (AnnotatedString.Annotation) obj;
                return AnnotatedStringKt.e(object);
            default:
                SqlCursor object2 = (SqlCursor) obj;
                // Column index 0 is fixed, so every call on this path reads the same column of the
                // cursor it is given.
                return CursorNonNullStringReader.readNonNullString(0, object2, "cursor");
        }
    }
}
