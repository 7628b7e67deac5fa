/*
 * Registers the group-buy poster view model, its remote data source and a CategoryRepository with
 * Kodein, each built once per activity. The view model's obtain call receives the activity as
 * context, and the other constructor arguments are resolved by type.
 */
package app.mall.category

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.groupbuy.poster.GroupBuyPosterViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * These top-level tag and module declarations stay separate from the same-named ones in app.home
 * because the packages differ.
 */
const val tag = "GROUP_BUY_POSTER_MODULE_TAG"

// Every binding is a singleton scoped to the lifecycle of the hosting activity.
val module = Kodein.Module(tag) {
    bind<GroupBuyPosterViewModel>() with scoped<AppCompatActivity>(
        AndroidLifecycleScope
    )
        .singleton {
            GroupBuyPosterViewModel.obtain(
                context,
                instance()
            )
        }

    bind<GroupBuyPosterRemoteDataSource>() with scoped<AppCompatActivity>(
        AndroidLifecycleScope
    )
        .singleton { GroupBuyPosterRemoteDataSource(instance()) }

    bind<CategoryRepository>() with scoped<AppCompatActivity>(
        AndroidLifecycleScope
    )
        .singleton { CategoryRepository(instance()) }

}
