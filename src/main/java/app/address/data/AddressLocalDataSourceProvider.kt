/*
 * Builds the activity-scoped AddressLocalDataSource by resolving the untagged UserDatabase
 * instance from the binding's direct Kodein for the current activity.
 */
package app.address.data

import androidx.appcompat.app.AppCompatActivity
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object AddressLocalDataSourceProvider: (NoArgSimpleBindingKodein<out AppCompatActivity>) -> AddressLocalDataSource {
    override fun invoke(it: NoArgSimpleBindingKodein<out AppCompatActivity>): AddressLocalDataSource {
        return AddressLocalDataSource(it.dkodein.Instance(TT(UserDatabaseTypeRef()),null))
    }
}
