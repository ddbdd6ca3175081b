package app.sidesheet;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** Settles the side sheet's view to the given state, if the view still exists. */
public final class SettleRunnable implements Runnable {

    public final SideSheetBehavior behavior;
    public final int state;

    public SettleRunnable(SideSheetBehavior sideSheetBehavior, int i) {
        this.behavior = sideSheetBehavior;
        this.state = i;
    }

    @Override
    public final void run() {
        SideSheetBehavior sideSheetBehavior = this.behavior;
        // The reference is read at run time, so a view cleared after posting is skipped. p must be
        // non-null here; StateChangeAction checks it first.
        View view = (View) sideSheetBehavior.p.get();
        if (view != null) {
            sideSheetBehavior.u(view, this.state, false);
        }
    }
}
