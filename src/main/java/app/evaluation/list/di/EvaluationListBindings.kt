/*
 * Registers three Kodein bindings that form a chain. The evaluation list view model is built from
 * EvaluationRepository, the repository from EvaluationListRemoteDataSource, and the data source
 * from a MallService that this module does not bind itself.
 */
package app.evaluation.list.di

import cn.pelrinia.yoga.ui.mall.evaluation.EvaluationListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.TT
import org.kodein.di.bindings.Singleton

object EvaluationListBindings : (Kodein.Builder) -> Unit {

    override fun invoke(builder: Kodein.Builder) {

        // each binding is a singleton scoped to the lifecycle of the AppCompatActivity
        builder.Bind(TT(ViewModelBindingType()), null, null).with(Kodein.BindBuilder.WithScope.Impl(TT(ViewModelScopeActivityType()), AndroidLifecycleScope.multiItem).let { scoped ->
            Singleton(scoped.scope, scoped.contextType, TT(ViewModelTargetType()), null, true, {

                // context is the AppCompatActivity the scope is tied to. The repository lookup
                // matches the binding below because RepositoryTypeToken and RepositoryBindingType
                // both reference the EvaluationRepository type.
                EvaluationListViewModel.obtain(context, dkodein.Instance(TT(RepositoryTypeToken()), null))

            })
        })

        builder.Bind(TT(DataSourceBindingType()), null, null).with(Kodein.BindBuilder.WithScope.Impl(TT(DataSourceScopeActivityType()), AndroidLifecycleScope.multiItem).let { scoped ->
            Singleton(scoped.scope, scoped.contextType, TT(DataSourceTargetType()), null, true, {

                // MallService must come from another imported module, or Kodein cannot resolve
                // this instance.
                EvaluationListRemoteDataSource(dkodein.Instance(TT(MallServiceType()), null))

            })
        })

        builder.Bind(TT(RepositoryBindingType()), null, null).with(Kodein.BindBuilder.WithScope.Impl(TT(RepositoryScopeActivityType()), AndroidLifecycleScope.multiItem).let { scoped ->
            Singleton(scoped.scope, scoped.contextType, TT(RepositoryTargetType()), null, true, {

                EvaluationRepository(dkodein.Instance(TT(DataSourceTypeToken()), null))

            })
        })

    }

}
