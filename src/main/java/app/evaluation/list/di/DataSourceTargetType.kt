package app.evaluation.list.di

import org.kodein.di.TypeReference

/**
 * DataSource: TargetType
 */
class DataSourceTargetType : TypeReference<EvaluationListRemoteDataSource>()
