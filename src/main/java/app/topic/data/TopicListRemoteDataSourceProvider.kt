package app.topic.data

import androidx.appcompat.app.AppCompatActivity
import r.d.a.g1
import r.d.a.j1.r_2

/**
 * The remote data source takes the requested MallService as its only constructor argument.
 */
object TopicListRemoteDataSourceProvider: (r_2<out AppCompatActivity>) -> TopicListRemoteDataSource {
    override fun invoke(it: r_2<out AppCompatActivity>): TopicListRemoteDataSource {
        return TopicListRemoteDataSource(it.b().b(g1.a(MallServiceTypeRef()),null))
    }
}
