package app.evlavo.di

import cn.pelrinia.yoga.base.Results
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun CourseSource.loadCourseData(id: Int, score: Int, content: String, images: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { loadCourseData(id, score, content, images, it) }
