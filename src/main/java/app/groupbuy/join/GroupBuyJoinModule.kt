/*
 * Declares, under the tag MODULE_TAG, how the dependency container builds the group-buy join view
 * model, remote data source and repository. Each constructor argument comes from instance(), which
 * looks it up by type, so a binding for that type must exist in the container.
 */
package app.groupbuy.join

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.groupbuy.join.GroupBuyJoinViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val MODULE_TAG = "GROUP_BUY_JOIN_MODULE_TAG"

// Every binding is a singleton scoped to the lifecycle of the hosting activity.
val module = Kodein.Module(MODULE_TAG) {
    bind<GroupBuyJoinViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        GroupBuyJoinViewModel.obtain(context, instance())
    }
    bind<GroupBuyJoinRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        // Here instance() resolves to YogaService, the data source's only constructor parameter.
        GroupBuyJoinRemoteDataSource(instance())
    }
    bind<GroupBuyJoinRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        GroupBuyJoinRepository(instance())
    }
}
