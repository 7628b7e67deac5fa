package app.evaluation.list.di

import androidx.appcompat.app.AppCompatActivity
import r.d.a.z0

/**
 * Repository: ScopeActivityType
 */
class RepositoryScopeActivityType : z0<AppCompatActivity>()
