package app.address.data

import org.kodein.di.TypeReference

/**
 * Second AddressManagerRemoteDataSource reference, passed to i0 in the remote binding.
 */
class AddressRemoteDataSourceTypeRef2 : TypeReference<AddressManagerRemoteDataSource>()
