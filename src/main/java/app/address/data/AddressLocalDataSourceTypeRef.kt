package app.address.data

import r.d.a.z0

/**
 * Subclass so AddressLocalDataSource survives erasure as the supertype's type argument.
 */
class AddressLocalDataSourceTypeRef : z0<AddressLocalDataSource>()
