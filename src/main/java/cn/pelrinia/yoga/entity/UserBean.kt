/*
 * A Room entity stored in the user_data table, keyed by the integer userId.
 */
package cn.pelrinia.yoga.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_data")
data class UserBean constructor(
    @PrimaryKey
    val userId: Int,
    val nickName:String,
    val avatar:String
)
