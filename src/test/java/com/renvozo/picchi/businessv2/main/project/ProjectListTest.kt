package com.renvozo.picchi.businessv2.main.project

import app.api.server.AppApiServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.foundation.http.new_.function.ProjectApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.startOnline

/** Project list, expiry override and delete against the API server replacement. */
@RunWith(RobolectricTestRunner::class)
class ProjectListTest {

    @Test
    fun aProjectOnTheServerIsListedAndDeletingItRemovesItOnBothSides() {
        val server = AppApiServer().start()
        try {
            startOnline()
            val manager = Picchi.mainCase.projectManager
            runBlocking {
                val now = System.currentTimeMillis() / 1000
                val sent = ProjectApi.submitProject("p1", CreateProjectRequest(now, now, now))
                assertTrue(sent.toString(), sent is OperationResult.SuccessResult)
                Picchi.mainCase.refreshGuestState()
                manager.refreshProjectList()
                assertEquals(listOf("p1"), manager.projectsFlow.value.map { it.id })
                // The expiry override is sent, then kept; null resets it to the 7-day default.
                assertTrue(manager.setProjectExpirationDaysOverride(3) is OperationResult.SuccessResult)
                assertEquals(3, server.expirationDaysOverride)
                assertTrue(manager.setProjectExpirationDaysOverride(null) is OperationResult.SuccessResult)
                assertEquals(null, server.expirationDaysOverride)

                assertTrue(manager.deleteProject("p1") is OperationResult.SuccessResult)
                assertTrue(server.projects.isEmpty())
                assertTrue(manager.projectsFlow.value.isEmpty())
                // A second delete is refused by the server and reported, not swallowed.
                assertTrue(manager.deleteProject("p1") is OperationResult.ErrorResult)
            }
        } finally {
            server.stop()
        }
    }

    @Test
    fun aDeletedProjectStaysOutOfTheListAtTheNextRefresh() {
        val server = AppApiServer().start()
        try {
            startOnline()
            val manager = Picchi.mainCase.projectManager
            runBlocking {
                val now = System.currentTimeMillis() / 1000
                ProjectApi.submitProject("p1", CreateProjectRequest(now, now, now))
                ProjectApi.submitProject("p2", CreateProjectRequest(now, now, now))
                Picchi.mainCase.refreshGuestState()
                manager.refreshProjectList()
                assertTrue(manager.deleteProject("p1") is OperationResult.SuccessResult)
                // Removed on the server by another device: gone here at the next refresh too.
                server.projects.remove("p2")
                manager.refreshProjectList()
                assertEquals(emptyList<String>(), manager.projectsFlow.value.map { it.id })
            }
        } finally {
            server.stop()
        }
    }

    @Test
    fun aDeleteAllWhoseCallerIsCancelledEndsCancelledNotAsAnError() {
        val server = AppApiServer().start()
        try {
            startOnline()
            runBlocking {
                var result: OperationResult<*>? = null
                launch {
                    cancel()
                    result = ProjectApi.deleteAllProjects()
                }.join()
                assertNull(result)
            }
        } finally {
            server.stop()
        }
    }
}
