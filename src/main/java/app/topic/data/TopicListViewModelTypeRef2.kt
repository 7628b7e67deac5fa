package app.topic.data

import cn.pelrinia.yoga.ui.mall.topic.TopicListViewModel
import org.kodein.di.TypeReference

/**
 * Second TopicListViewModel reference, passed to i0 rather than to builder.a.
 */
class TopicListViewModelTypeRef2 : TypeReference<TopicListViewModel>()
