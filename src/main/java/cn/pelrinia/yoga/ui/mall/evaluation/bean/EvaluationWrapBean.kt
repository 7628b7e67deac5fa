/*
 * Pairs a list of evaluations with a hasNext flag, which is kept as a string.
 */
package cn.pelrinia.yoga.ui.mall.evaluation.bean

data class EvaluationWrapBean(
    val evaluateList: List<EvaluationBean>,
    val hasNext: String
)
