package app.address.data

import r.d.a.z0

/**
 * Second AddressLocalDataSource reference, passed to i0 in the local binding.
 */
class AddressLocalDataSourceTypeRef2 : z0<AddressLocalDataSource>()
