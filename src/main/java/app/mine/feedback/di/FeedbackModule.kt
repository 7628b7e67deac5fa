/*
 * Builds the tagged Kodein module for the feedback screen: FeedbackRepository wraps UserService,
 * AccountSource wraps the repository, and FeedBackViewModel is obtained from the activity context
 * with that source. All three are activity-scoped singletons, so repeat lookups within one
 * AppCompatActivity return the same objects until its lifecycle ends.
 */
package app.mine.feedback.di

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.feedback.FeedBackViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * The name moduleTag is also used in the evaluation-list module, but each declaration lives in its
 * own package.
 */
const val moduleTag = "FEED_BACK_MODULE_TAG"

private val module = Kodein.Module(moduleTag) {
    bind<FeedBackViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        FeedBackViewModel.obtain(context, instance<AccountSource>())
    }

    bind<FeedbackRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        FeedbackRepository(instance<UserService>())
    }

    bind<AccountSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        AccountSource(instance<FeedbackRepository>())
    }
}

fun getModule(): Kodein.Module{
    return module
}
