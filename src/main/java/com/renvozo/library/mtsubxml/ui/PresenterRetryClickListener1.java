package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

public final class PresenterRetryClickListener1 implements DialogInterface.OnClickListener {
    public final LanveBexDialogPresenter presenter;

    public PresenterRetryClickListener1(LanveBexDialogPresenter lanveBexDialogPresenter) {
        this.presenter = lanveBexDialogPresenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LanveBexDialogFragment lanveBexDialogFragment = this.presenter.fragment;
        // Retries by reloading the product lists for the fragment's current tab. Which button was
        // pressed is ignored.
        LanveBexDialogFragment.reloadProductLists$default(lanveBexDialogFragment, lanveBexDialogFragment.currentTab, 1, false, null, 12);
    }
}
