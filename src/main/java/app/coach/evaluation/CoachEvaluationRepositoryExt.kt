package app.coach.evaluation

import cn.pelrinia.yoga.base.Results
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun CoachEvaluationRepository.getCoachEvaluations(first: String, second: String, value: Int): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { getCoachEvaluations(first, second, value, it) }
