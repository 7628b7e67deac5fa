package app.topic.data

import cn.pelrinia.yoga.ui.mall.topic.TopicListViewModel
import r.d.a.z0

/**
 * Subclassing keeps TopicListViewModel as the supertype's type argument, which erasure would
 * otherwise drop.
 */
class TopicListViewModelTypeRef : z0<TopicListViewModel>()
