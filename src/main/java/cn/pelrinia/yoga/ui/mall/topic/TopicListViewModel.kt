/*
 * Loads one page of topic products from the repository through launchGo and publishes it on
 * topicList without a loading dialog. A Failure result and an error thrown inside the block both
 * publish an empty TopicListBean, which the screen treats as a page with no products.
 */
package cn.pelrinia.yoga.ui.mall.topic

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.topic.bean.TopicListBean

import app.topic.data.TopicRepository
import app.topic.data.loadTopicList

class TopicListViewModel(private val repo: TopicRepository) : BaseViewModel() {
    private val _topicList = MutableLiveData<TopicListBean>()
    val topicList: LiveData<TopicListBean>
        get() = _topicList

    /**
     * postValue lets the block publish from whatever thread launchGo runs it on, and pageSize
     * defaults to 10 items per page.
     */
    fun fetchTopicProductList(subjectId: String, pageNo: Int, pageSize: Int = 10) {
        launchGo({
            val results = repo.loadTopicList(subjectId, pageNo, pageSize)
            if (results is Results.Success) {
                _topicList.postValue(results.data)
            } else if (results is Results.Failure) {
                _topicList.postValue(TopicListBean())

            }
        }, {
            _topicList.postValue(TopicListBean())
        }, isShowDialog = false)
    }

    companion object Provider {
        fun get(activity: AppCompatActivity, repo: TopicRepository) = ViewModelProvider(activity, TopicListViewModelFactory(repo))[TopicListViewModel::class.java]
    }
}
