/*
 * Starts the backend on a free port, points the app's Api at it, opens the activity the manifest
 * marks as launcher, and renders its first screen into a PNG under target. It then prints the
 * launcher class, the backend address, the PNG path and the visible texts, and stops the backend.
 */
package com.dratenia.jianzhi

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.RecruitmentServer
import com.dratenia.common_base.api.Api
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: the backend stand-in on loopback, the app pointed at it, the
 * manifest's launcher activity opened in Robolectric, and a PNG of its screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        // Port 0 lets the system pick a free port; baseUrl reports the one chosen.
        val server = RecruitmentServer.start(0)
        Api.baseUrl = server.baseUrl()
        val app = RuntimeEnvironment.getApplication()
        // Resolved from the manifest rather than named, so it follows whichever activity is the
        // launcher.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launcher.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, launcher).setup().get()
        // Drains the main looper so work posted during start-up has run before drawing.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val metrics = app.resources.displayMetrics
        // Measured and laid out at the display size from the qualifiers so the bitmap has real
        // content; w360dp-h640dp at xhdpi, twice the dp values, gives 720 by 1280 pixels.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/app-start.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${cls.simpleName} against ${server.baseUrl()}")
        println("Screen saved to $png")
        println("Texts shown: " + texts(root))
        server.stop()
    }

    /**
     * Depth-first, in child order; a view that is not VISIBLE hides its whole subtree, and blank
     * texts are dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
