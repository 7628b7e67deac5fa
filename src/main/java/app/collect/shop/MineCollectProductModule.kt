/*
 * Wires the shopping-collection feature into a Kodein container under the module's tag, building a
 * chain in which the view model gets a CollectShopRepository, which gets a
 * MineCollectProductRemoteDataSource, which gets the UserService resolved from the container. Each
 * binding is a singleton per lifecycle scope, so one instance lives per activity or fragment and
 * is shared by all lookups inside it. Fragments get their own repository and data source, but the
 * view model is bound for activities only.
 */
package app.collect.shop

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.shop.MineCollectProductViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object MineCollectProductModule {

    /**
     * The tag names this module when it is imported into a container.
     */
    const val moduleTag = "MINE_COLLECT_PRODUCT_MODULE_TAG"

    val module = Kodein.Module(moduleTag) {
        // The view model comes from getOrCreate with the activity as context, rather than a plain
        // constructor.
        bind<MineCollectProductViewModel>() with scoped<AppCompatActivity>(
            AndroidLifecycleScope
        ).singleton {
            MineCollectProductViewModel.getOrCreate(
                context,
                instance<CollectShopRepository>()
            )
        }

        bind<MineCollectProductRemoteDataSource>() with scoped<AppCompatActivity>(
            AndroidLifecycleScope
        ).singleton {
            MineCollectProductRemoteDataSource(
                instance<UserService>()
            )
        }
        bind<CollectShopRepository>() with scoped<AppCompatActivity>(
            AndroidLifecycleScope
        ).singleton {
            CollectShopRepository(instance<MineCollectProductRemoteDataSource>() )

        }


        // Key types are tied to the context type, so these fragment-scoped entries sit beside the
        // activity ones instead of replacing them.
        bind<MineCollectProductRemoteDataSource>() with scoped<Fragment>(
            AndroidLifecycleScope
        ).singleton {
            MineCollectProductRemoteDataSource(
                instance<UserService>()
            )
        }
        bind<CollectShopRepository>() with scoped<Fragment>(
            AndroidLifecycleScope
        ).singleton {
            CollectShopRepository(instance<MineCollectProductRemoteDataSource>() )

        }

    }

}
