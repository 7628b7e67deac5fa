package app.address.data

import r.d.a.z0

/**
 * Third AddressLocalDataSource reference, requested by AddressRepositoryProvider for the
 * repository.
 */
class AddressLocalDataSourceTypeRef3 : z0<AddressLocalDataSource>()
