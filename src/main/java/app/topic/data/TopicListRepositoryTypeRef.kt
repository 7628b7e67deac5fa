/*
 * Type token under which TopicRepository is bound in the topic module.
 */
package app.topic.data

import org.kodein.di.TypeReference

class TopicListRepositoryTypeRef : TypeReference<TopicRepository>()
