/*
 * Registers the express-info screen's view model, remote data source and repository in a named
 * Kodein module, each created once per AppCompatActivity and reused for as long as that activity
 * lives.
 */
package app.order.express.di

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.mine.order.express.ExpressInfoViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val expressInfoListLModuleTag = "EXPRESS_INFO_LIST_MODULE_TAG"

// 物流信息页面用到的 modules，按 Activity 生命周期作用域绑定
val expressInfoListModule: Kodein.Module = Kodein.Module(expressInfoListLModuleTag) {

    // Here context is the scoping AppCompatActivity, so the view model is obtained for that
    // activity; the second argument is looked up in the container by its parameter type on first
    // retrieval.
    bind<ExpressInfoViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        ExpressInfoViewModel.obtainViewModel(
            context,
            instance()
        )
    }

    // AndroidLifecycleScope drops the instance when its activity is destroyed, so a new activity
    // gets a fresh one.
    bind<ExpressInfoRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        ExpressInfoRemoteDataSource(instance())
    }

    bind<OrderExpressRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        OrderExpressRepository(instance())
    }

}
