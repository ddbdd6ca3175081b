package com.renvozo.picchi.foundation.debug.dokit

/** What the batch detection screen runs on each image; ALL runs every concrete type in turn. */
enum class DetectionType(val title: String) {
    FACE("人脸"),
    HAND("手部"),
    HAIR("头发"),
    ALL("全部");

    /** The detectors a run of this type takes, one stage each. */
    val concreteTypes: List<DetectionType>
        get() = if (this == ALL) listOf(FACE, HAND, HAIR) else listOf(this)
}
