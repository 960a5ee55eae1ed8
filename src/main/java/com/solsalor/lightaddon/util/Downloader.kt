/*
 * Builds a DownloadManager request that saves an item's first asset in the app's external files
 * directory as "<id>.<ext>", keeping a notification after completion.
 */
package com.solsalor.lightaddon.util

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import com.solsalor.lightaddon.model.ItemModel
import java.io.File
import timber.log.Timber

object Downloader {
    /**
     * Only assetPaths[0] is read, and nothing is enqueued here; a null assetPaths list throws
     * before any request is built.
     */
    fun init(context: Context, itemModel: ItemModel): DownloadManager.Request {
        // Pick the file extension from the first asset path
        val ext = if (itemModel.assetPaths!![0].contains("mcworld")) {
            "mcworld"
        } else if (itemModel.assetPaths[0].contains("mcaddon")) {
            "mcaddon"
        } else {
            // A path with neither marker takes the text after its last dot, so "a/b.zip" gives
            // "zip".
            itemModel.assetPaths[0].substringAfterLast(".")
        }
        val file = File(context.getExternalFilesDir(null), "${itemModel.id}.$ext")
        Timber.i(Uri.fromFile(file).toString())
        return DownloadManager.Request(Uri.parse(itemModel.assetPaths[0])).apply {
            setTitle(itemModel.title)
            setDescription("Downloading...")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationUri(Uri.fromFile(file))
            setAllowedOverMetered(true)
            setAllowedOverRoaming(true)
        }
    }
}
