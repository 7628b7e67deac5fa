/*
 * Type token the repository provider uses to fetch the remote source.
 */
package app.address.data

import org.kodein.di.TypeReference

class AddressRemoteDataSourceTypeRef3 : TypeReference<AddressManagerRemoteDataSource>()
