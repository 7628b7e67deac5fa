package app.evaluation.list.di

import r.d.a.z0

/**
 * DataSource: TargetType
 */
class DataSourceTargetType : z0<EvaluationListRemoteDataSource>()
