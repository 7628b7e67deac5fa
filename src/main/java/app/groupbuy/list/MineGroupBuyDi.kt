/*
 * Declares a Kodein module that builds the group-buy list chain: a remote data source, a
 * repository and a view model, each resolving its constructor argument through instance(). Each
 * binding is a singleton per Android lifecycle owner, either the activity or the fragment. Within
 * one owner every lookup shares one instance, and a new instance is created for each new owner.
 */
package app.groupbuy.list

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.pelrinia.yoga.ui.groupbuy.list.MineGroupBuyViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * Name under which the module is registered when imported into a Kodein container.
 */
const val MODULE_TAG: String = "MINE_GROUP_BUY_MODULE_TAG"

val mineGroupBuyModule: Kodein.Module = Kodein.Module(MODULE_TAG) {
    // activity-scoped remote data source
    bind<MineGroupBuyRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        MineGroupBuyRemoteDataSource(instance())
    }
    // activity-scoped repository
    bind<MineGroupBuyRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        MineGroupBuyRepository(instance())
    }

    // fragment view model
    bind<MineGroupBuyViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Here context is the scoped Fragment, passed to obtain together with the resolved
        // dependency.
        MineGroupBuyViewModel.obtain(context, instance())
    }
    // fragment-scoped remote data source
    bind<MineGroupBuyRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        MineGroupBuyRemoteDataSource(instance())
    }
    // fragment-scoped repository
    bind<MineGroupBuyRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        MineGroupBuyRepository(instance())
    }
}
