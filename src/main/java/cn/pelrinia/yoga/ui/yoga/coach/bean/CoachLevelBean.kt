/*
 * Pairs a numeric level with its name; both parameters have defaults.
 */
package cn.pelrinia.yoga.ui.yoga.coach.bean

data class CoachLevelBean(
    val level: Int = 0,
    /**
     * 等级名称
     */
    val levelName: String = ""
)
