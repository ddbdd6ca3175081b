/*
 * Forwards a click to the presenter as event 1, with the position fixed at construction and the
 * clicked view.
 */
package app.vip.product;

import android.view.View;

public final class PresenterClickListener implements View.OnClickListener {

    public final BaseViewHolderHandler presenter;

    public final int position;

    public PresenterClickListener(BaseViewHolderHandler presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        final int pos = position;
        presenter.dispatchEvent(1, pos, v);
    }
}
