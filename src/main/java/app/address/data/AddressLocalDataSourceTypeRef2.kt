package app.address.data

import org.kodein.di.TypeReference

/**
 * Second AddressLocalDataSource reference, passed to Singleton in the local binding.
 */
class AddressLocalDataSourceTypeRef2 : TypeReference<AddressLocalDataSource>()
