/*
 * Kodein module wiring the category-list screen: a CategoryListViewModel depends on a
 * CategoryListRepository, which wraps a CategoryListRemoteDataSource built on a MallService
 * resolved from the container. Each object is a singleton per Android lifecycle owner, so every
 * fragment or activity gets its own chain, released when that owner is destroyed.
 */
package app.mall.category.list.repo

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.ui.mall.category.list.CategoryListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val CATEGORY_LIST_MODULE_TAG = "CATEGORY_LIST_MODULE_TAG"

val categoryListKodeinModule = Kodein.Module(CATEGORY_LIST_MODULE_TAG) {
    // One view model per Fragment, created from the repository resolved in that same Fragment
    // scope.
    bind<CategoryListViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        CategoryListViewModel.create(context, instance<CategoryListRepository>())
    }
    // Data source and repository are bound both for fragment and activity lifecycles
    bind<CategoryListRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        val apiService: MallService = instance()
        CategoryListRemoteDataSource(apiService)
    }
    bind<CategoryListRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        val remoteDataSource: CategoryListRemoteDataSource = instance()
        CategoryListRepository(remoteDataSource)
    }
    // These repeat the Fragment bindings under the AppCompatActivity context type, which keeps
    // them as separate keys, so an activity-scoped lookup gets its own instances.
    bind<CategoryListRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        val apiService: MallService = instance()
        CategoryListRemoteDataSource(apiService)
    }
    bind<CategoryListRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        val remoteDataSource: CategoryListRemoteDataSource = instance()
        CategoryListRepository(remoteDataSource)
    }
}
