/*
 * Common accessors for a response's code, message, payload and success flag.
 */
package cn.pelrinia.yoga.base

interface IBaseResponse<T> {
    fun code(): Int
    fun msg(): String
    fun data(): T
    fun isSuccess(): Boolean
}
