/*
 * Declares the Kodein bindings for the shopping cart. The view model, the repository and both data
 * sources get their constructor arguments from instance(), which resolves each one by the type
 * that the receiving parameter expects.
 */
package cn.pelrinia.yoga.ui.shoppingcart

import androidx.fragment.app.Fragment
import app.shoppingcart.data.ShoppingCartRemoteDataSource
import app.shoppingcart.data.ShoppingCartRepository
import app.shoppingcart.data.UserLocalDataSource
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val SHOPPING_CART_MODULE_TAG = "SHOPPING_CART_MODULE_TAG"

// Every binding is a singleton scoped to the lifecycle of the hosting fragment.
val shoppingCartModule = Kodein.Module(SHOPPING_CART_MODULE_TAG) {
    // Inside a scoped binding, context is the Fragment of the scope, so the view model is obtained
    // for that fragment.
    bind<ShoppingCartViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ShoppingCartViewModel.obtain(context, instance())
    }
    bind<ShoppingCartRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ShoppingCartRemoteDataSource(instance())
    }
    bind<UserLocalDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        UserLocalDataSource(instance())
    }
    bind<ShoppingCartRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Both arguments are looked up by the parameter types of the repository constructor, so
        // each of those types needs a binding in this module or in a module imported alongside it.
        ShoppingCartRepository(instance(), instance())
    }
}
