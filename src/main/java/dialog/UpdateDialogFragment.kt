package dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.renvozo.webview.offlinekit.ResourceIds

/**
 * Asks whether to switch an open H5 page to the newer offline package just fetched (the offline
 * kit's DIALOG replace strategy): "Update" runs callback, "Cancel" keeps the page as it is.
 */
class UpdateDialogFragment : DialogFragment() {

    var callback: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds.string.offlinekit_notice_title)
            .setMessage(ResourceIds.string.offlinekit_notice_msg)
            .setPositiveButton(ResourceIds.string.offlinekit_notice_ok) { _, _ -> callback?.invoke() }
            .setNegativeButton(ResourceIds.string.offlinekit_notice_cancel, null)
            .create()
}
