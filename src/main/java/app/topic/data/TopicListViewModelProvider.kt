/*
 * Creates the topic list view model for an activity by passing the activity context and its scoped
 * TopicRepository to TopicListViewModel.get.
 */
package app.topic.data

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.mall.topic.TopicListViewModel
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object TopicListViewModelProvider: (NoArgSimpleBindingKodein<out AppCompatActivity>) -> TopicListViewModel {
    override fun invoke(it: NoArgSimpleBindingKodein<out AppCompatActivity>): TopicListViewModel {
        return TopicListViewModel.get(it.context,it.dkodein.Instance(TT(TopicListRepositoryTypeRef3()),null))
    }
}
