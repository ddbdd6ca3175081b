package com.renvozo.library.mtsubxml.ui

import java.lang.ref.WeakReference

/**
 * Weak handle on the pay window's presenter that its request callbacks keep, so an answer that
 * arrives after the window closed finds no presenter and is dropped.
 */
class PresenterRef(presenter: LanveBexDialogPresenter) {
    val reference: WeakReference<LanveBexDialogPresenter> = WeakReference(presenter)
}
