/*
 * Registers a Kodein module that builds the evaluation screen's objects as a chain:
 * EvlaVoViewModel needs CourseSource, CourseSource needs EvlaVoRemoteDataSource, and that needs
 * UserService from the surrounding container. All three bindings are singletons scoped to an
 * AppCompatActivity through AndroidLifecycleScope, so each activity gets its own set of instances.
 * Resolving the view model pulls the rest of the chain through each factory's instance() call.
 */
package app.evlavo.di

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.evaluation.EvlaVoViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val TAG_NAME = "MINE_EVALUATION_MODULE_TAG"

/**
 * Exposes the private MODULE so a container can import it.
 */
fun getModule() = MODULE

/**
 * @Description    构建module
 */
private val MODULE = Kodein.Module(TAG_NAME) {
    /**
     * 构建MineEvaluationViewModel
     */
    bind<EvlaVoViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton(null, true, EvlaVoViewModelFactory)

    /**
     * 构建MineEvaluationRemoteDataSource
     */
    bind<EvlaVoRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton(null, true, EvlaVoRepositoryFactory)

    /**
     * 构建CourseSource
     */
    bind<CourseSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton(null, true, EvlaVoUseCaseFactory)
}

/**
 * Kodein calls this once per activity scope; kodein.context is that AppCompatActivity.
 */
object EvlaVoViewModelFactory : (NoArgSimpleBindingKodein<out AppCompatActivity>) -> EvlaVoViewModel {
    override fun invoke(kodein: NoArgSimpleBindingKodein<out AppCompatActivity>): EvlaVoViewModel {
        // Asking for CourseSource runs EvlaVoUseCaseFactory and, in turn, EvlaVoRepositoryFactory
        // if they have not yet run for this activity.
        return EvlaVoViewModel.obtain(
            kodein.context,
            kodein.instance<CourseSource>()
        )
    }
}

/**
 * @Description    实例化MineEvaluationRemoteDataSource
 */
object EvlaVoRepositoryFactory : (NoArgSimpleBindingKodein<out AppCompatActivity>) -> EvlaVoRemoteDataSource {
    override fun invoke(kodein: NoArgSimpleBindingKodein<out AppCompatActivity>): EvlaVoRemoteDataSource {
        // Each activity gets its own data source, but all of them share the container's
        // UserService.
        return EvlaVoRemoteDataSource(
            userService = kodein.instance<UserService>()
        )
    }
}

/**
 * Builds CourseSource on EvlaVoRemoteDataSource. The chain ends at UserService, which this
 * module does not bind, so the container must supply it.
 */
object EvlaVoUseCaseFactory : (NoArgSimpleBindingKodein<out AppCompatActivity>) -> CourseSource {
    override fun invoke(kodein: NoArgSimpleBindingKodein<out AppCompatActivity>): CourseSource {
        return CourseSource(
            kodein.instance<EvlaVoRemoteDataSource>()
        )
    }
}
