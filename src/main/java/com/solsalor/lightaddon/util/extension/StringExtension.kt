/*
 * Gson helpers that decode a string into the reified type and encode any value as a JSON tree.
 */
package com.solsalor.lightaddon.util.extension

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement

inline fun <reified T> String.toObject(): T {
    return Gson().fromJson(this, T::class.java)
}

val Any?.toJsonElement: JsonElement
    get() {
        return try {
            // A null receiver, or any encoding failure, yields the JSON string "null".
            GsonBuilder().serializeNulls().create().toJsonTree(this ?: "null")
        } catch (e: Exception) {
            Gson().toJsonTree("null")
        }
    }
