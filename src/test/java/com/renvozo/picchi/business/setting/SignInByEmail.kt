package com.renvozo.picchi.business.setting

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.server.AccountServer
import com.renvozo.picchi.business.onboarding.waitUntil
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

private fun find(v: View, match: (View) -> Boolean): View? =
    if (match(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

private fun next(from: Activity): Activity = shadowOf(from).nextStartedActivity.let {
    @Suppress("UNCHECKED_CAST")
    Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get()
}

/** Signs in by e-mail through the app's login page, with the code [accounts] mails (after the app's start and consent). */
fun signInByEmail(accounts: AccountServer, email: String) {
    val host = Robolectric.buildActivity(Activity::class.java).create().get()
    AccountManager.openLoginPage(host, AppLoginTrigger.SETTING)
    val platforms = next(host)
    find(platforms.window.decorView) { it.tag == AccountSdkPlatform.EMAIL }!!.performClick()
    val page = next(platforms)
    fun view(name: String) = page.findViewById<View>(page.resources.getIdentifier(name, "id", page.packageName))!!
    (view("et_register_email") as EditText).setText(email)
    view("btn_verify_code").performClick()
    ShadowLooper.idleMainLooper()
    find(ShadowDialog.getLatestDialog().window!!.decorView) { (it as? TextView)?.text == "Agree and log in" }!!.performClick()
    waitUntil { accounts.mailedCode(email) != null }
    (view("et_login_verify_code") as EditText).setText(accounts.mailedCode(email))
    view("btn_login_email").performClick()
    waitUntil { AccountManager.isLogin() }
}
