package app.address.data

import org.kodein.di.TypeReference

/**
 * Second AddressRepository reference, passed to Singleton in the repository binding.
 */
class AddressRepositoryTypeRef2 : TypeReference<AddressRepository>()
