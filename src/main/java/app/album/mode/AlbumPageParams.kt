package app.album.mode

import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import com.renvozo.picchi.business.lora.usecase.LoraDetector
import com.renvozo.picchi.businessv2.album.MediaType
import app.editmessage.VisualRequirementGroup

/**
 * Plain holder with no checks, so the min and max select hints are used as given.
 */
class AlbumPageParams(
    val mode: AlbumMode?,
    val multiSelect: Boolean,
    val enterFrom: AlbumEnterFrom?,
    val extras: Map<String, Any>?,
    val loraDetector: LoraDetector?,
    val supportedFormats: List<VisualRequirementGroup>?,
    val mediaType: MediaType?,
    val showTitleBar: Boolean,
    val minSelectHint: Int,
    val maxSelectHint: Int,
    val clearOldResult: Boolean,
)
