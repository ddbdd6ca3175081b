package com.renvozo.picchi.business.home.viewmodel

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.makeup.model.HomeMakeupCoverOrientation
import java.util.Locale
import kotlinx.coroutines.flow.update
import weldarex.HomeCoverImage
import weldarex.HomeMakeupArtistDisplay
import weldarex.HomeMakeupDisplay
import weldarex.HomeMakeupLookDisplay
import weldarex.InspirationSource
import weldarex.MakeupLookDisplayIdentity
import weldarex.UrlValidator
import app.editmessage.flattenParts

/**
 * Rebuilds the home makeup display from the makeup config.
 */
internal class MakeupObserver(private val model: HomeViewModel) {

    suspend fun observe() {
        // Each emission replaces the whole makeup display, so looks missing from the new config
        // disappear.
        Picchi.mainCase.homeResourceManager.configV2Flow.collect { config ->
            model.uiState.update { state ->
                state.copy(
                    makeup = HomeMakeupDisplay(
                        artists = config.artists.map { artist ->
                            val artistId = artist.artistId
                            // The avatar becomes an empty string when its URL fails normalization.
                            // Each look's identity pairs the artist id with the look id, so equal
                            // look ids under different artists stay distinct. A look with no valid
                            // cover gets HomeCoverImage.Placeholder. The local badge is trimmed and
                            // lowercased with Locale.ROOT, so " HOT " matches "hot" on any device
                            // locale. A null sopMaterial gives an empty requirement list.
                            HomeMakeupArtistDisplay(
                                artistId = artistId,
                                name = artist.name,
                                avatarUrl = UrlValidator.normalizeHttpUrl(artist.avatarUrl).orEmpty(),
                                styleLabel = artist.styleLabel,
                                description = artist.description,
                                looks = artist.looks.mapTo(ArrayList()) { look ->
                                    HomeMakeupLookDisplay(
                                        id = MakeupLookDisplayIdentity(
                                            artistId = artistId,
                                            lookId = look.lookId
                                        ),
                                        lookId = look.lookId,
                                        artistId = artistId,
                                        name = look.name,
                                        description = look.description,
                                        // Prefer the portrait cover, then the landscape one
                                        cover = UrlValidator.normalizeHttpUrl(look.covers.portrait)
                                            ?.let { HomeCoverImage.Remote(it, HomeMakeupCoverOrientation.PORTRAIT) }
                                            ?: UrlValidator.normalizeHttpUrl(look.covers.landscape)
                                                ?.let { HomeCoverImage.Remote(it, HomeMakeupCoverOrientation.LANDSCAPE) }
                                            ?: HomeCoverImage.Placeholder,
                                        // A remote badge wins over the local badge text
                                        badge = UrlValidator.normalizeHttpUrl(look.commerceContext?.payload?.badgeUrl)
                                            ?.let { InspirationSource.Commerce(it) }
                                            ?: when (look.badge.trim().lowercase(Locale.ROOT)) {
                                                "new" -> InspirationSource.LocalNew
                                                "hot" -> InspirationSource.LocalHot
                                                else -> InspirationSource.None
                                            },
                                        nonMemberTrialImageCount = look.commerceContext?.payload?.nonMemberTrialImageCount,
                                        visualRequirementGroups = look.sopMaterial?.let { it.sopTargetRequirements.flattenParts() }.orEmpty()
                                    )
                                }
                            )
                        }
                    )
                )
            }
        }
    }
}
