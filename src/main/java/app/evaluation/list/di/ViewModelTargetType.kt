package app.evaluation.list.di

import cn.pelrinia.yoga.ui.mall.evaluation.EvaluationListViewModel
import r.d.a.z0

/**
 * ViewModel: TargetType
 */
class ViewModelTargetType : z0<EvaluationListViewModel>()
