package app.topic.data

import org.kodein.di.TypeReference

/**
 * Second TopicListRemoteDataSource reference, passed to i0 in the remote binding.
 */
class TopicListRemoteDataSourceTypeRef2 : TypeReference<TopicListRemoteDataSource>()
