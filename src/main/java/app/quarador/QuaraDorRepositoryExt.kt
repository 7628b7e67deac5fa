package app.quarador

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.auth.bean.QuaraDorStatusBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun QuaraDorRepository.submitQuaraDor(
    name: String, cardNo: String, sex: Int, idCardFrontUrl: String, idCardBackUrl: String,
    imageUrls: String, intro: String, city: String, phone: String
): Results<Any> = suspendCoroutineUninterceptedOrReturn {
    submitQuaraDor(name, cardNo, sex, idCardFrontUrl, idCardBackUrl, imageUrls, intro, city, phone, it)
}

suspend fun QuaraDorRepository.getQuaraDorStatus(): Results<QuaraDorStatusBean> = suspendCoroutineUninterceptedOrReturn { getQuaraDorStatus(it) }
