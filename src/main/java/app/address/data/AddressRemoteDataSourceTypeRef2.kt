package app.address.data

import r.d.a.z0

/**
 * Second AddressManagerRemoteDataSource reference, passed to i0 in the remote binding.
 */
class AddressRemoteDataSourceTypeRef2 : z0<AddressManagerRemoteDataSource>()
