package com.renvozo.picchi.business.solratro.screen

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.initial.AppStartup
import org.robolectric.Shadows.shadowOf
import start.goOnline
import start.nodes
import start.openEditorRoute
import start.root

/** Runs the main looper a bounded number of tasks at a time (the input's hint animation never ends) until [check] holds. */
internal fun runUntil(seconds: Int = 10, check: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    val looper = shadowOf(Looper.getMainLooper())
    while (!check() && System.currentTimeMillis() < end) {
        repeat(200) { if (!looper.isIdle) looper.runOneTask() }
        looper.runOneTask()
        Thread.sleep(10)
    }
}

/** The editor screen of a one-photo guest project, opened online as the user agreed (the API server replacement must run), and its input field. */
internal class EditorInput {
    lateinit var editor: SolraTroViewModel
    private lateinit var activity: ComponentActivity

    init {
        goOnline()
        AppStartup.instance.onAgreedToPolicy()
        runUntil(1) { false }
        openEditorRoute { runUntil(check = it) }.let { (e, a) -> editor = e; activity = a }
        runUntil { field() != null }
    }

    fun field() = root(activity.window.decorView)?.let { r ->
        r.measureAndLayoutForTest()
        nodes(r.semanticsOwner.unmergedRootSemanticsNode)
            .firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "agent_editor_input_section_text_field" }
    }

    fun type(text: String) = field()!!.config[SemanticsActions.SetText].action!!(AnnotatedString(text))

    /** The keyboard's Send. */
    fun send() = field()!!.config[SemanticsActions.OnImeAction].action!!()
}
