package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.CategoriesData
import com.renvozo.library.talnenix.bean.ErrorData

/**
 * Answer of the category-group request of the H5 purchase window: the categories go to the
 * window's presenter and the window shows; a failure closes the loading state and tells the page.
 */
class CategoriesCallback(private val presenter: LanveBexPresenter) : TalneNix.RequestCallback<CategoriesData> {
    override fun onCallback(requestBody: CategoriesData) {
        presenter.categories = requestBody
        val activity = presenter.activity ?: return
        activity.runOnUiThread {
            LanveBexLoadingDialog.hide(activity)
            if (!activity.isFinishing && !activity.isDestroyed) {
                presenter.fragment.show(activity.supportFragmentManager, "MDSubDialogFragment")
            }
        }
    }

    override fun onFailure(error: ErrorData) {
        val activity = presenter.activity
        activity?.runOnUiThread {
            LanveBexLoadingDialog.hide(activity)
            presenter.showErrorToast(error.message.orEmpty())
        }
        presenter.h5Bridge?.onErrorClosed()
    }
}
