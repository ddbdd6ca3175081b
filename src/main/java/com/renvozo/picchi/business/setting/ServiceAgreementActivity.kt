/*
 * Shows the service agreement screen, whose content is built by ServiceAgreementContent from this
 * activity. onItemClick opens the tapped item in WebActivity, passing the item's url and title as
 * extras.
 */
package com.renvozo.picchi.business.setting

import android.content.Intent
import android.os.Bundle
import app.basecompose.BaseActivity
import app.setting.model.ServiceAgreementItem
import com.renvozo.picchi.foundation.service.web.WebActivity

class ServiceAgreementActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ServiceAgreementContent(this) returns a callable, which is then invoked with the base
        // content's padding.
        setBaseContent { innerPadding -> ServiceAgreementContent(this)(innerPadding) }
    }

    internal fun onItemClick(item: ServiceAgreementItem) {
        startActivity(
            Intent(this, WebActivity::class.java).apply {
                putExtra("url", item.url)
                putExtra("title",item.title)
            }
        )
    }
}
