/*
 * Bottom-sheet dialog that lists share channels, can preview the first shared image, and reports
 * the outcome through shareCallback. The caller sets its fields before showing it.
 * ShareResultCallback returns each channel result to it.
 */
package com.renvozo.webview.share

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.renvozo.webview.R
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.protocol.ShareEntity
import com.renvozo.webview.utils.Logger
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import app.main.MainApplication
import ui.display.DisplayUtils

class WebViewShareDialogFragment : DialogFragment() {

    var commonWebView: CommonWebView? = null
    var shareEntity: ShareEntity? = null
    internal var channelAdapter: ShareChannelAdapter? = null
    var shareCallback: Function3<Int, String?, String?, Unit>? = null
    var ready = true

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val recyclerView: RecyclerView? = view?.findViewById(R.id.recycler_view)
        // A new adapter over the same list and click handler is attached, so the list rebinds for
        // the new configuration.
        channelAdapter?.let {
            channelAdapter = ShareChannelAdapter(it.list, it.block)
        }
        recyclerView?.adapter = channelAdapter
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_dialog_share_image, container, false)
        // The fields are plain properties, so a fragment created without them, such as one the
        // system recreates, has no adapter and closes itself.
        if (channelAdapter == null) {
            dismissAllowingStateLoss()
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This reports 0 with no channel when the dialog closes. After a success,
        // ShareResultCallback has already cleared shareCallback, so the success is not reported
        // twice.
        shareCallback?.invoke(0, "SUCCESS", null)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.attributes?.also {
            it.gravity = Gravity.BOTTOM
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.MATCH_PARENT
            // Writing the attributes back applies the bottom gravity and full-screen size.
            dialog?.window?.attributes = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            setWindowAnimations(R.style.webview_share_dialog_show_bottom_style)
        }
        view.findViewById<ImageView>(R.id.shareCloseIv)!!.setOnClickListener(ShareDialogDismissListener(this))
        view.findViewById<View>(R.id.mask)!!.setOnClickListener(ShareDialogCancelListener(this))

        val entity = shareEntity
        // The preview needs previewEntry, at least one image and a web view. The path is resolved
        // in the lifecycle scope, which cancels the work when the fragment is destroyed.
        if (entity != null && entity.previewEntry && entity.images.isNotEmpty() && commonWebView != null) {
            lifecycleScope.launch {
                val imagePath = getImagePath(commonWebView!!, entity.images, 0)
                // A null or empty path leaves the view unchanged. Otherwise the image gets a 20 dp
                // top margin and 16 dp rounded corners.
                if (!imagePath.isNullOrEmpty()) {
                    val imageView = view.findViewById<ImageView>(R.id.shareImageIv)!!
                    (imageView.layoutParams as ViewGroup.MarginLayoutParams).also {
                        it.topMargin = DisplayUtils.dpToPx(MainApplication.instance, 20f)
                        imageView.layoutParams = it
                    }
                    Glide.with(imageView)
                            .load(imagePath)
                            .transform(RoundedCorners(DisplayUtils.dpToPx(MainApplication.instance, 16f)), CenterCrop())
                            .into(imageView)
                }
            }
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.adapter = channelAdapter
    }


    class ShareResultCallback(fragment: WebViewShareDialogFragment, val channel: String) : Function2<Int, String, Unit> {
        /**
         * The weak reference keeps a pending share from holding a closed dialog. Results that
         * arrive after it is collected are dropped.
         */
        val fragmentRef = WeakReference(fragment)

        override fun invoke(code: Int, message: String) {
            val fragmet = fragmentRef.get()
            fragmet?.let { fragment ->
                Logger.info("CommonWebView", "shareResult $code, $message, $channel ")
                fragment.ready = true
                // Code 0 forwards the result with the channel, clears the callback and dismisses
                // the dialog. Code 510 is silent. Any other code shows a toast if an activity is
                // attached.
                if (code == 0) {
                    fragment.shareCallback?.invoke(code, message, channel)
                    fragment.shareCallback = null
                    fragment.dismissAllowingStateLoss()
                } else if (510 != code) {
                    val activity = fragment.activity
                    if (activity != null) {
                        Toast.makeText(activity, R.string.meitu_app__share_image_fail, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

    }
}
