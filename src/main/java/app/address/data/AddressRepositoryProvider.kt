/*
 * Builds AddressRepository from two untagged lookups, remote source first and local source second,
 * so it shares the activity's scoped instances of both.
 */
package app.address.data

import androidx.appcompat.app.AppCompatActivity
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object AddressRepositoryProvider: (NoArgSimpleBindingKodein<out AppCompatActivity>) -> AddressRepository {
    override fun invoke(it: NoArgSimpleBindingKodein<out AppCompatActivity>): AddressRepository {
        return AddressRepository(it.dkodein.Instance(TT(AddressRemoteDataSourceTypeRef3()),null),it.dkodein.Instance(TT(AddressLocalDataSourceTypeRef3()),null))
    }
}
