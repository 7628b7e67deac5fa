/*
 * Declares the Kodein bindings for order submission: a view model, a remote data source and a
 * repository. Each is built on first request within an activity's lifecycle scope, and each
 * constructor argument is resolved by type through instance().
 */
package app.mall.submit.di

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.mall.submit.SubmitOrderViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * Tag that names this module inside Kodein.
 */
const val MODULE_TAG = "SUBMIT_ORDER_MODULE_TAG"

// Each binding is a singleton per activity lifecycle
val module = Kodein.Module(MODULE_TAG) {

    // The view model is created through obtain, which receives the Kodein context plus one
    // dependency resolved from the container.
    bind<SubmitOrderViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        SubmitOrderViewModel.obtain(context, instance())
    }

    bind<SubmitOrderRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        SubmitOrderRemoteDataSource(instance())
    }

    bind<SubmitOrderRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        SubmitOrderRepository(instance())
    }
}
