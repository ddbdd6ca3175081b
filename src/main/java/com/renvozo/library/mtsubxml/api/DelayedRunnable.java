/*
 * Runnable adapter whose kind picks the work: kind 0 invokes a stored Kotlin no-argument function,
 * and other kinds request push permission through PushChannel8 with a stored Context.
 */
package com.renvozo.library.mtsubxml.api;

import android.content.Context;

import com.renvozo.library.bradeza.PushChannel8;

import kotlin.jvm.functions.Function0;

public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedRunnable(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // The type of target must match kind, or the cast throws when the runnable executes.
        switch (kind) {
            case 0: {
                final Function0 function0 = (Function0) this.target;
                function0.invoke();
                return;
            }
            default: {
                final Context context = (Context) this.target;
                PushChannel8.requestPermission(context);
                return;
            }
        }
    }
}
