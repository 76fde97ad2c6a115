/*
 * Lets the user save a zip bundled in the app's assets to a place they pick, with a rewarded ad
 * offered first when one is ready. A tap on download checks the ad state through AdsProvider and
 * may show a confirmation dialog. After the reward is earned, or when no ad loads and no network
 * error is reported, the system create-document picker opens. The returned URI is kept in fileUri,
 * survives recreation through the saved state bundle, and is the target the asset is copied into.
 * A notification follows a successful copy, and a failed copy deletes the created document.
 */
package com.evlanix.tntmore.screens

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.evlanix.tntmore.AdsProvider
import com.evlanix.tntmore.R
import com.evlanix.tntmore.databinding.DownloadModBinding
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DownloadModActivity : AppCompatActivity() {

    private lateinit var binding: DownloadModBinding
    private lateinit var dialog: AlertDialog
    /**
     * Document picked in the create-document picker; set in onActivityResult, restored in
     * onCreate, and read by beginDownload and deleteCreatedFile.
     */
    private var fileUri: Uri? = null
    /**
     * Opens the picker only when the ad reports that the reward was earned, so an ad closed
     * without a reward starts no download.
     */
    private val onUserEarnedRewardListener = OnUserEarnedRewardListener {
        Log.d("ADS_REWARDED", "User earned the reward.")
        createFile()
    }

    /**
     * Name of the asset that is copied, and also the file name suggested to the picker.
     */
    private val modFileName = "tnt.zip"

    companion object {
        private const val NOTIFY_ID = 1001
        private const val CHANNEL_ID = "notifications"
        const val TAG = "TAG_DOWNLOAD_MOD"
        /**
         * Request code sent with the create-document intent and matched again in onActivityResult.
         */
        const val CREATE_FILE = 1111
        private const val KEY_FILE_URI = "key_file_uri"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DownloadModBinding.inflate(layoutInflater)
        setContentView(binding.root)
        with(binding) {
            buttonBack.setOnClickListener {
                super.onBackPressed()
            }
            buttonDownload.setOnClickListener {
                prepareDownloading()
            }
        }
        initDialog()
        initAds()
        // Restoring here, paired with onSaveInstanceState, keeps a picked URI across activity
        // recreation.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable(KEY_FILE_URI)
        }
    }

    /**
     * Offers the download behind the rewarded ad.
     */
    private fun prepareDownloading() {
        showAdBeforeDownloading()
    }

    private fun showAdBeforeDownloading() {
        // There are three cases. A loaded ad goes straight to the dialog. A reported network error
        // shows a toast and starts another load for the next tap. Otherwise a load starts and the
        // decision waits for the coroutine below.
        if (AdsProvider.isRewardedLoaded()) {
            dialog.show()
        } else if (AdsProvider.isRewardedNetworkError()) {
            Toast.makeText(this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show()
            AdsProvider.loadRewarded(this)
        } else {
            showLoadingLayout()
            AdsProvider.loadRewarded(this)

            // Give the rewarded ad some time to load before deciding what to do
            lifecycleScope.launch(Dispatchers.Main) {
                delay(3000)
                hideLoadingLayout()
                if (AdsProvider.isRewardedLoaded()) {
                    dialog.show()
                } else if (!AdsProvider.isRewardedNetworkError()) {
                    createFile()
                }
            }
        }
    }

    /**
     * The picker's answer arrives in onActivityResult with CREATE_FILE as its request code.
     */
    private fun createFile() {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/zip"
            putExtra(Intent.EXTRA_TITLE, modFileName)
        }
        startActivityForResult(intent, CREATE_FILE)
    }

    override fun onSaveInstanceState(out: Bundle) {
        super.onSaveInstanceState(out)
        out.putParcelable(KEY_FILE_URI, fileUri)
    }

    private fun getAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        // Before layout the container reports a width of 0, so the full display width is used
        // instead.
        val widthPixels = binding.adViewContainer.width.takeIf { it != 0 }
            ?: outMetrics.widthPixels
        val density = outMetrics.density

        // Pixels divided by density give dp, truncated by toInt; for example, 1080 px at density
        // 2.75 gives 392.7, so the banner is 392 dp wide.
        val adWidth = (widthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    private fun initAds() {
        val adSize = getAdSize()
        AdsProvider.initAdView(this, adSize, binding.adViewContainer)
        AdsProvider.initRewarded(this)
    }

    private fun initDialog() {
        // The positive button checks the ad state again at click time. A loaded ad is shown with
        // the reward listener; with no network error the picker opens directly; with a network
        // error the click does nothing. Because the dialog is not cancelable, only its two buttons
        // close it.
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.rewarded_dialog_message)
            .setNegativeButton(R.string.rewarded_dialog_neg_button) { dialog, _ -> dialog.cancel() }
            .setPositiveButton(R.string.rewarded_dialog_pos_button) { _, _ ->
                if (AdsProvider.isRewardedLoaded()) {
                    AdsProvider.showRewarded(this, onUserEarnedRewardListener)
                } else if (!AdsProvider.isRewardedNetworkError()) {
                    createFile()
                }
            }
            .setCancelable(false)
            .create()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        // The result data contains a URI for the document the user created.
        if (requestCode == CREATE_FILE && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK that carries no data or no URI is dropped without a log line.
            resultData?.data?.also { uri ->
                Log.d(TAG, "onActivityResult: $uri")
                fileUri = uri
                beginDownload()
            }
        } else {
            Log.d(TAG, "onActivityResult: " +
                    "\nrequestCode: $requestCode " +
                    "\nresultCode: $resultCode " +
                    "\nresultData: $resultData")
        }
    }

    /**
     * Copies the mod file from the APK assets to the location the user picked via SAF.
     * */
    private fun beginDownload() {
        // With no picked URI the call does nothing.
        fileUri?.also {
            showLoadingLayout()
            try {
                // Mode "wa" opens the document for writing in append mode. A null stream is turned
                // into an IOException so it takes the same cleanup path as a failed write, and use
                // closes both streams on either path.
                assets.open(modFileName).use { inputStream ->
                    val outputStream = contentResolver.openOutputStream(it, "wa")
                        ?: throw IOException("No stream for $it")
                    outputStream.use { inputStream.copyTo(outputStream) }
                }
                // The notification is posted only after the whole copy has finished; only
                // IOException is handled below.
                showNotification()
                hideLoadingLayout()
            } catch (e: IOException) {
                Log.e(TAG, "Failed to copy asset file: $fileUri", e)
                Toast.makeText(this, R.string.download_error, Toast.LENGTH_SHORT).show()
                hideLoadingLayout()
                // After a failed copy, the partly written document is removed, where the provider
                // allows it, so no broken archive is left behind.
                deleteCreatedFile()
            }
        }
    }

    private fun showNotification() {
        Toast.makeText(this, getString(R.string.saved_in_downloads), Toast.LENGTH_SHORT).show()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from API 26; creating a channel whose ID already exists leaves it as
        // it is, so every download can make this call again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        // Tapping the notification opens the system downloads list.
        val intent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, 0)
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle(getString(R.string.notif_title))
            .setContentText(getString(R.string.notif_body))
            .setContentIntent(pendingIntent)
            .build()
        // Because the ID is fixed, a later success replaces the earlier notification instead of
        // adding a second one.
        notificationManager.notify(NOTIFY_ID, notification)
    }

    private fun deleteCreatedFile() {
        if (fileUri != null) {
            // The provider may refuse or fail the delete. The download error is already shown.
            try {
                DocumentsContract.deleteDocument(contentResolver, fileUri!!)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to delete the document: $fileUri", e)
            }
        }
    }

    private fun showLoadingLayout() {
        // Used while waiting for the ad and while copying; hideLoadingLayout reverses both changes
        // and is called on the success and error paths alike.
        binding.loadingLayout.visibility = View.VISIBLE
        binding.mainLayout.isEnabled = false
    }

    private fun hideLoadingLayout() {
        binding.loadingLayout.visibility = View.GONE
        binding.mainLayout.isEnabled = true
    }


}
