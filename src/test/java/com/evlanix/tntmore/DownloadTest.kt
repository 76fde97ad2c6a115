/*
 * Drives the download screen from the Download button to the saved archive. Download asks for
 * confirmation when a rewarded ad is held, and Yes leads to a picker for a new zip document. The
 * picked document receives the bundled tnt.zip, followed by a toast and a notification. The
 * helpers idle the main looper because ad loads and the reward path answer through it. Each test
 * registers the document's output stream before the picker result arrives, so the copy writes into
 * memory or fails on purpose.
 */
package com.evlanix.tntmore

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.evlanix.tntmore.screens.DownloadModActivity
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The download screen from Download to the saved archive and its notification. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {

    /**
     * Its authority is the one the recording provider is registered under, so calls on this
     * document reach that provider.
     */
    private val document = Uri.parse("content://com.evlanix.tntmore.test.documents/document/tnt.zip")

    /** Starts the download screen with a rewarded ad loaded. */
    private fun startWithAd(): ActivityController<DownloadModActivity> {
        val controller = Robolectric.buildActivity(DownloadModActivity::class.java).setup()
        // The extra load and idle make sure an ad is held, whatever the screen loaded on creation.
        AdsProvider.loadRewarded(controller.get())
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    /** Download, then Yes on the dialog; returns what the screen started for a result. */
    private fun downloadThroughAd(activity: Activity): ShadowActivity.IntentForResult {
        activity.findViewById<View>(R.id.button_download)!!.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // This consumes the newest intent started for a result, or gives null if none was started.
        return shadowOf(activity).nextStartedActivityForResult
    }

    private fun archive(context: Context) = context.assets.open("tnt.zip").use { it.readBytes() }

    @Test
    fun rewardOpensThePickerAndThePickedDocumentGetsTheArchive() {
        val controller = startWithAd()
        val activity = controller.get()
        val started = downloadThroughAd(activity)
        // The picker is started with the screen's own request code, which the result then carries
        // back.
        assertEquals(DownloadModActivity.CREATE_FILE, started.requestCode)
        val picker = started.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.action)
        assertEquals("application/zip", picker.type)
        assertEquals("tnt.zip", picker.getStringExtra(Intent.EXTRA_TITLE))

        val saved = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(document, saved)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(document))

        // No idle comes between the result and these checks, so the copy, toast and notification
        // all happen inside the result handler.
        assertArrayEquals(archive(activity), saved.toByteArray())
        assertEquals(activity.getString(R.string.saved_in_downloads), ShadowToast.getTextOfLatestToast())
        val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals(activity.getString(R.string.notif_title),
            notification.extras.getString(Notification.EXTRA_TITLE))
        // Tapping the notification opens the system downloads list.
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS,
            shadowOf(notification.contentIntent).savedIntent.action)
    }

    @Test
    fun noClosesTheDialogAndOpensNothing() {
        val activity = startWithAd().get()
        activity.findViewById<View>(R.id.button_download)!!.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // The negative button must not start the picker, so no intent for a result is queued.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun withoutTheAdDownloadWarnsOrWaitsForIt() {
        val activity = Robolectric.buildActivity(DownloadModActivity::class.java).setup().get()
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // With no active network this load fails with the network error code, which sets the flag
        // and drops any held ad.
        AdsProvider.loadRewarded(activity)
        shadowOf(Looper.getMainLooper()).idle()

        val download = activity.findViewById<View>(R.id.button_download)!!
        download.performClick()
        assertEquals(activity.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast())
        // A known network failure only warns: neither the dialog nor the picker appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        // The network is back and the reload has not answered yet.
        shadowOf(connectivity).setActiveNetworkInfo(network)
        download.performClick()
        val loading = activity.findViewById<View>(R.id.loading_layout)!!
        assertEquals(View.VISIBLE, loading.visibility)
        // idleFor moves the looper clock three seconds ahead and runs every task due, so the wait
        // must end with the dialog within that span and without another tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.GONE, loading.visibility)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun aFailedCopyDeletesTheDocumentAndACancelledPickerSavesNothing() {
        val activity = startWithAd().get()
        // Registers the recording provider under the document's authority, so the screen's calls
        // on that Uri reach it.
        val provider = Robolectric.setupContentProvider(DocumentsProvider::class.java, document.authority)
        shadowOf(activity.contentResolver).registerOutputStream(document, object : OutputStream() {
            // Every write fails, so the copy fails as soon as it writes.
            override fun write(b: Int) = throw IOException("disk full")
        })
        val picker = downloadThroughAd(activity).intent
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(document))
        assertEquals(activity.getString(R.string.download_error), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_layout)!!.visibility)
        // The only call the provider gets is the one DocumentsContract.deleteDocument makes, so a
        // failed copy removes the document it could not fill.
        assertEquals(listOf("android:deleteDocument"), provider.calls)

        val saved = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(document, saved)
        // A fresh stream replaces the failing one, and idling lets pending ad loads answer before
        // the second pass.
        shadowOf(Looper.getMainLooper()).idle()
        val again = downloadThroughAd(activity).intent
        shadowOf(activity).receiveResult(again, Activity.RESULT_CANCELED, null)
        // A cancelled picker brings no Uri, so nothing reaches the registered stream.
        assertEquals(0, saved.size())
    }

    @Test
    fun thePickedDocumentSurvivesRecreation() {
        val controller = startWithAd()
        shadowOf(controller.get().contentResolver).registerOutputStream(document, ByteArrayOutputStream())
        val picker = downloadThroughAd(controller.get()).intent
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK, Intent().setData(document))
        // recreate() tears the activity down and builds a new one from its saved state.
        controller.recreate()
        val state = Bundle()
        controller.saveInstanceState(state)
        // Saving again from the new instance proves the Uri survived the round trip under the key
        // key_file_uri.
        assertEquals(document, state.getParcelable<Uri>("key_file_uri"))
    }

    /** Plays the documents provider that holds the picked document: records the calls it gets. */
    class DocumentsProvider : ContentProvider() {
        val calls = mutableListOf<String>()
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
            calls.add(method)
            return null
        }
        override fun onCreate() = true
        /**
         * The other operations answer with nothing or zero rows; the tests reach this provider
         * only through call.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
