/*
 * Builds AddressManagerRemoteDataSource from the untagged UserService, which this module resolves
 * from Kodein but does not bind itself.
 */
package app.address.data

import androidx.appcompat.app.AppCompatActivity
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object AddressRemoteDataSourceProvider: (NoArgSimpleBindingKodein<out AppCompatActivity>) -> AddressManagerRemoteDataSource {
    override fun invoke(it: NoArgSimpleBindingKodein<out AppCompatActivity>): AddressManagerRemoteDataSource {
        return AddressManagerRemoteDataSource(it.dkodein.Instance(TT(UserServiceTypeRef()),null))
    }
}
