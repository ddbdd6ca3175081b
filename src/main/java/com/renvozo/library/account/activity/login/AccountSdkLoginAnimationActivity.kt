/*
 * Intro screen shown before phone login: it loads a background video, or else an image, and slides
 * the slogan from the screen's vertical center to its laid-out position. When the slide ends or is
 * cancelled, jumpLogin routes to phone login through AccountSdkLoginRouter and closes this screen
 * shortly after. Any exception during setup skips the animation and jumps straight away. Pause,
 * resume and destroy are forwarded to the background media view.
 */
package com.renvozo.library.account.activity.login

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.util.login.AccountSdkLoginRouter
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountMediaBackgroundView
import com.renvozo.library.account.widget.AccountSloganView

class AccountSdkLoginAnimationActivity : BaseAccountSdkActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, loginSession: LoginSession) {
            val intent = Intent(context, AccountSdkLoginAnimationActivity::class.java)
            intent.putExtra("login_session", loginSession)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    private var backgroundMediaView: AccountMediaBackgroundView? =
        null
    private var sloganView: AccountSloganView? = null
    /**
     * Assigned in onCreate from the "login_session" extra. If the extra is missing the activity
     * finishes before the property is ever set.
     */
    lateinit var loginSession: LoginSession

    // 检查 Context 是否有效
    private fun isContextValid(): Boolean {
        // Used before deferred work (posted animation start, delayed finish), since the activity
        // may have started finishing by the time it runs.
        return !isFinishing && !isDestroyed && !isRestricted()
    }

    /**
     * Marks the session as the first page and sets the router's ignoreAnimation flag before
     * routing. The cross-fade is then applied to the transition into the next screen.
     */
    private fun jumpLogin(loginSession: LoginSession) {
        if (isFinishing || isDestroyed) return
        loginSession.isFirstPage = true
        AccountSdkLoginRouter.ignoreAnimation = true
        AccountSdkLoginRouter.phoneLoginAfterAnimation(
            this,
            loginSession
        )
        overridePendingTransition(
            R.anim.accountsdk_login_alpha_in,
            R.anim.accountsdk_login_alpha_out
        )
        // 延迟关闭当前页面
        sloganView?.postDelayed({
            // The finish is delayed by 100 ms so the next screen has started before this one
            // closes, and it is skipped if the activity is already finishing or destroyed.
            if (isContextValid()) {
                finish()
            }
        }, 100)
    }

    private fun startTranslateAnimation(
        sloganView: AccountSloganView,
        loginSession: LoginSession
    ) {
        if (!isContextValid() || !sloganView.isAttachedToWindow) {
            return
        }

        val slogoY = sloganView.y
        // Integer arithmetic centers the slogan vertically: with a 2000 px screen and a 100 px
        // slogan, startY = 1000 - 50 = 950. The view then animates from 950 back to its laid-out y
        // saved in slogoY.
        val startY = resources.displayMetrics.heightPixels / 2 - sloganView.height / 2
        sloganView.y = startY.toFloat()
        sloganView.visibility = View.VISIBLE
        // The total wait before navigation is the 500 ms start delay plus
        // loginSession.sloganAnimationTime.
        sloganView.animate()
            .y(slogoY)
            .setDuration(loginSession.sloganAnimationTime)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    jumpLogin(loginSession)
                }

                // A cancelled animation still leads to phone login, so the user is never left on
                // this screen.
                override fun onAnimationCancel(animation: Animator) {
                    jumpLogin(loginSession)
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            }).setStartDelay(500)
            .start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_login_animation_activity)
        backgroundMediaView = findViewById(R.id.bg_media_view)
        sloganView = findViewById(R.id.account_slogan_view)
        // A missing session ends the activity and returns out of onCreate, before any view setup.
        loginSession = intent.getParcelableExtra<LoginSession>("login_session") ?: run {
            finish()
            return
        }

        try {
            backgroundMediaView?.let { mediaView ->
                val videoUrl = AccountSdkConfig.getBackgroundVideo()
                // A non-empty configured video URL wins. Otherwise the configured image URL is
                // used, with account_login_bg as the default drawable.
                if (!TextUtils.isEmpty(videoUrl)) {
                    // 加载视频背景（如果 URL 有效）
                    mediaView.loadVideo(videoUrl, null, 0)
                } else {
                    // 否则加载图片背景（使用配置的图片 URL 或默认图片）
                    mediaView.loadImage(AccountSdkConfig.getBackgroundImage(), R.drawable.account_login_bg)
                }
            }

            // 启动 slogan 动画
            sloganView?.let { sloganView ->
                sloganView.post {
                    // Run through post so the slogan is laid out and its height and y are
                    // measured. Validity and attachment are checked again because the activity may
                    // have been finishing by the time the runnable runs.
                    if (isContextValid() && sloganView.isAttachedToWindow) {
                        startTranslateAnimation(sloganView, loginSession)
                    }
                }
            }
        } catch (e: Throwable) {
            // 出错时直接跳转登录
            e.printStackTrace()
            // Catches any Throwable from media loading or scheduling and goes straight to login
            // without the animation.
            jumpLogin(loginSession)
        }
    }

    override fun onDestroy() {
        backgroundMediaView?.onHostDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        // The media view is paused before the activity's own pause, and resumed only after
        // super.onResume().
        backgroundMediaView?.onHostPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        backgroundMediaView?.onHostResume()
    }
}
