/*
 * Declares a Kodein module that wires the login chain: UserService feeds LoginRemoteDataSource,
 * which feeds LoginSource, which feeds LoginViewModel.
 */
package cn.pelrinia.yoga.ui.mine.login.di

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.login.LoginViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * Used as the name of the Kodein module below.
 */
const val moduleTag: String = "LOGIN_MODULE_TAG"

val module = Kodein.Module(moduleTag) {

    //ViewModel
    bind<LoginViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        // Each binding is a singleton per AppCompatActivity lifecycle scope, so the three objects
        // are shared within one activity and built again for the next.
        LoginViewModel.obtain(context, instance<LoginSource>())
    }

    //中间件
    bind<LoginRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        val userService = instance<UserService>()
        LoginRemoteDataSource(userService)
    }

    //全局数据Repository
    bind<LoginSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        LoginSource(instance<LoginRemoteDataSource>())
    }
}
