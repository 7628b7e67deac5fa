package app.evaluation.list.di

import org.kodein.di.TypeReference

/**
 * Repository: TypeToken
 */
class RepositoryTypeToken : TypeReference<EvaluationRepository>()
