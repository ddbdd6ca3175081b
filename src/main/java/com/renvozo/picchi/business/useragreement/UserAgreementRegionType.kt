/*
 * Region categories that UserAgreementActivity picks from for the agreement content.
 */
package com.renvozo.picchi.business.useragreement

enum class UserAgreementRegionType {
    Normal,
    Abroad,
    EUUK,
    KR,
    VN,
}
