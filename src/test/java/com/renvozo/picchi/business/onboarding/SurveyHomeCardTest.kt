package com.renvozo.picchi.business.onboarding

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.io.File

/** The survey's choice is kept across runs: the next start puts its card in the home's replaceable slot. */
@RunWith(RobolectricTestRunner::class)
class SurveyHomeCardTest {
    @Test
    fun aChoiceSavedInAnEarlierRunTakesTheReplaceableHomeCard() {
        FeatureSurveyRepo.store.putString("feature_survey_selection", """[{"bizId":"b2","title":"Landscapes","image":null,"homeCardId":null,
            "card":{"deeplink":"picchi://landscape","icon":"","id":"landscape-card","isReplaceable":true,"subtitle":"","title":"Landscapes"}}]""")
        File(Picchi.konnectIo.createDirectory("home_resource"), "config_v2.json")
            .writeText("""{"home_card":[{"id":"default-card","is_replaceable":true},{"id":"other-card"}]}""")
        AppStartup.instance.onAgreedToPolicy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("landscape-card", "other-card"), Picchi.mainCase.homeResourceManager.cardsFlow.value.map { it.id })
        // An answer given after the config loaded (first run: the survey comes after consent) takes the slot at once.
        val portraits = FeatureSurveyItem("b1", "Portraits", null, FeatureSurveyCard("picchi://portrait", "", "portrait-card", true, "", "Portraits"), null)
        OnboardingCase.saveFeatureSurveySelection(listOf(portraits))
        // The home's collector runs on the app's scope, off the main thread.
        waitUntil(100_000) { Picchi.mainCase.homeResourceManager.cardsFlow.value.firstOrNull()?.id == "portrait-card" }
        assertEquals(listOf("portrait-card", "other-card"), Picchi.mainCase.homeResourceManager.cardsFlow.value.map { it.id })
    }
}
