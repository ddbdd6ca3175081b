package com.renvozo.picchi.business.solratro.viewmodel

import agent.action.CreatorDnaApplyParam
import agent.display.GenerationState
import app.api.server.AppApiServer
import app.editmessage.CreatorDNAEditMessage
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.MessageStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Creator DNA: a charge the server defers while the look renders is owed by the new version (a save
 * settles it); a free look the server refuses owes nothing.
 */
@RunWith(RobolectricTestRunner::class)
class CreatorDnaDebtTest {

    @Test
    fun aChargeDeferredWhileTheLookRendersIsOwedAndARefusedLookIsNot() {
        val server = AppApiServer().start()
        try {
            val opened = OpenedPhoto()
            val original = opened.picture()!!.currentAsset.id
            server.editPolls = 1_000_000
            assertTrue(opened.vm.applyCreatorDNA(CreatorDnaApplyParam("dna-1", 1, false, "Soft skin", null)))
            idleUntil(30) { server.messages.values.any { it.getInt("type") == 7 } }
            val kept = server.messages.values.single { it.getInt("type") == 7 }
            synchronized(kept) { kept.put("has_deferred_debt", true) }
            server.editPolls = 0

            idleUntil(60) { opened.picture()?.let { it.displayStatus is GenerationState.Loaded && it.currentAsset.id != original } == true }
            assertEquals(listOf(kept.getString("id")), opened.conversation()!!.deferredDebtMessageIds())

            server.refusals["creator-dna"] = ErrorCode.SYSTEM_ERROR.value
            assertTrue(opened.vm.applyCreatorDNA(CreatorDnaApplyParam("dna-2", 1, false, "Film", null)))
            idleUntil(30) { (opened.conversation()!!.messageOperations.currentMessage as? CreatorDNAEditMessage)?.let { it.input.resourceId == "dna-2" && it.status == MessageStatus.FAILED } == true }
            assertEquals(MessageStatus.FAILED, opened.conversation()!!.messageOperations.currentMessage!!.status)
            assertEquals(listOf(kept.getString("id")), opened.conversation()!!.deferredDebtMessageIds())
        } finally {
            server.stop()
        }
    }
}
