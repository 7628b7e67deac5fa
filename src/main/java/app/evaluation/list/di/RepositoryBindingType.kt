package app.evaluation.list.di

import org.kodein.di.TypeReference

/**
 * Repository: BindingType
 */
class RepositoryBindingType : TypeReference<EvaluationRepository>()
