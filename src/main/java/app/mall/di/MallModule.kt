/*
 * Builds the mall screen's object graph for each Fragment as a Kodein module: a view model, a
 * repository and the repository's remote and local data sources. Each factory class serves as a
 * binding's creator and resolves its own dependencies from the same scope. Asking for
 * MallViewModel therefore walks the chain down to MallService and UserDatabase. Both of those must
 * be bound in the container that imports this module, or the lookup fails.
 */
package app.mall.di

import androidx.fragment.app.Fragment
import cn.pelrinia.yoga.data.db.UserDatabase
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.ui.mall.main.MallViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val moduleTag = "MALL_MODULE_TAG"

/**
 * Kodein runs the builder when a container imports this module.
 */
val mallModule = Kodein.Module(moduleTag, init = MallModuleBuilder())

// Each binding is a singleton per fragment lifecycle.
private class MallModuleBuilder : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {

        builder.apply {
            bind<MallViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton(creator = MallViewModelFactory()::invoke)

            bind<MallRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton(creator = MallRepositoryFactory()::invoke)

            bind<MainLocalDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton(creator = UserRepositoryFactory()::invoke)

            bind<MainRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton(creator = MallDependenciesFactory()::invoke)
        }
    }
}

private class MallViewModelFactory : (NoArgSimpleBindingKodein<Fragment>) -> MallViewModel {
    override fun invoke(fragment: NoArgSimpleBindingKodein<Fragment>): MallViewModel {
        return MallViewModel.getInstance(fragment.context, fragment.instance<MainRepository>())
    }
}

private class MallRepositoryFactory : (NoArgSimpleBindingKodein<Fragment>) -> MallRemoteDataSource {
    override fun invoke(fragment: NoArgSimpleBindingKodein<Fragment>): MallRemoteDataSource {
        // The service is resolved here, when the fragment first requests the data source.
        val service = fragment.instance<MallService>()
        return MallRemoteDataSource(service)
    }
}

private class UserRepositoryFactory : (NoArgSimpleBindingKodein<Fragment>) -> MainLocalDataSource {
    override fun invoke(fragment: NoArgSimpleBindingKodein<Fragment>): MainLocalDataSource {
        val database = fragment.instance<UserDatabase>()
        return MainLocalDataSource(database)
    }
}

private class MallDependenciesFactory : (NoArgSimpleBindingKodein<Fragment>) -> MainRepository {
    override fun invoke(fragment: NoArgSimpleBindingKodein<Fragment>): MainRepository {
        // Both lookups use the current fragment's scope, so the repository reuses that fragment's
        // data source instances rather than creating new ones.
        val remoteDataSource = fragment.instance<MallRemoteDataSource>()
        val localDataSource = fragment.instance<MainLocalDataSource>()
        return MainRepository(remoteDataSource, localDataSource)
    }
}
