/*
 * Maps edit-effect keys to analytics function names and cleans comma-separated name lists read
 * from a string parameter map. The fixed effects list is indexed by key once in effectsByKey, and
 * the lookups read from that index. Unknown keys are skipped or give an empty string. Returned
 * lists go through normalizeNames, so entries come back trimmed, non-empty and free of duplicates,
 * in first-seen order.
 */
package app.beltetix

object EditEffectRegistry {

    data class EffectAnalytics(
        val key: String,
        val secondFunc: String,
        val thirdFunc: String?
    )

    val effects = listOf(
        EffectAnalytics("restore_brush_erase", "画笔-擦除", null),
        EffectAnalytics("restore_brush_recover", "画笔-恢复", null),
        EffectAnalytics("eliminate_classic", "消除笔", "消除笔-笔刷"),
        EffectAnalytics("eliminate_ai", "消除笔", "消除笔-AI"),
        EffectAnalytics("eliminate_recover", "消除笔", "消除笔-橡皮擦"),
        EffectAnalytics("slim_classic", "瘦脸瘦身", "瘦脸瘦身-经典"),
        EffectAnalytics("slim_quick", "瘦脸瘦身", "瘦脸瘦身-笔刷"),
        EffectAnalytics("slim_recover", "瘦脸瘦身", "瘦脸瘦身-橡皮擦"),
        EffectAnalytics("slim_background", "瘦脸瘦身", "瘦脸瘦身-背景"),
        EffectAnalytics("body_height", "美体", "美体-增高塑型"),
        EffectAnalytics("body_curve", "美体", "美体-曲线"),
        EffectAnalytics("body_zoom", "美体", "美体-放大缩小")
    )

    val effectsByKey = effects.associateBy { it.key }

    /**
     * Prefers the third-level name and falls back to the second-level one: "eliminate_ai" gives
     * "消除笔-AI", "restore_brush_erase" gives "画笔-擦除", and an unknown key gives "".
     */
    fun getEffectName(effectKey: String): String {
        val effect = effectsByKey[effectKey] ?: return ""
        return effect.thirdFunc ?: effect.secondFunc
    }

    /**
     * A null map or a missing key gives an empty list; a value of " a, ,b,a" gives [a, b].
     */
    fun parseNameList(key: String, params: Map<String, String>?): List<String> {
        val value = params?.get(key) ?: return emptyList()
        return value
            .split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
    }

    /**
     * secondFuncNames is used as a key into params, not as a name. If native_edit_effect_keys
     * holds either restore brush key, 擦除 is dropped from the parsed names.
     */
    fun filterEraseNames(secondFuncNames: String, params: Map<String, String>?): List<String> {
        val names = parseNameList(secondFuncNames, params)
        val effectKeys = parseNameList("native_edit_effect_keys", params)
        if (effectKeys.any { it == "restore_brush_erase" || it == "restore_brush_recover" }) {
            return names.filter { it != "擦除" }
        }
        return names
    }

    fun getSecondFuncNames(effectKeys: Collection<String>): List<String> {
        val keys = effectKeys.normalizeNames()
        return keys.mapNotNull { effectsByKey[it]?.secondFunc }.normalizeNames()
    }

    fun getThirdFuncNames(effectKeys: Collection<String>): List<String> {
        val keys = effectKeys.normalizeNames()
        return keys.mapNotNull { effectsByKey[it]?.thirdFunc }.normalizeNames()
    }

    fun mergeFuncNames(
        baseNames: ArrayList<String>,
        secondFuncNames: Collection<String>,
        thirdFuncNames: Collection<String>
    ): List<String> {
        val thirdNames = thirdFuncNames.normalizeNames()
        // With no third-level names, the base names are only normalized and their second-level
        // names are kept.
        if (thirdNames.isEmpty()) return baseNames.normalizeNames()

        val secondNames = secondFuncNames.normalizeNames().toSet()
        // Second-level names are swapped for third-level ones: base [a, 美体], second [美体], third
        // [美体-曲线] gives [a, 美体-曲线].
        val baseWithoutSecondNames = baseNames.filterNot { it in secondNames }
        return (baseWithoutSecondNames + thirdNames).normalizeNames()
    }

    fun Collection<String>.normalizeNames(): List<String> =
        map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
}
