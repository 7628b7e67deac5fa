package app.address.data

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.mine.address.AddressManagerViewModel
import r.d.a.g1
import r.d.a.j1.r_2

/**
 * Builds the view model from it.context and an AddressRepository, which AddressRepositoryProvider
 * supplies in this module.
 */
object AddressManagerViewModelProvider: (r_2<out AppCompatActivity>) -> AddressManagerViewModel {
    override fun invoke(it: r_2<out AppCompatActivity>): AddressManagerViewModel {
        return AddressManagerViewModel.create(it.context,it.b().b(g1.a(AddressRepositoryTypeRef3()),null))
    }
}
