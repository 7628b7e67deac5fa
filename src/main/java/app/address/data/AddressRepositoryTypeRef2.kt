package app.address.data

import r.d.a.z0

/**
 * Second AddressRepository reference, passed to i0 in the repository binding.
 */
class AddressRepositoryTypeRef2 : z0<AddressRepository>()
