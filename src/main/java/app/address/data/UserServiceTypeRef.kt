package app.address.data

import cn.pelrinia.yoga.data.http.api.UserService
import r.d.a.z0

/**
 * Requested by AddressRemoteDataSourceProvider when building the remote data source.
 */
class UserServiceTypeRef : z0<UserService>()
