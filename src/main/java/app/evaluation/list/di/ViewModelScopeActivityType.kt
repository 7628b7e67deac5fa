package app.evaluation.list.di

import androidx.appcompat.app.AppCompatActivity
import r.d.a.z0

/**
 * ViewModel: ScopeActivityType
 */
class ViewModelScopeActivityType : z0<AppCompatActivity>()
