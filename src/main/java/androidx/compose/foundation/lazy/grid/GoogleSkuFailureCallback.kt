package androidx.compose.foundation.lazy.grid

import com.renvozo.library.mtsubxml.ui.LoadingDialogHelper
import com.renvozo.picchi.foundation.service.VipManager

/** Shared implementation of several callbacks, chosen by [variant]. */
class GoogleSkuFailureCallback : Function1<Any?, Any?> {

    @JvmField
    val variant: Int

    @JvmField
    val captured: Any?

    constructor(callback: VipManager.SkuListCallback?, helper: LoadingDialogHelper?, activity: FragmentActivity?) {
        // This constructor keeps only the activity; the SKU callback and dialog helper are not
        // stored.
        variant = 1
        captured = activity
    }

    override fun invoke(obj: Any?): Any? {
        if (this.variant == 0) {
            return LazyGridIntervalContent.i(obj as Int?, this.captured)
        }
        // Loading the in-app Google SKU list failed: close the loading dialog
        LoadingDialogHelper.dismiss(this.captured as FragmentActivity?)
        return Unit
    }

    /**
     * Variant 0 keeps any value and hands it to LazyGridIntervalContent.i along with the Int
     * argument.
     */
    constructor(captured: Any?) {
        variant = 0
        this.captured = captured
    }
}
