/*
 * Routes a tap in the video chooser dialog to recording, album picking or cancel.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.R
import com.renvozo.webview.fragment.ChooserDialogFragment

internal class ChooserClickListener(
    private val protocol: ChooseVideoProtocol, private val activity: Activity, private val chooserDialog: ChooserDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_camera -> {
                // Requires the activity to be a FragmentActivity and appCommandScriptListener to
                // be non-null, or this line throws. The recording result comes back through
                // ChooseVideoUriCallback.
                val handleCallback = ChooseVideoUriCallback(protocol, activity as FragmentActivity)
                protocol.appCommandScriptListener!!.recordVideo(
                    activity, protocol.webView, protocol.videoChooserParams,
                    handleCallback
                )
            }
            R.id.tv_gallery -> chooseFromAlbum(protocol, activity as FragmentActivity, protocol.webView)
            R.id.tv_cancel -> protocol.sendTempFiles(null)
        }
        // Runs after every click, including ids that match no branch. It also works after the
        // activity state has been saved.
        chooserDialog.dismissAllowingStateLoss()
    }
}
