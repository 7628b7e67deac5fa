package app.evaluation.list.di

import androidx.appcompat.app.AppCompatActivity
import org.kodein.di.TypeReference

/**
 * DataSource: ScopeActivityType
 */
class DataSourceScopeActivityType : TypeReference<AppCompatActivity>()
