package app.address.data

import r.d.a.z0

/**
 * Third AddressRepository reference, requested by AddressManagerViewModelProvider for the view
 * model.
 */
class AddressRepositoryTypeRef3 : z0<AddressRepository>()
