package app.evaluation.list.di

import r.d.a.z0

/**
 * Repository: BindingType
 */
class RepositoryBindingType : z0<EvaluationRepository>()
