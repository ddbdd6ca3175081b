/*
 * Works out a readable name for the phone's system software from system properties and Build
 * fields, and builds the parameter map for carousel events. inferRomName reads properties through
 * the reflective reader that propReader returns. It checks vendor version properties first, then
 * falls back to substring matches on brand, display id and fingerprint. The first match in each
 * chain returns at once, so the order of checks decides which label wins on a device that sets
 * several markers. buildCarouselParams shares no state with the rest and can be called on its own.
 */
package app.home.state

import android.annotation.SuppressLint
import android.os.Build
import java.util.Locale

object RomUtilKt {

    @JvmStatic
    @SuppressLint("PrivateApi")
    fun inferRomName(): String {
        // The reader is built once and reused for every property lookup below.
        val getsp = propReader()
        // Lowercasing with Locale.ROOT keeps the substring matches the same whatever the device
        // locale is. The labels still print Build.DISPLAY and property values in their original
        // case.
        val brand = Build.BRAND.lowercase(Locale.ROOT)
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        val display = getsp("ro.build.display.id").lowercase(Locale.ROOT)
        val fingerprint = Build.FINGERPRINT.lowercase(Locale.ROOT)

        // This check comes first, so it wins over every later marker. The build number is added
        // only when present: a name "X" with incremental "Y" gives "MIUI X Y", and with an empty
        // incremental it gives "MIUI X".
        getsp("ro.miui.ui.version.name").takeIf { it.isNotEmpty() }?.let { miui ->
            val build = getsp("ro.build.version.incremental")
            return if (build.isNotEmpty()) "MIUI $miui $build" else "MIUI $miui"
        }
        // Each line below returns on the first non-empty property. Both the oplusrom and the
        // opporom properties map to the same ColorOS label.
        getsp("hw_sc.build.platform.version").takeIf { it.isNotEmpty() }?.let { return "HarmonyOS $it" }
        getsp("ro.build.version.emui").takeIf { it.isNotEmpty() }?.let { return "EMUI $it" }
        getsp("ro.build.version.magic").takeIf { it.isNotEmpty() }?.let { return "MagicOS $it" }
        getsp("ro.build.version.oplusrom").takeIf { it.isNotEmpty() }?.let { return "ColorOS $it" }
        getsp("ro.build.version.opporom").takeIf { it.isNotEmpty() }?.let { return "ColorOS $it" }
        getsp("ro.oxygen.version").takeIf { it.isNotEmpty() }?.let { return "OxygenOS $it" }
        getsp("ro.vivo.os.version").takeIf { it.isNotEmpty() }?.let { return "OriginOS/FuntouchOS $it" }
        getsp("ro.build.version.oneui").takeIf { it.isNotEmpty() }?.let { return "OneUI $it" }
        when {
            // The lowercased display is used only for the test. The label reads the property again
            // so it keeps its original case.
            display.contains("flyme") -> getsp("ro.build.display.id").takeIf { it.isNotEmpty() }?.let { return "Flyme $it" } ?: return "Flyme"
            // The branch only runs when the property is non-empty, so the label always carries a
            // value after it.
            getsp("ro.build.nubia.rom.name").isNotEmpty() -> getsp("ro.build.nubia.rom.name").let { return "Redmagic OS $it" }
            getsp("ro.build.version.zteos").isNotEmpty() -> getsp("ro.build.version.zteos").let { return "MyOS $it" }
        }
        // No vendor property matched: guess from brand, then from custom ROM markers
        return when {
            // Only reached when no vendor property matched, so these labels are guesses from brand
            // alone plus the raw Build.DISPLAY.
            brand.contains("google") -> "Pixel ${Build.DISPLAY}"
            brand.contains("samsung") -> "OneUI ${Build.DISPLAY}"
            brand.contains("sony") -> "Xperia UI ${Build.DISPLAY}"
            brand.contains("lg") -> "LG UX ${Build.DISPLAY}"
            brand.contains("htc") -> "HTC Sense ${Build.DISPLAY}"
            // "moto" already covers "motorola", so this branch catches any brand containing either
            // string.
            brand.contains("motorola") || brand.contains("moto") -> "MyUX ${Build.DISPLAY}"
            brand.contains("nokia") -> "Nokia (Stock Android) ${Build.DISPLAY}"
            brand.contains("oneplus") -> "OxygenOS/ColorOS ${Build.DISPLAY}"
            brand.contains("realme") -> "Realme UI ${Build.DISPLAY}"
            brand.contains("iqoo") -> "iQOO UI ${Build.DISPLAY}"
            brand.contains("nothing") -> "Nothing OS ${Build.DISPLAY}"
            brand.contains("meizu") -> "Flyme ${Build.DISPLAY}"
            brand.contains("blackshark") || brand.contains("black shark") -> "JoyUI ${Build.DISPLAY}"
            brand.contains("nubia") || brand.contains("redmagic") -> "Redmagic OS ${Build.DISPLAY}"
            // && binds tighter than ||, so this reads as brand contains "rog" OR (brand and
            // manufacturer both contain "asus"). An asus brand with another manufacturer falls
            // through to the later asus branch, which also yields ZenUI.
            brand.contains("rog") || brand.contains("asus") && manufacturer.contains("asus") -> if (display.contains("rog")) "ROG UI ${Build.DISPLAY}" else "ZenUI ${Build.DISPLAY}"
            brand.contains("smartisan") -> "Smartisan OS ${Build.DISPLAY}"
            brand.contains("coolpad") -> "CoolOS ${Build.DISPLAY}"
            brand.contains("hisense") -> "Hisense OS ${Build.DISPLAY}"
            brand.contains("lenovo") -> "ZUI ${Build.DISPLAY}"
            brand.contains("zte") -> "MyOS ${Build.DISPLAY}"
            brand.contains("tcl") -> "TCL UI ${Build.DISPLAY}"
            brand.contains("asus") -> "ZenUI ${Build.DISPLAY}"
            brand.contains("alcatel") -> "Alcatel UI ${Build.DISPLAY}"
            brand.contains("fairphone") -> "Fairphone OS ${Build.DISPLAY}"
            // Custom-ROM markers are checked only after every brand test. For example, a LineageOS
            // build whose brand is samsung is labelled "OneUI ..." and never reaches this line.
            fingerprint.contains("lineage") || display.contains("lineage") -> "LineageOS ${Build.DISPLAY}"
            display.contains("pixel") && !brand.contains("google") -> "Pixel Experience ${Build.DISPLAY}"
            fingerprint.contains("crdroid") -> "crDroid ${Build.DISPLAY}"
            fingerprint.contains("arrow") -> "ArrowOS ${Build.DISPLAY}"
            fingerprint.contains("havoc") -> "HavocOS ${Build.DISPLAY}"
            fingerprint.contains("resurrection") || display.contains("resurrection") -> "Resurrection Remix ${Build.DISPLAY}"
            fingerprint.contains("paranoid") || display.contains("aospa") -> "Paranoid Android ${Build.DISPLAY}"
            fingerprint.contains("evolution") || display.contains("evolution") -> "Evolution X ${Build.DISPLAY}"
            fingerprint.contains("corvus") -> "Corvus OS ${Build.DISPLAY}"
            fingerprint.contains("derpfest") -> "DerpFest ${Build.DISPLAY}"
            fingerprint.contains("dotos") || display.contains("dot") -> "DotOS ${Build.DISPLAY}"
            fingerprint.contains("graphene") || brand.contains("graphene") -> "GrapheneOS ${Build.DISPLAY}"
            fingerprint.contains("calyx") || brand.contains("calyx") -> "CalyxOS ${Build.DISPLAY}"
            fingerprint.contains("/e/") || display.contains("/e/") -> "/e/OS ${Build.DISPLAY}"
            fingerprint.contains("aosp") -> "AOSP ${Build.DISPLAY}"
            else -> "UNKNOWN ${Build.DISPLAY}"
        }
    }

    @JvmStatic
    fun buildCarouselParams(carouselId: String, projectId: String?): Map<String, String>? {
        if (carouselId.isBlank()) {
            return null
        }
        if (projectId == null) {
            return mapOf("carousel_id" to carouselId)
        }
        return mapOf("project_id" to projectId, "carousel_id" to carouselId)
    }

    // Reads system properties through the hidden android.os.SystemProperties class
    @SuppressLint("PrivateApi")
    private fun propReader(): (String) -> String {
        // The Method is looked up once and captured by the returned lambda. Each call invokes the
        // static get with a null receiver and casts the result to String.
        val systemPropertiesClass = Class.forName("android.os.SystemProperties")
        val getMethod = systemPropertiesClass.getMethod("get", String::class.java)
        return { propName -> getMethod.invoke(null, propName) as String }
    }
}
