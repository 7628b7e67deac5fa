/*
 * Defines a Kodein module binding the search-result list view model, its remote data source, a
 * user database source and a brand repository, all scoped to an AppCompatActivity through
 * AndroidLifecycleScope. Constructor arguments come from instance(), which resolves each by type
 * from the container this module is imported into.
 */
package app.mall.search.data

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.mall.search.list.SearchResultListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val moduleTag = "SEARCH_RESULT_MODULE_TAG"

// Search result bindings, each a singleton for the lifetime of the hosting activity.
val moduleTagKey = Kodein.Module(moduleTag) {
  // instance() is resolved when the view model is first requested in the activity's scope, so a
  // binding for that argument's type must exist by then.
  bind<SearchResultListViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
    SearchResultListViewModel.create(context, instance())
  }

  bind<SearchResultListRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
    SearchResultListRemoteDataSource(instance())
  }

  bind<UserDatabaseSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
    UserDatabaseSource(instance())
  }

  bind<SearchBrandRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
    // Both arguments are resolved by the constructor's parameter types.
    SearchBrandRepository(instance(), instance())
  }
}
