/*
 * Base activity for Compose screens. It wraps the context with the applied locale before anything
 * else, and turns on edge-to-edge with transparent status bar scrims in onCreate. It fades out in
 * finish unless a subclass turns animateExit off. Subclasses call setBaseContent with their page
 * body, and optionally a top bar, to get a shared scaffold whose bottom bar and FAB slots are
 * empty.
 */
package app.basecompose

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.FabPosition
import androidx.compose.runtime.Composable
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.language.LocaleHelper
import com.renvozo.picchi.foundation.util.SafeLogger

abstract class BaseActivity : AppCompatActivity() {

    fun setBaseContent(
        topBar: @Composable () -> Unit = BaseComposables.topBarLambda,
        content: @Composable (PaddingValues) -> Unit
    ) {
        // Bottom bar and FAB are not parameters, so every screen gets the shared empty slots, with
        // the FAB position fixed at End.
        val bottomBar = BaseComposables.bottomBarLambda
        val fab = BaseComposables.fabLambda
        val flags = FabPosition.End

        setContent {
            // The trailing () runs the holder's invoke operator inside the setContent composition.
            ComposeContentLambda(
                topBar = topBar,
                bottomBar = bottomBar,
                floatingAction = fab,
                flags = flags,
                content = content
            )()
        }
    }

    /**
     * Subclasses override this with false to skip the fade pair that finish applies after
     * super.finish.
     */
    protected open var animateExit = true
    override fun attachBaseContext(newBase: Context) {
        SafeLogger.debug("BaseActivity", "attachBaseContext: ${this.javaClass.simpleName}")
        val context = LocaleHelper.applyLocale(newBase)
            .apply {
                SafeLogger.debug(
                    "BaseActivity",
                    "attachBaseContext: Applied locale = ${resources.configuration.locales[0]}"
                )
            }
        // super receives the wrapped context, so this activity's resources resolve with the
        // applied locale.
        super.attachBaseContext(context)
    }

    override fun finish() {
        super.finish()
        if (animateExit) {
            overridePendingTransition(
                R.anim.base_fragment_fade_in,
                R.anim.base_fragment_fade_out
            )
        }
    }


    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        //控制沉浸式状态栏
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(
                lightScrim = Color.TRANSPARENT,
                darkScrim = Color.TRANSPARENT
            )
        )
    }
}
