/*
 * Builds the topic remote source from the untagged MallService, which this module looks up but
 * does not bind.
 */
package app.topic.data

import androidx.appcompat.app.AppCompatActivity
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object TopicListRemoteDataSourceProvider: (NoArgSimpleBindingKodein<out AppCompatActivity>) -> TopicListRemoteDataSource {
    override fun invoke(it: NoArgSimpleBindingKodein<out AppCompatActivity>): TopicListRemoteDataSource {
        return TopicListRemoteDataSource(it.dkodein.Instance(TT(MallServiceTypeRef()),null))
    }
}
