package app.evaluation.list.di

import androidx.appcompat.app.AppCompatActivity
import org.kodein.di.TypeReference

/**
 * Repository: ScopeActivityType
 */
class RepositoryScopeActivityType : TypeReference<AppCompatActivity>()
