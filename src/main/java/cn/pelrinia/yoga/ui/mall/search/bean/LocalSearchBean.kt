/*
 * Room entity for saved search records in table search_record_data; index is mutable, id and
 * content fixed.
 */
package cn.pelrinia.yoga.ui.mall.search.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "search_record_data")
data class LocalSearchBean(
    @PrimaryKey(autoGenerate = true) val id: Int,
    var index: Int,
    val content: String
)
