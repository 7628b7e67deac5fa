/*
 * Holds one group-buy order row with every value kept as a string. Each field defaults to empty,
 * so a missing value still builds an object and shows as blank text.
 */
package cn.pelrinia.yoga.ui.groupbuy.list.bean

data class MineGroupBuyBean(
    val orderId: String = "",
    val gpId: String = "",
    val gpName: String = "",
    val gpTime: String = "",
    val startTime: String = "",
    val price: String = "",
    val totalPeopleNum: String = "",
    val peopleNum: String = "",
    val totalRdAmount: String = "",
    val rdAmount: String = "",
    val buttonType: String = "",
    val buttonText: String = ""
)
