/*
 * Defines a container activity that closes itself as soon as it is created.
 */
package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import app.subscription.ui.BaseSubActivity

internal class LanveBexMDContainerActivity : BaseSubActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 直接关闭容器，忽略关闭时的异常。
        runCatching {
            finish()
        }
    }
}
