package app.quarador

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.auth.bean.QuaraDorStatusBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun QuaraDorRepository.submitQuaraDor(
    realName: String, phoneMob: String, cardType: Int, cardNo: String, explain: String,
    certImg: String, headImg: String, cardFrontImg: String, cardBackImg: String
): Results<Any> = suspendCoroutineUninterceptedOrReturn {
    submitQuaraDor(realName, phoneMob, cardType, cardNo, explain, certImg, headImg, cardFrontImg, cardBackImg, it)
}

suspend fun QuaraDorRepository.getQuaraDorStatus(): Results<QuaraDorStatusBean> = suspendCoroutineUninterceptedOrReturn { getQuaraDorStatus(it) }
