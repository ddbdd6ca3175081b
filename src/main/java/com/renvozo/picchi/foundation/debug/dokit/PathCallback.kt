/*
 * Serves as a (String) -> Unit callback that, on the given scope, toasts a path and copies it to
 * the clipboard.
 */
package com.renvozo.picchi.foundation.debug.dokit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PathCallback(private val scope: CoroutineScope) : (String) -> Unit {
    override fun invoke(path: String) {
        scope.launch {
            ToastUtils.showShortToast(path)
            ClipManager.copyToClipboard("path", path)
        }

    }
}
