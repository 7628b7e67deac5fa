/*
 * Registers coach detail dependencies in a Kodein module named by TAG, giving each activity or
 * fragment lifecycle its own singleton data source, repository and view model.
 */
package app.coach.detail

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.pelrinia.yoga.ui.yoga.coach.detail.CoachDetailViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 *  @desc:
 *      提供教练详情依赖的组件关系模块
 *
 */
const val TAG = "COACH_DETAIL_MODULE_TAG"

val module = Kodein.Module(TAG){
    // Each AppCompatActivity gets one instance that lives until its lifecycle ends, and instance()
    // fills the constructor argument from the container.
    bind<CoachDetailRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        CoachDetailRemoteDataSource(instance())
    }
    bind<CoachDetailRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        CoachDetailRepository(instance())
    }

    // The scoping Fragment is passed as context, so each fragment gets its own view model.
    bind<CoachDetailViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        CoachDetailViewModel.get(context, instance())
    }

    // These bindings repeat the activity ones for Fragment scope, so lookups under a fragment get
    // separate instances.
    bind<CoachDetailRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        CoachDetailRemoteDataSource(instance())
    }
    bind<CoachDetailRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        CoachDetailRepository(instance())
    }
}
