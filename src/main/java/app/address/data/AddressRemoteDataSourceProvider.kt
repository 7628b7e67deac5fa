package app.address.data

import androidx.appcompat.app.AppCompatActivity
import r.d.a.g1
import r.d.a.j1.r_2

/**
 * Wraps a UserService; AddressManagerModuleDefinition has no binding for UserService.
 */
object AddressRemoteDataSourceProvider: (r_2<out AppCompatActivity>) -> AddressManagerRemoteDataSource {
    override fun invoke(it: r_2<out AppCompatActivity>): AddressManagerRemoteDataSource {
        return AddressManagerRemoteDataSource(it.b().b(g1.a(UserServiceTypeRef()),null))
    }
}
