/*
 * Declares a tagged Kodein module that binds the course purchase view model, remote data source
 * and repository. Each is a singleton within the lifecycle scope of an AppCompatActivity, and its
 * dependencies are resolved with instance() when it is first retrieved.
 */
package app.yoga.course.buy.di

import androidx.appcompat.app.AppCompatActivity

import cn.pelrinia.yoga.ui.yoga.course.buy.CourseBuyViewModel

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val COURSE_BUY_MODULE_TAG = "COURSE_BUY_MODULE_TAG"

/**
 * 购买课程模块，实例在 Activity 生命周期作用域内单例
 */
val courseBuyKodeinModule = Kodein.Module(COURSE_BUY_MODULE_TAG) {
    // context is the scoping activity, so each activity gets its own view model.
    bind<CourseBuyViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        CourseBuyViewModel.obtain(context, instance())
    }
    bind<CourseBuyRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        CourseBuyRemoteDataSource(instance())
    }
    bind<CourseBuyRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        CourseBuyRepository(instance())
    }
}
