package app.evaluation.list.di

import cn.pelrinia.yoga.ui.mall.evaluation.EvaluationListViewModel
import org.kodein.di.TypeReference

/**
 * ViewModel: TargetType
 */
class ViewModelTargetType : TypeReference<EvaluationListViewModel>()
