/*
 * Implements AgreementDialogCallback by building and showing a ServiceAgreementDialog for one
 * product. The theme and custom point parameters come from the presenter's config, and the URL
 * comes from the shared agreementUrl reference. An AgreementConfirmListener holding the product
 * data, pay platform, presenter and renewal flag is passed to the dialog as its listener.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.mtsubxml.AgreementDialogCallback
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog
import kotlin.jvm.internal.Ref

class AgreementDialogLauncher(
    private val agreementUrl: Ref.ObjectRef<String>,
    private val activity: FragmentActivity,
    private val presenter: ProductPresenter,
    private val listData: ProductListData.ListData,
    private val payPlatform: TalneNixConstants.SynoDexPlatform,
    private val isRenewal: Boolean
) : AgreementDialogCallback {

    override fun showAgreementDialog() {
        val url = ""
        if (!url.isBlank()) {
            agreementUrl.element = url
        }

        val themePath = presenter.config.themePathInt
        // The shared reference is read only when the dialog is built, so it passes whatever value
        // the reference holds at that moment.
        val finalUrl = agreementUrl.element
        val dialog = ServiceAgreementDialog(
            activity,
            themePath,
            finalUrl,
            presenter.config.pointArgs.customParams,
            AgreementConfirmListener(
                listData,
                payPlatform,
                presenter,
                isRenewal
            )
        )
        dialog.show()
    }
}
