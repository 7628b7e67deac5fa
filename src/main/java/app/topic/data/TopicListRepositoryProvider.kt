package app.topic.data

import androidx.appcompat.app.AppCompatActivity
import r.d.a.g1
import r.d.a.j1.r_2

/**
 * Chain runs view model, then repository, then remote source, then MallService.
 */
object TopicListRepositoryProvider: (r_2<out AppCompatActivity>) -> TopicRepository {
    override fun invoke(it: r_2<out AppCompatActivity>): TopicRepository {
        return TopicRepository(it.b().b(g1.a(TopicListRemoteDataSourceTypeRef3()),null))
    }
}
