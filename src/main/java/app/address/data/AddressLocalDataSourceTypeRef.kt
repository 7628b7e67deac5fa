/*
 * Type token for AddressLocalDataSource, used as the bound type in the local binding.
 */
package app.address.data

import org.kodein.di.TypeReference

class AddressLocalDataSourceTypeRef : TypeReference<AddressLocalDataSource>()
