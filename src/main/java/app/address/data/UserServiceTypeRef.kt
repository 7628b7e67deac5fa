/*
 * Type token used to look up UserService for the remote source.
 */
package app.address.data

import cn.pelrinia.yoga.data.http.api.UserService
import org.kodein.di.TypeReference

class UserServiceTypeRef : TypeReference<UserService>()
