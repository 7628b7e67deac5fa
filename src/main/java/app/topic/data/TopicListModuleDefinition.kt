package app.topic.data

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.TT
import org.kodein.di.bindings.Singleton

// Every type is bound as a singleton scoped to the lifecycle of the hosting activity.
object TopicListModuleDefinition : (Kodein.Builder) -> Unit  {
    /**
     * Three bindings, each made by builder.Bind with one TypeRef, then given Singleton with a second TypeRef
     * of the same type and a provider object.
     */
    override fun invoke(builder: Kodein.Builder) {
        val viewModelBinder = builder.Bind(TT(TopicListViewModelTypeRef()), null, null)
        val viewModelScope = Kodein.BindBuilder.WithScope.Impl(TT(AppCompatActivityTypeRef()), AndroidLifecycleScope.multiItem)
        // TopicListViewModelProvider asks for TopicRepository, so this binding depends on the
        // repository binding registered below.
        viewModelBinder.with(Singleton(viewModelScope.scope, viewModelScope.contextType, TT(TopicListViewModelTypeRef2()), null, true, TopicListViewModelProvider))
        val remoteBinder = builder.Bind(TT(TopicListRemoteDataSourceTypeRef()), null, null)
        val remoteScope = Kodein.BindBuilder.WithScope.Impl(TT(AppCompatActivityTypeRef2()), AndroidLifecycleScope.multiItem)
        remoteBinder.with(Singleton(remoteScope.scope, remoteScope.contextType, TT(TopicListRemoteDataSourceTypeRef2()), null, true, TopicListRemoteDataSourceProvider))
        val repositoryBinder = builder.Bind(TT(TopicListRepositoryTypeRef()), null, null)
        val repositoryScope = Kodein.BindBuilder.WithScope.Impl(TT(AppCompatActivityTypeRef3()), AndroidLifecycleScope.multiItem)
        repositoryBinder.with(Singleton(repositoryScope.scope, repositoryScope.contextType, TT(TopicListRepositoryTypeRef2()), null, true, TopicListRepositoryProvider))
    }
}
