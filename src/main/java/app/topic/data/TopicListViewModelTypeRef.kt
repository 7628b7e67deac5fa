/*
 * Type token under which the topic list view model is bound.
 */
package app.topic.data

import cn.pelrinia.yoga.ui.mall.topic.TopicListViewModel
import org.kodein.di.TypeReference

class TopicListViewModelTypeRef : TypeReference<TopicListViewModel>()
