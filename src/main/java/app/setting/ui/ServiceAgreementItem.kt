/*
 * Pairs a service agreement type with its display title and URL.
 */
package app.setting.ui

import com.renvozo.picchi.business.setting.model.ServiceAgreementType

data class ServiceAgreementItem(
    val type: ServiceAgreementType,
    val title: String,
    val url: String,
)
