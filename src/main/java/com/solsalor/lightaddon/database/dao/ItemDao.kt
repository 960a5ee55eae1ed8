/*
 * Reads and writes the favorite table. The queries return LiveData that Room refreshes when the
 * table changes, while insert and delete run on the calling thread, which must not be the main
 * one.
 */
package com.solsalor.lightaddon.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.solsalor.lightaddon.model.ItemModel

@Dao
interface ItemDao {
  @Query("SELECT * FROM favorite")
  fun getFavorites(): LiveData<List<ItemModel>>

  // How many favourites have that id: 0 when it is not a favourite
  @Query("SELECT COUNT(*) FROM favorite WHERE id = :itemId")
  fun getItem(itemId: String): LiveData<Int>

  /**
   * Saving an item whose id is already stored replaces its row, so no duplicates arise.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertFavorite(itemModel: ItemModel)

  @Query("DELETE FROM favorite WHERE id = :itemId")
  fun deleteFavorite(itemId: String)
}
