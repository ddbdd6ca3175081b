/*
 * Hosts the album picker page in an activity and logs what the user picks. onCreate builds page
 * parameters for picking up to three images and hands them to AlbumPage, passing this activity as
 * the interceptor. The page then calls back either onResult for ordinary asset picks or
 * onGroupsSelected for paired picks. Each callback writes one debug line per item under the
 * AlbumActivity tag and then finishes the activity, so a single completed selection ends the
 * screen.
 */
package com.renvozo.picchi.business.album

import app.album.mode.AlbumMode
import app.album.mode.AlbumPageParams
import app.album.mode.LoraPhotoItem
import app.album.model.AlbumAsset
import app.album.model.AlbumInterceptor
import app.album.model.AlbumSelectionResult
import android.os.Bundle
import app.basecompose.BaseActivity
import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import com.renvozo.picchi.business.album.view.AlbumPage
import com.renvozo.picchi.businessv2.album.MediaType
import com.renvozo.picchi.foundation.util.SafeLogger
import java.util.ArrayList

class AlbumTestActivity : BaseActivity(), AlbumInterceptor {
    override fun onGroupsSelected(selectedGroups: ArrayList<*>) {
        SafeLogger.instance.debug("AlbumActivity", "[albumDidFinishLoraSelection] 选择了 ${selectedGroups.size} 组照片")
        for (i in selectedGroups.indices) {
            // Each element is destructured into its first and second LoraPhotoItem. Either side
            // may be null and is then logged as a null path. An element that is not a Pair throws
            // ClassCastException before finish is reached.
            val (before, after) = selectedGroups[i] as Pair<LoraPhotoItem?, LoraPhotoItem?>
            SafeLogger.instance.debug("AlbumActivity", "[albumDidFinishLoraSelection] 组 $i: before=${before?.path}, after=${after?.path}")
        }
        finish()
    }

    override fun onResult(result: AlbumSelectionResult) {
        SafeLogger.instance.debug("AlbumActivity", "[albumDidFinishPhotoSelection] 选择了 ${result.items.size} 个素材")
        for (asset in result.items) {
            // Branches on the asset subtype so that each log line shows the field that subtype
            // carries: id and uri, or a file path for live photos.
            when (asset) {
                is AlbumAsset.IdUriAsset -> {
                    SafeLogger.instance.debug("AlbumActivity", "[albumDidFinishPhotoSelection] 照片 ID: ${asset.id}, URI: ${asset.uri}")
                }
                is AlbumAsset.PhotoFileAsset -> {
                    SafeLogger.instance.debug("AlbumActivity", "[albumDidFinishPhotoSelection] 图片文件: null")
                }

                is AlbumAsset.LivePhotoAsset -> {
                    SafeLogger.instance.debug("AlbumActivity", "[albumDidFinishPhotoSelection] Live Photo: ${asset.filePath}")
                }
            }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val enterFrom = AlbumEnterFrom.OTHER
        val maxPhoto = 3
        val mediaType = MediaType.IMAGE
        // Multiple-selection mode capped at 3 photos; only images are offered and nothing is
        // preselected.
        val albumMode = AlbumMode.MultipleAlbumMode(maxCountValue = maxPhoto)
        val params = AlbumPageParams(albumMode, false, enterFrom, mediaType = mediaType)
        // This activity is passed into the page as the AlbumInterceptor, so the picker's
        // results can reach onResult and onGroupsSelected.
        setBaseContent { padding -> AlbumPage(params, this, padding) }
    }
}
