/*
 * Runs one of two actions chosen by kind, casting the untyped arguments to the types that branch
 * needs, so a mismatch throws ClassCastException. Kind 0 updates selection and clears the current
 * photo; other kinds call e and report page entry.
 */
package com.renvozo.picchi.business.album.view.preview

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil
import app.album.mode.MediaItem
import navhost.OverlayNavController
import app.navigation.AppRoute

/**
 * kind 0 expects a nullable MediaItem and an AlbumViewModel; other kinds expect two
 * OverlayNavController values.
 */
internal class AutoEnhanceLayoutKt(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                (first as MediaItem?)?.let { (second as AlbumViewModel).toggleVisualConstrainedSelection(it) }
                (second as AlbumViewModel).checkCloudUploadPermission(false)
                (second as AlbumViewModel).clearCurrentPhoto()
            }
            else -> {
                val navController = second as OverlayNavController
                (first as OverlayNavController).e()
                // True only when b.h()?.b?.e equals the Home route; a null anywhere in that chain
                // gives false.
                PageUseDurationAnalyticsUtil.enterMainPage(
                    navController.b.h()?.b?.e == AppRoute.Home.route,
                )
            }
        }
    }
}
