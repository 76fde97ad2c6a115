/*
 * Looks up the launch intent the manifest declares and builds that activity from it. It then
 * compares the visible texts of the view tree, in layout order, with three string resources, and
 * renders the laid-out window with native graphics into a bitmap saved as a PNG.
 */
package com.evlanix.tntmore

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Starts the app as a launcher does, prints screen 1's texts and draws it into target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    @Test
    fun launcherOpensInstructionScreenOne() {
        val context = RuntimeEnvironment.getApplication()
        // The lookup gives null when no activity answers the launcher intent, and the !! then
        // fails the test.
        val intent = context.packageManager.getLaunchIntentForPackage("com.evlanix.tntmore")!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, intent).setup().get()

        val texts = mutableListOf<String>()
        collectTexts(activity.window.decorView, texts)
        texts.forEach { println("screen 1: $it") }
        assertEquals(
            listOf(R.string.instruction_1, R.string.button_back, R.string.button_next).map(activity::getString),
            texts)

        val root = activity.window.decorView
        // The size comes from the layout pass that setup ran; a zero side would make createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target folder must already exist, as opening the stream creates no folders; PNG is
        // lossless, so the quality 100 has no effect.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // A view that is not visible is skipped with its whole subtree; buttons are TextViews, so
        // their labels count too.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) texts.add(view.text.toString())
        if (view is ViewGroup) (0 until view.childCount).forEach { collectTexts(view.getChildAt(it), texts) }
    }
}
