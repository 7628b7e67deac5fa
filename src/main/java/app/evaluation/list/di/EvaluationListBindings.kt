package app.evaluation.list.di

import cn.pelrinia.yoga.ui.mall.evaluation.EvaluationListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import r.d.a.g1

object EvaluationListBindings : (Kodein.b) -> Unit {

    override fun invoke(builder: Kodein.b) {

        // each binding is a singleton scoped to the lifecycle of the AppCompatActivity
        builder.a(g1.a(ViewModelBindingType()), null, null).a(Kodein.a.b.a_2(g1.a(ViewModelScopeActivityType()), AndroidLifecycleScope.c).let { scoped ->
            r.d.a.j1.i0(scoped.b(), scoped.a(), g1.a(ViewModelTargetType()), null, true, {

                // RepositoryTypeToken must name the same type as RepositoryTargetType, or this
                // lookup cannot match the repository bound below.
                EvaluationListViewModel.instance(context, b().b(g1.a(RepositoryTypeToken()), null))

            })
        })

        builder.a(g1.a(DataSourceBindingType()), null, null).a(Kodein.a.b.a_2(g1.a(DataSourceScopeActivityType()), AndroidLifecycleScope.c).let { scoped ->
            r.d.a.j1.i0(scoped.b(), scoped.a(), g1.a(DataSourceTargetType()), null, true, {

                // No MallService binding is declared in this module.
                EvaluationListRemoteDataSource(b().b(g1.a(MallServiceType()), null))

            })
        })

        builder.a(g1.a(RepositoryBindingType()), null, null).a(Kodein.a.b.a_2(g1.a(RepositoryScopeActivityType()), AndroidLifecycleScope.c).let { scoped ->
            r.d.a.j1.i0(scoped.b(), scoped.a(), g1.a(RepositoryTargetType()), null, true, {

                // DataSourceTypeToken and DataSourceTargetType both name
                // EvaluationListRemoteDataSource, which links this repository to the binding
                // above.
                EvaluationRepository(b().b(g1.a(DataSourceTypeToken()), null))

            })
        })

    }

}
