/*
 * Builds TopicRepository around the topic remote source, its only dependency, resolved untagged
 * from the same activity's Kodein so that it reuses that activity's scoped instance.
 */
package app.topic.data

import androidx.appcompat.app.AppCompatActivity
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object TopicListRepositoryProvider: (NoArgSimpleBindingKodein<out AppCompatActivity>) -> TopicRepository {
    override fun invoke(it: NoArgSimpleBindingKodein<out AppCompatActivity>): TopicRepository {
        return TopicRepository(it.dkodein.Instance(TT(TopicListRemoteDataSourceTypeRef3()),null))
    }
}
