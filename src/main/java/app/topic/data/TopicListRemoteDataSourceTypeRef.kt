/*
 * Type token under which the topic remote source is bound.
 */
package app.topic.data

import org.kodein.di.TypeReference

class TopicListRemoteDataSourceTypeRef : TypeReference<TopicListRemoteDataSource>()
