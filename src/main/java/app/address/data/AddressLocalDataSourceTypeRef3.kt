/*
 * Type token AddressRepositoryProvider uses to look up AddressLocalDataSource from Kodein.
 */
package app.address.data

import org.kodein.di.TypeReference

class AddressLocalDataSourceTypeRef3 : TypeReference<AddressLocalDataSource>()
