/*
 * Runs after a purchase to show the product's success dialog, styled from the config's theme,
 * OK-button countdown and background image. Confirming that dialog goes to a PayProgressCallback
 * built from the same six values, which reports the result natively and to the page.
 */
package com.renvozo.library.mtsubxml.h5.script

import androidx.fragment.app.FragmentActivity
import app.pricing.PaymentResultDialogs
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

class PayLaunchCallback(
    private val activity: FragmentActivity,
    private val listData: ProductListData.ListData,
    private val progressCheckData: ProgressCheckData,
    private val config: TalneNixWindowConfigForServe,
    private val model: TalneNixPayScript.Model,
    private val script: TalneNixPayScript,
) : TalneNixXmlLauncher.ActionCallback {
    override fun run() {
        PaymentResultDialogs.showSuccessDialogForProduct(
            activity, config.themePathInt, listData,
            config.payDialogOkCountDown, config.alertBackgroundImage.toString(),
            PayProgressCallback(
                activity, listData, progressCheckData,
                config, model, script
            )
        )
    }
}
