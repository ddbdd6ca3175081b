package motionphoto

/**
 * The Motion Photo / OLive fields read from a JPEG's XMP packet (JpegXmpParser fills it,
 * JpegOLiveCreatorImpl writes it back, LivePhotoDecoder reads it). One set of names for all
 * callers: the XMP property each field carries is named next to it.
 */
class MotionPhotoInfo {
    /** 1 = micro video (GCamera:MicroVideo), 2 = motion photo (GCamera:MotionPhoto); 0 = neither. */
    var motionFormat: Int = 0
    /** GCamera:MotionPhoto */
    var requireVersion: Int = 0
    /** GCamera:MotionPhotoVersion */
    var oLivePhotoVersion: Int = 0
    /** OpCamera:OLivePhotoVersion */
    var motionVersion: Int = 0
    /** OpCamera:MotionPhotoOwner */
    var motionPhotoOwner: String? = null
    /** OpCamera:MotionPhotoEnable */
    var motionPhotoEnable: Boolean? = null
    /** OpCamera:MotionPhotoSoundEnable */
    var motionPhotoSoundEnable: Boolean? = null
    /** OpCamera:MotionPhotoEditorFlag */
    var motionPhotoEditorFlag: Int? = null
    /** OpCamera:MotionPhotoVideoStart */
    var motionPhotoVideoStart: Long? = null
    /** OpCamera:MotionPhotoVideoEnd */
    var motionPhotoVideoEnd: Long? = null
    /** GCamera:MotionPhotoPresentationTimestampUs */
    var motionPhotoPresentationTimestampUs: Long = 0L
    /** OpCamera:MotionPhotoPrimaryPresentationTimestampUs; -1 when absent. */
    var motionPhotoPrimaryPresentationTimestampUs: Long = -1L
    /** hdrgm:Version */
    var hdrVersion: String? = null
    /** OpCamera:VideoLength */
    var videoLength: Long = 0L
    /** Extra, edit and effect descriptions that LivePhotoDecoder hands on; no XMP field of the parser fills them. */
    var extraInfo: String? = null
    var editInfo: String? = null
    var effectInfo: String? = null
    /** Container:Directory items, in file order. */
    var containerData: MutableList<ContainerEntry>? = null

    /** One Container:Directory item: Item:Mime, Item:Semantic, Item:Length, Item:Padding. */
    class ContainerEntry(
        var mime: String = "",
        var semantic: String = "",
        var length: Int = 0,
        var padding: Int = 0,
    )
}
