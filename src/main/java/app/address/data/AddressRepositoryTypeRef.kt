/*
 * Type token under which AddressRepository is bound in the module.
 */
package app.address.data

import org.kodein.di.TypeReference

class AddressRepositoryTypeRef : TypeReference<AddressRepository>()
