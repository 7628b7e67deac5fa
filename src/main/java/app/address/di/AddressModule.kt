/*
 * Declares the Kodein bindings for the address add/edit screen: a view model, a remote data
 * source, a label local data source, and a repository built from two injected dependencies.
 */
package app.address.di

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.mine.address.add.AddOrEditAddressViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * Name given to the Kodein module below.
 */
const val MODULE_TAG = "ADD_OR_EDIT_ADDRESS_MODULE_TAG"

// Every binding lives as long as the lifecycle of the hosting activity
val module = Kodein.Module(MODULE_TAG) {

    bind<AddOrEditAddressViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        // Here context is the scoping AppCompatActivity, and the second argument is resolved from
        // the container by the parameter type obtainViewModel expects.
        AddOrEditAddressViewModel.obtainViewModel(
            context,
            instance()
        )
    }

    bind<AddOrEditAddressRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        AddOrEditAddressRemoteDataSource(instance())
    }

    bind<AddressLabelLocalDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        AddressLabelLocalDataSource(instance())
    }

    bind<AddressLabelRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
         // Both arguments are resolved by type when the repository is first requested in an
         // activity, so their bindings must be reachable from the container that imports this
         // module.
         AddressLabelRepository(
             instance(),
             instance()
         )
    }
}
