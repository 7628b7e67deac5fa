/*
 * Registers the coupon-use view model, remote data source and repository as Kodein singletons
 * scoped to an AppCompatActivity. Each activity gets its own set of instances, released with its
 * lifecycle. Arguments are resolved through instance() from the same container.
 */
package app.coupon.use.data

import androidx.appcompat.app.AppCompatActivity

import cn.pelrinia.yoga.ui.mine.coupon.use.UseCouponViewModel

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

internal object UseCouponModuleDefinition : Function1<Kodein.Builder, Unit> {

    // USE_COUPON_MODULE_TAG
    override fun invoke(module: Kodein.Builder): Unit = with(module) {


        bind<UseCouponViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            // Here context is the scoping activity, so the view model is obtained for that screen
            // only.
            UseCouponViewModel.Locator.obtain(context, instance());
        }

        bind<UseCouponRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            UseCouponRemoteDataSource(
                instance()
            )
        }

        bind<UseCouponRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            UseCouponRepository(
                instance()
            )
        }


    }
}
