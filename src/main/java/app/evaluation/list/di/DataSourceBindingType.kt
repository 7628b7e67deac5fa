package app.evaluation.list.di

import r.d.a.z0

/**
 * DataSource: BindingType
 */
class DataSourceBindingType : z0<EvaluationListRemoteDataSource>()
