/*
 * Defines the Room database, whose only table holds favorite ItemModel rows, plus converters that
 * store string lists as JSON text.
 */
package com.solsalor.lightaddon.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solsalor.lightaddon.database.dao.ItemDao
import com.solsalor.lightaddon.model.ItemModel

@Database(entities = [ItemModel::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
  abstract fun itemDao(): ItemDao
}

class Converters {
  @TypeConverter
  fun fromList(value: List<String>?): String = Gson().toJson(value)

  /**
   * Text such as ["a","b"] reads back as a two-item list; a null list is written as the JSON null
   * and reads back as null.
   */
  @TypeConverter
  fun toList(value: String): List<String>? = Gson().fromJson(value, object : TypeToken<List<String>>() {}.type)
}
