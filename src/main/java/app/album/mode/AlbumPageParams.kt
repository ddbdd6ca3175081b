package app.album.mode

import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import com.renvozo.picchi.business.lora.usecase.LoraDetector
import com.renvozo.picchi.businessv2.album.MediaType
import app.editmessage.VisualRequirementGroup

/**
 * Plain holder with no checks, so the media counts are used as given.
 */
class AlbumPageParams(
    val mode: AlbumMode,
    val portraitOnly: Boolean,
    val enterFrom: AlbumEnterFrom,
    val extraEventParams: Map<String, Any>? = null,
    val loraDetector: LoraDetector? = null,
    val visualRequirements: List<VisualRequirementGroup> = emptyList(),
    val mediaType: MediaType = MediaType.IMAGE,
    val commercialEnabled: Boolean = false,
    val existingMediaCount: Int = 0,
    val replacingMediaCount: Int = 0,
    val autoEnhanceEnabled: Boolean = false,
)
