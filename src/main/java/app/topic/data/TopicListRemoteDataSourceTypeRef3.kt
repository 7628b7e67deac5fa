package app.topic.data

import r.d.a.z0

/**
 * Third TopicListRemoteDataSource reference, requested by TopicListRepositoryProvider for the
 * repository.
 */
class TopicListRemoteDataSourceTypeRef3 : z0<TopicListRemoteDataSource>()
