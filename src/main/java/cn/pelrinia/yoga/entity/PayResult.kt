package cn.pelrinia.yoga.entity

/**
 * Alipay's payV2 reply: a map with "resultStatus" ("9000" = paid), "result" and "memo".
 */
class PayResult(rawResult: Map<String?, String?>?) {
    val resultStatus: String = rawResult?.get("resultStatus") ?: ""
    val result: String = rawResult?.get("result") ?: ""
    val memo: String = rawResult?.get("memo") ?: ""
}
