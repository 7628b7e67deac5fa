package app.address.data

import org.kodein.di.TypeReference

/**
 * Second AddressRepository reference, passed to i0 in the repository binding.
 */
class AddressRepositoryTypeRef2 : TypeReference<AddressRepository>()
