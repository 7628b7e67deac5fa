/*
 * Registers Kodein bindings that build the course-list data source, repository and view model as
 * singletons tied to an Android lifecycle owner. The data source and repository are bound twice,
 * once per activity and once per fragment, while the view model is bound only for fragments.
 */
package app.course.data

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.pelrinia.yoga.ui.mine.course.MineCourseListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * 我的课程列表Module
 *
 */
object MineCourseListModule {
    /**
     * Name given to Kodein.Module below, identifying this group of bindings.
     */
    const val TAG = "MINE_COURSE_LIST_MODULE_TAG"

    val module = Kodein.Module(TAG) {
        bind<MineCourseListRemoteDataSource>() with
                // One instance per activity, kept while that activity lives and released once it
                // is destroyed.
                scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
                    MineCourseListRemoteDataSource(instance())
                }

        bind<CourseRepository>() with
                scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
                    CourseRepository(instance())
                }

        bind<MineCourseListViewModel>() with
                scoped<Fragment>(AndroidLifecycleScope).singleton {
                    // The scope context here is the fragment, passed to getViewModel together with
                    // an injected dependency.
                    MineCourseListViewModel.getViewModel(context, instance())
                }

        bind<MineCourseListRemoteDataSource>() with
                scoped<Fragment>(AndroidLifecycleScope).singleton {
                    MineCourseListRemoteDataSource(instance())
                }

        bind<CourseRepository>() with
                scoped<Fragment>(AndroidLifecycleScope).singleton {
                    CourseRepository(instance())
                }
    }
}
