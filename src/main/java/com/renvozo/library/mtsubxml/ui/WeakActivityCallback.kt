/*
 * Recharge callback that forwards each event to an optional delegate and, on release, also
 * finishes the parent activity if the weak reference still holds it.
 */
package com.renvozo.library.mtsubxml.ui

import android.app.Activity
import com.renvozo.library.talnenix.bean.ErrorData
import java.lang.ref.WeakReference

class WeakActivityCallback(
    private val parent: WeakReference<Activity>,
    private val delegate: RechargeFragment.RechargeCallback?
) : RechargeFragment.RechargeCallback {

    override fun onPrepare() {
        delegate?.onPrepare()
    }

    override fun onFinish() {
        delegate?.onFinish()
    }

    override fun onError(errorData: ErrorData) {
        delegate?.onError(errorData)
    }

    override fun onRelease() {
        delegate?.onRelease()
        parent.get()?.finish()
    }
}
