package app.topic.data

import r.d.a.z0

/**
 * Second TopicListRemoteDataSource reference, passed to i0 in the remote binding.
 */
class TopicListRemoteDataSourceTypeRef2 : z0<TopicListRemoteDataSource>()
