package cn.pelrinia.yoga.data.http

import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.data.http.api.YogaService

/**
 * Hands the Retrofit services to data sources that need more than one of them.
 */
class ServiceManager(
    val yogaService: YogaService,
    val mallService: MallService,
    val userService: UserService
)
