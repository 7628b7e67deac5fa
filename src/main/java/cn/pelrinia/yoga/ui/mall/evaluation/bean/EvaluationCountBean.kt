/*
 * Carries the data posted to evaluationCount: a list of EvaluationTypeBean entries.
 */
package cn.pelrinia.yoga.ui.mall.evaluation.bean

data class EvaluationCountBean(
        val evaluateList: List<EvaluationTypeBean>
)
