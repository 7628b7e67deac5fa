/*
 * Holds only an integer id; as a data class, equality compares just that id.
 */
package cn.pelrinia.yoga.ui.shoppingcart.bean.wrap

data class GroupEmptyBean(val id: Int) //空白商品类型
