package com.renvozo.webview.protocol

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.protocol.media.ChooseMediaProtocol
import com.renvozo.webview.utils.UnProguard

/**
 * Parameters of chooseImage (and of the image branch of chooseMedia): where to take the images
 * from, how many, and whether they are compressed.
 */
class ChooseImageParams() : UnProguard {
    @SerializedName("sourceType")
    internal var sourceType = arrayOf("album", "camera")

    @SerializedName("camera")
    var camera: String = "back"

    @SerializedName("countRange")
    internal var countRange: Array<Int> = arrayOf(1, 1)

    /** "compressed" or "original". */
    @SerializedName("sizeType")
    var sizeType: String = "original"

    @SerializedName("extraBizData")
    var extraBizData: String = ""

    @SerializedName("sameSelected")
    var sameSelected: Boolean = false

    @SerializedName("showUploadTips")
    var showUploadTips = false

    @SerializedName("useSystemAlbum")
    var useSystemAlbum: Boolean = false

    constructor(mediaChooserParams: ChooseMediaProtocol.MediaChooserParams) : this() {
        sourceType = mediaChooserParams.sourceType
        camera = mediaChooserParams.camera
        countRange = mediaChooserParams.countRange
        sameSelected = mediaChooserParams.sameSelected
        showUploadTips = mediaChooserParams.showUploadTips
        extraBizData = mediaChooserParams.extraBizData
        useSystemAlbum = mediaChooserParams.useSystemAlbum
    }

    val frontCamera: Boolean
        get() = camera != "back"

    /** countRange is [min, max]. */
    val maxCount: Int
        get() = countRange[1]

    val minCount: Int
        get() = countRange[0]
}
