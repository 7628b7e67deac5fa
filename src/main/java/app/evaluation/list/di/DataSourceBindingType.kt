package app.evaluation.list.di

import org.kodein.di.TypeReference

/**
 * DataSource: BindingType
 */
class DataSourceBindingType : TypeReference<EvaluationListRemoteDataSource>()
