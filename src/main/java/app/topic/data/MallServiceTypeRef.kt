/*
 * Type token used to look up MallService for TopicListRemoteDataSource.
 */
package app.topic.data

import cn.pelrinia.yoga.data.http.api.MallService
import org.kodein.di.TypeReference

class MallServiceTypeRef : TypeReference<MallService>()
