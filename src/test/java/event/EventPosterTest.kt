package event

import android.app.Application
import com.renvozo.pay.event.PayResultEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import payment.PayState

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventPosterTest {

    @Test
    fun repeatedRequestBecomesCancelAndConsumesTheActionState() {
        PayState.actionState = 1
        val event = PayResultEvent(PayResultEvent.TYPE_RESULT_PAY_FAIL, "{5000}重复请求")

        EventPoster.postEvent(event)

        assertEquals(PayResultEvent.TYPE_RESULT_PAY_CANCEL, event.type)
        assertEquals(7000, event.subType)
        assertEquals(1, event.payActionState)
        assertEquals(-1, PayState.actionState)
    }
}
