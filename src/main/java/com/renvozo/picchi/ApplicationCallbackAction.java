/*
 * Runs one of two actions, chosen by kind, when invoked as a Kotlin Function0. For kind 0, if
 * AppCompatDelegate.b differs from 1 it sets b to 1, calls d on each delegate still referenced in
 * AppCompatDelegate.g, and returns Unit. Any other kind returns a new ValueHolder holding
 * ValueState.Initial.
 */
package com.renvozo.picchi;

import holder.ValueHolder;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArraySet;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import state.ValueState;

public final class ApplicationCallbackAction implements Function0 {
    /**
     * Fixed at construction; 0 selects the delegate update and any other value selects the
     * ValueHolder result.
     */
    public final int kind;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    Context context = PicchiApplication.appContext;
                    // Sets mode 1 once and re-applies it to every delegate that is still alive
                    if (AppCompatDelegate.b != 1) {
                        AppCompatDelegate.b = 1;
                        Object lock = AppCompatDelegate.h;
                        // The walk runs while holding AppCompatDelegate.h, so code that
                        // synchronizes on the same object cannot change the set mid-iteration.
                        synchronized (lock) {
                            ArraySet<WeakReference<AppCompatDelegate>> delegates = AppCompatDelegate.g;
                            androidx.collection.i_2 iterator = delegates.new a_2();
                            while (iterator.hasNext()) {
                                AppCompatDelegate delegate = (AppCompatDelegate) ((WeakReference) iterator.next()).get();
                                // WeakReference.get returns null once a delegate has been
                                // collected, so cleared references are skipped.
                                if (delegate != null) {
                                    delegate.d();
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            default:
                // Each call builds a new holder, so callers never share one instance.
                return new ValueHolder<>(ValueState.Initial.INSTANCE);
        }
    }

    public ApplicationCallbackAction(int caseID) {
        this.kind = caseID;
    }
}
