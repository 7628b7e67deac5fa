/*
 * Registers three lifecycle-scoped singletons in a Kodein builder: the remote data source, the
 * login repository built on it, and the bind view model built on that repository. Each binding
 * pairs a type token with a factory object, and that factory's invoke looks up its one dependency
 * in the container. Asking for the view model therefore pulls in the repository, then the data
 * source, then a UserService.
 */
package app.login

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.third.ThirdLoginBindViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.TypeReference
import org.kodein.di.TT
import org.kodein.di.bindings.Singleton
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Binds the data source, the repository and the view model as singletons
 * scoped to the lifecycle of an [AppCompatActivity].
 */
class ThirdLoginBindDefinition private constructor() : (Kodein.Builder) -> Unit {
    /**
     * One shared instance is enough because the definition keeps no state of its own; the module
     * hands its builder to it.
     */
    companion object {
        val instance = ThirdLoginBindDefinition()
    }

    /**
     * Subclassing TypeReference keeps the full generic type at runtime, which a plain class
     * literal would lose; every token class in this file uses the same pattern.
     */
    internal class DataSourceType : TypeReference<ThirdLoginBindRemoteDataSource>()

    internal class RepositoryType : TypeReference<LoginRepository>()

    internal class ViewModelType : TypeReference<ThirdLoginBindViewModel>()

    /**
     * Lookups happen only when a singleton is first created, not while binding, so these three
     * blocks can be in any order. Every type they resolve, UserService included, must still be
     * bound in the same container, or retrieval fails.
     */
    override fun invoke(builder: Kodein.Builder) {
        /**
         * The null tag and null override flag register the default, untagged binding for this
         * type.
         */
        val dataSourceBinder = builder.Bind(TT(DataSourceType()), null, null)
        /**
         * The scope keeps one instance per AppCompatActivity context and drops it when that
         * activity's lifecycle ends, so two activities get separate data sources.
         */
        val dataSourceScope = Kodein.BindBuilder.WithScope.Impl(TT(DataSourceActivityType()), AndroidLifecycleScope)
        dataSourceBinder.with(
            Singleton(dataSourceScope.scope, dataSourceScope.contextType, TT(DataSourceReturnType()), null, true, DataSourceFactory.instance)
        )
        val repositoryBinder = builder.Bind(TT(RepositoryType()), null, null)
        val repositoryScope = Kodein.BindBuilder.WithScope.Impl(TT(RepositoryActivityType()), AndroidLifecycleScope)
        repositoryBinder.with(
            Singleton(repositoryScope.scope, repositoryScope.contextType, TT(RepositoryReturnType()), null, true, RepositoryFactory.instance)
        )
        val viewModelBinder = builder.Bind(TT(ViewModelType()), null, null)
        val viewModelScope = Kodein.BindBuilder.WithScope.Impl(TT(ViewModelActivityType()), AndroidLifecycleScope)
        viewModelBinder.with(
            Singleton(viewModelScope.scope, viewModelScope.contextType, TT(ViewModelReturnType()), null, true, ViewModelFactory.instance)
        )
    }

    /**
     * These are the context types for the three scopes, so each binding can only be retrieved with
     * an AppCompatActivity as context.
     */
    internal class DataSourceActivityType : TypeReference<AppCompatActivity>()

    internal class RepositoryActivityType : TypeReference<AppCompatActivity>()

    internal class ViewModelActivityType : TypeReference<AppCompatActivity>()

    /**
     * These are the created types declared to each Singleton; each one matches the type bound
     * above.
     */
    internal class DataSourceReturnType : TypeReference<ThirdLoginBindRemoteDataSource>()

    internal class RepositoryReturnType : TypeReference<LoginRepository>()

    internal class ViewModelReturnType : TypeReference<ThirdLoginBindViewModel>()

    /**
     * Each factory runs once per activity scope, with that activity as context and dkodein for
     * direct lookups.
     */
    internal class DataSourceFactory private constructor() : (NoArgSimpleBindingKodein<AppCompatActivity>) -> ThirdLoginBindRemoteDataSource {

        companion object {
            val instance = DataSourceFactory()
        }

        internal class UserServiceType : TypeReference<UserService>()

        override fun invoke(receiver: NoArgSimpleBindingKodein<AppCompatActivity>): ThirdLoginBindRemoteDataSource =
            receiver.run {
                /**
                 * The UserService is fetched right away, while the data source is built, not
                 * deferred.
                 */
                ThirdLoginBindRemoteDataSource(
                    dkodein
                        .Instance(
                            TT(UserServiceType()),
                            null
                        )
                )
            }
    }

    internal class RepositoryFactory private constructor() : (NoArgSimpleBindingKodein<AppCompatActivity>) -> LoginRepository {

        companion object {
            val instance = RepositoryFactory()
        }

        internal class RepositoryDataSourceType : TypeReference<ThirdLoginBindRemoteDataSource>()

        override fun invoke(receiver: NoArgSimpleBindingKodein<AppCompatActivity>): LoginRepository =
            receiver.run {
                /**
                 * Resolving the data source here creates it in the same activity scope if it does
                 * not exist yet, so the repository and any direct user of the data source share
                 * one instance.
                 */
                LoginRepository(
                    dkodein
                    .Instance(
                        TT(RepositoryDataSourceType()),
                        null
                    )
                )
            }
    }

    internal class ViewModelFactory private constructor() : (NoArgSimpleBindingKodein<AppCompatActivity>) -> ThirdLoginBindViewModel {

        companion object {
            val instance = ViewModelFactory()
        }

        internal class ViewModelRepositoryType : TypeReference<LoginRepository>()

        override fun invoke(receiver: NoArgSimpleBindingKodein<AppCompatActivity>): ThirdLoginBindViewModel =
            receiver.run {
                /**
                 * The requesting activity is passed to obtain together with the repository, so the
                 * view model is built against that activity.
                 */
                ThirdLoginBindViewModel.obtain(
                    context,
                    dkodein
                        .Instance(
                            TT(ViewModelRepositoryType()),
                            null
                        )
                )
            }
    }
}
