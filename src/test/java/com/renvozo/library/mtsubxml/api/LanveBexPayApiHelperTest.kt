package com.renvozo.library.mtsubxml.api

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanveBexPayApiHelperTest {

    @Test
    fun payOutsideTheStoreChannelNeedsASignedInAccount() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var failure: ErrorData? = null
        var paid: ProgressCheckData? = null

        LanveBexPayApiHelper.toPay(
            LanveBexPayApiHelper.PayArgs(
                activity,
                ProductListData.ListData(product_id = "p1"),
                ConcurrentHashMap(),
                ConcurrentHashMap(),
                TalneNixWindowConfigForServe()
            ),
            object : TalneNix.RequestCallback<ProgressCheckData> {
                override fun onCallback(requestBody: ProgressCheckData) {
                    paid = requestBody
                }

                override fun onFailure(error: ErrorData) {
                    failure = error
                }
            },
            false,
            false
        )

        assertNull(paid)
        assertEquals("30001", failure?.error_code)
    }
}
