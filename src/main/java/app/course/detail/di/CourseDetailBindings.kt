/*
 * Wires the course detail screen's dependencies into Kodein. The ViewModel gets the repository,
 * and the remote data source gets YogaService. Each of the three bindings is a singleton scoped to
 * an AppCompatActivity through AndroidLifecycleScope, so each activity holds its own instances.
 * The providers run when an instance is first requested, not when the binding is declared.
 */
package app.course.detail.di

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailViewModel
import org.kodein.di.DKodein
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * 课程详情绑定
 */
object CourseDetailBindings : (Kodein.Builder) -> Unit {

    /**
     * Implementing the function type lets this object serve directly as the init block of a
     * Kodein.Module.
     */
    override fun invoke(builder: Kodein.Builder) = with(builder) {
        //=============ViewModel提供商============
        bind<CourseDetailViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            CourseDetailViewModelProvider.invoke(this)
        }

        //=============remoteDataSource提供商============
        bind<CourseDetailRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            CourseDetailRemoteDataSourceProvider.invoke(this)
        }

        //=============repository提供商============
        bind<CourseDetailRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
            CourseDetailRepositoryProvider.invoke(this)
        }
    }

    /**
     * ViewModel提供商
     */
    private object CourseDetailViewModelProvider :
        (NoArgSimpleBindingKodein<AppCompatActivity>) -> CourseDetailViewModel {
        /**
         * The context is the AppCompatActivity that keys the scope. The repo is resolved from the
         * same container, so it is that activity's repository singleton.
         */
        override fun invoke(kodein: NoArgSimpleBindingKodein<AppCompatActivity>): CourseDetailViewModel = with(kodein) {
            CourseDetailViewModel.obtain(
                activity = context, repo = instance()
            )
        }
    }

    /**
     * remoteDataSource提供商
     */
    private object CourseDetailRemoteDataSourceProvider : (DKodein) -> CourseDetailRemoteDataSource {
        /**
         * The YogaService is resolved by type from the container, so a YogaService binding must
         * exist wherever this module is imported.
         */
        override fun invoke(kodein: DKodein): CourseDetailRemoteDataSource = with(kodein) {
            CourseDetailRemoteDataSource(
                yogaService = instance()
            )
        }
    }

    /**
     * repository提供商
     */
    private object CourseDetailRepositoryProvider : (DKodein) -> CourseDetailRepository {
        /**
         * The single constructor argument is resolved by its declared type.
         */
        override fun invoke(kodein: DKodein): CourseDetailRepository = with(kodein) {
            CourseDetailRepository(
                instance()
            )
        }
    }
}
