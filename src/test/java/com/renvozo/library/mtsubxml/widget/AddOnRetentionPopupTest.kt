package com.renvozo.library.mtsubxml.widget

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.RetainPopupCallback
import com.renvozo.library.talnenix.bean.ProductListsData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The add-on retention popup (nothing in the app opens it yet: started directly) names the add-on and reports the user's choice. */
@RunWith(RobolectricTestRunner::class)
class AddOnRetentionPopupTest {
    @Test
    fun takingTheAddOnConfirmsAndClosesThePopup() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val outcomes = mutableListOf<String>()
        val popup = AddOnRetentionPopupDialog(
            activity, TalneNixWindowConfigForServe(), ProductListsData.RetainPopup(retain_popup_code = "add_on_1"),
            AddOnRetentionContent("p1", "cloud", "Cloud storage", "Monthly"),
            object : RetainPopupCallback {
                override fun onShowFailed() { outcomes += "failed" }
                override fun onConfirmed() { outcomes += "confirmed" }
                override fun onClosed() { outcomes += "closed" }
            }
        )
        popup.show()
        val positive = popup.findViewById<TextView>(R.id.add_on_popup_positive)!!
        assertEquals("Add Cloud storage", positive.text.toString())
        assertEquals("Continue with Monthly", popup.findViewById<TextView>(R.id.add_on_popup_negative)!!.text.toString())

        positive.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("confirmed"), outcomes)
        assertFalse(popup.isShowing)
    }
}
