/*
 * Asks for a list of runtime permissions one at a time and can show a tip banner with each
 * permission's title and description while the system prompt is up. onCreateView starts the chain
 * at index 0. requestPermission skips permissions that are already granted and requests the next
 * one that is not. onRequestPermissionsResult records each answer in result and either moves on or
 * dismisses. The callback gets the list and the result array when the view is destroyed, and
 * onStart turns the dialog into a transparent, undimmed strip at the top, padded below the status
 * bar.
 */
package com.renvozo.library.account.fragment

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renvozo.library.account.R
import com.renvozo.library.account.util.AccountSdkLog
import androidx.core.content.PermissionChecker

class RequestPermissionDialogFragment @JvmOverloads constructor(
    private val requestAccountPermissions: List<AccountPermissionBean>? = null,
    private val callback: RequestPermissionCallback? = null,
    private val showPermissionTipsLayout: Boolean = true
) : DialogFragment() {

    companion object {
        private const val REQUEST_CODE = 371
    }

    /**
     * Every entry starts at -1, the value of PERMISSION_DENIED, so a permission that never got an
     * answer, such as one after an aborted denial, reports as denied.
     */
    private val result = IntArray(requestAccountPermissions?.size ?: 0) { -1 }

    private var root: View? = null

    /**
     * Captured on the first onStart, so later onStart calls add the inset to the layout's own
     * padding rather than to padding that already includes it.
     */
    private var rootInitialPaddingTop: Int? = null

    private var tvTitle: TextView? = null

    private var tvDesc: TextView? = null

    /**
     * Used to match the answer when the system returns an empty permissions array.
     */
    private var currentPermission: String? = ""

    /**
     * Posted 200 ms after each request and removed as soon as an answer arrives, so a quick answer
     * never shows the banner.
     */
    private var runnable = Runnable { root?.visibility = View.VISIBLE }

    /**
     * Recurses over permissions that are already granted, marking each one, until it reaches one
     * that needs a prompt or runs past the end, where it dismisses.
     */
    private fun requestPermission(index: Int) {
        val context = requireContext()
        requestAccountPermissions!!.let {
            val accountPermissionsBean = it[index]
            currentPermission = accountPermissionsBean.permission
            if (PermissionChecker.checkSelfPermission(
                    context,
                    accountPermissionsBean.permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                result[index] = PackageManager.PERMISSION_GRANTED
                val nextIndex = index + 1
                if (nextIndex < it.size) {
                    requestPermission(nextIndex)
                } else {
                    dismissAllowingStateLoss()
                }
            } else {
                tvTitle?.text = accountPermissionsBean.title
                tvDesc?.text = accountPermissionsBean.desc
                // The answer comes back to this fragment's onRequestPermissionsResult with
                // REQUEST_CODE.
                requestPermissions(arrayOf(accountPermissionsBean.permission), REQUEST_CODE)
                if (showPermissionTipsLayout) {
                    root?.postDelayed(runnable,200)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no permissions or no callback there is nothing to ask; the dialog closes and no
        // view is created.
        if (requestAccountPermissions.isNullOrEmpty() || callback == null) {
            dismissAllowingStateLoss()
            return null
        }
        root = inflater.inflate(R.layout.account_request_permission_tips, container, false)?.apply {
            tvTitle = findViewById(R.id.tv_title)
            tvDesc = findViewById(R.id.tv_desc)
            if (!showPermissionTipsLayout) {
                visibility = View.GONE
            }
        }

        // Called after tvTitle and tvDesc are bound, so the first prompt can already fill in the
        // tip text.
        requestPermission(0)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reports once, when the view is torn down, whatever the outcome.
        callback?.onRequestPermissionsResult(requestAccountPermissions!!, result)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Cancels a pending banner reveal so the tip never appears after the prompt has closed.
        root?.removeCallbacks(runnable)
        if (REQUEST_CODE == requestCode) {
            var hasDismissByDenied = false

            // Falls back to currentPermission and the live grant state if the system delivers
            // empty arrays.
            var checkPermission = currentPermission
            val checkPermissionResult: Int
            if (permissions.isNotEmpty()) {
                checkPermission = permissions[0]
            }

            if (grantResults.isNotEmpty()) {
                checkPermissionResult = grantResults[0]
            } else {
                checkPermissionResult = PermissionChecker.checkSelfPermission(requireContext(), checkPermission!!)
            }

            // Set the result of this round.
            var nextIndex = -1
            // Every entry naming the answered permission gets the same result; with duplicates,
            // the last match that passes the check sets nextIndex.
            requestAccountPermissions?.forEachIndexed { index, accountPermissionsBean ->
                if (accountPermissionsBean.permission == checkPermission) {
                    result[index] = checkPermissionResult
                    // Stop if the permission is set aborted and denied, or if the last permission has got the result.
                    if ((!accountPermissionsBean.aborted || PackageManager.PERMISSION_DENIED != checkPermissionResult)
                        && index + 1 < requestAccountPermissions.size
                    ) {
                        // With three permissions, a denial at index 0 moves on to 1 if that entry
                        // is not aborted; if it is aborted, nextIndex stays -1 and the dialog
                        // closes with results [-1, -1, -1].
                        nextIndex = index + 1
                    }
                    // Set on any match, granted or denied, so an answer to the last permission
                    // also closes the dialog.
                    hasDismissByDenied = true
                }
            }

            // If no entry matches the returned permission, neither branch runs and the dialog
            // stays open.
            if (nextIndex != -1) {
                requestPermission(nextIndex)
            } else if (hasDismissByDenied) {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        val window = dialog?.window
        if (window != null) {
            val attributes = window.attributes
            attributes.dimAmount = 0f
            attributes.gravity = Gravity.TOP
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            // With the banner off the window has height 0, so nothing is visible while the system
            // prompts run.
            attributes.height = when (showPermissionTipsLayout) {
                true -> ViewGroup.LayoutParams.WRAP_CONTENT
               false->0
            }
            window.attributes = attributes
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        /* 刘海屏适配：监听 WindowInsets 获取真实状态栏高度，为 rootLayout 设置顶部 paddingTop，
         * 避免内容被刘海/状态栏遮挡。 */
        root?.let { rootLayout ->
            // 记录 rootLayout XML 中配置的初始 paddingTop，后续在此基础上叠加系统状态栏 inset。
            val initialPaddingTop = rootInitialPaddingTop ?: rootLayout.paddingTop.also { rootInitialPaddingTop = it }
            // Each dispatch recomputes padding from the initial value, so callbacks do not
            // accumulate; for example, 8 px of layout padding and a 24 px status bar give 32 px.
            rootLayout.setOnApplyWindowInsetsListener { view, insets ->
                // Android 11（API 30）及以上使用 WindowInsets.Type.statusBars() 获取状态栏高度，其它使用 systemWindowInsetTop。
                val statusBarHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    insets.getInsets(WindowInsets.Type.statusBars()).top
                } else {
                    insets.systemWindowInsetTop
                }
                view.setPadding(
                    view.paddingLeft,
                    initialPaddingTop + statusBarHeight,
                    view.paddingRight,
                    view.paddingBottom
                )

                AccountSdkLog.d(
                    "RequestPermissionDialogFragment applyStatusBarInset success, top=$statusBarHeight, finalPaddingTop=${view.paddingTop}"
                )
                // The insets are returned without being consumed.
                insets
            }

            // 强制触发一次 WindowInsets 分发，确保监听器立即收到初始回调。
            rootLayout.requestApplyInsets()
        }
    }

    interface RequestPermissionCallback {
        fun onRequestPermissionsResult(
            requestAccountPermissions: List<AccountPermissionBean>,
            grantResults: IntArray
        )
    }
}
