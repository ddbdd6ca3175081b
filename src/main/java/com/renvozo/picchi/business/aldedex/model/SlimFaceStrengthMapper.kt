/*
 * Maps a 0–100 slider strength linearly into a range chosen by slim sub-type: 20–80 for Classic
 * and Recover, and 40–130 for Quick or null.
 */
package com.renvozo.picchi.business.aldedex.model

object SlimFaceStrengthMapper {
    fun scaleSlimFaceStrength(
        strength: Float,
        type: EditMenuType.SlimFaceSubType?
    ): Float {
        // Out-of-range input is clamped first. For example, 50 normalizes to 0.5, so Classic
        // returns 50 and Quick returns 85.
        val normalZed = (strength.coerceIn(0f, 100f) - 0f) / (100f - 0f)
        val minSlimStrength = if (type == EditMenuType.SlimFaceSubType.Classic ||
            type == EditMenuType.SlimFaceSubType.Recover
        ) 20f else 40f
        val maxSlimStrength = if (type == EditMenuType.SlimFaceSubType.Classic ||
            type == EditMenuType.SlimFaceSubType.Recover
        ) 80f else 130f

        return minSlimStrength + normalZed * (maxSlimStrength - minSlimStrength)
    }
}
