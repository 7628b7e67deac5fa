package app.topic.data

import r.d.a.z0

/**
 * Subclass so TopicListRemoteDataSource survives erasure as the supertype's type argument.
 */
class TopicListRemoteDataSourceTypeRef : z0<TopicListRemoteDataSource>()
