package app.topic.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.topic.bean.TopicListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun TopicRepository.loadTopicList(topicId: String, page: Int, size: Int): Results<TopicListBean> =
    suspendCoroutineUninterceptedOrReturn { loadTopicList(topicId, page, size, it) }
