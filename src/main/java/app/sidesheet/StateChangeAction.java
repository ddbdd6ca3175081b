/*
 * Accessibility command that moves a side sheet to the state it was built with. It rejects states
 * 1 and 2. It then settles the sheet's view through SettleRunnable, which is posted if a layout is
 * pending and the view is attached, and run at once otherwise. With no view it hands the state to
 * the behavior's s.
 */
package app.sidesheet;

import accessibility.AccessibilityCommand;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.W_2;
import androidx.core.view.e0_2;

import app.logging.StringBuilderUtils;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

/** Moves the side sheet to a fixed state when the action is performed. */
public final class StateChangeAction implements AccessibilityCommand {

    public final SideSheetBehavior behavior;
    public final int state;

    public StateChangeAction(SideSheetBehavior sideSheetBehavior, int i) {
        this.behavior = sideSheetBehavior;
        this.state = i;
    }

    @Override
    public final boolean onAccessibilityAction(View view) {
        int i = SideSheetBehavior.w;
        int i6 = this.state;
        // States 1 and 2 throw before anything changes, so the action never applies them.
        if (i6 == 1 || i6 == 2) {
            throw new IllegalArgumentException(StringBuilderUtils.appendStrings(i6 == 1 ? "DRAGGING" : "SETTLING", " should not be set externally.", new StringBuilder("STATE_")));
        }
        SideSheetBehavior sideSheetBehavior = this.behavior;
        Reference reference = sideSheetBehavior.p;
        if (reference != null && reference.get() != null) {
            View view2 = (View) sideSheetBehavior.p.get();
            SettleRunnable runnable = new SettleRunnable(sideSheetBehavior, i6);
            ViewParent parent = view2.getParent();
            // Wait for a pending layout pass before settling
            if (parent != null && parent.isLayoutRequested()) {
                WeakHashMap<View, e0_2> weakHashMap = W_2.a;
                // A detached view runs the settle immediately rather than posting it.
                if (view2.isAttachedToWindow()) {
                    view2.post(runnable);
                    return true;
                }
            }
            runnable.run();
            return true;
        }
        // Reached when the weak reference is absent or cleared; every path that does not throw
        // reports the action as handled.
        sideSheetBehavior.s(i6);
        return true;
    }
}
