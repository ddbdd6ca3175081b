package com.renvozo.picchi.businessv2.main.project

import android.os.Looper
import app.editmessage.InitialMessage
import com.renvozo.picchi.Picchi
import org.robolectric.Shadows.shadowOf
import start.guestProject
import start.pickedPhoto

/** Setup of the tests that edit a project: an online phone on the test hosts after consent, and a guest's project of picked photos. */
internal object GuestProjects {

    fun waitFor(until: () -> Boolean) {
        repeat(150) { shadowOf(Looper.getMainLooper()).idle(); if (until()) return; Thread.sleep(100) }
    }

    /** Starts the app as the user agrees (the API server replacement must be running). */
    fun startOnline() = start.startOnline()

    /** A project of one 64x48 photo per colour, once every photo is uploaded. */
    fun create(vararg colors: Int): app.editmessage.ProjectV2 {
        val manager = Picchi.mainCase.projectManager
        val project = guestProject(*Array(colors.size) { pickedPhoto(colors[it], "picked$it.jpg").path })
        waitFor { project.conversationIds.all { (manager.findCurrentMessage(it) as? InitialMessage)?.input?.asset?.url?.isNotEmpty() == true } }
        return project
    }
}
