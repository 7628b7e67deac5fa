package app.topic.data

import r.d.a.z0

/**
 * Third TopicRepository reference, requested by TopicListViewModelProvider when building the view
 * model.
 */
class TopicListRepositoryTypeRef3 : z0<TopicRepository>()
