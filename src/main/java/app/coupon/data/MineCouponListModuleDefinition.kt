/*
 * Registers three Kodein bindings for the coupon list: a view model, a remote data source and a
 * repository. Each is a singleton scoped to an AppCompatActivity, so one instance is made per
 * activity and dropped when that activity's lifecycle ends. Constructor arguments come from the
 * same container through instance().
 */
package app.coupon.data

import androidx.appcompat.app.AppCompatActivity

import cn.pelrinia.yoga.ui.mine.coupon.MineCouponListViewModel

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

internal object MineCouponListModuleDefinition : (Kodein.Builder) -> Unit {

    // MINE_COUPON_LIST_MODULE_TAG
    override fun invoke(module: Kodein.Builder): Unit = with(module) {


        bind<MineCouponListViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            // Inside a scoped binding, context is the activity that owns the scope, so each screen
            // gets its own view model.
            MineCouponListViewModel.obtain(context, instance());
        }

        bind<MineCouponListRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            MineCouponListRemoteDataSource(
                instance()
            )
        }

        bind<CouponRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            CouponRepository(
                instance()
            )
        }


    }
}
