/*
 * A one-argument callback dispatched on a against the captured b. Kind 1 switches a
 * LanveBexNonmemberActivity to another category tab, kind 2 hands a HomeParameter to an e_2
 * encoder, and other kinds report whether a Bundle lacks a key.
 */
package androidx.compose.foundation.text.input.internal

import android.os.Bundle
import bundles.BundleReader
import com.renvozo.library.mtsubxml.ui.SubPageController
import com.renvozo.library.mtsubxml.ui.LanveBexNonmemberActivity
import home.HomeParameter
import kotlin.jvm.functions.Function1
import kotlinx.serialization.json.internal.e_2

class X0_2(@JvmField val b: Any?, @JvmField val a: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (a) {
            1 -> {
                val activity = b as LanveBexNonmemberActivity
                val position = value as Int
                // Calls that arrive while the activity is finishing or destroyed, or that carry a
                // negative position, are ignored.
                if (!activity.isFinishing && !activity.isDestroyed && position >= 0) {
                    val categories = LanveBexNonmemberActivity.categoryConfigData.data
                    // the current tab index is one-based
                    if (position < (categories ?: emptyList()).size && activity.currentTab - 1 != position) {
                        val subPageController: SubPageController? = activity.subPageController
                        val currentPage = subPageController?.currentPosition() ?: -1
                        // The page of the tab being left is saved under that tab's number before
                        // the switch, but only when a controller reported a position.
                        if (currentPage != -1) {
                            activity.pagePositions.save(activity.currentTab, currentPage)
                        }
                        activity.selectCategory(position, true)
                    }
                }
                Unit
            }
            2 -> {
                val encoder = b as e_2
                val node = value as HomeParameter
                // Returns Unit after the encoder call.
                encoder.W(node, encoder.a.last())
                Unit
            }
            else -> {
                val bundle = b as Bundle
                val key = value as String
                // Returns true when the key is absent from the bundle.
                BundleReader.containsKey(bundle, key).not()
            }
        }
    }
}
