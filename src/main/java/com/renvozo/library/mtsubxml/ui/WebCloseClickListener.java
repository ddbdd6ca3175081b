/*
 * Closes the simple web activity on any click of the view it is attached to, by finishing the
 * activity captured at construction.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

public final class WebCloseClickListener implements View.OnClickListener {
    public final SubSimpleWebActivity activity;

    public WebCloseClickListener(SubSimpleWebActivity subSimpleWebActivity) {
        this.activity = subSimpleWebActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
    }
}
