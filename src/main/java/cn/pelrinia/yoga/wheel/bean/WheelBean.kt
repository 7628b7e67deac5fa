/*
 * Base for the wheel beans, giving each an id and paramName.
 */
package cn.pelrinia.yoga.wheel.bean

abstract class WheelBean(
    val id: Int,
    val paramName: String
)
