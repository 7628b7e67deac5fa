package app.topic.data

import cn.pelrinia.yoga.ui.mall.topic.TopicListViewModel
import org.kodein.di.TypeReference

/**
 * Second TopicListViewModel reference, passed to Singleton rather than to builder.Bind.
 */
class TopicListViewModelTypeRef2 : TypeReference<TopicListViewModel>()
