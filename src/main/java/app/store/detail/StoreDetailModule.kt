/*
 * Registers the store detail dependencies with Kodein so the view model, repository and remote
 * data source are each built once per AppCompatActivity lifecycle scope, with the view model
 * taking the activity context and the repository.
 */
package app.store.detail

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.yoga.store.detail.StoreDetailViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object StoreDetailModule {
    const val TAG = "STORE_DETAIL_MODULE_TAG"

    val module = Kodein.Module(TAG) {
        bind<StoreDetailViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            StoreDetailViewModel.obtain(context, instance<StoreDetailRepository>())
        }
        // The YogaService constructor argument comes from the container through instance(), so it
        // has to be bound elsewhere in it.
        bind<StoreDetailRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            StoreDetailRemoteDataSource(instance())
        }
        bind<StoreDetailRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            StoreDetailRepository(instance())
        }
    }
}
