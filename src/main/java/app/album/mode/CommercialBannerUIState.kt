/*
 * Holds a commercial banner kind together with its integer quota limit.
 */
package app.album.mode

import com.renvozo.picchi.business.album.model.CommercialBannerKind

data class CommercialBannerUIState(
    val kind: CommercialBannerKind,

    val quotaLimit: Int
)
