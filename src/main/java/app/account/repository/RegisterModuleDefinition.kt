/*
 * Registers Kodein bindings for the register screen, so its view model, repository and remote data
 * source are built on demand and cached per Android lifecycle owner. Resolution chains through the
 * factory objects. The view model asks for an AccountRepository, the repository asks for a
 * RegisterRemoteDataSource, and that asks for a UserService, which is not bound here and must come
 * from another module. Activity-scoped and Fragment-scoped bindings are declared side by side,
 * while the view model is bound only for Activity contexts.
 */
package app.account.repository

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.register.RegisterViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

//定义对应的依赖注入实现
class RegisterModuleDefinition : (Kodein.Builder) -> Unit {
    companion object {
        /**
         * Shared single instance handed to RegisterModule as its init block.
         */
        val instance = RegisterModuleDefinition()
    }
    override fun invoke(builder: Kodein.Builder) {
        //viewModel绑定注册
        with(builder) {
            // AndroidLifecycleScope keeps one instance per Activity, so repeated lookups from the
            // same Activity return the same view model.
            bind<RegisterViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton(
                //创建viewModel的工厂方法
                creator = RegisterViewModelFactory
            )

            bind<RegisterRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton(
                creator = RegisterRemoteDataSourceActivityFactory
            )

            bind<AccountRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton(
                creator = RegisterRepositoryActivityFactory
            )


            // These bindings use the same types as above but are keyed on a Fragment context, so
            // they sit beside the Activity bindings rather than overriding them.
            bind<RegisterRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton(
                creator = RegisterRemoteDataSourceFragmentFactory
            )

            bind<AccountRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton(
                creator = RegisterRepositoryFragmentFactory
            )

        }
    }

    object RegisterViewModelFactory :
        (NoArgSimpleBindingKodein<out AppCompatActivity>) -> RegisterViewModel {
        override fun invoke(contextResult: NoArgSimpleBindingKodein<out AppCompatActivity>): RegisterViewModel {
            // The Activity comes from the binding context, and the repository is resolved in that
            // same Activity scope.
            val returnVar = RegisterViewModel.obtain(
                contextResult.context,
                contextResult.instance<AccountRepository>()
            )
            return returnVar
        }
    }


    object RegisterRemoteDataSourceActivityFactory :
        (NoArgSimpleBindingKodein<out AppCompatActivity>) -> RegisterRemoteDataSource {
        override fun invoke(contextResult: NoArgSimpleBindingKodein<out AppCompatActivity>): RegisterRemoteDataSource {
            return RegisterRemoteDataSource(
                userService = contextResult.instance<UserService>()
            )
        }
    }

    /**
     * 自动绑定和注入仓储在注册页面Activity
     */
    object RegisterRepositoryActivityFactory :
        (NoArgSimpleBindingKodein<out AppCompatActivity>) -> AccountRepository {
        override fun invoke(contextResult: NoArgSimpleBindingKodein<out AppCompatActivity>): AccountRepository {
            // Resolves the data source bound for the same Activity, so the repository and its data
            // source share one lifecycle.
            return AccountRepository(
                contextResult.instance<RegisterRemoteDataSource>()
            )
        }
    }

    object RegisterRemoteDataSourceFragmentFactory :
        (NoArgSimpleBindingKodein<out Fragment>) -> RegisterRemoteDataSource {
        override fun invoke(contextResult: NoArgSimpleBindingKodein<out Fragment>): RegisterRemoteDataSource {
            return RegisterRemoteDataSource(
                userService = contextResult.instance<UserService>()
            )
        }
    }

    object RegisterRepositoryFragmentFactory :
        (NoArgSimpleBindingKodein<out Fragment>) -> AccountRepository {
        override fun invoke(contextResult: NoArgSimpleBindingKodein<out Fragment>): AccountRepository {
            return AccountRepository(
                contextResult.instance<RegisterRemoteDataSource>()
            )
        }
    }
}
