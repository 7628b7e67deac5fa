/*
 * Type token TopicListViewModelProvider uses to resolve TopicRepository.
 */
package app.topic.data

import org.kodein.di.TypeReference

class TopicListRepositoryTypeRef3 : TypeReference<TopicRepository>()
