package app.evaluation.list.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.evaluation.bean.EvaluationCountBean
import cn.pelrinia.yoga.ui.mall.evaluation.bean.EvaluationWrapBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun EvaluationRepository.getEvaluationCount(productId: Int): Results<EvaluationCountBean> =
    suspendCoroutineUninterceptedOrReturn { getEvaluationCount(productId, it) }

suspend fun EvaluationRepository.getEvaluations(productId: Int, type: String, page: Int, pageSize: Int): Results<EvaluationWrapBean> =
    suspendCoroutineUninterceptedOrReturn { getEvaluations(productId, type, page, pageSize, it) }
