/*
 * Wires the wallet screen's chain, from UserService to MineWalletRemoteDataSource to
 * WalletRepository to MineWalletViewModel, as one Kodein module. The data source and repository
 * are each bound twice, once for an AppCompatActivity scope and once for a Fragment scope, and
 * each scope owner keeps one instance while its lifecycle lasts.
 */
package app.mine.wallet.di

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.wallet.MineWalletViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * Serves as the module's name.
 */
const val TAG = "MINE_WALLET_MODULE_TAG"

val module = Kodein.Module(TAG) {
    // Bindings scoped to the activity lifecycle
    bind<MineWalletRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        val service = instance<UserService>()
        MineWalletRemoteDataSource(service)
    }
    bind<WalletRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        // Looked up in the same activity context, so it gets that activity's data source.
        val mRemoteDataSource = instance<MineWalletRemoteDataSource>()
        WalletRepository(mRemoteDataSource)
    }

    // Bindings scoped to the fragment lifecycle
    bind<MineWalletViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        val repository = instance<WalletRepository>()
        // Here context is the owning Fragment, handed to obtain with the fragment's own
        // repository.
        MineWalletViewModel.obtain(context, repository)
    }
    bind<MineWalletRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        val service = instance<UserService>()
        MineWalletRemoteDataSource(service)
    }
    bind<WalletRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        val mRemoteDataSource = instance<MineWalletRemoteDataSource>()
        WalletRepository(mRemoteDataSource)
    }
}
