package app.address.data

import cn.pelrinia.yoga.data.db.UserDatabase
import r.d.a.z0

/**
 * UserDatabase has no binding in AddressManagerModuleDefinition.
 */
class UserDatabaseTypeRef : z0<UserDatabase>()
