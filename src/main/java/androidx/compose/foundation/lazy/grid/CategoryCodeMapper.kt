package androidx.compose.foundation.lazy.grid

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import toast.ToastUtil

/** Shared implementation of several mappers, chosen by [variant]. */
class CategoryCodeMapper(@JvmField val variant: Int) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val i = this.variant
        // Variant 1 reads the entrance code, variant 2 shows a toast, and variants 0 and 3 and
        // above forward to helpers.
        // Variants 0 and 3 and above (the former final return) were library code that the
        // shrinker merged into this class; the libraries run their own.
        if (i == 1) {
            return (obj as EntranceCategoryConfigListByGroupData.CategoryConfigList).entrance_biz_code
        }
        // The toast shows a fixed string resource whatever message arrives.
        val message = obj as String?
        ToastUtil.show(2131953572)
        return Unit
    }
}
