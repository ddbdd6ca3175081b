package com.renvozo.pay.wxapi

import android.app.Application
import com.renvozo.pay.event.PayResultEvent
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MTPayEntryActivityTest {

    class Receiver {
        val events = mutableListOf<PayResultEvent>()

        @Subscribe
        fun onPayResult(event: PayResultEvent) {
            events += event
        }
    }

    @Test
    fun cancelledWechatPaymentIsPostedAsCancelAndClosesThePage() {
        val receiver = Receiver()
        EventBus.getDefault().register(receiver)
        try {
            // WeChat's SDK calls back into the page it started (the SDK itself can't run here).
            val activity = Robolectric.buildActivity(MTPayEntryActivity::class.java).get()
            activity.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL; errStr = "user" })

            val event = receiver.events.single()
            assertEquals(PayResultEvent.TYPE_RESULT_PAY_CANCEL, event.type)
            assertEquals("errCode=-2,errStr=cancel_user", event.message)
            assertEquals(7404, event.subType)
            assertTrue(event.isPayFinish)
            assertTrue(activity.isFinishing)
        } finally {
            EventBus.getDefault().unregister(receiver)
        }
    }
}
