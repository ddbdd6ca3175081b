/*
 * Turns menu strings, including every AldeDexPage menuType, into EditMenuType values by exact,
 * case-sensitive matching. The mapping is many-to-one: five adjustment names all give Enhance, and
 * both flip directions give Edit(Flip). "BodyShape" and "BodyShapeHeightReshape" both give
 * BodyShape(Height), so the original string cannot be recovered from the result.
 */
package com.renvozo.picchi.business.aldedex.model

// 将菜单类型字符串解析为对应的编辑菜单，未知类型返回 null
fun parseMenuType(menuType: String?): EditMenuType? {
    // A null string gets the same null result as an unknown one.
    if (menuType == null) return null
    // The bare tool names Crop, Erase and Slim leave the sub-tool null, while "Size" is what
    // yields Edit(Crop). BodyShape instead defaults to Height, since its sub-type cannot be null.
    return when (menuType) {
        "Crop" -> EditMenuType.Edit(null)

        "Size" -> EditMenuType.Edit(
            EditMenuType.EditSubType.Crop
        )

        "Rotate" -> EditMenuType.Edit(
            EditMenuType.EditSubType.Rotate
        )

        "HorizontalFlip" -> EditMenuType.Edit(
            EditMenuType.EditSubType.Flip
        )

        "VerticalFlip" -> EditMenuType.Edit(
            EditMenuType.EditSubType.Flip
        )

        "Contrast" -> EditMenuType.Enhance
        "Exposure" -> EditMenuType.Enhance
        "Saturation" -> EditMenuType.Enhance
        "Brightness" -> EditMenuType.Enhance
        "Adjust" -> EditMenuType.Enhance
        "Erase" -> EditMenuType.Eliminate(null)
        "EliminateClassic" -> EditMenuType.Eliminate(
            EditMenuType.EliminateSubType.Classic
        )

        "EliminateRecover" -> EditMenuType.Eliminate(
            EditMenuType.EliminateSubType.Recover
        )

        "EliminateAI" -> EditMenuType.Eliminate(
            EditMenuType.EliminateSubType.Ai
        )

        "Slim" -> EditMenuType.SlimFace(null)
        "SlimClassic" -> EditMenuType.SlimFace(
            EditMenuType.SlimFaceSubType.Classic
        )

        "SlimQuick" -> EditMenuType.SlimFace(
            EditMenuType.SlimFaceSubType.Quick
        )

        "SlimRecover" -> EditMenuType.SlimFace(
            EditMenuType.SlimFaceSubType.Recover
        )

        "BodyShape" -> EditMenuType.BodyShape(
            EditMenuType.BodyShapeSubType.Height
        )

        "BodyShapeHeightReshape" -> EditMenuType.BodyShape(
            EditMenuType.BodyShapeSubType.Height
        )

        "BodyShapeZoom" -> EditMenuType.BodyShape(
            EditMenuType.BodyShapeSubType.Scale
        )

        "BodyShapeCurve" -> EditMenuType.BodyShape(
            EditMenuType.BodyShapeSubType.ShapeSlim
        )

        "RestoreBrush" -> EditMenuType.RestoreBrush
        else -> null
    }
}
