/*
 * A Kodein module binds the search view model, both data sources and the repository, each as a
 * singleton per AppCompatActivity lifecycle scope. Each activity therefore shares one set of
 * instances.
 */
package app.mall.search.remote

import androidx.appcompat.app.AppCompatActivity

import cn.pelrinia.yoga.ui.mall.search.SearchProductViewModel

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val moduleTag = "SEARCH_PRODUCT_MODULE_TAG"

val searchModule = Kodein.Module(moduleTag) {

    bind<SearchProductViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        // instance() resolves by the inferred parameter type, so that type needs a binding
        // somewhere in the Kodein graph.
        SearchProductViewModel.obtain(context, instance())
    }

    bind<SearchProductRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        SearchProductRemoteDataSource(instance())
    }

    bind<SearchProductLocalDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        SearchProductLocalDataSource(instance())
    }

    bind<SearchRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        // Each instance() resolves by its constructor parameter's type, not by the order of the
        // calls.
        SearchRepository(instance(), instance())
    }

}
