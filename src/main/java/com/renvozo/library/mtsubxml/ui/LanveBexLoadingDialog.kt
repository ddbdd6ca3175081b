/*
 * Shows an undimmed loading dialog that closes itself after a timeout and still closes when its
 * FragmentManager is gone. Callers go through the companion's show, showIfNotExist, forceShow and
 * hide, and the helper object adds the fragment under one tag and records it in the shared
 * instance and isShowing fields. onStart starts the timeout once. Every dismiss path and onDestroy
 * run cancelTimer, which stops the timer and clears the shared fields. A dialog recreated from
 * saved state dismisses itself at once and never becomes the instance.
 */
package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentActivity
import app.subscription.ui.BaseDialogFragment
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import java.util.Timer
import java.util.TimerTask

class LanveBexLoadingDialog() : BaseDialogFragment() {
    /**
     * The theme goes into the arguments, where onCreate only logs it, and the dialog cannot be
     * cancelled by the user.
     */
    constructor(@StyleRes theme: Int) : this() {
        val bundle = Bundle()

        bundle.putInt(KEY_THEME, theme)

        arguments = bundle
        isCancelable = false
    }

    companion object {
        private const val TAG = "LanveBexLoadingDialog"
        private const val KEY_THEME = "key_theme"

        /**
         * Last dialog shown through the helper; cancelTimer clears it only while it still points
         * at the dialog being closed, so closing an older dialog leaves a newer one registered.
         */
        @Volatile
        @JvmStatic
        var instance: LanveBexLoadingDialog? = null
            private set
        /**
         * Set only by the helper and reset by forceShow or by cancelTimer once instance is null;
         * while it is true, showIfNotExist shows nothing.
         */
        private var isShowing = false // 标记是否已经显示过

        /** The loading dialog that is showing, if any. */
        @JvmStatic
        val currentInstance: LanveBexLoadingDialog?
            get() = instance

        @JvmStatic
        fun show(fa: FragmentActivity, @StyleRes theme: Int?) = LanveBexLoadingDialogHelper.showIfNotExist(fa, theme)

        @JvmStatic
        fun showIfNotExist(fa: FragmentActivity, @StyleRes theme: Int?) = LanveBexLoadingDialogHelper.showIfNotExist(fa, theme)

        @JvmStatic
        fun forceShow(fa: FragmentActivity, @StyleRes theme: Int?) = LanveBexLoadingDialogHelper.forceShow(fa, theme)

        /** Closes the loading dialog of [fa] (found by its tag), else the one that is showing. */
        @JvmStatic
        fun hide(fa: FragmentActivity?) {
            val tagged = fa?.supportFragmentManager?.findFragmentByTag(TAG) as? LanveBexLoadingDialog
            (tagged ?: instance)?.dismissAllowingStateLoss()
        }
    }

    private val timeoutMs = 6 * 1000L

    private val googleTimeoutMs = 30 * 1000L

    private var timer: Timer? = null
    private var timeoutTask: TimerTask? = null

    /**
     * Keeps onStart from scheduling a second timer when the fragment is started again after a
     * stop.
     */
    private var timerStarted = false

    // 标记是否主动请求 dismiss
    private var dismissRequested = false

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        SSLog.d(TAG, "onCreateViewWithTheme()")
        // Loading 不要暗色遮罩
        dialog?.window?.setDimAmount(0f)
        return inflater.inflate(
            R.layout.talnenix_vip__dialog_fragment_loading,
            container,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SSLog.d(
            TAG,
            "onCreate() 主题 = ${arguments?.getInt(KEY_THEME)}  savedInstanceState=$savedInstanceState"
        )

        // ★ 如果是系统恢复/重新创建的 Loading，直接 dismiss，避免卡刷新
        if (savedInstanceState != null) {
            SSLog.d(TAG, ">>> 系统恢复的 Loading，直接 dismiss")
            dismissAllowingStateLoss()
            return
        }

        // Only a freshly created dialog registers itself, because the restored one returned above.
        instance = this
        setStyle(STYLE_NORMAL, R.style.talnenix_ModularVip__Dialog)
    }

    override fun dismiss() {
        SSLog.d(TAG, "dismiss(): 关闭 Loading")
        // Recorded before cancelling, so a later onStart dismisses again instead of restarting the
        // timer.
        dismissRequested = true
        cancelTimer()


        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        SSLog.d(TAG, "dismissAllowingStateLoss(): 关闭 Loading")
        dismissRequested = true
        cancelTimer()

        // ★ 如果 FragmentManager 已脱离（状态已保存），直接安全处理并跳过 Fragment.dismissAllowingStateLoss
        try {
            parentFragmentManager  // 会在已脱离时抛 IllegalStateException
        } catch (e: IllegalStateException) {
            // Only the Dialog window can be closed here, since the fragment removal needs a
            // manager.
            dismissDialogSafely()
            SSLog.d(TAG, ">>> dismissAllowingStateLoss(): FragmentManager 已脱离，跳过 remove")
            return
        }

        try {
            super.dismissAllowingStateLoss()
        } catch (e: IllegalStateException) {
           dismissDialogSafely()
            SSLog.d(TAG, ">>> dismissAllowingStateLoss(): 忽略 FragmentManager 状态异常 ${e.message}")
        }
    }


    /**
     * Can run more than once: it nulls both timer fields and resets timerStarted, so a later
     * onStart could schedule again.
     */
    fun cancelTimer() {
        timeoutTask?.cancel()
        timer?.cancel()
        timer = null
        timeoutTask = null
        timerStarted = false

        if (instance === this ) {
            instance = null
        }
        //只有确定 Loading 真的没了，才清标记
        if (instance == null) {
            isShowing = false
        }
    }
    /**
     * Closes only the Dialog, not the fragment, and logs and swallows any Throwable it raises.
     */
    fun dismissDialogSafely() {
        try {
            dialog?.dismiss()
        } catch (t: Throwable) {
            SSLog.d(TAG, ">>> dismissDialogWindowSafely(): 忽略 Dialog 状态异常 ${t.message}")
        }
    }
    override fun onStart() {
        super.onStart()

        SSLog.d(TAG, "onStart() timerStarted=$timerStarted")

        // A dismiss requested before this start is repeated here, so the fragment does not stay on
        // screen.
        if (dismissRequested) {
            SSLog.d(TAG, ">>> onStart(): 已请求关闭，跳过计时器并移除")
            dismissAllowingStateLoss()
            return
        }
        // onStart 生命周期里可能会多次进进出出，所以这里最好有一个标记，
        // 防止 dismiss 失败时后面进行计时器取消无效果
        if (timerStarted) {
            return
        }
        timerStarted = true

        // On the Google sub channel the timeout is 30 000 ms, otherwise 6 000 ms.
        val timeout = if (RuntimeInfo.isGoogleSubChannel()) googleTimeoutMs else timeoutMs
        SSLog.d(TAG, ">>> 启动计时器 timeout = ${timeout} ms")
        // One Timer per start; its task runs on the Timer's own thread and only posts the dismiss,
        // and cancelTimer cancels both the task and the timer.
        timer = Timer().also {
            timeoutTask = object : TimerTask() {
                override fun run() {
                    SSLog.d(TAG, ">>> 超时自动 dismiss()")
                    // 必须在主线程执行，因为 dismiss 会触发 fragment 操作
                    Handler(Looper.getMainLooper()).post {
                        dismissAllowingStateLoss()
                    }
                }
            }.also { task ->
                it.schedule(task, timeout)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SSLog.d(TAG, "onDestroy()")
        cancelTimer()
    }

    object LanveBexLoadingDialogHelper {
        private const val TAG_LOADING = "LanveBexLoadingDialog"

        /**
         * Removes any tagged old dialog, resets the shared state and always adds a new one; a null
         * theme throws at theme!! before anything is shown.
         */
        fun forceShow(fa: FragmentActivity, @StyleRes theme: Int?) {
            SSLog.d(TAG, ">>> forceShow(): 强制显示 LoadingDialog")
            fa.supportFragmentManager.findFragmentByTag(TAG_LOADING)?.let {
                if (it is LanveBexLoadingDialog) {
                    SSLog.d(TAG, ">>> forceShow(): 发现旧实例，先移除")
                    it.dismissAllowingStateLoss()
                }
            }
            instance = null
            isShowing = false
            instance = LanveBexLoadingDialog(theme!!)
                .apply { isCancelable = false }
                .also { it.show(fa.supportFragmentManager, TAG_LOADING) }
            isShowing = true
        }

        /**
         * Returns while isShowing is true, adopts a tagged dialog already in fa's manager without
         * showing it again, and only otherwise creates one; a null theme throws at theme!!.
         */
        fun showIfNotExist(fa: FragmentActivity, @StyleRes theme: Int?) {
            //  如果已经显示过，直接拦截，避免重复 show
            if (isShowing) {
                SSLog.d(TAG, ">>> 已经显示过，不再重复 show")
                return
            }

            val fm = fa.supportFragmentManager
            val existing = fm.findFragmentByTag(TAG_LOADING)
            if (existing is LanveBexLoadingDialog) {
                SSLog.d(TAG, ">>> FragmentManager 中已存在，不再 show")
                instance = existing
                isShowing = true
                return
            }

            SSLog.d(TAG, ">>> showIfNotExist(): 创建并显示 LoadingDialog")
            instance = LanveBexLoadingDialog(theme!!)
                .apply { isCancelable = false }
                .also { it.show(fa.supportFragmentManager, TAG_LOADING) } //  立刻记录
            isShowing = true
        }
    }
}
