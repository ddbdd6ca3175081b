package start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import app.api.server.AppApiServer
import app.push.server.PushServer
import com.renvozo.library.account.server.AccountServer
import com.renvozo.library.talnenix.server.SubscriptionServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File

/**
 * The start command (see README): runs the program in Robolectric as a phone would. Robolectric
 * creates the Application that the manifest names; this launches the launcher activity, or the
 * activity class or deep-link URI given as -Dstart.target, follows each activity that the program
 * starts, prints each one it reaches and writes a PNG of the last window to target/start.png.
 * Not a test: surefire runs it only when asked for by name.
 */
@RunWith(StartProgram.Runner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    /** Says what keeps the program from starting while the app's own Application is not in the build. */
    class Runner(klass: Class<*>) : RobolectricTestRunner(klass) {
        init {
            if (!appClassPresent()) {
                println("START: $APP is not in the build yet (build/kept-out.txt lists the files kept out), so the program can't start.")
            }
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("START: application ${app.javaClass.name} created")
        if (System.getProperty("start.servers") != "false") startServers()
        val target = System.getProperty("start.target").orEmpty()
        var intent = when {
            target.isEmpty() -> app.packageManager.getLaunchIntentForPackage(app.packageName)
            target.contains(":") -> Intent(Intent.ACTION_VIEW, Uri.parse(target)).setPackage(app.packageName)
            else -> Intent().setComponent(ComponentName(app, target))
        } ?: error("no launcher activity in the manifest")
        var last: Activity? = null
        // Home's animations never end: frames run only as the clock moves (idleFor below).
        ShadowChoreographer.setPaused(true)
        val steps = Integer.getInteger("start.steps", 8)
        for (step in 0 until steps) {
            val component = intent.component
                ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) }
                ?: error("no activity handles $intent")
            @Suppress("UNCHECKED_CAST")
            val cls = runCatching { Class.forName(component.className) as Class<out Activity> }.getOrElse {
                println("START: ${component.className} is not in the build yet (build/kept-out.txt), so the program stops here.")
                break
            }
            val activity = Robolectric.buildActivity(cls, intent.setComponent(component)).setup().get()
            println("START: reached ${cls.name}")
            last = activity
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)) }
            intent = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity ?: break
        }
        last?.let { writePng(it) }
    }

    /**
     * The server replacements (README "Stand-ins") on this machine: the network has the internet capability a
     * phone's has, and the app's environment switch picks the test hosts, which the servers answer.
     */
    private fun startServers() {
        val app = RuntimeEnvironment.getApplication()
        goOnline()
        val accounts = AccountServer().start()
        AppApiServer().start()
        SubscriptionServer(accounts).start()
        PushServer().start(app)
        println("START: server replacements started (app API, account, subscription, push)")
        // -Dstart.agreed=true: the user agreed to the policy on an earlier start.
        if (System.getProperty("start.agreed") == "true") com.renvozo.picchi.foundation.initial.AppStartup.instance.onAgreedToPolicy()
    }

    private fun writePng(activity: Activity) {
        val view = activity.window.decorView
        val width = view.width.takeIf { it > 0 } ?: 1080
        val height = view.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START: window written to ${file.path}")
    }

    companion object {
        private const val APP = "com.renvozo.picchi.PicchiApplication"
        private fun appClassPresent() = runCatching { Class.forName(APP) }.isSuccess
    }
}
