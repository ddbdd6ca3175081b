/*
 * Action with no arguments whose behavior depends on the kind given at construction. With kind 0,
 * it treats the target as a DebugPanelActivity and finishes it. With any other kind, it treats the
 * target as a d_2 and enables or disables that target's callback f, based on its flag g and the
 * entries held in b.f. It reads these values from the target on every call rather than keeping
 * them.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import base.BaseActivity;
import navstack.StackEntry;

public final class PanelBackAction implements Function0 {
    public final int kind;
    public final Object target;

    public PanelBackAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                BaseActivity activity = (DebugPanelActivity)target;
                int flags = DebugPanelActivity.stable;
                activity.finish();
                return Unit.INSTANCE;
            default:
                androidx.navigation.d_2 controller = (androidx.navigation.d_2)target;
                androidx.activity.F_2 callback = controller.f;
                boolean enabled = controller.g;
                boolean result = false;
                // The back callback is enabled only when more than one non-graph entry is on the stack.
                if (enabled) {
                    ArrayDeque<StackEntry> entries = controller.b.f;
                    int count;
                    if (entries != null && entries.isEmpty()) {
                        count = 0;
                    } else {
                        Iterator iterator = entries.iterator();
                        count = 0;
                        while (iterator.hasNext()) {
                            // Entries whose destination is an f_2 are not counted. If the count
                            // ever wraps past Integer.MAX_VALUE to a negative value,
                            // throwCountOverflow is called. For example, two ordinary entries plus
                            // one f_2 give a count of 2.
                            if (!(((StackEntry)iterator.next()).destination instanceof androidx.navigation.f_2) && ++count < 0) {
                                CollectionsKt.throwCountOverflow();
                            }
                        }
                    }
                    // When g is false the entries are never read and the callback is switched off.
                    // A count of exactly 1 also leaves it off.
                    if (count > 1) {
                        result = true;
                    }
                }
                callback.setEnabled(result);
                return Unit.INSTANCE;
        }
    }
}
