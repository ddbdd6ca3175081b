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
import sopmaterial.flattenParts

/**
 * Rebuilds the home makeup display from the makeup config.
 */
internal class MakeupObserver(private val model: HomeViewModel) {

    suspend fun observe() {
        // Each emission replaces the whole makeup display, so looks missing from the new config
        // disappear.
        Picchi.mainCase.scope.logRetrievalCase.collect { config ->
            model.uiState.update { state ->
                state.copy(
                    makeup = HomeMakeupDisplay(
                        artists = config.artists.map { artist ->
                            val artistId = artist.artistId
                            // The avatar becomes an empty string when its URL fails normalization.
                            // Each look's identity pairs the artist id with the look id, so equal
                            // look ids under different artists stay distinct. A look with no valid
                            // cover gets HomeCoverImage.None. The local badge is trimmed and
                            // lowercased with Locale.ROOT, so " HOT " matches "hot" on any device
                            // locale. A null sopMaterial gives an empty requirement list.
                            HomeMakeupArtistDisplay(
                                artistId = artistId,
                                name = artist.name,
                                avatarUrl = UrlValidator.normalizeMakeupHttpUrl(artist.avatarUrl).orEmpty(),
                                styleLabel = artist.styleLabel,
                                description = artist.description,
                                looks = artist.looks.map { look ->
                                    HomeMakeupLookDisplay(
                                        identity = MakeupLookDisplayIdentity(
                                            makeupArtistId = artistId,
                                            lookId = look.lookId
                                        ),
                                        lookId = look.lookId,
                                        artistId = artistId,
                                        name = look.name,
                                        description = look.description,
                                        // Prefer the portrait cover, then the landscape one
                                        cover = UrlValidator.normalizeMakeupHttpUrl(look.covers.portrait)
                                            ?.let { HomeCoverImage.Url(it, HomeMakeupCoverOrientation.PORTRAIT) }
                                            ?: UrlValidator.normalizeMakeupHttpUrl(look.covers.landscape)
                                                ?.let { HomeCoverImage.Url(it, HomeMakeupCoverOrientation.LANDSCAPE) }
                                            ?: HomeCoverImage.None,
                                        // A remote badge wins over the local badge text
                                        source = UrlValidator.normalizeMakeupHttpUrl(look.commerceContext?.payload?.badgeUrl)
                                            ?.let { InspirationSource.RemoteBadge(it) }
                                            ?: when (look.localBadge.trim().lowercase(Locale.ROOT)) {
                                                "new" -> InspirationSource.New
                                                "hot" -> InspirationSource.Hot
                                                else -> InspirationSource.None
                                            },
                                        nonMemberTrialImageCount = look.commerceContext?.payload?.nonMemberTrialImageCount,
                                        sopTargetRequirements = look.sopMaterial?.let { it.parts.flattenParts() }.orEmpty()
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
