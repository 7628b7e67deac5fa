package app.address.data

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import r.d.a.g1
import r.d.a.j1.i0

// Every type is bound as a singleton scoped to the lifecycle of the hosting activity.
object AddressManagerModuleDefinition : (Kodein.b) -> Unit  {
    /**
     * Four bindings: view model, remote source, local source, repository. The repository provider
     * needs both sources; the view model provider needs the repository.
     */
    override fun invoke(builder: Kodein.b) {
        val viewModelBinder = builder.a(g1.a(AddressManagerViewModelTypeRef()), null, null)
        val viewModelScope = Kodein.a.b.a_2(g1.a(AppCompatActivityTypeRef()), AndroidLifecycleScope.c)
        viewModelBinder.a(i0(viewModelScope.b(), viewModelScope.a(), g1.a(AddressManagerViewModelTypeRef2()), null, true, AddressManagerViewModelProvider))
        val remoteBinder = builder.a(g1.a(AddressRemoteDataSourceTypeRef()), null, null)
        val remoteScope = Kodein.a.b.a_2(g1.a(AppCompatActivityTypeRef2()), AndroidLifecycleScope.c)
        remoteBinder.a(i0(remoteScope.b(), remoteScope.a(), g1.a(AddressRemoteDataSourceTypeRef2()), null, true, AddressRemoteDataSourceProvider))
        // The local source wraps UserDatabase, which this definition requests but never binds
        // itself.
        val localBinder = builder.a(g1.a(AddressLocalDataSourceTypeRef()), null, null)
        val localScope = Kodein.a.b.a_2(g1.a(AppCompatActivityTypeRef3()), AndroidLifecycleScope.c)
        localBinder.a(i0(localScope.b(), localScope.a(), g1.a(AddressLocalDataSourceTypeRef2()), null, true, AddressLocalDataSourceProvider))
        val repositoryBinder = builder.a(g1.a(AddressRepositoryTypeRef()), null, null)
        val repositoryScope = Kodein.a.b.a_2(g1.a(AppCompatActivityTypeRef4()), AndroidLifecycleScope.c)
        repositoryBinder.a(i0(repositoryScope.b(), repositoryScope.a(), g1.a(AddressRepositoryTypeRef2()), null, true, AddressRepositoryProvider))
    }
}
