// Replacement for Anko's alert {…} and toast(…) (anko-commons is not served here).
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast

/**
 * Takes only a CharSequence, while Anko also offers a toast that takes a string resource id.
 */
fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.alert(init: AlertBuilder.() -> Unit) = AlertBuilder(this).apply(init)

class AlertBuilder(context: Context) {
  private val builder = AlertDialog.Builder(context)

  var title: CharSequence? = null
    set(value) {
      field = value
      builder.setTitle(value)
    }

  fun positiveButton(textResource: Int, onClicked: (DialogInterface) -> Unit) {
    builder.setPositiveButton(textResource) { dialog, _ -> onClicked(dialog) }
  }

  fun negativeButton(textResource: Int, onClicked: (DialogInterface) -> Unit) {
    builder.setNegativeButton(textResource) { dialog, _ -> onClicked(dialog) }
  }

  fun show(): AlertDialog = builder.show()
}
