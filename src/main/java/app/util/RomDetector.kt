/*
 * Builds a readable label naming the device's ROM family and version. Checks run in a fixed order
 * and the first match returns. First come vendor property keys, where an empty result counts as
 * absent. Next comes a Flyme check on the display id. Then Build.BRAND substrings are paired with
 * Build.DISPLAY. Then custom-ROM markers are sought in the fingerprint and display id. "UNKNOWN"
 * is the final fallback. Because of this order, earlier checks win. For example, a custom ROM on a
 * Samsung-branded device returns the "OneUI" label before the custom-ROM tests are reached.
 */
package app.util

import android.os.Build
import androidx.compose.foundation.gestures.f_2
import java.util.Locale

/**
 * getRomName reads only static Build fields and the values returned for fixed property keys. It
 * keeps no state between calls.
 */
class RomDetector {
    companion object {
        @JvmStatic
        fun getRomName(): String {
            // Every value obtained through getProp is cast to String. A non-String result would
            // throw ClassCastException and abort detection.
            val getProp = f_2(1)

            // Locale.ROOT keeps lowercasing independent of the device language. This way the
            // substring tests behave the same under every locale.
            val brand = Build.BRAND.lowercase(Locale.ROOT)
            val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
            val display = (getProp("ro.build.display.id") as String).lowercase(Locale.ROOT)
            val fingerprint = Build.FINGERPRINT.lowercase(Locale.ROOT)

            val miuiName = getProp("ro.miui.ui.version.name") as String
            if (miuiName.isNotEmpty()) {
                val miuiVersion = getProp("ro.build.version.incremental") as String
                return if (miuiVersion.isNotEmpty()) "MIUI $miuiName $miuiVersion" else "MIUI $miuiName"
            }

            // HarmonyOS is tested before EMUI, so a device reporting both keys is labelled
            // HarmonyOS.
            val harmony = getProp("hw_sc.build.platform.version") as String
            if (harmony.isNotEmpty()) return "HarmonyOS $harmony"

            val emui = getProp("ro.build.version.emui") as String
            if (emui.isNotEmpty()) return "EMUI $emui"

            val magic = getProp("ro.build.version.magic") as String
            if (magic.isNotEmpty()) return "MagicOS $magic"

            // The oplusrom key is checked before opporom. Both produce a ColorOS label.
            val color = getProp("ro.build.version.oplusrom") as String
            if (color.isNotEmpty()) return "ColorOS $color"

            val color2 = getProp("ro.build.version.opporom") as String
            if (color2.isNotEmpty()) return "ColorOS $color2"

            val oxygen = getProp("ro.oxygen.version") as String
            if (oxygen.isNotEmpty()) return "OxygenOS $oxygen"

            val vivo = getProp("ro.vivo.os.version") as String
            if (vivo.isNotEmpty()) return "OriginOS/FuntouchOS $vivo"

            val oneui = getProp("ro.build.version.oneui") as String
            if (oneui.isNotEmpty()) return "OneUI $oneui"

            if (display.contains("flyme")) {
                val meizu = getProp("ro.build.display.id") as String
                return if (meizu.isNotEmpty()) "Flyme $meizu" else "Flyme"
            }

            val nubia = getProp("ro.build.nubia.rom.name") as String
            if (nubia.isNotEmpty()) return "Redmagic OS $nubia"

            val zte = getProp("ro.build.version.zteos") as String
            if (zte.isNotEmpty()) return "MyOS $zte"

            // Build.DISPLAY is used unmodified in every remaining label, while the lowercased
            // copies are used only for matching.
            val display2 = Build.DISPLAY

            if (brand.contains("google")) return "Pixel $display2"
            if (brand.contains("samsung")) return "OneUI $display2"
            if (brand.contains("sony")) return "Xperia UI $display2"
            if (brand.contains("lg")) return "LG UX $display2"
            if (brand.contains("htc")) return "HTC Sense $display2"
            if (brand.contains("motorola") || brand.contains("moto")) return "MyUX $display2"
            if (brand.contains("nokia")) return "Nokia (Stock Android) $display2"
            if (brand.contains("oneplus")) return "OxygenOS/ColorOS $display2"
            if (brand.contains("realme")) return "Realme UI $display2"
            if (brand.contains("iqoo")) return "iQOO UI $display2"
            if (brand.contains("nothing")) return "Nothing OS $display2"

            if (brand.contains("meizu")) return "Flyme $display2"
            if (brand.contains("blackshark") || brand.contains("black shark")) return "JoyUI $display2"
            if (brand.contains("nubia") || brand.contains("redmagic")) return "Redmagic OS $display2"
            // A brand containing "rog", or an Asus brand and manufacturer, goes here. The
            // lowercased display id then decides between ROG UI and ZenUI.
            if (brand.contains("rog") || (brand.contains("asus") && manufacturer.contains("asus"))) {
                if (display.contains("rog")) return "ROG UI $display2"
                return "ZenUI $display2"
            }
            if (brand.contains("smartisan")) return "Smartisan OS $display2"
            if (brand.contains("coolpad")) return "CoolOS $display2"
            if (brand.contains("hisense")) return "Hisense OS $display2"
            if (brand.contains("lenovo")) return "ZUI $display2"
            if (brand.contains("zte")) return "MyOS $display2"
            if (brand.contains("tcl")) return "TCL UI $display2"
            // This is reached only for an "asus" brand whose manufacturer lacks "asus", since the
            // branch above catches the rest.
            if (brand.contains("asus")) return "ZenUI $display2"
            if (brand.contains("alcatel")) return "Alcatel UI $display2"
            if (brand.contains("fairphone")) return "Fairphone OS $display2"

            // Custom-ROM markers are tried only after every brand test has failed.
            if (fingerprint.contains("lineage") || display.contains("lineage")) return "LineageOS $display2"
            if (display.contains("pixel") && !brand.contains("google")) return "Pixel Experience $display2"
            if (fingerprint.contains("crdroid")) return "crDroid $display2"
            if (fingerprint.contains("arrow")) return "ArrowOS $display2"
            if (fingerprint.contains("havoc")) return "HavocOS $display2"
            if (fingerprint.contains("resurrection") || display.contains("resurrection")) return "Resurrection Remix $display2"
            if (fingerprint.contains("paranoid") || display.contains("aospa")) return "Paranoid Android $display2"
            if (fingerprint.contains("evolution") || display.contains("evolution")) return "Evolution X $display2"
            if (fingerprint.contains("corvus")) return "Corvus OS $display2"
            if (fingerprint.contains("derpfest")) return "DerpFest $display2"
            if (fingerprint.contains("dotos") || display.contains("dot")) return "DotOS $display2"

            if (fingerprint.contains("graphene") || brand.contains("graphene")) return "GrapheneOS $display2"
            if (fingerprint.contains("calyx") || brand.contains("calyx")) return "CalyxOS $display2"
            if (fingerprint.contains("/e/") || display.contains("/e/")) return "/e/OS $display2"

            // The generic "aosp" marker comes after the specific ROM markers, so a fingerprint
            // containing both gets the more specific label.
            if (fingerprint.contains("aosp")) return "AOSP $display2"

            // For example, a device that matches no earlier test and whose Build.DISPLAY is "QP1A"
            // returns "UNKNOWN QP1A".
            return "UNKNOWN $display2"
        }
    }
}
