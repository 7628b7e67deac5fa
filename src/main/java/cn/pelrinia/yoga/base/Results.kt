/*
 * Holds an outcome as either Success with data or Failure with Errors, and the companion factories
 * return the base type.
 */
package cn.pelrinia.yoga.base

import cn.pelrinia.yoga.data.http.Errors

sealed class Results<out T> {
    data class Success<out T>(val data: T) : Results<T>()

    data class Failure(val error: Errors) : Results<Nothing>()

    companion object {
        fun <T> success(result: T): Results<T> = Success(result)

        fun <T> failure(error: Errors): Results<T> = Failure(error)
    }
}
