/*
 * Wraps coach levels in a MutableList, which callers can change in place.
 */
package cn.pelrinia.yoga.ui.yoga.coach.bean

data class CoachLevelListBean(val list: MutableList<CoachLevelBean>)
