/*
 * Reads and writes the search_record_data table, where the index column orders searches. Room
 * re-runs the LiveData query whenever the table changes. The other methods run synchronously on
 * the calling thread.
 */
package cn.pelrinia.yoga.data.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import cn.pelrinia.yoga.ui.mall.search.bean.LocalSearchBean

/**
 * Search history: the highest index is the latest search.
 */
@Dao
interface UserDao {

    @Query("SELECT * FROM search_record_data ORDER BY `index` DESC")
    fun observeAll(): LiveData<List<LocalSearchBean>>

    /**
     * MAX over an empty table is NULL, so this returns null then. Example: with indexes 1, 2 and 5
     * it returns 6.
     */
    @Query("SELECT MAX(`index`) + 1 FROM search_record_data")
    fun nextIndex(): Int?

    @Query("SELECT * FROM search_record_data WHERE content = :content LIMIT 1")
    fun findByContent(content: String): LocalSearchBean?

    @Insert
    fun insert(bean: LocalSearchBean)

    /**
     * Matches the row by the entity's primary key.
     */
    @Update
    fun update(bean: LocalSearchBean)

    @Query("DELETE FROM search_record_data")
    fun deleteAll()
}
