/*
 * Type token the view model provider uses to fetch AddressRepository.
 */
package app.address.data

import org.kodein.di.TypeReference

class AddressRepositoryTypeRef3 : TypeReference<AddressRepository>()
