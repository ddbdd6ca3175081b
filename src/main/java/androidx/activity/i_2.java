/*
 * Lifecycle observer that relays every lifecycle event to a static ComponentActivity method,
 * passing the back-press dispatcher and activity it was built with.
 */
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class i_2 implements LifecycleEventObserver {
    public final ComponentActivity b;
    public final OnBackPressedDispatcher a;

    public i_2(ComponentActivity componentActivity, OnBackPressedDispatcher onBackPressedDispatcher) {
        this.a = onBackPressedDispatcher;
        this.b = componentActivity;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // The dispatcher goes first here, the reverse of the constructor's parameter order, so
        // keep both orders in step when editing.
        ComponentActivity.k(this.a, this.b, lifecycleOwner, event);
    }
}
