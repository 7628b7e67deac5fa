package app.topic.data

import org.kodein.di.TypeReference

/**
 * Second TopicListRemoteDataSource reference, passed to Singleton in the remote binding.
 */
class TopicListRemoteDataSourceTypeRef2 : TypeReference<TopicListRemoteDataSource>()
