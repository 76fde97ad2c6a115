/*
 * Walks the instruction screens in order. Each round clicks Next and checks the started screen by
 * class name, then clicks Back and checks that the current screen is finishing. It then builds the
 * next screen from the very intent that was started, so anything that intent carries reaches the
 * new screen.
 */
package com.evlanix.tntmore

import android.app.Activity
import android.content.Intent
import com.evlanix.tntmore.screens.DownloadModActivity
import com.evlanix.tntmore.screens.Instruction1Activity
import com.evlanix.tntmore.screens.Instruction2Activity
import com.evlanix.tntmore.screens.Instruction3Activity
import com.evlanix.tntmore.screens.Instruction4Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Next walks 1 → 2 → 3 → 4 → download screen; Back closes the screen it is on. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    @Test
    fun nextWalksTheInstructionsAndBackClosesEachScreen() {
        var activity: Activity = Robolectric.buildActivity(Instruction1Activity::class.java).setup().get()
        for (next in listOf(Instruction2Activity::class.java, Instruction3Activity::class.java,
                Instruction4Activity::class.java, DownloadModActivity::class.java)) {
            activity.findViewById<android.view.View>(R.id.button_next)!!.performClick()
            // nextStartedActivity consumes the newest started intent, so each round sees only what
            // this screen's Next started.
            val started: Intent = shadowOf(activity).nextStartedActivity
            assertEquals(next.name, started.component!!.className)

            activity.findViewById<android.view.View>(R.id.button_back)!!.performClick()
            assertTrue(activity.isFinishing)
            activity = Robolectric.buildActivity(next, started).setup().get()
        }
        // The loop leaves the download screen as the current one, so its Back is checked here.
        activity.findViewById<android.view.View>(R.id.button_back)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
