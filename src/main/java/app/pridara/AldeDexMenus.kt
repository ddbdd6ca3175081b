/*
 * Defines fixed item lists for each editing tool and a menu configuration built from them. Each
 * item pairs a type string with a name key and an icon name. Only the AI elimination and quick
 * slim items are marked Pro; every other item is Free. The configuration has two tabs:
 * RestoreBrush, which has no children, and ManualRetouch, which holds the manual retouch items.
 */
package app.pridara

import com.renvozo.picchi.business.main.native_.menu.AldeDexMenuAccess

object AldeDexMenus {

    /**
     * Within this object, menuConfig uses this list and none of the others.
     */
    val manualRetouchItems = listOf(
        AldeDexMenuItem("Adjust", "manual_retouch_adjust", "ic_edit_adjust"),
        AldeDexMenuItem("Crop", "manual_retouch_crop", "ic_edit_crop"),
        AldeDexMenuItem("Erase", "manual_retouch_eraser", "ic_edit_eraser"),
        AldeDexMenuItem("Slim", "manual_retouch_slim", "ic_edit_slim"),
        AldeDexMenuItem("BodyShape", "native_edit_body", "ic_edit_body_retouch")
    )

    val eliminateItems = listOf(
        AldeDexMenuItem("EliminateClassic", "native_edit_classic", "ic_edit_brush"),
        AldeDexMenuItem("EliminateAI", "native_edit_ai", "ic_edit_brush2", AldeDexMenuAccess.Pro),
        AldeDexMenuItem("EliminateRecover", "native_edit_restore", "ic_edit_slim_clean")
    )

    /**
     * These items share the name keys native_edit_classic and native_edit_restore with
     * eliminateItems, so only their type tells them apart.
     */
    val slimItems = listOf(
        AldeDexMenuItem("SlimClassic", "native_edit_classic", "ic_edit_slim_classic"),
        AldeDexMenuItem("SlimQuick", "native_edit_fast", "ic_edit_slim_quick", AldeDexMenuAccess.Pro),
        AldeDexMenuItem("SlimRecover", "native_edit_restore", "ic_edit_slim_recovery")
    )

    val adjustItems = listOf(
        AldeDexMenuItem("Brightness", "adjust_brightness", "ic_edit_brightness"),
        AldeDexMenuItem("Exposure", "adjust_exposure", "ic_edit_exposure"),
        AldeDexMenuItem("Contrast", "adjust_contrast", "ic_edit_contrast"),
        AldeDexMenuItem("Saturation", "adjust_saturation", "ic_edit_saturation")
    )

    val cropItems = listOf(
        AldeDexMenuItem("Size", "crop_size", "ic_crop_size"),
        AldeDexMenuItem("Rotate", "crop_rotation", "ic_edit_rotation"),
        AldeDexMenuItem("HorizontalFlip", "crop_flip_horizontal", "ic_crop_mirror_horizonal"),
        AldeDexMenuItem("VerticalFlip", "crop_flip_vertical", "ic_crop_mirror_vertical")
    )

    val bodyShapeItems = listOf(
        AldeDexMenuItem("BodyShapeHeightReshape", "native_edit_height_reshape", "ic_edit_height_boost"),
        AldeDexMenuItem("BodyShapeCurve", "native_edit_curve", "ic_edit_curves"),
        AldeDexMenuItem("BodyShapeZoom", "native_edit_zoom", "ic_edit_resize")
    )

    /**
     * defaultTabType keeps its default "RestoreBrush", which matches the type of the first tab
     * listed here.
     */
    val menuConfig = AldeDexMenuConfig(
        tabs = listOf(
            AldeDexMenuTab(
                type = "RestoreBrush",
                name = "native_edit_restore_brush",
                children = emptyList()
            ),
            AldeDexMenuTab(
                type = "ManualRetouch",
                name = "manual_retouch_title",
                children = manualRetouchItems
            )
        )
    )

}
