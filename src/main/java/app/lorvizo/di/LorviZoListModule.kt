/*
 * Registers a Kodein module for the course list screen as a dependency chain. LorviZoListViewModel
 * takes a PurchasedCourseSource, which wraps LorviZoListRemoteDataSource, which takes the
 * container's UserService. Every binding is a singleton scoped to an AppCompatActivity via
 * AndroidLifecycleScope, so instances live as long as that activity's scope. Getting the view
 * model builds the whole chain through the factories' instance() calls.
 */
package app.lorvizo.di

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.course.collect.LorviZoListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * Shares its name with TAG_NAME in app.evlavo.di. Code that imports both needs qualified names.
 */
const val TAG_NAME = "COLLECT_COURSE_LIST_MODULE_TAG"

/**
 * Gives outside code the private MODULE to import into a container.
 */
fun getModule() = MODULE

/**
 * @Description    构建module
 */
private val MODULE = Kodein.Module(TAG_NAME) {
    /**
     * 构建CollectCourseListViewModel
     */
    bind<LorviZoListViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton(null, true, LorviZoListViewModelFactory)
    // The order of bindings in this block does not matter. Each factory looks up its dependency by
    // type when it runs.
    bind<LorviZoListRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton(null, true, LorviZoListRemoteDataSourceFactory)
    // Built by LorviZoListUseCaseFactory from LorviZoListRemoteDataSource, which needs
    // a UserService that this module does not bind.
    bind<PurchasedCourseSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton(null, true, LorviZoListUseCaseFactory)
}

/**
 * @Description    实例化CollectCourseListViewModel
 */
object LorviZoListViewModelFactory : (NoArgSimpleBindingKodein<out AppCompatActivity>) -> LorviZoListViewModel {
    override fun invoke(kodein: NoArgSimpleBindingKodein<out AppCompatActivity>): LorviZoListViewModel {
        // Passes the scoped activity and the activity's PurchasedCourseSource to
        // LorviZoListViewModel.create.
        return LorviZoListViewModel.create(
            kodein.context,
            kodein.instance<PurchasedCourseSource>()
        )
    }
}

/**
 * @Description    实例化CollectCourseListRemoteDataSource
 */
object LorviZoListRemoteDataSourceFactory : (NoArgSimpleBindingKodein<out AppCompatActivity>) -> LorviZoListRemoteDataSource {
    override fun invoke(kodein: NoArgSimpleBindingKodein<out AppCompatActivity>): LorviZoListRemoteDataSource {
        // This is where the chain reaches UserService, so that type must be bound wherever this
        // module is imported.
        return LorviZoListRemoteDataSource(
            userService = kodein.instance<UserService>()
        )
    }
}

object LorviZoListUseCaseFactory : (NoArgSimpleBindingKodein<out AppCompatActivity>) -> PurchasedCourseSource {
    override fun invoke(kodein: NoArgSimpleBindingKodein<out AppCompatActivity>): PurchasedCourseSource {
        // Wraps the data source that belongs to the same activity scope.
        return PurchasedCourseSource(
            kodein.instance<LorviZoListRemoteDataSource>()
        )
    }
}
