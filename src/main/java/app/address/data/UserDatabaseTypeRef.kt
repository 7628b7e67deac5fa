/*
 * Type token used to look up UserDatabase for the local source.
 */
package app.address.data

import cn.pelrinia.yoga.data.db.UserDatabase
import org.kodein.di.TypeReference

class UserDatabaseTypeRef : TypeReference<UserDatabase>()
