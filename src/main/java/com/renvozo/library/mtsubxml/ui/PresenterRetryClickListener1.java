/*
 * Dialog button listener that asks the presenter to refresh its product lists with true, null and
 * false, whichever button was clicked.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

public final class PresenterRetryClickListener1 implements DialogInterface.OnClickListener {
    public final LanveBexDialogPresenter presenter;

    public PresenterRetryClickListener1(LanveBexDialogPresenter lanveBexDialogPresenter) {
        this.presenter = lanveBexDialogPresenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.presenter.refreshProductLists(true, null, false);
    }
}
