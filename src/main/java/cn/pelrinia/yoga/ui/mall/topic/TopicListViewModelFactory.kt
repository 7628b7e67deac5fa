/*
 * Creates TopicListViewModel with the given repository for ViewModelProvider, casting it to
 * whatever class is requested.
 */
package cn.pelrinia.yoga.ui.mall.topic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.topic.data.TopicRepository

class TopicListViewModelFactory(private val repo: TopicRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return TopicListViewModel(repo) as T
    }
}
