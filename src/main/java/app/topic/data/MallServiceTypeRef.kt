package app.topic.data

import cn.pelrinia.yoga.data.http.api.MallService
import r.d.a.z0

/**
 * MallService has no binding in TopicListModuleDefinition; TopicListRemoteDataSourceProvider
 * requests it.
 */
class MallServiceTypeRef : z0<MallService>()
