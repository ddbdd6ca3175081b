/*
 * On action, opens a ServiceAgreementDialog over the activity using the host config's theme, its
 * custom point parameters and the URL held in urlRef. Clicks in that dialog are handled by an
 * AgreementClickListener for the same product, platform, host and auto-renew flag.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.mtsubxml.ActionCallback
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog
import kotlin.jvm.internal.Ref

class ServiceAgreementLauncher(
    private val urlRef: Ref.ObjectRef<String>,
    private val activity: FragmentActivity,
    private val host: LanveBexMdDialogFragment,
    private val listData: ProductListData.ListData,
    private val payPlatform: TalneNixConstants.SynoDexPlatform,
    private val autoRenew: Boolean,
) : ActionCallback {

    override fun onAction() {
        val url = ""
        // urlRef is overwritten only by a non-blank URL; otherwise the dialog gets urlRef's
        // existing value.
        if (!url.isBlank()) {
            urlRef.element = url
        }
        ServiceAgreementDialog(
            activity, host.config.themePathInt,
            urlRef.element,
            host.config.pointArgs.customParams,
            AgreementClickListener(listData, payPlatform, host,autoRenew),
        ).show()
    }
}
