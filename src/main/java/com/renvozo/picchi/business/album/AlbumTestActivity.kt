package com.renvozo.picchi.business.album

import albumcontent.AlbumContentLambda
import app.album.mode.AlbumMode
import app.album.mode.AlbumPageParams
import app.album.mode.LoraPhotoItem
import app.album.model.AlbumAsset
import app.album.model.AlbumInterceptor
import app.album.model.AlbumSelectionResult
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.basecompose.BaseActivity
import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import com.renvozo.picchi.businessv2.album.MediaType
import com.renvozo.picchi.foundation.util.SafeLogger
import java.util.ArrayList

/**
 * Test screen that opens the album picker with fixed parameters and only logs what comes back.
 * Both result callbacks finish the activity.
 */
class AlbumTestActivity : BaseActivity(), AlbumInterceptor {
    /**
     * Each pair is a before/after photo. Either side may be null, hence the safe calls when
     * logging paths.
     */
    override fun onGroupsSelected(selectedGroups: ArrayList<Pair<LoraPhotoItem?, LoraPhotoItem?>>) {
        SafeLogger.instance.debug("AlbumActivity", "[albumDidFinishLoraSelection] 选择了 ${selectedGroups.size} 组照片")
        for (i in selectedGroups.indices) {
            val (before, after) = selectedGroups[i]
            SafeLogger.instance.debug("AlbumActivity", "[albumDidFinishLoraSelection] 组 $i: before=${before?.path}, after=${after?.path}")
        }
        finish()
    }

    override fun onResult(result: AlbumSelectionResult) {
        SafeLogger.instance.debug("AlbumActivity", "[albumDidFinishPhotoSelection] 选择了 ${result.items.size} 个素材")
        for (asset in result.items) {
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
        val maxByMode = AlbumMode.SingleAlbumMode.DEFAULT_LIMIT
        val defaultSelectedPaths = emptyMap<String, String>()
        val defaultSelectedAssets = emptyList<AlbumAsset>()
        val mediaType = MediaType.IMAGE
        val filterType = MediaType.IMAGE
        // Multiple-selection mode capped at 3 photos, with maxByMode reusing the single-mode
        // default limit.
        val albumMode = AlbumMode.MultipleAlbumMode(
            maxByMode = maxByMode,
            maxByPhoto = maxPhoto
        )
        // Only images are offered, and both preselection inputs are empty, so the picker opens
        // with nothing selected.
        val params = AlbumPageParams(
            albumMode = albumMode,
            fromList = false,
            enterFrom = enterFrom,
            defaultSelectedPaths = defaultSelectedPaths,
            singleConfirmText = null,
            defaultSelectedAssets = defaultSelectedAssets,
            filterMimeTypes = filterType,
            isPreselectAdjusted = false,
            brushFeature = 0,
            defaultSelectedDatasetType = 0,
            false,
        )
        // This activity is passed into the content as the AlbumInterceptor, so the picker's
        // results can reach onResult and onGroupsSelected.
        setBaseContent(
            activity = this,
            content = composableLambdaInstance(
                -1459584921,
                true,
                AlbumContentLambda(params, this)
            ) as @Composable () -> Unit
        )
    }
}
