/*
 * Builds a Kodein module, named by moduleTag, that wires the view model, remote data source and
 * repository for the home category list.
 */
package app.home.category

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.home.category.HomeCategoryListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val moduleTag = "HOME_CATEGORY_LIST_MODULE_TAG"
val homeCategoryListModule = Kodein.Module(moduleTag) {
    // Under AndroidLifecycleScope each binding is one instance per AppCompatActivity, shared
    // within that activity and created anew for another; the container must supply whatever
    // instance() resolves.
    bind<HomeCategoryListViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton { HomeCategoryListViewModel.obtain(context, instance()) }
    bind<HomeCategoryListRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton { HomeCategoryListRemoteDataSource(instance()) }
    bind<HomeCategoryRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton { HomeCategoryRepository(instance()) }
}
