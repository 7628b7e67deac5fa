package app.address.data

import r.d.a.z0

/**
 * Third AddressManagerRemoteDataSource reference, requested by AddressRepositoryProvider for the
 * repository.
 */
class AddressRemoteDataSourceTypeRef3 : z0<AddressManagerRemoteDataSource>()
