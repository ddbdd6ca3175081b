package com.renvozo.picchi.business.guest

import android.os.Looper
import app.api.server.AppApiServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.businessv2.main.project.ProjectListState
import com.renvozo.picchi.foundation.config.GuestStateStore
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.RegionHelper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlinx.coroutines.runBlocking
import start.goOnline

/** Overseas guest mode: a signed-out user abroad gets a guest number at start and sees the guest's projects. */
@RunWith(RobolectricTestRunner::class)
class GuestModeTest {

    @Test
    fun aSignedOutUserAbroadBecomesAGuestAtStartAndGetsTheGuestsProjects() {
        val server = AppApiServer().start()
        // The guest's project kept on the server from an earlier session.
        val now = System.currentTimeMillis() / 1000
        server.projects["p1"] = JSONObject().put("id", "p1").put("conversations", JSONArray())
            .put("created_at", now).put("updated_at", now).put("edited_at", now)
        try {
            goOnline()
            SettingsRepo.prefs2.putString("debugRegionOverride", "US")
            AppStartup.instance.onAgreedToPolicy()
            val projects = Picchi.mainCase.projectManager.projectListFlow
            var waits = 0
            while (waits++ < 100 && (projects.value as? ProjectListState.Success)?.projects?.any { it.id == "p1" } != true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100)
            }
            assertEquals(server.guestNumber, GuestStateStore.getGuestState()?.gnum)
            assertTrue(Picchi.mainCase.isOverseasGuest(RegionHelper.resolveRegion()))
            assertTrue(projects.value.toString(), (projects.value as ProjectListState.Success).projects.any { it.id == "p1" })
        } finally {
            server.stop()
        }
    }

    /** Once the guest's assets have moved to an account (its sign-in), the device no longer loads the guest's projects. */
    @Test
    fun aGuestWhoseAssetsMovedToAnAccountIsNoLongerAGuest() {
        val server = AppApiServer().start()
        try {
            goOnline()
            SettingsRepo.prefs2.putString("debugRegionOverride", "US")
            AppStartup.instance.onAgreedToPolicy()
            var waits = 0
            while (waits++ < 100 && GuestStateStore.getGuestState()?.gnum == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100)
            }
            assertTrue(Picchi.mainCase.isOverseasGuest(RegionHelper.resolveRegion()))
            runBlocking { Picchi.mainCase.migrateGuestAssetsAfterLogin() }
            assertFalse(Picchi.mainCase.isOverseasGuest(RegionHelper.resolveRegion()))
        } finally {
            // The stored guest config outlives a test in this JVM: the other case starts from an unused guest.
            GuestConfigStore.read()?.let { GuestConfigStore.write(it.copy(isGuestUsed = false)) }
            server.stop()
        }
    }
}
