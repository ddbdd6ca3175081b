/*
 * Mutable per-image edit state that holds its own adjust and crop models.
 */
package app.aldedex

/**
 * 编辑Model
 */
data class EditModel(
    val uuid: String,
    var imageName: String, // 图片保存文件名
    var originImageName: String?, // 原始图片文件名
    var adjust: AdjustModel,
    var crop: CropModel,
    var type: String,
) {
    /**
     * Also copies adjust and crop, so changing their fields on the copy doesn't affect this
     * instance, but crop's cropRect array stays shared.
     */
    fun copy(): EditModel {
        return EditModel(uuid, imageName, originImageName, adjust.copy(), crop.copy(), type)
    }

    override fun toString(): String =
        "AldeDexModel(uuid=$uuid, imageName=$imageName, originImageName=$originImageName, " +
            "adjust=$adjust, crop=$crop, type=$type)"
}
