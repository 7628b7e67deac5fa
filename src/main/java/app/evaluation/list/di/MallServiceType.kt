package app.evaluation.list.di

import cn.pelrinia.yoga.data.http.api.MallService
import r.d.a.z0

/**
 * MallService: Type
 */
class MallServiceType : z0<MallService>()
