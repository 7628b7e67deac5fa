/*
 * Wraps the list of store categories as a single value.
 */
package cn.pelrinia.yoga.ui.mall.store.bean

data class StoreCateListBean(
    val cateList: List<StoreCateBean>
)
