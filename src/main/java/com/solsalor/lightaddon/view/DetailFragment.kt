/*
 * Shows one item's details, lets the user download, open, share, favourite or delete it, and
 * carries banner and interstitial ads. The item comes from the navigation arguments, and the view
 * is filled in onViewCreated. The download button has two states, chosen by scanning the app's
 * external files directory for a file named after the item id: the red play state opens the file,
 * possibly after an interstitial, while the download state asks for storage permission and then
 * queues a system download. A receiver stays registered from onCreate to onDestroy and refreshes
 * the button when that download's completion broadcast arrives.
 */
package com.solsalor.lightaddon.view

import android.Manifest
import android.app.Application
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.solsalor.lightaddon.Apps
import com.solsalor.lightaddon.MainActivity
import com.solsalor.lightaddon.R
import com.solsalor.lightaddon.adapter.BannerAdapter
import com.solsalor.lightaddon.model.ItemModel
import com.solsalor.lightaddon.util.AdsProvider
import com.solsalor.lightaddon.util.Common
import com.solsalor.lightaddon.util.Downloader
import com.solsalor.lightaddon.util.PrefManager
import com.solsalor.lightaddon.util.extension.isNotNull
import com.solsalor.lightaddon.util.extension.isTrue
import com.solsalor.lightaddon.viewmodel.ItemViewModel
import com.viewpagerindicator.CirclePageIndicator

import java.io.File

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import org.koin.android.ext.android.inject

import timber.log.Timber

class DetailFragment : Fragment(), CoroutineScope {

    /**
     * Each read of this property builds a new Job on the IO dispatcher, so coroutines launched
     * from this scope share no parent job, and the fragment never cancels them.
     */
    override val coroutineContext: CoroutineContext get() = Job() + Dispatchers.IO

    /**
     * This holds the navigation arguments; detArg.itemModel is read again wherever the item is
     * needed rather than being cached.
     */
    internal val detArg: DetailFragmentArgs by navArgs()

    private val adsProvider: AdsProvider by inject()

    private val application: Application by inject()

    internal val itemViewModel: ItemViewModel by inject()

    internal val prefManager: PrefManager by inject()

    /**
     * It is assigned in onStart, which runs before the user can click, so the click handlers can
     * read it without an initialization failure.
     */
    internal lateinit var interstitialAd: InterstitialAd

    /**
     * It stays 0 until initiateDownload enqueues a request, and the receiver compares incoming
     * download ids against it.
     */
    internal var downloadId: Long = 0

    /**
     * This holds the result of the last directory scan in setupDownloadButton, and the play paths
     * open this file.
     */
    internal var currentFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate rather than onViewCreated keeps completion broadcasts arriving
        // while the view is destroyed, for example on the back stack; onDestroy undoes this
        // registration.
        context?.registerReceiver(
                downloadReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val itemModel = detArg.itemModel
        setupView(itemModel)
    }

    private fun setupView(item: ItemModel) = with(requireView()) {

        (activity as MainActivity).findViewById<Toolbar>(R.id.mainTb).title = item.title

        findViewById<TextView>(R.id.tv_title).text = item.title
        findViewById<Chip>(R.id.chipType).text = item.type
        findViewById<TextView>(R.id.tv_detail2).text = item.description

        // If the fragment has no context, the adapter is null and the slider stays empty.
        findViewById<ViewPager>(R.id.img_slider).adapter = this@DetailFragment.context?.let {
            BannerAdapter(item.thumbnailPaths, (application as Apps).baseUrl, it)
        }
        // The indicator is bound after the adapter is set, so it sees the page count of the
        // thumbnail list.
        findViewById<CirclePageIndicator>(R.id.pager_indicator).setViewPager(findViewById(R.id.img_slider))

        setupDownloadButton()
        setupFavoriteButton()

        findViewById<FloatingActionButton>(R.id.fabShare).setOnClickListener {
            // The share, play and download clicks all add one to this stored counter.
            prefManager.clickCounts += 1
            Common.share(requireContext(), detArg.itemModel)
        }
    }

    private fun setupFavoriteButton() = with(requireView()) {
        itemViewModel.isFavorite(detArg.itemModel.id).observe(
                viewLifecycleOwner,
                DetailFragmentSetupFavoriteButtonClosure(this@DetailFragment)
        )
    }

    override fun onStart() {
        super.onStart()

        // This runs on every start, so each return to the fragment loads a new interstitial and
        // attaches a new listener to it.
        adsProvider.createBannerAds(requireView().findViewById(R.id.bannerFrame))
        interstitialAd = adsProvider.createInterstitialAds(requireContext())
        interstitialAd.adListener = object : AdListener() {

            override fun onAdClosed() {
                super.onAdClosed()
                // The directory is scanned again here, so the file opens after the ad only if it
                // is still on disk.
                if (isFileAlreadyDownloaded() != null)
                    Common.openGame(requireContext(), currentFile!!)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
            }
        }
    }

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val referenceId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // A missing extra becomes -1, and a broadcast for any other download fails the id
            // check, so only the download started here triggers the toast. For example, with
            // downloadId 57, a broadcast carrying id 12 is ignored.
            if (referenceId.isNotNull() and (referenceId != -1L) and (referenceId == downloadId)) {
                Toast.makeText(
                        requireActivity(),
                        "Download complete!!!",
                        Toast.LENGTH_SHORT
                ).show()
                // The receiver outlives the view, and setupDownloadButton calls requireView, which
                // would throw without one, so the button is refreshed only while a view exists.
                if (view != null) setupDownloadButton()
            }
        }
    }

    internal fun setupDownloadButton() =
            with(requireView().findViewById<MaterialButton>(R.id.btnDownload)) {
                Timber.i(currentFile?.absolutePath)
                // The scan result is stored in currentFile. The play state applies only when the
                // scan found a file that exists.
                currentFile = isFileAlreadyDownloaded().also { file ->
                    if (file?.exists().isTrue()) {
                        text = context.getString(R.string.play)
                        setBackgroundColor(Color.RED)
                        setOnClickListener {
                            prefManager.clickCounts += 1
                            // When the ad is loaded, the file is opened from onAdClosed after the
                            // ad is dismissed; otherwise it is opened at once.
                            if (interstitialAd.isLoaded)
                                interstitialAd.show()
                            else
                                Common.openGame(requireContext(), currentFile!!)
                        }
                        requireView().findViewById<ImageView>(R.id.btnDelete).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.btnDelete).setOnClickListener(DetailFragmentSetupDownloadButtonClosure(this@DetailFragment))
                    } else {
                        text = context.getString(R.string.download)
                        setBackgroundColor(
                                ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorPrimary
                                )
                        )
                        setOnClickListener {
                            prefManager.clickCounts += 1
                            checkStoragePermission()
                        }
                        // In the download state the delete icon is hidden, so the delete action is
                        // only reachable while a downloaded file is present.
                        requireView().findViewById<ImageView>(R.id.btnDelete).visibility = View.GONE
                    }
                }
            }

    private fun initiateDownload() {
        try {
            // The interstitial is shown before the download is queued.
            interstitialAd.show()
            val downloadManager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // The returned id is kept, so the receiver can match the completion broadcast for this
            // request.
            downloadId = downloadManager.enqueue(
                    Downloader.init(
                            requireContext(),
                            detArg.itemModel
                    )
            )
        } catch (e: Exception) {
            // Any exception from showing the ad, looking up the service, building the request or
            // enqueueing ends here. The user sees a toast and is sent back up the navigation
            // stack.
            e.printStackTrace()

            Toast.makeText(
                    requireActivity(),
                    "Error occured, please try again in a moment!",
                    Toast.LENGTH_SHORT
            ).show()
            findNavController().navigateUp()
        }
    }

    private fun checkStoragePermission() {
        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionRationaleShouldBeShown(
                            permissions: MutableList<PermissionRequest>?,
                            token: PermissionToken?
                    ) {
                        Toast.makeText(
                                requireActivity(),
                                "we need to access your storage to save the file",
                                Toast.LENGTH_SHORT
                        ).show()
                        // This lets Dexter go on to the system permission dialog after the
                        // explanation toast.
                        token?.continuePermissionRequest()
                    }

                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // The download starts only when both storage permissions are granted. A
                        // denial does nothing and leaves the button in the download state.
                        if (report.areAllPermissionsGranted()) {
                            initiateDownload()
                        }
                    }
                })
                .withErrorListener(object : PermissionRequestErrorListener {
                    override fun onError(error: DexterError) {
                        Toast.makeText(
                                requireActivity(),
                                "Error: ${error.name}",
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                })
                .check()
    }

    // Looks for a file in the app's external files dir named after the item id
    private fun isFileAlreadyDownloaded(): File? {
        val contextDir = requireContext().getExternalFilesDir(null).toString()
        // If the directory listing is null, for example when the directory is missing, the result
        // is null. Only the name without its extension is compared, so for an id of "abc", both
        // "abc.zip" and "abc.mcpack" would match, and the first one in listing order wins.
        return File(contextDir).listFiles()?.firstOrNull {
            it.nameWithoutExtension == detArg.itemModel.id
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onCreate, so the receiver is removed once the
        // fragment is destroyed.
        context?.unregisterReceiver(downloadReceiver)
    }

    companion object {
        const val DOWNLOAD_FILE_URI = "DOWNLOAD_FILE_URI"
    }
}
