/*
 * Supplies the fragment's argument Bundle on demand, and throws IllegalStateException when no
 * arguments were set.
 */
package com.solsalor.lightaddon.view

import android.os.Bundle

import androidx.fragment.app.Fragment

public class DetailFragmentNavArgsClosure(private val fragment: Fragment) : Function0<Bundle> {
  override operator fun invoke(): Bundle =
      fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
