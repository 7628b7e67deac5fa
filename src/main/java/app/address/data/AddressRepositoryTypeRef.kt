package app.address.data

import r.d.a.z0

/**
 * Subclass so AddressRepository survives erasure as the supertype's type argument.
 */
class AddressRepositoryTypeRef : z0<AddressRepository>()
