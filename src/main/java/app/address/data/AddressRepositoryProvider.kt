package app.address.data

import androidx.appcompat.app.AppCompatActivity
import r.d.a.g1
import r.d.a.j1.r_2

/**
 * Remote source is requested first and local second, matching the constructor argument order.
 */
object AddressRepositoryProvider: (r_2<out AppCompatActivity>) -> AddressRepository {
    override fun invoke(it: r_2<out AppCompatActivity>): AddressRepository {
        return AddressRepository(it.b().b(g1.a(AddressRemoteDataSourceTypeRef3()),null),it.b().b(g1.a(AddressLocalDataSourceTypeRef3()),null))
    }
}
