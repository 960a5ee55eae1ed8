/*
 * Click handler that asks for confirmation and then deletes the detail fragment's current file.
 */
package com.solsalor.lightaddon.view

import android.view.View

import org.jetbrains.anko.alert

internal class DetailFragmentSetupDownloadButtonClosure(private val detailFragment: DetailFragment) :
        View.OnClickListener {
      override fun onClick(v: View?) {
        // Counted on every click, before the dialog opens, so it is counted even when the user
        // answers no.
        detailFragment.prefManager.clickCounts++
        detailFragment.requireActivity().alert {
          title = "Are you sure want to delete this mod?"
          positiveButton(android.R.string.yes) {
            detailFragment.currentFile!!.delete()
            // Re-runs the fragment's button setup once the file is gone.
            detailFragment.setupDownloadButton()
            it.dismiss()
          }
          negativeButton(android.R.string.no) {
            it.dismiss()
          }
        }.show()
      }
    }
