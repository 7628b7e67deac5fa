/*
 * Holds one shipment tracking entry: its message, raw time and two preformatted time strings.
 */
package cn.pelrinia.yoga.ui.mine.order.bean

/**
 * Every field has a default, and position, count and state stay mutable.
 */
data class OrderExpressBean(
        val context: String = "", // 快递物流信息
        val time: String = "", // 快递物流时间
        val time1: String = "",  // 处理之后的格式化时间  只有时分
        val time2: String = "",  // 处理之后的格式化时间  只有月日
        var position: Int = 0,
        var count: Int = 0,
        var state: Int = 0,
)
