/*
 * Turns a parameter result into Chinese display labels: a coarse list of effect groups, and a
 * finer list naming each changed setting.
 */
package app.aldedex

/**
 * Crop, flips and rotation share one entry. For example, useSlim plus rotationDegree 90f gives
 * [瘦脸瘦身, 裁剪].
 */
fun AldeDexParamResult.collectEnabledEffects(): ArrayList<String> {
    val effects = ArrayList<String>()
    if (useSlim) effects.add("瘦脸瘦身")
    if (useErase) effects.add("消除笔")
    if (useBodyShape) effects.add("美体")

    val crop = this.crop
    val hasCropOperation = crop.hasCrop ||
        crop.horizontalFlip ||
        crop.verticalFlip ||
        crop.rotationDegree != 0f
    if (hasCropOperation) effects.add("裁剪")

    val adjust = this.adjust
    if (adjust.hasAdjustments) effects.add("调色")
    return effects
}

/**
 * Each setting gets its own label, in a fixed order, so the same example gives [瘦脸瘦身, 旋转].
 */
fun AldeDexParamResult.collectAdjustmentLabels(): ArrayList<String> {
    val labels = ArrayList<String>()
    if (useSlim) labels.add("瘦脸瘦身")
    if (useErase) labels.add("消除笔")
    if (useBodyShape) labels.add("美体")

    if (crop.hasCrop) labels.add("尺寸")
    if (crop.rotationDegree != 0f) labels.add("旋转")
    if (crop.verticalFlip) labels.add("垂直翻转")
    if (crop.horizontalFlip) labels.add("水平翻转")

    if (adjust.brightness != 0f) labels.add("亮度")
    if (adjust.contrast != 0f) labels.add("对比度")
    if (adjust.exposure != 0f) labels.add("曝光")
    if (adjust.saturation != 0f) labels.add("饱和度")
    return labels
}
