/*
 * Describes one edit entry: its id, image names, adjust and crop settings, and a type string.
 */
package app.editor

data class EditModel(
    val id: String,
    var newImage: String,
    var originImage: String?,
    var adjustModel: AdjustModel,
    var cropModel: CropModel,
    var type: String
) {
    /**
     * Creates new AdjustModel and CropModel objects, so later field changes on one entry do not
     * reach the other. The cropRect array is the same instance in both entries.
     */
    fun copy(): EditModel {
        return EditModel(
            id, newImage, originImage,
            AdjustModel(
                adjustModel.brightness,
                adjustModel.contrast,
                adjustModel.saturation,
                adjustModel.exposure
            ),
            CropModel(
                cropModel.rotationDegree,
                cropModel.ratioType,
                cropModel.horizontalFlip,
                cropModel.verticalFlip,
                cropModel.cropRect
            ),
            type
        )
    }

    override fun toString(): String {
        return "AldeDexModel(uuid=$id, imageName=$newImage, originImageName=$originImage, adjust=$adjustModel, crop=$cropModel, type=$type)"
    }
}
