/*
 * Carries a response's message, code and payload behind IBaseResponse, and counts a code of 0 as
 * success.
 */
package cn.pelrinia.yoga.base

data class BaseResult<T>(
    val resultMsg: String,
    val rcode: Int,
    val data: T
) :
    IBaseResponse<T> {
    override fun code(): Int {
        return this.rcode
    }

    override fun msg(): String {
        return this.resultMsg
    }

    override fun data(): T {
        return this.data
    }

    override fun isSuccess(): Boolean {
        return rcode == 0
    }

}
