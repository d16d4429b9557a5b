/*
 * Follows the chain of started intents, building each one as the new current activity, until a
 * screen other than LaunchActivity is up. It then idles, reads that screen's visible texts, and
 * renders its decor view to a bitmap. Device data is copied in from the saved folder before
 * anything is built and copied back out at the end, so consecutive runs act like one device.
 */
package tormelor.idwaiter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import tormelor.idwaiter.view.launch.LaunchActivity
import java.io.File
import java.io.FileOutputStream

/**
 * The host's part of a start: the device keeps the app's data in target/app-data between starts,
 * the stand-in server answers on 127.0.0.1, and LaunchActivity opens as the launcher would. Prints
 * the screen that shows and writes it to target/screen.png.
 * `-Dstart.login=email:password` signs in as a returning member before the start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val saved = File("target/app-data")

    @Before fun setUp() = TestEnv.setUp()

    @After fun tearDown() = TestEnv.tearDown()

    @Test fun start() {
        val dataDir = RuntimeEnvironment.getApplication().dataDir
        // The copy happens before any activity is built, so the app finds the saved state on its
        // first access.
        if (saved.exists()) saved.copyRecursively(dataDir, overwrite = true)
        // limit = 2 splits only at the first colon, so a password containing colons stays whole.
        System.getProperty("start.login")?.split(":", limit = 2)?.let { TestEnv.signIn(it[0], it[1]) }

        var activity: Activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        TestEnv.waitFor {
            val next = shadowOf(activity).nextStartedActivity
            // Each started intent is rebuilt by class name and set up in turn. The wait ends once
            // the current activity is no longer LaunchActivity, or waitFor fails after its
            // timeout.
            if (next != null) activity = Robolectric.buildActivity(
                Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            activity !is LaunchActivity
        }
        TestEnv.idle()
        println("Screen: ${activity.javaClass.simpleName}")
        println("Texts: " + texts(activity.window.decorView).joinToString(" | "))

        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size. Under the native graphics mode set on
        // the class, draw produces real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        TestEnv.idle()
        // The old copy is deleted first, so files the app removed during this run do not survive
        // in the saved data.
        saved.deleteRecursively()
        dataDir.copyRecursively(saved, overwrite = true)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // A TextView with blank text falls back to its hint. If both are blank, the view
        // contributes nothing; invisible views and their children are skipped.
        view is TextView -> listOfNotNull((view.text.toString().ifBlank { view.hint?.toString() })?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
