/*
 * Models which editing menu is open. Four tools carry a sub-tool, and Enhance and RestoreBrush are
 * singletons with none. As data types, two values with the same sub-tool compare equal.
 */
package com.renvozo.picchi.business.aldedex.model

sealed class EditMenuType {

    data class Edit(
        val subType: EditSubType?
    ) : EditMenuType()

    /**
     * subType is non-null here, so BodyShape always names a specific sub-tool.
     */
    data class BodyShape(
        val subType: BodyShapeSubType
    ) : EditMenuType()

    data class Eliminate(
        val subType: EliminateSubType?
    ) : EditMenuType()

    data class SlimFace(
        val subType: SlimFaceSubType?
    ) : EditMenuType()

    data object Enhance : EditMenuType()

    data object RestoreBrush : EditMenuType()

    enum class BodyShapeSubType {
        Height,
        ShapeSlim,
        Scale
    }

    enum class EditSubType {
        Crop,
        Rotate,
        Flip
    }

    enum class EliminateSubType {
        Classic,
        Ai,
        Recover
    }

    enum class SlimFaceSubType {
        Classic,
        Quick,
        Recover
    }

}
