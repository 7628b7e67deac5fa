/*
 * Declares the Kodein bindings for the after-sale list, where each data source feeds a repository
 * and the repository feeds the view model. The data source and repository are each bound twice,
 * keyed by context type, while the view model exists only in fragment scope. Within a scope,
 * singleton gives one instance per live activity or fragment.
 */
package app.afterSale.di

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.afterSale.list.AfterSaleListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object AfterSaleListModule {
    const val MODULE_TAG = "AFTER_SALE_LIST_MODULE_TAG"

    // Data source and repository are bound for both activity and fragment lifecycles
    private val module = Kodein.Module(MODULE_TAG) {
        bind<AfterSaleListDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            AfterSaleListDataSource(
                instance<UserService>()
            )
        }

        bind<AfterSaleListRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            AfterSaleListRepository(
                instance<AfterSaleListDataSource>()
            )
        }

        // Inside this fragment-scoped block, context is the Fragment itself. The repository it
        // needs is resolved through the fragment-scoped binding below, which yields a repository
        // and data source separate from the activity-scoped ones.
        bind<AfterSaleListViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
            AfterSaleListViewModel.obtain(
                context,
                instance<AfterSaleListRepository>()
            )
        }

        bind<AfterSaleListDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
            AfterSaleListDataSource(
                instance<UserService>()
            )
        }

        bind<AfterSaleListRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
            AfterSaleListRepository(
                instance<AfterSaleListDataSource>()
            )
        }
    }

    /**
     * Every call returns the same Module object, so each container that imports it gets identical
     * binding definitions.
     */
    fun getModule(): Kodein.Module {
        return module
    }

}
