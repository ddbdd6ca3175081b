package com.renvozo.webview.share

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import result.ShareResult

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShareChannelObserverTest {

    @Test
    fun shareCodesReachThePageAsCancelSuccessOrFailure() {
        val got = mutableListOf<Pair<Int, String>>()
        val observer = ShareChannelObserver(null, "more") { code: Int, msg: String -> got += code to msg }
        observer.deliver(ShareResult(-1001, ""))
        observer.deliver(ShareResult(-1008, ""))
        observer.deliver(ShareResult(0, ""))
        observer.deliver(ShareResult.create(null, -1004))
        observer.deliver(ShareResult(-9999, "ignored"))
        assertEquals(listOf(510 to "user Cancel", 0 to "SUCCESS", 500 to "app not installed"), got)
    }
}
