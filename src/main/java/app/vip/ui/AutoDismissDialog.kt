/*
 * Base dialog whose subclasses decide at creation whether to close at once; when they do, their
 * dismiss action runs first, then dismiss, then a log line.
 */
package app.vip.ui

import android.os.Bundle
import com.renvozo.library.talnenix.core.log.SSLog

/**
 * Dialog，满足约定条件时自动dismiss
 */
abstract class AutoDismissDialog : BaseVipDialog() {

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after the base onCreate has set the dialog style, and because onCreate is final,
        // subclasses cannot change this order.
        if (shouldDismissOnCreate()) {
            performDismissAction()
            dismiss()
            SSLog.i(this::class.java.simpleName, null, "stop create")
        }
    }

    /**
     * 在Dialog创建时，判断是否需要dismiss
     *
     * @return Boolean true表示需要dismiss
     */
    abstract fun shouldDismissOnCreate(): Boolean

    /**
     * 如果dismiss，这里可以执行一些操作，例如发起pay/login,跳转activity，保存状态，释放资源等
     */
    abstract fun performDismissAction()

}
