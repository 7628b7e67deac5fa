/*
 * Creates the address view model for an activity by handing the activity context and its scoped
 * AddressRepository to AddressManagerViewModel.provide.
 */
package app.address.data

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.mine.address.AddressManagerViewModel
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object AddressManagerViewModelProvider: (NoArgSimpleBindingKodein<out AppCompatActivity>) -> AddressManagerViewModel {
    override fun invoke(it: NoArgSimpleBindingKodein<out AppCompatActivity>): AddressManagerViewModel {
        return AddressManagerViewModel.provide(it.context,it.dkodein.Instance(TT(AddressRepositoryTypeRef3()),null))
    }
}
