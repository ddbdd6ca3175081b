package com.renvozo.library.mtsubxml.ui;

public final class NonmemberActivityRunnable implements Runnable {
    public final LanveBexNonmemberActivity activity;

    public NonmemberActivityRunnable(LanveBexNonmemberActivity lanveBexNonmemberActivity) {
        this.activity = lanveBexNonmemberActivity;
    }

    @Override
    public final void run() {
        // Fallback of the layout listener: the hidden views fade in even if the layout never
        // settles.
        this.activity.onLayoutSettled();
    }
}
