package app.topic.data

import org.kodein.di.TypeReference

/**
 * Second TopicRepository reference, passed to Singleton in the repository binding.
 */
class TopicListRepositoryTypeRef2 : TypeReference<TopicRepository>()
