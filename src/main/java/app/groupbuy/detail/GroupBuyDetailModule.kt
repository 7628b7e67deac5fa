/*
 * Builds a Kodein module, named by TAG, for the group-buy detail chain. The remote data source
 * wraps an injected YogaService, the repository wraps that data source, and the view model is
 * obtained from the scoping context and the repository. Each binding is a singleton scoped to an
 * AppCompatActivity through AndroidLifecycleScope, so one activity shares one instance of each.
 */
package app.groupbuy.detail

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.groupbuy.detail.GroupBuyDetailViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object GroupBuyDetailModule {

    const val TAG = "GROUP_BUY_DETAIL_MODULE_TAG"

    private val module = Kodein.Module(TAG) {

        // data
        bind<GroupBuyDetailRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            GroupBuyDetailRemoteDataSource(instance())
        }

        // repository
        bind<GroupBuyDetailRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            GroupBuyDetailRepository(instance())
        }

        // viewModel
        bind<GroupBuyDetailViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            GroupBuyDetailViewModel.obtain(context, instance())
        }
    }

    fun getModule() = module
}
