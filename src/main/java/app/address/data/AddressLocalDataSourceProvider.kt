package app.address.data

import androidx.appcompat.app.AppCompatActivity
import r.d.a.g1
import r.d.a.j1.r_2

/**
 * Wraps UserDatabase, which is requested here rather than bound here.
 */
object AddressLocalDataSourceProvider: (r_2<out AppCompatActivity>) -> AddressLocalDataSource {
    override fun invoke(it: r_2<out AppCompatActivity>): AddressLocalDataSource {
        return AddressLocalDataSource(it.b().b(g1.a(UserDatabaseTypeRef()),null))
    }
}
