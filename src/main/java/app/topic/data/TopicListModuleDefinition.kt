package app.topic.data

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import r.d.a.g1
import r.d.a.j1.i0

// Every type is bound as a singleton scoped to the lifecycle of the hosting activity.
object TopicListModuleDefinition : (Kodein.b) -> Unit  {
    /**
     * Three bindings, each made by builder.a with one TypeRef, then given i0 with a second TypeRef
     * of the same type and a provider object.
     */
    override fun invoke(builder: Kodein.b) {
        val viewModelBinder = builder.a(g1.a(TopicListViewModelTypeRef()), null, null)
        val viewModelScope = Kodein.a.b.a_2(g1.a(AppCompatActivityTypeRef()), AndroidLifecycleScope.c)
        // TopicListViewModelProvider asks for TopicRepository, so this binding depends on the
        // repository binding registered below.
        viewModelBinder.a(i0(viewModelScope.b(), viewModelScope.a(), g1.a(TopicListViewModelTypeRef2()), null, true, TopicListViewModelProvider))
        val remoteBinder = builder.a(g1.a(TopicListRemoteDataSourceTypeRef()), null, null)
        val remoteScope = Kodein.a.b.a_2(g1.a(AppCompatActivityTypeRef2()), AndroidLifecycleScope.c)
        remoteBinder.a(i0(remoteScope.b(), remoteScope.a(), g1.a(TopicListRemoteDataSourceTypeRef2()), null, true, TopicListRemoteDataSourceProvider))
        val repositoryBinder = builder.a(g1.a(TopicListRepositoryTypeRef()), null, null)
        val repositoryScope = Kodein.a.b.a_2(g1.a(AppCompatActivityTypeRef3()), AndroidLifecycleScope.c)
        repositoryBinder.a(i0(repositoryScope.b(), repositoryScope.a(), g1.a(TopicListRepositoryTypeRef2()), null, true, TopicListRepositoryProvider))
    }
}
