/*
 * Declares a Kodein module tagged MODULE_TAG that binds the course-list view model, the remote
 * data source and HomeRepository, each resolved once per AppCompatActivity lifecycle.
 */
package app.course.list

import androidx.appcompat.app.AppCompatActivity

import cn.pelrinia.yoga.ui.yoga.course.CourseListViewModel

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val MODULE_TAG = "COURSE_LIST_MODULE_TAG"

private val module = Kodein.Module(MODULE_TAG) {
    // AndroidLifecycleScope gives each activity its own instance, released when that activity is
    // destroyed; instance() fills the second argument from the container.
    bind<CourseListViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        CourseListViewModel.create8(context, instance())
    }
    bind<CourseListRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        CourseListRemoteDataSource(instance())
    }
    bind<HomeRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        HomeRepository(instance())
    }
}

val getModule: Kodein.Module get() = module
