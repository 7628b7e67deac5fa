package app.evaluation.list.di

import r.d.a.z0

/**
 * Repository: TypeToken
 */
class RepositoryTypeToken : z0<EvaluationRepository>()
