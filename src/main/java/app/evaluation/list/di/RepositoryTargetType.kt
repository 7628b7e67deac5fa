package app.evaluation.list.di

import org.kodein.di.TypeReference

/**
 * Repository: TargetType
 */
class RepositoryTargetType : TypeReference<EvaluationRepository>()
