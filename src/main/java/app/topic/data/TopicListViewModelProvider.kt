package app.topic.data

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.mall.topic.TopicListViewModel
import r.d.a.g1
import r.d.a.j1.r_2

/**
 * Builds the view model from it.context and a TopicRepository, which TopicListRepositoryProvider
 * supplies in this module.
 */
object TopicListViewModelProvider: (r_2<out AppCompatActivity>) -> TopicListViewModel {
    override fun invoke(it: r_2<out AppCompatActivity>): TopicListViewModel {
        return TopicListViewModel.create(it.context,it.b().b(g1.a(TopicListRepositoryTypeRef3()),null))
    }
}
