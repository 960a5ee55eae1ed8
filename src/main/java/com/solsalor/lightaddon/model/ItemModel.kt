/*
 * One add-on or map item, as served in JSON and as stored as a favorite row keyed by id. Its path
 * lists are stored as JSON text, and Serializable lets it travel in navigation bundles.
 */
package com.solsalor.lightaddon.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.solsalor.lightaddon.database.Converters
import java.io.Serializable

@Entity(tableName = "favorite")
@TypeConverters(Converters::class)
data class ItemModel(
  @PrimaryKey val id: String,
  val title: String?,
  val type: String?,
  val description: String?,
  val thumbnailPaths: List<String>?,
  val assetPaths: List<String>?
) : Serializable
