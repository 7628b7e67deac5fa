package app.topic.data

import r.d.a.z0

/**
 * Second TopicRepository reference, passed to i0 in the repository binding.
 */
class TopicListRepositoryTypeRef2 : z0<TopicRepository>()
