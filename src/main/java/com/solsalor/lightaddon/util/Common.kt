/*
 * Starts outside activities: this app's store page, a share chooser holding the item title and
 * store link, and a viewer for a downloaded file.
 */
package com.solsalor.lightaddon.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.solsalor.lightaddon.model.ItemModel
import java.io.File

object Common {
  fun openStore(context: Context) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
  }

  fun share(context: Context, itemModel: ItemModel) {
    val text = "${itemModel.title}\nhttps://play.google.com/store/apps/details?id=${context.packageName}"
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    context.startActivity(Intent.createChooser(intent, itemModel.title))
  }

  // Opens the downloaded add-on or map in Minecraft
  fun openGame(context: Context, file: File) {
    // getUriForFile throws if no provider with this authority is declared. The grant flag lets the
    // receiving app read the file through the content URI.
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
  }
}
