/*
 * Type token TopicListRepositoryProvider uses to resolve TopicListRemoteDataSource.
 */
package app.topic.data

import org.kodein.di.TypeReference

class TopicListRemoteDataSourceTypeRef3 : TypeReference<TopicListRemoteDataSource>()
