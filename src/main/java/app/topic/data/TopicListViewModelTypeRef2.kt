package app.topic.data

import cn.pelrinia.yoga.ui.mall.topic.TopicListViewModel
import r.d.a.z0

/**
 * Second TopicListViewModel reference, passed to i0 rather than to builder.a.
 */
class TopicListViewModelTypeRef2 : z0<TopicListViewModel>()
