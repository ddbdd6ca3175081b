/*
 * Dialog button listener that asks the presenter to refresh its product lists with true, null and
 * false, for any button; it matches PresenterRetryClickListener1.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

public final class PresenterRetryClickListener2 implements DialogInterface.OnClickListener {
    public final LanveBexDialogPresenter presenter;

    public PresenterRetryClickListener2(LanveBexDialogPresenter lanveBexDialogPresenter) {
        this.presenter = lanveBexDialogPresenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.presenter.refreshProductLists(true, null, false);
    }
}
