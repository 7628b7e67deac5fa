package app.evaluation.list.di

import org.kodein.di.TypeReference

/**
 * DataSource: TypeToken
 */
class DataSourceTypeToken : TypeReference<EvaluationListRemoteDataSource>()
