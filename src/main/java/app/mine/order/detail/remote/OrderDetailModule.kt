/*
 * Wires the order detail screen's dependencies for Kodein: a UserService feeds the remote data
 * source, which feeds the tracking source, which the view model receives along with the activity
 * context.
 */
package app.mine.order.detail.remote

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.order.detail.OrderDetailViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object OrderDetailModule {
    const val MODULE_TAG = "ORDER_DETAIL_MODULE_TAG"

    // Every binding lives once per activity, tied to its lifecycle.
    val module = Kodein.Module(MODULE_TAG) {
        bind<OrderDetailRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            OrderDetailRemoteDataSource(
                instance<UserService>()
            )
        }
        // Resolves the remote source in the same activity scope, so within one activity the
        // tracking source wraps that activity's single data source instance.
        bind<OrderTrackingSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            OrderTrackingSource(
                instance<OrderDetailRemoteDataSource>()
            )
        }
        // Here context is the AppCompatActivity whose lifecycle owns the scope, so each activity
        // gets its own view model.
        bind<OrderDetailViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            OrderDetailViewModel.create(
                context,
                instance<OrderTrackingSource>()
            )
        }
    }
}
