package com.renvozo.picchi.businessv2.main.portraitdistinguish

import android.app.Application
import appcontext.AppContextHolder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.waitFor
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A saved face selection is restored once the faces are grouped into people, and narrows the edit to its pictures. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SavedFaceSelectionRestoreTest {
    private val input = PortraitDistinguishFaceInput("c1", "a1", "/tmp/c1.jpg", 100, 100)

    @Before
    fun setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
    }

    private fun face(id: Int) = PortraitDistinguishFaceCandidate(
        "c1", input.cacheKey, input.imagePath, id, emptyList(), emptyList(), emptyList(),
        PortraitDistinguishImageSize(100, 100), emptyList(), 0, PortraitDistinguishRect.EMPTY, null,
        emptyList(), emptyList(), emptyList(),
    )

    @Test
    fun selectionLoadedDuringGroupingIsRestoredAfterIt() {
        val loadGate = CompletableDeferred<Unit>()
        val loaded = CountDownLatch(1)
        val store = object : FaceSelectionStore {
            override suspend fun load(projectId: String): PortraitFaceSelectionSnapshot {
                loadGate.await()
                loaded.countDown()
                return PortraitFaceSelectionSnapshot("p1", listOf(PortraitFaceSelectionFaceSnapshot("c1", "a1", input.cacheKey, 1)), 1L)
            }
            override suspend fun save(snapshot: PortraitFaceSelectionSnapshot) = true
            override suspend fun deleteSelections(updatedAt: Long, projectId: String) = true
        }
        val detector = object : PortraitDistinguishDetector {
            override suspend fun detect(input: PortraitDistinguishFaceInput) = PortraitDistinguishResult.Success(listOf(face(0), face(1)))
        }
        // The saved selection arrives once the source is settled, before the grouping of its faces is applied.
        val session = PortraitDistinguishSession(detector, onDetectionResult = { _, _, _ ->
            loadGate.complete(Unit)
            loaded.await(5, TimeUnit.SECONDS)
            Thread.sleep(200)
        }, selectionStore = store)
        session.loadSelectionSnapshot("p1")
        session.reconcileSources(listOf(input), emptyMap())
        waitFor { session.state.value.people.size == 2 }
        runBlocking { session.selectionSnapshotLoadJob?.join() }

        assertEquals(setOf("person_1"), session.state.value.selectedPersonIds)
    }

    @Test
    fun restoredSelectionOfOnePersonNarrowsTheEditToTheirPicture() {
        val second = PortraitDistinguishFaceInput("c2", "a2", "/tmp/c2.jpg", 100, 100)
        val store = object : FaceSelectionStore {
            override suspend fun load(projectId: String) =
                PortraitFaceSelectionSnapshot("p1", listOf(PortraitFaceSelectionFaceSnapshot("c1", "a1", input.cacheKey, 0)), 1L)
            override suspend fun save(snapshot: PortraitFaceSelectionSnapshot) = true
            override suspend fun deleteSelections(updatedAt: Long, projectId: String) = true
        }
        val detector = object : PortraitDistinguishDetector {
            override suspend fun detect(input: PortraitDistinguishFaceInput) = PortraitDistinguishResult.Success(listOf(face(0)))
        }
        val session = PortraitDistinguishSession(detector, selectionStore = store)
        session.loadSelectionSnapshot("p1")
        runBlocking { session.selectionSnapshotLoadJob?.join() }
        session.reconcileSources(listOf(input, second), emptyMap())
        waitFor { session.state.value.people.size == 2 }

        var ids = emptyList<String>()
        session.mutateState { ids = session.selectedConversationIds(listOf("c1", "c2")) }
        assertEquals(listOf("c1"), ids)
    }
}
