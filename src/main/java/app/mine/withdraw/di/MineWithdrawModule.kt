package app.mine.withdraw.di

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.mine.wallet.withdraw.MineWithdrawViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * <pre>
 *     desc  : Mine Module — Withdraw feature.
 *
 *     Binds the withdraw remote data source, repository and view model,
 *     each as a singleton scoped to the hosting activity's lifecycle.
 * </pre>
 */
const val TAG = "MINE_WITHDRAW_MODULE_TAG"

/**
 * Every binding is scoped to the hosting AppCompatActivity's lifecycle, so one activity shares one
 * instance of each and a destroyed activity's instances are dropped.
 */
val module = Kodein.Module(TAG) {

    // Remote DataSource
    bind<MineWithdrawRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        MineWithdrawRemoteDataSource(instance())
    }

    // Repository — built on the remote data source
    bind<WithdrawRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        WithdrawRepository(instance())
    }

    // ViewModel — created from the activity context and the repository
    bind<MineWithdrawViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        // Here context is the AppCompatActivity that keys the scope.
        MineWithdrawViewModel.obtain(context, instance())
    }
}
