/*
 * Asks for a list of permissions one at a time and shows a transparent banner at the top with the
 * current permission's title and description. onCreateView starts at index 0. requestPermission
 * skips permissions that are already granted and records them. Otherwise it asks the system and
 * shows the banner after 200 ms. onRequestPermissionsResult stores each answer by index, then
 * moves to the next entry or dismisses. An aborted entry that is denied ends the sequence early.
 * The whole results array goes to the callback when the view is destroyed. retainInstance keeps
 * the fields across recreation, so the saved-state path only redraws the banner for
 * currentPermission.
 */
package com.renvozo.webview.fragment

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.core.content.ContextCompat
import com.renvozo.webview.R

/**
 * 依次请求列表中的权限，并在顶部显示当前权限的说明
 */
class RequestPermissionDialogFragment @JvmOverloads constructor(val permissions: List<WebViewPermissionBean>? = null,
                                      val callback: PermissionResultCallback? = null) : DialogFragment() {
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var contentView: View? = null
    /**
     * Starts at -1 for every entry, which equals PackageManager.PERMISSION_DENIED, so an entry
     * that was never reached reads as denied.
     */
    val results = IntArray(permissions?.size ?: 0) { -1 }
    /**
     * Holds the permission now being asked. It is used to find the banner text after recreation
     * and as a fallback when the system reports an empty permission array.
     */
    var currentPermission: String = ""
    /**
     * Posted after each request so the banner appears only after a short delay.
     */
    private val showTipsRunnable: Runnable = Runnable { contentView?.visibility = View.VISIBLE }

    interface PermissionResultCallback {
        fun onRequestPermissionsResult(permissions: List<WebViewPermissionBean>, results: IntArray)
    }

    /**
     * Waits for the resumed state before showing, so the show transaction is not committed while
     * the activity is stopped.
     */
    fun showDialog(fragmentActivity: FragmentActivity) {
        fragmentActivity.lifecycleScope.launchWhenResumed {
            show(fragmentActivity.supportFragmentManager, TAG)
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained instance keeps results and currentPermission when the activity is
        // recreated.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without permissions or a callback there is nothing to ask or report, so the dialog
        // closes and returns no view.
        if (permissions.isNullOrEmpty() || callback == null) {
            dismissAllowingStateLoss()
            return null
        }
        contentView = inflater.inflate(R.layout.webview_request_permission_tips, container, false)?.also {
            titleView = it.findViewById(R.id.tv_title)
            descView = it.findViewById(R.id.tv_desc)
        }
        // A null savedInstanceState means first creation, so requesting starts at index 0.
        // Otherwise a request is already pending and only its banner is restored.
        if (savedInstanceState == null) {
            requestPermission(0)
        } else {
            permissions.firstOrNull { it.permission == currentPermission }?.let {
                titleView?.text = it.title
                descView?.text = it.desc
            }
            // Shown at once here because the delayed runnable from before recreation belonged to
            // the old view.
            contentView?.visibility = View.VISIBLE
        }
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Results are delivered when the view goes away, however the dialog was closed, but not
        // while the activity is finishing or being recreated.
        activity?.takeIf { !it.isFinishing && !it.isChangingConfigurations }?.also { _ ->
            callback?.onRequestPermissionsResult(permissions!!, results)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A result within 200 ms cancels the pending banner, so quick answers never show it.
        contentView?.removeCallbacks(showTipsRunnable)
        when (requestCode) {
            REQUEST_CODE -> {
                // Empty arrays can come from an interrupted request, so the stored permission and
                // a fresh checkSelfPermission stand in for them.
                val permission = if (permissions.isEmpty()) currentPermission else permissions[0]
                val result = if (grantResults.isEmpty()) {
                    ContextCompat.checkSelfPermission(requireContext(), permission)
                } else {
                    grantResults[0]
                }
                var next = -1
                var processed = false
                // Matches by permission name, so every entry with that name gets the same result.
                this.permissions?.forEachIndexed { index, bean ->
                    if (bean.permission == permission) {
                        results[index] = result
                        // The chain goes on unless the entry is aborted and denied. For example,
                        // with [camera, mic(aborted)], a granted camera moves to index 1, but a
                        // denied mic has no next anyway. With [mic(aborted), camera], a denied mic
                        // sets no next, and the dialog dismisses with camera left at -1.
                        if (!bean.aborted || PackageManager.PERMISSION_DENIED != result) {
                            if (index + 1 < this.permissions.size) {
                                next = index + 1
                            }
                        }
                        processed = true
                    }
                }
                when {
                    // Moves to the next entry while the dialog stays open.
                    next != -1 -> {
                        requestPermission(next)
                    }
                    // The sequence ended or was aborted. When no entry matched, nothing happens
                    // and the dialog stays open.
                    processed -> {
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let { window ->
            window.attributes = window.attributes.apply {
                // dimAmount 0 leaves the screen behind the banner undimmed, so the system
                // permission prompt stays fully visible.
                dimAmount = 0f
                gravity = Gravity.TOP
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun requestPermission(index: Int) {
        val context = requireContext()
        // The non-null assertion holds because onCreateView returns early when the list is null or
        // empty.
        val requestPermissions = permissions!!
        val permission = requestPermissions[index]
        currentPermission = permission.permission
        // Already-granted permissions are recorded and skipped without a system prompt. The method
        // calls itself for the next index, or dismisses after the last.
        if (ContextCompat.checkSelfPermission(context, currentPermission) == PackageManager.PERMISSION_GRANTED) {
            results[index] = PackageManager.PERMISSION_GRANTED
            if (index + 1 < requestPermissions.size) {
                requestPermission(index + 1)
            } else {
                dismissAllowingStateLoss()
            }
            return
        }
        titleView?.text = permission.title
        descView?.text = permission.desc
        requestPermissions(arrayOf(permission.permission), REQUEST_CODE)
        // The banner appears 200 ms after the request unless a result arrives first and removes
        // the runnable.
        contentView?.postDelayed(showTipsRunnable, 200L)
    }


    companion object {
        private const val TAG = "RequestPermissionDialogFragment"
        private const val REQUEST_CODE = 0x173
    }


}
