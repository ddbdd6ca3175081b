/*
 * Deferred call that makes the stored activity's presenter refresh; its body matches
 * MixedMemberPresenterRunnable2.
 */
package com.renvozo.library.mtsubxml.ui;

public final class MixedMemberPresenterRunnable1 implements Runnable {
    public final LanveBexMixedMemberActivity activity;

    public MixedMemberPresenterRunnable1(LanveBexMixedMemberActivity lanveBexMixedMemberActivity) {
        this.activity = lanveBexMixedMemberActivity;
    }

    @Override
    public final void run() {
        this.activity.presenter.refresh();
    }
}
