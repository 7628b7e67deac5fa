package app.topic.data

import r.d.a.z0

/**
 * Carries TopicRepository, not TopicListRepository, whatever the class name suggests.
 */
class TopicListRepositoryTypeRef : z0<TopicRepository>()
