package com.renvozo.picchi.business.login

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.renvozo.library.account.activity.login.AccountSdkPlatformLoginActivity
import com.renvozo.library.account.open.MTAccount
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private fun root(v: View): RootForTest? =
        v as? RootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    private fun SemanticsNode.find(text: String): SemanticsNode? =
        if (config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) this
        else children.firstNotNullOfOrNull { it.find(text) }

    @Test
    fun theTestLoginScreenShowsTheStateAndItsFullScreenLoginOpensTheLoginPage() {
        // The account SDK's token store outlives one test's application.
        MTAccount.logoutCurrentAccount()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val screen = root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        screen.find("未登录")!!

        var button = screen.find("全屏登录")!!
        while (!button.config.contains(SemanticsActions.OnClick)) button = button.parent!!
        button.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(AccountSdkPlatformLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
