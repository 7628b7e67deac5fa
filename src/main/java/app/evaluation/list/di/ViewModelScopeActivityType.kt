package app.evaluation.list.di

import androidx.appcompat.app.AppCompatActivity
import org.kodein.di.TypeReference

/**
 * ViewModel: ScopeActivityType
 */
class ViewModelScopeActivityType : TypeReference<AppCompatActivity>()
