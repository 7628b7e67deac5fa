package app.evaluation.list.di

import r.d.a.z0

/**
 * DataSource: TypeToken
 */
class DataSourceTypeToken : z0<EvaluationListRemoteDataSource>()
