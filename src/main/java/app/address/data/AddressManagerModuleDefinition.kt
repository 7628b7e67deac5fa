/*
 * Registers four address bindings: view model, remote data source, local data source and
 * repository. Resolving the view model pulls in the repository, and the repository pulls in both
 * data sources. Each binding pairs one type token for Bind with a second token of the same type
 * for Singleton, plus a provider object that does the construction.
 */
package app.address.data

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.TT
import org.kodein.di.bindings.Singleton

// Every type is bound as a singleton scoped to the lifecycle of the hosting activity.
object AddressManagerModuleDefinition : (Kodein.Builder) -> Unit  {
    /**
     * Kodein runs providers only when an instance is requested, so these bindings may be declared
     * in any order. Each null tag means lookups must also be untagged.
     */
    override fun invoke(builder: Kodein.Builder) {
        val viewModelBinder = builder.Bind(TT(AddressManagerViewModelTypeRef()), null, null)
        // multiItem keeps one instance per activity, so two activities get separate view models.
        // The AppCompatActivity token fixes the context type that the provider receives.
        val viewModelScope = Kodein.BindBuilder.WithScope.Impl(TT(AppCompatActivityTypeRef()), AndroidLifecycleScope.multiItem)
        // null selects the default reference maker, and true synchronizes creation, so concurrent
        // first lookups in one activity still build a single instance.
        viewModelBinder.with(Singleton(viewModelScope.scope, viewModelScope.contextType, TT(AddressManagerViewModelTypeRef2()), null, true, AddressManagerViewModelProvider))
        val remoteBinder = builder.Bind(TT(AddressRemoteDataSourceTypeRef()), null, null)
        val remoteScope = Kodein.BindBuilder.WithScope.Impl(TT(AppCompatActivityTypeRef2()), AndroidLifecycleScope.multiItem)
        remoteBinder.with(Singleton(remoteScope.scope, remoteScope.contextType, TT(AddressRemoteDataSourceTypeRef2()), null, true, AddressRemoteDataSourceProvider))
        val localBinder = builder.Bind(TT(AddressLocalDataSourceTypeRef()), null, null)
        val localScope = Kodein.BindBuilder.WithScope.Impl(TT(AppCompatActivityTypeRef3()), AndroidLifecycleScope.multiItem)
        localBinder.with(Singleton(localScope.scope, localScope.contextType, TT(AddressLocalDataSourceTypeRef2()), null, true, AddressLocalDataSourceProvider))
        val repositoryBinder = builder.Bind(TT(AddressRepositoryTypeRef()), null, null)
        val repositoryScope = Kodein.BindBuilder.WithScope.Impl(TT(AppCompatActivityTypeRef4()), AndroidLifecycleScope.multiItem)
        repositoryBinder.with(Singleton(repositoryScope.scope, repositoryScope.contextType, TT(AddressRepositoryTypeRef2()), null, true, AddressRepositoryProvider))
    }
}
