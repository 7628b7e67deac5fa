/*
 * Registers the payment screen's view model, remote data source and pay repository in a named
 * Kodein module. Each is a singleton scoped to an AppCompatActivity, so every activity gets its
 * own set, and the set is released when that activity is destroyed.
 */
package app.order.payment.di

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.mine.order.payment.OrderPaymentViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val orderPaymentModuleTag = "ORDER_PAYMENT_MODULE_TAG"

// 订单支付页面用到的 modules，按 Activity 生命周期作用域绑定
val orderPaymentModule: Kodein.Module = Kodein.Module(orderPaymentModuleTag) {

    bind<OrderPaymentViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        // context is the scoping activity; the second argument is looked up in the container by
        // type.
        OrderPaymentViewModel.obtain(context, instance())
    }

    bind<OrderPaymentRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        OrderPaymentRemoteDataSource(instance())
    }


    bind<PayRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        PayRepository(instance())
    }
}
