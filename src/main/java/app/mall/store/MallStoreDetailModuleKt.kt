/*
 * Kodein module that registers the mall store detail data source, store repository and view model,
 * each as a singleton tied to an Android lifecycle scope. The data source and repository are bound
 * twice, once keyed on an AppCompatActivity and once on a Fragment. The view model is bound only
 * for a Fragment. Constructor arguments are resolved by type with instance().
 */
package app.mall.store

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailViewModel

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * Used as the module's name when it is built below.
 */
internal const val moduleTag = "MALL_STORE_DETAIL_MODULE_TAG"

val mallStoreDetailModule = Kodein.Module(moduleTag) {
    // 按 Activity / Fragment 的生命周期作用域各自提供单例
    bind<MallStoreDetailRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        MallStoreDetailRemoteDataSource(instance())
    }

    bind<StoreRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        StoreRepository(instance())
    }

    bind<MallStoreDetailViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // context here is the Fragment that keys this scope, so each Fragment gets its own view
        // model.
        MallStoreDetailViewModel.obtain(context, instance())
    }

    bind<MallStoreDetailRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        MallStoreDetailRemoteDataSource(instance())
    }

    bind<StoreRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        StoreRepository(instance())
    }
}
