/*
 * Holds one group-buy detail with nested course, member and card beans; every field has a default,
 * so an instance can be built with no arguments.
 */
package cn.pelrinia.yoga.ui.groupbuy.detail.bean

/**
 * memberList alone is var, so it can be replaced after construction; the people counts are
 * strings.
 */
data class GroupBuyDetailBean(
    val gpId: String = "",
    val gpNo: String = "",
    val gpName: String = "",
    val gpPhone: String = "",
    val gpCode: String = "",
    val statusName: String = "",
    val startTime: String = "",
    val price: String = "",
    val gpTime: String = "",
    val totalPeopleNum: String = "",
    val peopleNum: String = "",
    val surPeopleNum: String = "",
    val detailList: List<GroupBuyCourseBean>? = null,
    var memberList: List<GroupBuyPeopleBean>? = null,
    val memberCard: GroupBuyMemberCardBean? = null,
    val buttonType: Int = 0,
    val buttonText: String = ""
)
