package com.renvozo.picchi.business.album.usecase

import android.app.Application
import app.album.mode.CommercialUIState
import appcontext.AppContextHolder
import com.renvozo.picchi.business.album.model.CommercialBannerKind
import com.renvozo.picchi.businessv2.album.CommercialNextStep
import com.renvozo.picchi.businessv2.album.MediaType
import com.renvozo.picchi.foundation.service.VipMemberType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommercialBannerCalculatorTest {

    private fun state(existing: Int, reserved: Int, picked: Int): CommercialUIState {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        // Without delivered config a non-member may add 4 images.
        val calculator = CommercialBannerCalculator(MediaType.IMAGE, existing, reserved, VipMemberType.NON_MEMBER)
        calculator.usedCount = picked
        return calculator.buildUiState()
    }

    @Test
    fun pickingPastTheFreeQuotaAsksForAnUpgradeWithTheBanner() {
        assertEquals(CommercialNextStep.ALLOW, state(0, 0, 4).result.nextStep)
        assertNull(state(0, 0, 4).banner)
        val over = state(0, 0, 5)
        assertEquals(CommercialNextStep.REQUIRE_UPGRADE, over.result.nextStep)
        assertEquals(CommercialBannerKind.FREE_MORE, over.banner?.kind)
    }

    @Test
    fun imagesAlreadyOnTheCanvasAloneNeverAskForAnUpgrade() {
        assertEquals(CommercialNextStep.ALLOW, state(6, 0, 0).result.nextStep)
        // Replaced images are not charged: 6 on the canvas, 2 replaced, 1 picked stays within 6.
        assertEquals(CommercialNextStep.ALLOW, state(6, 2, 1).result.nextStep)
    }
}
