/*
 * Registers a Kodein module for the message list screen, chaining UserService into
 * MessageRemoteDataSource and that into ImSource, and building MessageListViewModel from the
 * activity context plus one injected dependency.
 */
package app.messagelist.di

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.message.MessageListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val MESSAGE_LIST_MODULE_TAG = "MESSAGE_LIST_MODULE_TAG"

val messageListModule = Kodein.Module(MESSAGE_LIST_MODULE_TAG) {
    // The view model is scoped to the AppCompatActivity lifecycle, so the activity reuses one view
    // model until it is destroyed.
    bind<MessageListViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        MessageListViewModel.obtain(
            context,
            instance()
        )
    }
    bind<MessageRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        val userService: UserService = instance()
        MessageRemoteDataSource(
            userService
        )
    }
    // ImSource receives the activity-scoped MessageRemoteDataSource bound just above.
    bind<ImSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        val remoteDataSource: MessageRemoteDataSource = instance()
        ImSource(
            remoteDataSource
        )
    }
}
