package app.address.data

import org.kodein.di.TypeReference

/**
 * Second AddressManagerRemoteDataSource reference, passed to Singleton in the remote binding.
 */
class AddressRemoteDataSourceTypeRef2 : TypeReference<AddressManagerRemoteDataSource>()
