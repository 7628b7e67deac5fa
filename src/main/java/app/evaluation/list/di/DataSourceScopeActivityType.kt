package app.evaluation.list.di

import androidx.appcompat.app.AppCompatActivity
import r.d.a.z0

/**
 * DataSource: ScopeActivityType
 */
class DataSourceScopeActivityType : z0<AppCompatActivity>()
