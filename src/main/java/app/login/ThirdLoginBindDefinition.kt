package app.login

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.third.ThirdLoginBindViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import r.d.a.z0
import r.d.a.g1
import r.d.a.j1.i0
import r.d.a.j1.r_2

/**
 * Binds the data source, the repository and the view model as singletons
 * scoped to the lifecycle of an [AppCompatActivity].
 */
class ThirdLoginBindDefinition private constructor() : (Kodein.b) -> Unit {
    companion object {
        /**
         * The class holds no state, so the module can reuse this one instance.
         */
        val instance = ThirdLoginBindDefinition()
    }

    /**
     * Subclassing keeps the generic argument in the class signature, where erasure would otherwise
     * drop it.
     */
    internal class DataSourceType : z0<ThirdLoginBindRemoteDataSource>()

    internal class RepositoryType : z0<LoginRepository>()

    internal class ViewModelType : z0<ThirdLoginBindViewModel>()

    /**
     * The bindings form a chain: the view model factory looks up the repository, and the
     * repository factory looks up the data source. Each lookup uses the same type that its binding
     * returns.
     */
    override fun invoke(builder: Kodein.b) {
        val dataSourceBinder = builder.a(g1.a(DataSourceType()), null, null)
        /**
         * The activity is the context type, so each factory below receives an
         * AppCompatActivity-typed receiver.
         */
        val dataSourceScope = Kodein.a.b.a_2(g1.a(DataSourceActivityType()), AndroidLifecycleScope)
        dataSourceBinder.a(
            i0(dataSourceScope.b(), dataSourceScope.a(), g1.a(DataSourceReturnType()), null, true, DataSourceFactory.instance)
        )
        val repositoryBinder = builder.a(g1.a(RepositoryType()), null, null)
        val repositoryScope = Kodein.a.b.a_2(g1.a(RepositoryActivityType()), AndroidLifecycleScope)
        repositoryBinder.a(
            i0(repositoryScope.b(), repositoryScope.a(), g1.a(RepositoryReturnType()), null, true, RepositoryFactory.instance)
        )
        val viewModelBinder = builder.a(g1.a(ViewModelType()), null, null)
        val viewModelScope = Kodein.a.b.a_2(g1.a(ViewModelActivityType()), AndroidLifecycleScope)
        viewModelBinder.a(
            i0(viewModelScope.b(), viewModelScope.a(), g1.a(ViewModelReturnType()), null, true, ViewModelFactory.instance)
        )
    }

    internal class DataSourceActivityType : z0<AppCompatActivity>()

    internal class RepositoryActivityType : z0<AppCompatActivity>()

    internal class ViewModelActivityType : z0<AppCompatActivity>()

    internal class DataSourceReturnType : z0<ThirdLoginBindRemoteDataSource>()

    internal class RepositoryReturnType : z0<LoginRepository>()

    internal class ViewModelReturnType : z0<ThirdLoginBindViewModel>()

    /**
     * Builds the data source from a UserService that is looked up by type, with the second
     * argument null.
     */
    internal class DataSourceFactory private constructor() : (r_2<AppCompatActivity>) -> ThirdLoginBindRemoteDataSource {

        companion object {
            val instance = DataSourceFactory()
        }

        internal class UserServiceType : z0<UserService>()

        override fun invoke(receiver: r_2<AppCompatActivity>): ThirdLoginBindRemoteDataSource =
            receiver.run {
                ThirdLoginBindRemoteDataSource(
                    b()
                        .b(
                            g1.a(UserServiceType()),
                            null
                        )
                )
            }
    }

    /**
     * Takes the data source bound above instead of constructing a new one.
     */
    internal class RepositoryFactory private constructor() : (r_2<AppCompatActivity>) -> LoginRepository {

        companion object {
            val instance = RepositoryFactory()
        }

        internal class RepositoryDataSourceType : z0<ThirdLoginBindRemoteDataSource>()

        override fun invoke(receiver: r_2<AppCompatActivity>): LoginRepository =
            receiver.run {
                LoginRepository(
                    b()
                    .b(
                        g1.a(RepositoryDataSourceType()),
                        null
                    )
                )
            }
    }

    /**
     * Passes the receiver's context together with the repository bound above to create, not to the
     * constructor.
     */
    internal class ViewModelFactory private constructor() : (r_2<AppCompatActivity>) -> ThirdLoginBindViewModel {

        companion object {
            val instance = ViewModelFactory()
        }

        internal class ViewModelRepositoryType : z0<LoginRepository>()

        override fun invoke(receiver: r_2<AppCompatActivity>): ThirdLoginBindViewModel =
            receiver.run {
                ThirdLoginBindViewModel.create(
                    context,
                    b()
                        .b(
                            g1.a(ViewModelRepositoryType()),
                            null
                        )
                )
            }
    }
}
