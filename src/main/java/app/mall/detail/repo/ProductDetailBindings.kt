/*
 * Registers how the product detail screen's objects are built in a Kodein container. The view
 * model needs a repository, the repository needs a remote data source, and the data source needs a
 * MallService bound elsewhere in the container. Each factory object resolves its own dependency
 * with kodein.instance() when it runs, so the chain is built when a view model is first requested.
 * Every binding uses AndroidLifecycleScope with an AppCompatActivity context, so each activity
 * shares one instance of each.
 */
package app.mall.detail.repo

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

// Binds the view model, remote data source and repository as singletons scoped to the activity lifecycle.
internal object ProductDetailBindings : (Kodein.Builder) -> Unit {

    /**
     * Passes the scope's activity (kodein.context) to ProductDetailViewModel.obtain, together with
     * the repository resolved from that same activity scope.
     */
    private object ProductDetailViewModelFactory : (NoArgSimpleBindingKodein<out AppCompatActivity>) -> ProductDetailViewModel {

        override fun invoke(kodein: NoArgSimpleBindingKodein<out AppCompatActivity>): ProductDetailViewModel {
            val repository: ProductDetailRepository = kodein.instance()

            return ProductDetailViewModel.obtain(kodein.context, repository)

        }
    }

    private object ProductDetailRemoteDataSourceFactory : (NoArgSimpleBindingKodein<out AppCompatActivity>) -> ProductDetailRemoteDataSource {

        override fun invoke(kodein: NoArgSimpleBindingKodein<out AppCompatActivity>): ProductDetailRemoteDataSource {
            val mallService: MallService = kodein.instance()

            return ProductDetailRemoteDataSource(mallService)

        }
    }

    private object ProductDetailRepositoryFactory : (NoArgSimpleBindingKodein<out AppCompatActivity>) -> ProductDetailRepository {

        override fun invoke(kodein: NoArgSimpleBindingKodein<out AppCompatActivity>): ProductDetailRepository {
            // Resolved in the same activity scope, so the repository gets that activity's single
            // remote data source instance.
            val remoteDataSource: ProductDetailRemoteDataSource = kodein.instance()

            return ProductDetailRepository(remoteDataSource)

        }
    }

    override fun invoke(builder: Kodein.Builder) {
        // The order of these bindings does not matter, because Kodein resolves the dependencies
        // only when an instance is requested, not while the module is being declared.
        builder.bind<ProductDetailViewModel>() with builder.scoped<AppCompatActivity>(AndroidLifecycleScope)
                .singleton(creator = ProductDetailViewModelFactory)

        builder.bind<ProductDetailRemoteDataSource>() with builder.scoped<AppCompatActivity>(AndroidLifecycleScope)
                .singleton(creator = ProductDetailRemoteDataSourceFactory)

        builder.bind<ProductDetailRepository>() with builder.scoped<AppCompatActivity>(AndroidLifecycleScope)
                .singleton(creator = ProductDetailRepositoryFactory)
    }
}
