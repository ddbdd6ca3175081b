/*
 * Pairs a service agreement type with the title and URL shown for it.
 */
package app.setting.model

import com.renvozo.picchi.business.setting.model.ServiceAgreementType

data class ServiceAgreementItem(
    val type: ServiceAgreementType,
    val title: String,
    val url: String
)
