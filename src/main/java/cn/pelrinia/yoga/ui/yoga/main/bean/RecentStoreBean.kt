/*
 * Holds a store's name, id and distance, each a string defaulting to empty.
 */
package cn.pelrinia.yoga.ui.yoga.main.bean

data class RecentStoreBean(
    val distance: String = "",
    val name: String = "",
    val id: String = ""
)
