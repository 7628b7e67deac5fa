/*
 * Registers the category sort screen's objects in a Kodein module: a CategorySortViewModel built
 * from a CategoryRepository, plus that repository and a CategorySortRemoteDataSource. Each object
 * is created lazily on first retrieval within an activity's scope, and its dependencies are pulled
 * from the same container.
 */
package app.mall.category.repo

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.mall.category.CategorySortViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

class CategorySortModule {
    companion object {
        const val moduleTag = "CATEGORY_SORT_MODULE_TAG"
        // Every binding is a singleton per activity lifecycle
        private val module = Kodein.Module(moduleTag) {
            // Here, context is the AppCompatActivity that the scope is keyed on, so each activity
            // gets its own view model.
            bind<CategorySortViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
                CategorySortViewModel.create(
                    context,
                    instance<CategoryRepository>()
                )
            }
            bind<CategorySortRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
                // The untyped instance() is inferred from the constructor as MallService, so
                // another module imported into the same container must bind it or retrieval fails.
                CategorySortRemoteDataSource(instance())
            }
            bind<CategoryRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
                CategoryRepository(instance())
            }
        }
        fun getModule() = module
    }
}
