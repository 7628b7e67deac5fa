package app.evaluation.list.di

import cn.pelrinia.yoga.data.http.api.MallService
import org.kodein.di.TypeReference

/**
 * MallService: Type
 */
class MallServiceType : TypeReference<MallService>()
