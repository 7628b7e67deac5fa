/*
 * Registers the chat screen's dependencies in a Kodein module named by moduleTag. Each instance()
 * call resolves a constructor argument from the container that imports this module.
 */
package app.mine.chat.di

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.ui.mine.message.chat.ChatViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val moduleTag = "CHAT_MODULE_TAG"

// Every binding is a singleton per activity lifecycle
val chatModule = Kodein.Module(moduleTag) {
    bind<ChatViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        // Here context is the AppCompatActivity the scoped binding is created for, so the view
        // model receives that activity.
        ChatViewModel.instance(context, instance())
    }

    bind<ChatRemoteDataSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        ChatRemoteDataSource(instance())
    }

    bind<ImSignSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        ImSignSource(instance())
    }
}
