/*
 * Type token naming the bound type of the remote binding.
 */
package app.address.data

import org.kodein.di.TypeReference

class AddressRemoteDataSourceTypeRef : TypeReference<AddressManagerRemoteDataSource>()
