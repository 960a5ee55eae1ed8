/*
 * Null-check helpers, plus a dp-to-pixel conversion.
 */
package com.solsalor.lightaddon.util.extension

import android.content.res.Resources

fun Boolean?.isTrue(): Boolean{
    return if (isNotNull()) this == true else false
}

val Int.dp: Int
    get() {
        val px = this * Resources.getSystem().displayMetrics.density
        // Adding 0.5 rounds: 10.dp at density 2.625 gives 26.75, truncated to 26.
        return (px + 0.5f).toInt()
    }

fun Any?.isNotNull(): Boolean{
    return this != null
}

fun Any?.isNull(): Boolean{
    return this == null
}
