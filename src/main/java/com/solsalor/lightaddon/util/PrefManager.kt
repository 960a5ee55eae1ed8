/*
 * Keeps the ad unit settings and a list of rewarded item strings as JSON in a private
 * SharedPreferences file, decoding them again on every read. Both setters write through one shared
 * editor and commit synchronously.
 */
package com.solsalor.lightaddon.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.solsalor.lightaddon.model.AdUnit
import com.solsalor.lightaddon.util.extension.toJsonElement
import com.solsalor.lightaddon.util.extension.toObject

class PrefManager(context: Context) {
    companion object {
        private const val CLICK_COUNT = "CLICK_COUNT"
        private const val ADS_UNIT = "ADS_UNIT"
        private const val REWARDED = "REWARDED"
    }

    private val sp: SharedPreferences = context.getSharedPreferences("Light Addon", Context.MODE_PRIVATE)
    private val spe: SharedPreferences.Editor = sp.edit()

    /**
     * Held only in memory and never written to preferences, so each new instance starts at 0.
     */
    var clickCounts: Int = 0

    var adUnit: AdUnit?
        get() {
            return sp.getString(ADS_UNIT, "").orEmpty().toObject<AdUnit>()
        }
        set(value) {
            // A null value is not removed; toJsonElement turns it into the JSON string "null",
            // which is then saved.
            spe.putString(ADS_UNIT, value.toJsonElement.toString()).commit()
        }

    var rewardedItems: List<String>
        get() {
            val rewardedRawJson = sp.getString(REWARDED, "").orEmpty()
            return try {
                // Malformed JSON gives an empty list, and the elvis also covers a null result from
                // Gson.
                Gson().fromJson(rewardedRawJson, object : TypeToken<List<String>>() {}.type) ?: listOf()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                listOf()
            }
        }
        set(value) {
            spe.putString(REWARDED, Gson().toJson(value)).commit()
        }
}
