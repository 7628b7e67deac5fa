package app.address.data

import r.d.a.z0

/**
 * Carries AddressManagerRemoteDataSource, whose name differs from this class's name.
 */
class AddressRemoteDataSourceTypeRef : z0<AddressManagerRemoteDataSource>()
