/*
 * Builds a Kodein module that wires the order list: a remote data source made from an injected
 * user service, an OrderSource made from one injected dependency, and OrderListViewModel. Each
 * binding is a singleton within an Android lifecycle scope, so one instance lives as long as its
 * owning activity or fragment.
 */
package app.di.orderlist

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.pelrinia.yoga.ui.mine.order.OrderListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val MODULE_TAG = "ORDER_LIST_MODULE_TAG"

val orderListModule = Kodein.Module(MODULE_TAG) {
    bind<OrderListRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        OrderListRemoteDataSource(userService = instance())
    }

    bind<OrderSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        OrderSource(
            instance()
        )
    }

    // The view model receives the fragment's context.
    bind<OrderListViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        OrderListViewModel.obtain(
            context,
            instance()
        )
    }

    // Same data bindings as above, keyed to Fragment contexts instead of AppCompatActivity ones.
    bind<OrderListRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        OrderListRemoteDataSource(userService = instance())
    }

    bind<OrderSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        OrderSource(
            instance()
        )
    }
}
