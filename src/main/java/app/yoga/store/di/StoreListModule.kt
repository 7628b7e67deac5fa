/*
 * Registers the store list objects in a Kodein module, each bound once per AppCompatActivity
 * lifecycle scope. StoreListRepository2 is built from the scoped StoreListRepository, which gets
 * its service from the container. The view model is obtained with the activity as context.
 */
package app.yoga.store.di

import androidx.appcompat.app.AppCompatActivity

import cn.pelrinia.yoga.ui.yoga.store.StoreListViewModel

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val MODULE_TAG = "STORE_LIST_MODULE_TAG"

val module = Kodein.Module(name = MODULE_TAG) {

    // The repo argument comes from instance(), resolved by the type that obtain declares for that
    // parameter.
    bind<StoreListViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        StoreListViewModel.obtain(
            activity = context,
            repo = instance()
        )
    }


    bind<StoreListRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {

        StoreListRepository(
            service = instance(),
        )
    }

    // Repository consumed by the view model, built on top of the remote store list source
    bind<StoreListRepository2>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {

        StoreListRepository2(
            instance<StoreListRepository>()
        )
    }
}
