/*
 * A Function1 whose classId picks the mapping. A classId of 0 returns its argument cast to
 * Integer, and any other value passes the argument as a Context to ProcessTextApi23Impl.a and
 * returns that result.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import android.content.Context;

import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl;

import kotlin.jvm.functions.Function1;

public final class IntOrContextMapper implements Function1 {

    // selects which lambda body runs
    public final int classId;

    public IntOrContextMapper(int i) {
        this.classId = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        switch (this.classId) {
            case 0:
                // A non-Integer argument throws ClassCastException here, while null is returned as
                // null.
                return (Integer) p0;
            default:
                return ProcessTextApi23Impl.a((Context) p0);
        }
    }
}
