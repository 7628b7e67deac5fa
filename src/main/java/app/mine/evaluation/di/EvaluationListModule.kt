/*
 * Registers the evaluation-list view model and the data chain behind it in one tagged Kodein
 * module: the repository wraps UserService, the source wraps the repository, and the view model is
 * obtained with that source. Each binding is a singleton scoped to an AppCompatActivity lifecycle,
 * so one activity shares one instance of each.
 */
package app.mine.evaluation.di

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.evaluation.list.EvlaVoListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val moduleTag = "MINE_EVALUATION_LIST_MODULE_TAG"

private val module = Kodein.Module(moduleTag) {
    bind<EvlaVoListViewModel>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        // Here context is the scoping AppCompatActivity, and the source is resolved from that same
        // activity scope when first needed, so the order of bindings inside the module doesn't
        // matter.
        EvlaVoListViewModel.ViewModelAccessor.obtain(context, instance<OrderDetailSource>())
    }

    bind<EvaluationListRepository>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        EvaluationListRepository(instance<UserService>())
    }

    bind<OrderDetailSource>() with scoped<AppCompatActivity>(AndroidLifecycleScope).singleton {
        OrderDetailSource(instance<EvaluationListRepository>())
    }
}

/**
 * The module value is private, so callers reach it only through this function.
 */
fun getModule(): Kodein.Module{
    return module
}
