/*
 * Dismiss listener that does nothing, for callers that need a listener object.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
