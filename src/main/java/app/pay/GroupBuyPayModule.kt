/*
 * Wires the group-buy payment screen through a Kodein module in which every binding is a singleton
 * scoped to an AppCompatActivity's lifecycle, so one activity shares a single view model,
 * PayRepository and GroupBuyPayRemoteDataSource.
 */
package app.pay

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.groupbuy.pay.GroupBuyPayViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import org.kodein.di.generic.with

object GroupBuyPayModule {
    const val GROUP_BUY_PAY_MODULE_TAG = "GROUP_BUY_PAY_MODULE_TAG"

    val MODULE = Kodein.Module(GROUP_BUY_PAY_MODULE_TAG, init = {
        bind<GroupBuyPayViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            // Here context is the activity the scope is keyed on, and obtain receives it together
            // with the same activity's PayRepository.
            GroupBuyPayViewModel.obtain(context, instance<PayRepository>())
        }
        bind<GroupBuyPayRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            GroupBuyPayRemoteDataSource(instance())
        }
        bind<PayRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            PayRepository(instance())
        }
    })
}
