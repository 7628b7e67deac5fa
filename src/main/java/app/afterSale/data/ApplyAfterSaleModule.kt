/*
 * Declares a Kodein module that wires up the after-sale application screen. The view model is
 * built from the repository, the repository from the data source, and the data source from a
 * UserService that this module does not bind itself.
 */
package app.afterSale.data

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.afterSale.ApplyAfterSaleViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val MODULE_TAG:String = "APPLY_AFTER_SALE_MODULE_TAG"

// Every binding is a singleton tied to the lifecycle of the hosting activity.
val module = Kodein.Module(MODULE_TAG) {

    bind<ApplyAfterSaleViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        // Here context is the scoped activity, which is passed on to the view model's getInstance.
        ApplyAfterSaleViewModel.getInstance(context,instance<AfterSaleRepository>())
    }

    bind<ApplyAfterSaleDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        ApplyAfterSaleDataSource(instance<UserService>())
    }

    bind<AfterSaleRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        AfterSaleRepository(instance<ApplyAfterSaleDataSource>())
    }
}
