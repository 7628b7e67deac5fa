package app.evaluation.list.di

import r.d.a.z0

/**
 * Repository: TargetType
 */
class RepositoryTargetType : z0<EvaluationRepository>()
