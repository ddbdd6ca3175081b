/*
 * Runnable whose action is chosen by the int given at construction: 0 runs a locked check on a
 * z_2, any other value calls f_2.b with the held Context.
 */
package androidx.activity;

import android.content.Context;

import androidx.profileinstaller.f_2;

import kotlin.Unit;

public final class y_2 implements Runnable {
    public final int a;
    public final Object b;

    public y_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                z_2 reporter = (z_2) this.b;
                // Holding c's lock makes the reset of e and the test of d and f one step.
                synchronized (reporter.c) {
                    reporter.e = false;
                    // b.invoke() and b() run only when d is 0 and f is false; otherwise just e is
                    // cleared.
                    if (reporter.d == 0 && !reporter.f) {
                        reporter.b.invoke();
                        reporter.b();
                    }
                    Unit unit = Unit.INSTANCE;
                }
                return;
            default:
                f_2.b((Context) this.b, new androidx.media3.exoplayer.offline.a_2(), f_2.a, false);
                return;
        }
    }
}
