/*
 * Registers a Kodein module that wires member card center objects for one activity: UserService
 * feeds MemberCardCenterRemoteDataSource, which feeds MemberCardSource, and the view model is
 * built from the activity context plus one injected dependency.
 */
package app.membercenter.di

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.member.MemberCardCenterViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val MEMBER_CARD_CENTER_MODULE_TAG = "MEMBER_CARD_CENTER_MODULE_TAG"

val memberCardCenterModule = Kodein.Module(MEMBER_CARD_CENTER_MODULE_TAG) {
    // Each binding here is a scoped singleton, so one instance is shared per AppCompatActivity and
    // released when that activity's lifecycle ends; the second argument is resolved by create's
    // parameter type.
    bind<MemberCardCenterViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        MemberCardCenterViewModel.create(
            context,
            instance()
        )
    }
    bind<MemberCardCenterRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        val userService: UserService = instance()
        MemberCardCenterRemoteDataSource(
            userService
        )
    }
    bind<MemberCardSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        val remoteDataSource: MemberCardCenterRemoteDataSource = instance()
        MemberCardSource(
            remoteDataSource
        )
    }
}
