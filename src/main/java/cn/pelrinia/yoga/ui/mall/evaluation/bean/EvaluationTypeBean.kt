/*
 * Immutable record of an evaluation level's display name, level value and count, each defaulting
 * to empty or zero.
 */
package cn.pelrinia.yoga.ui.mall.evaluation.bean

data class EvaluationTypeBean(
    val queryLevelName: String = "",
    val count: Int = 0,
    val queryLevel: String = ""
)
